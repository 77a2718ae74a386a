/*
 * Describes one subject by its id and name, with the Course entries under it, so a SubjectsList
 * forms a two-level tree of subjects and their courses.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科目
 */
public class Subjects implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int subject_id;
    private String subject_name;
    /**
     * Null unless set. setCourses replaces the list reference; it does not add to the list.
     */
    private List<Course> courses;

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
