/*
 * Pairs a 学科 name with the list of Expert entries under it; the list is kept by reference and is
 * null until set.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 学科，含该学科的专家
 */
public class ExpertSubject {
    private String subject_name;
    private List<Expert> experts;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public List<Expert> getExperts() {
        return experts;
    }

    public void setExperts(List<Expert> experts) {
        this.experts = experts;
    }
}
