/*
 * Holds a 学迹列表 result: error code, error message and a list of ActivitiesInfo entries kept by
 * reference. Neither this class nor ActivitiesInfo is Serializable.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 学迹列表结果
 */
public class ListActivitiesResponse {
    private int error_code;
    private String error_message;
    private List<ActivitiesInfo> activities;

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

    public List<ActivitiesInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesInfo> activities) {
        this.activities = activities;
    }
}
