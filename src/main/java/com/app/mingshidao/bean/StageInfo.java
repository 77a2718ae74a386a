/*
 * Holds a stage id and its display name. Stage carries the subject list for the same kind of id.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 学段
 */
public class StageInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int stage_id;
    private String stage_name;

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }
}
