/*
 * Holds the outcome of paying an order, which is only an error code that reads 0 until it is set.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 订单支付结果
 */
public class PayOrderResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
