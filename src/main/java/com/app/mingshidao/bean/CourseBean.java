/*
 * Describes one course in the 日程: the live course id, the course and expert names, and the start
 * and end times.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 日程中的课程
 */
public class CourseBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int live_course_id;
    private String course_name;
    private String expert_name;
    /**
     * Start and end times are kept as strings, so ordering them or checking that start comes
     * before end needs parsing elsewhere; the setters accept any text.
     */
    private String start_time;
    private String end_time;

    public int getLive_course_id() {
        return live_course_id;
    }

    public void setLive_course_id(int live_course_id) {
        this.live_course_id = live_course_id;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
