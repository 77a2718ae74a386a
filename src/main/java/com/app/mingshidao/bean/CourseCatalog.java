/*
 * Names one 课程目录 entry by int id and name; CourseInfo holds a list of these as its course_catalog.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 课程目录
 */
public class CourseCatalog implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int catalog_id;
    private String catalog_name;

    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }
}
