/*
 * Holds experts grouped by 学段 and 学科: error code and message, the stage to show by default, and a
 * list of Stage entries.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 专家列表结果（按学段、学科分组）
 */
public class ExpertListResBean {
    private int error_code;
    private String error_message;
    /**
     * An int that reads 0 if never set; nothing here checks that it matches one of the entries in
     * stages.
     */
    private int show_stage; //默认显示的学段
    private List<Stage> stages;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public int getShow_stage() {
        return show_stage;
    }

    public void setShow_stage(int show_stage) {
        this.show_stage = show_stage;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }
}
