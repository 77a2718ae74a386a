/*
 * Serializable favorite record holding the ids of the video, course and expert, a screenshot
 * string, the course and expert names, and the favor time. Ids stay 0 and strings stay null until
 * set.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class FavorBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
    private int video_id;
    private int course_id;
    private int expert_id;
    private String screenshot; //图片
    private String course_name;
    private String expert_name;
    private String favor_time;

    /**
     * favor_time is returned exactly as it was stored; this class does no date parsing or
     * formatting.
     */
    public String getFavor_time() {
        return favor_time;
    }

    public void setFavor_time(String favor_time) {
        this.favor_time = favor_time;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }
}
