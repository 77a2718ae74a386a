/*
 * Describes a request to pay an existing order, named by order_no, from in-app funds, with the
 * token sent alongside.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 订单支付请求（余额、课时券）
 */
public class PayOrderReqBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String token;
    private String order_no;
    /**
     * A double, so amounts such as 0.1 are not held exactly in binary.
     */
    private double pay_balance; //余额支付金额
    /**
     * Only 1 and 4 are described, and nothing here rejects other values.
     */
    private int pay_type; //1 余额, 4 课时券
    /**
     * Held as a string, unlike the int ids used in the other beans.
     */
    private String coupon_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getPay_balance() {
        return pay_balance;
    }

    public void setPay_balance(double pay_balance) {
        this.pay_balance = pay_balance;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
