/*
 * Describes one grade entry with its id, its display name and a show value.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 年级
 */
public class Semester implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int semester_id;
    private String semester_name;
    /**
     * An int, not a boolean. Its values are not described here, and it reads 0 when absent.
     */
    private int show;

    public int getSemester_id() {
        return semester_id;
    }

    public void setSemester_id(int semester_id) {
        this.semester_id = semester_id;
    }

    public String getSemester_name() {
        return semester_name;
    }

    public void setSemester_name(String semester_name) {
        this.semester_name = semester_name;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
