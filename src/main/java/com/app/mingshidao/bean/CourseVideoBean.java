/*
 * Holds one 课程视听 entry, a course id and name set only through the constructor; with no setters and
 * no no-arg constructor, its values stay fixed once created.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 课程视听列表中的一项
 */
public class CourseVideoBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int course_id;
    private String course_name;

    public CourseVideoBean(int course_id, String semester_name, String course_name) {
        this.course_id = course_id;
        this.course_name = course_name;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }
}
