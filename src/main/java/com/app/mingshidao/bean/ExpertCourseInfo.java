/*
 * Describes one course of a 专家: its id, name and banner string, a subset of the fields Course
 * carries.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 专家的课程
 */
public class ExpertCourseInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int course_id;
    private String course_name;
    /**
     * The banner is a plain string, and nothing here checks that it is a URL or that it is
     * non-empty.
     */
    private String course_banner;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_banner() {
        return course_banner;
    }

    public void setCourse_banner(String course_banner) {
        this.course_banner = course_banner;
    }
}
