/*
 * Holds a 通知列表 result: error code, error message and a list of NoticeInfo entries, stored by
 * reference and null until set.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 通知列表结果
 */
public class ListNoticesResponse {
    private int error_code;
    private String error_message;
    private List<NoticeInfo> notices;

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

    public List<NoticeInfo> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeInfo> notices) {
        this.notices = notices;
    }
}
