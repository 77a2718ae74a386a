/*
 * Serializable result of creating a course order. It holds the order number, an error code and
 * message, the course value, the amount still to pay and the payment status. Fields not set remain
 * 0 or null.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 创建订单结果
 */
public class CreateOrderResBean implements Serializable {
    private static final long serialVersionUID = 4626442027109471084L;
    private String order_no;   //订单号
    private int error_code;
    private String error_message;
    /**
     * course_value and need_pay are stored separately as doubles; neither is derived from the
     * other in this class.
     */
    private double course_value;  //课程金额
    private double need_pay; //需要支付的金额
    private int status; //支付状态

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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getCourse_value() {
        return course_value;
    }

    public void setCourse_value(double course_value) {
        this.course_value = course_value;
    }

    public double getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(double need_pay) {
        this.need_pay = need_pay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
