/*
 * Serializable order record. It holds the order number, the lesson or live course it belongs to,
 * the expert, a coupon, a remark, the creation and finish times as strings, several money amounts,
 * and a status code. The three STATUS_ constants name the status values 0, 1 and 2, and
 * getStatusByValue turns a value into the label shown to users. Every other member only stores or
 * returns a field.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Codes stored in status: 0 waiting for payment, 1 success, 2 failure.
     */
    public static final int STATUS_WAIT_PAY = 0;  //待支付
    public static final int STATUS_SUCCESS = 1; //成功
    public static final int STATUS_FAILD = 2; //失败

    private String order_no;
    /**
     * An order can carry both a lesson reference and a live course reference; each int id stays 0
     * unless its setter is called.
     */
    private int lesson_id;
    private String lesson_title;
    private int live_courses_id;
    private String expert_name;
    private String expert_portrait;

    private String live_course_title;
    private String coupon_id;
    private String remark;
    /**
     * Times are plain strings; this class does no parsing, and no ordering is enforced between
     * create_time and finish_time.
     */
    private String create_time;
    private String finish_time;
    /**
     * The amounts are doubles that are stored as given; total_money, need_pay, pay_money and
     * pay_balance are never recomputed from each other here.
     */
    private double total_money;
    private double need_pay;
    private double pay_type;
    private double pay_channel;
    private double pay_money;
    private double pay_balance;
    /**
     * Holds one of the STATUS_ codes; read it with getStatus and turn it into a label with
     * getStatusByValue.
     */
    private int status;

    /**
     * Maps 0 to "待支付" and 1 to "已支付"; every other value, including negative or unknown codes, maps
     * to "失败". For example, both 2 and 5 give "失败". It takes a raw int, so it works with
     * getStatus() as well as with a STATUS_ constant.
     */
    public static String getStatusByValue(int statusValue) {
        return statusValue == 0 ? "待支付" : (statusValue == 1 ? "已支付" : "失败");
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getExpert_portrait() {
        return expert_portrait;
    }

    public void setExpert_portrait(String expert_portrait) {
        this.expert_portrait = expert_portrait;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getLive_courses_id() {
        return live_courses_id;
    }

    public void setLive_courses_id(int live_courses_id) {
        this.live_courses_id = live_courses_id;
    }

    public String getLive_course_title() {
        return live_course_title;
    }

    public void setLive_course_title(String live_course_title) {
        this.live_course_title = live_course_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }

    public double getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(double need_pay) {
        this.need_pay = need_pay;
    }

    public double getPay_type() {
        return pay_type;
    }

    public void setPay_type(double pay_type) {
        this.pay_type = pay_type;
    }

    public double getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(double pay_channel) {
        this.pay_channel = pay_channel;
    }

    public double getPay_money() {
        return pay_money;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public double getPay_balance() {
        return pay_balance;
    }

    public void setPay_balance(double pay_balance) {
        this.pay_balance = pay_balance;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
