/*
 * Groups the courses for one day of a schedule: a date string and the CourseBean entries for that
 * day.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某日的课程
 */
public class MyCourseBean implements Serializable {
    /**
     * serialVersionUID is checked per class, so reusing the value that other beans use causes no
     * clash.
     */
    private static final long serialVersionUID = -5107003422912239270L;

    private String date;
    private List<CourseBean> courses;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<CourseBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }
}
