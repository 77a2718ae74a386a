/*
 * Holds the result of creating a recharge order: an error code, a message and the new order
 * number.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 创建充值订单结果
 */
public class RechargeResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    /**
     * The same kind of value that PayOrderReqBean sends in its own order_no field.
     */
    private String order_no;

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
}
