/*
 * Holds one 学迹 entry as two strings, a time and its content, each read and written through a plain
 * getter and setter and null until set.
 */
package com.app.mingshidao.bean;

/**
 * 学迹
 */
public class ActivitiesInfo {
    private String activity_time;
    private String content;

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
