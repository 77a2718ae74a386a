/*
 * Holds the payment status of an order, as returned by a status query.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 订单支付状态查询结果
 */
public class QueryOrderRes implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Any value other than 0 or 1 means failure. An unset instance reads 0, which means pending.
     */
    private int status; //0 待支付, 1 成功, 其他 失败

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
