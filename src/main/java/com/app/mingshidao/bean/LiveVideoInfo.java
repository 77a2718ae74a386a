/*
 * Holds 直播信息: an error code, a status int, a CCLiveInfo object, the expert id and a marks int.
 * Unlike the other results here, it has no error message field.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 直播信息
 */
public class LiveVideoInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private int status;
    /**
     * Serializing this object also serializes cclive, so the call fails unless CCLiveInfo is
     * Serializable or the field is null.
     */
    private CCLiveInfo cclive;
    private int expert_id;
    private int marks;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CCLiveInfo getCclive() {
        return cclive;
    }

    public void setCclive(CCLiveInfo cclive) {
        this.cclive = cclive;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }
}
