/*
 * Holds the two values a 取消订单 request needs, a token and an order number; the order number is a
 * string, so leading zeros or letters in it are kept as given.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 取消订单请求
 */
public class CancelRechargeReqBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String token;
    private String order_no;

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
}
