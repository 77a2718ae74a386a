/*
 * Serves two requests, a balance top-up and an on-demand lesson order, so a caller fills money or
 * lesson_id according to which one it sends.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 充值订单、点播课订单请求
 */
public class RechargeReqBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private double money; //充值金额
    private String token;
    /**
     * Only 1 and 2 are described, and nothing here rejects other values.
     */
    private int pay_channel; //1 支付宝, 2 微信
    private int lesson_id;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }
}
