/*
 * Holds the result of starting a third-party payment: an error code, a message and a data string
 * whose content depends on the payment channel.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 第三方支付初始化结果
 */
public class PayResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    /**
     * The same field carries either form, so the caller has to know which channel it asked for in
     * order to read it.
     */
    private String data; //支付宝订单串或微信支付参数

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
