/*
 * Holds a 课程信息 result: error code and message, the course id, expert name, course count, original
 * and discounted prices, description and banner strings, and two lists, expert_intro as strings
 * and course_catalog as CourseCatalog entries. Lists are stored and returned by reference, so
 * changes made through a getter's result show up in this object.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息
 */
public class CourseInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    private int course_id;
    private String expert_name;
    private int course_num;
    /**
     * Doubles, so amounts are binary approximations; 19.9, for example, is not held exactly, and
     * values should be rounded or formatted before display.
     */
    private double price_original;
    private double price_discount;
    /**
     * A list of strings rather than one string, so an introduction can be split over several
     * entries; null until set.
     */
    private List<String> expert_intro;
    private String course_descri;
    private String course_banner;
    /**
     * Both list fields are null until set; because String and CourseCatalog are Serializable, this
     * object serializes when the list implementations are serializable too.
     */
    private List<CourseCatalog> course_catalog;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public int getCourse_num() {
        return course_num;
    }

    public void setCourse_num(int course_num) {
        this.course_num = course_num;
    }

    public double getPrice_original() {
        return price_original;
    }

    public void setPrice_original(double price_original) {
        this.price_original = price_original;
    }

    public double getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(double price_discount) {
        this.price_discount = price_discount;
    }

    public List<String> getExpert_intro() {
        return expert_intro;
    }

    public void setExpert_intro(List<String> expert_intro) {
        this.expert_intro = expert_intro;
    }

    public String getCourse_descri() {
        return course_descri;
    }

    public void setCourse_descri(String course_descri) {
        this.course_descri = course_descri;
    }

    public String getCourse_banner() {
        return course_banner;
    }

    public void setCourse_banner(String course_banner) {
        this.course_banner = course_banner;
    }

    public List<CourseCatalog> getCourse_catalog() {
        return course_catalog;
    }

    public void setCourse_catalog(List<CourseCatalog> course_catalog) {
        this.course_catalog = course_catalog;
    }
}
