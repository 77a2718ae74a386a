/*
 * Names one 专家 by int id and name; ExpertSubject groups these under a subject name, and the class
 * is not Serializable.
 */
package com.app.mingshidao.bean;

/**
 * 专家
 */
public class Expert {
    private int expert_id;
    private String expert_name;

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }
}
