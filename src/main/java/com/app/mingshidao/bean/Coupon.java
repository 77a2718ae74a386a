/*
 * Serializable coupon record with a list id, an expiry date kept as an unparsed string, and a
 * count. Strings stay null and the count stays 0 until set, and the accessors do no validation.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
    private String list_id;
    private String expired_date;
    private int num;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
