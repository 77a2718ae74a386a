/*
 * Wraps the list of course vouchers already used: an error code, a message and the UsedCoupon
 * entries.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已使用课时券列表结果
 */
public class UsedCoursesList implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    /**
     * Has the same field name as in UnusedCouponsList but a different element type, so the two
     * lists cannot share typed handling code directly.
     */
    private List<UsedCoupon> coupons;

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

    public List<UsedCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<UsedCoupon> coupons) {
        this.coupons = coupons;
    }
}
