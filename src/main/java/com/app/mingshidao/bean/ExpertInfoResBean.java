/*
 * Serializable result of an expert detail request. It holds an error code and message, the
 * expert's id, portrait and name, intro and title lines as string arrays, an advertising image
 * with its click target, and the expert's course list. The accessors return the stored arrays and
 * list themselves, so a change made through a returned reference changes this object.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专家信息详情结果
 */
public class ExpertInfoResBean implements Serializable{
    private static final long serialVersionUID = -5107003422912239270L;
    private int error_code;
    private String error_message;

    private int expert_id; //主键
    private String expert_portrait; //专家头像图片地址
    private String expert_name; //专家名称
    /**
     * Intro and title are arrays, so callers loop over their entries; either one is null if it was
     * never set.
     */
    private String[] expert_intro; //专家简介
    private String[] expert_title; //专家标题
    private String ad_image_url; //广告图片地址
    private String ad_click_url; //广告点击后的链接
    /**
     * Elements are ExpertCourseInfo; the list is null until setCourses is called.
     */
    private List<ExpertCourseInfo> courses;

    public String[] getExpert_title() {
        return expert_title;
    }

    public void setExpert_title(String[] expert_title) {
        this.expert_title = expert_title;
    }

    public String getExpert_portrait() {
        return expert_portrait;
    }

    public void setExpert_portrait(String expert_portrait) {
        this.expert_portrait = expert_portrait;
    }

    public String getAd_click_url() {
        return ad_click_url;
    }

    public void setAd_click_url(String ad_click_url) {
        this.ad_click_url = ad_click_url;
    }

    public String getAd_image_url() {
        return ad_image_url;
    }

    public void setAd_image_url(String ad_image_url) {
        this.ad_image_url = ad_image_url;
    }

    public List<ExpertCourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(List<ExpertCourseInfo> courses) {
        this.courses = courses;
    }
    /**
     * The error accessors sit beside the detail accessors, so on a failed result the detail fields
     * keep their defaults of 0 or null.
     */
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

    public String[] getExpert_intro() {
        return expert_intro;
    }

    public void setExpert_intro(String[] expert_intro) {
        this.expert_intro = expert_intro;
    }
}
