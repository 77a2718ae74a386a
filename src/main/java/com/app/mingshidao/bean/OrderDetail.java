/*
 * Holds the data of one order for a lesson or live course. It covers the expert name and portrait,
 * start, end, create and finish times kept as strings, money amounts as doubles, a coupon id, the
 * order number, an error code and message, and an int status. Every field is private and reached
 * through a getter and setter named after it, so getOrder_no returns order_no unchanged. The three
 * int constants name status values, and the static getStatusByValue turns a status number into a
 * display label. Instances can go through Java serialization.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    /**
     * With a fixed serial version, Java serialization checks this value instead of one computed
     * from the class shape, so adding a field does not by itself stop older serialized instances
     * from being read.
     */
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Status codes for the status field; getStatusByValue tests the literals 0 and 1, which equal
     * the first two constants here.
     */
    public static final int STATUS_WAIT_PAY = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILD = 2;

    /**
     * error_code and error_message travel with the order data; this class neither sets nor checks
     * them, so both are 0 and null until a setter runs.
     */
    private int error_code;
    private String error_message;
    private int lesson_id;
    private String expert_name;
    private String expert_portrait;
    /**
     * Times are plain strings with no parsing or format check, so any text a setter receives is
     * returned as is.
     */
    private String live_start_time;
    private String live_end_time;
    private String create_time;
    private String finish_time;
    private int video_id;
    private double total_money;//订单总金额
    private double need_pay;//实际需要支付的金额
    private double pay_type;
    private double pay_channel;
    private double pay_money;//支付现金
    private double pay_balance;
    /**
     * Unlike the int ids, the coupon id is a string, so an unset value reads as null rather than
     * 0.
     */
    private String coupon_id;
    private String lesson_content;
    private String lesson_title;
    private int live_course_id;
    private String order_no;
    private String live_course_title;
    private String live_course_content;
    
    private String remark;
    
    /**
     * Meant to hold one of the STATUS_ constants, but setStatus accepts any int.
     */
    private int status;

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

    public String getLive_start_time() {
        return live_start_time;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public String getLive_end_time() {
        return live_end_time;
    }

    public void setLive_end_time(String live_end_time) {
        this.live_end_time = live_end_time;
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

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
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
    
    /**
     * Static and reading no instance field, so callers pass a value such as getStatus(). Example:
     * 0 gives the awaiting-payment label, 1 the paid label, and 2, -1 or 7 all reach the final
     * else and give the failure label, so unknown codes show as failures.
     */
    public static String getStatusByValue(int status) {
        if (status==0) {
            return "待支付";
        } else if (status == 1) {
            return "已支付";
        } else {
            return "失败";
        }
    }

    public String getLesson_content() {
        return lesson_content;
    }

    public void setLesson_content(String lesson_content) {
        this.lesson_content = lesson_content;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }
    public int getLive_course_id() {
        return live_course_id;
    }

    public void setLive_course_id(int live_course_id) {
        this.live_course_id = live_course_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getLive_course_title() {
        return live_course_title;
    }

    public void setLive_course_title(String live_course_title) {
        this.live_course_title = live_course_title;
    }

    public String getLive_course_content() {
        return live_course_content;
    }

    public void setLive_course_content(String live_course_content) {
        this.live_course_content = live_course_content;
    }

}
