/*
 * Holds the full 直播课程详情 result: error code and message, favor and status as ints, the live course
 * and expert ids and names, two prices, schedule strings, and description and image strings. Every
 * field has a plain getter and setter that store or return the value as is, so nothing here checks
 * ranges, formats or that the prices agree with each other. Unset fields keep Java defaults: 0 for
 * ints, 0.0 for doubles, null for strings.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 直播课程详情
 */
public class CourseDetail implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    /**
     * favor and status are raw ints that the setters store without checks; a field never set also
     * reads 0, which cannot be told apart from a value of 0 that was set.
     */
    private int favor;
    private int status;
    private int live_course_id;
    private String course_name;
    private int expert_id;
    private String expert_name;
    /**
     * Prices are doubles, so decimal amounts are not exact: 0.1 + 0.2 evaluates to
     * 0.30000000000000004, which is why sums or comparisons of these values need rounding to cents
     * first.
     */
    private double price;
    private double discounted_price;
    /**
     * date, weekday and the two times are independent strings; nothing here keeps weekday matching
     * date or end_time after start_time.
     */
    private String date;
    private String weekday;
    private String start_time;
    private String end_time;
    private String course_descri;
    private String expert_portrait;
    private String course_banner;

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

    public int getFavor() {
        return favor;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(double discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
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

    public String getCourse_descri() {
        return course_descri;
    }

    public void setCourse_descri(String course_descri) {
        this.course_descri = course_descri;
    }

    public String getExpert_portrait() {
        return expert_portrait;
    }

    public void setExpert_portrait(String expert_portrait) {
        this.expert_portrait = expert_portrait;
    }

    public String getCourse_banner() {
        return course_banner;
    }

    public void setCourse_banner(String course_banner) {
        this.course_banner = course_banner;
    }
}
