/*
 * Plain holder for one expert: an id, a portrait string and a name, plus the subject and stage,
 * each kept as an id with its display name. Unlike the Serializable beans nearby, it does not
 * implement Serializable, so it cannot be written with Java serialization.
 */
package com.app.mingshidao.bean;

public class ExpertInfo {
    private int expert_id;
    private String expert_portrait;
    private String expert_name;
    private int subject_id;
    private String subject_name;
    private int stage_id;
    private String stage_name;

    /**
     * Setters come first and getters after; each one only assigns or returns its field, with no
     * checks.
     */
    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public void setExpert_portrait(String expert_portrait) {
        this.expert_portrait = expert_portrait;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public String getExpert_portrait() {
        return expert_portrait;
    }

    public int getStage_id() {
        return stage_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
