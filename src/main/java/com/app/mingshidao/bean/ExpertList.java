/*
 * Serializable pairing of a semester name with an array of teacher names. The accessors pass the
 * same array in and out without copying it.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 年级列表查询
 */
public class ExpertList implements Serializable{
    private static final long serialVersionUID = -5107003422912239270L;
    private String semester_name;
    private String teacherName[];

    public String getSemester_name() {
        return semester_name;
    }

    public void setSemester_name(String semester_name) {
        this.semester_name = semester_name;
    }

    public String[] getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String[] teacherName) {
        this.teacherName = teacherName;
    }
}
