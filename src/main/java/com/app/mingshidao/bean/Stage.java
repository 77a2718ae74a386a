/*
 * Pairs a stage id with the ExpertSubject entries for that stage. Unlike StageInfo, it carries no
 * name.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 学段，含该学段的学科
 */
public class Stage {
    private int stage_id;
    private List<ExpertSubject> subjects;

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public List<ExpertSubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<ExpertSubject> subjects) {
        this.subjects = subjects;
    }
}
