/*
 * Describes one 课程 entry: its id and name, a banner string, the expert's id and name, and a
 * learned count. All fields are plain values set one by one through setters; the ints start at 0
 * and the strings at null.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 课程
 */
public class Course implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int course_id;
    private String course_name;
    private String course_banner;
    private String expert_name;
    private int expert_id;
    /**
     * A plain int, so counts above 2147483647 cannot be held, and the setter stores any value,
     * negatives included, without checks.
     */
    private int learned_num;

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

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public int getLearned_num() {
        return learned_num;
    }

    public void setLearned_num(int learned_num) {
        this.learned_num = learned_num;
    }
}
