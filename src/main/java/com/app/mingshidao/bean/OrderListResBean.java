/*
 * Wraps an order list result: an error code and the OrderBean entries. orders stays null until
 * setOrders is called.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表结果
 */
public class OrderListResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private List<OrderBean> orders;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }
}
