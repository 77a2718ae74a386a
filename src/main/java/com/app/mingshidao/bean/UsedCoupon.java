/*
 * Records one coupon that has been used: a list id, the time of use as a string, the course title
 * and id, and the order number. Each field has a getter and setter that pass values through
 * unchanged.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class UsedCoupon implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * list_id and order_no are strings while course_id is an int, so a missing course id reads as
     * 0, not null.
     */
    private String list_id;
    private String use_time;
    private String course_title;
    private String order_no;
    private int course_id;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

}
