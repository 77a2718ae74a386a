/*
 * Carries the fields of a payment request: a token, an order number, an int business type and a
 * double amount, each behind a getter and setter. It is Serializable with a fixed serial version.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class PayReqBean implements Serializable {
    private static final long serialVersionUID = 4626442027109471084L;

    /**
     * Int codes for b_type; setB_type accepts any int, so nothing here limits b_type to these two
     * values.
     */
    public static final int PAY_TYPE_RECHARGE = 1;
    public static final int PAY_TYPE_BUY = 3;

    private int b_type;

    private String token;
    private String b_order_no;
    private double money;
    
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getB_order_no() {
        return b_order_no;
    }

    public void setB_order_no(String b_order_no) {
        this.b_order_no = b_order_no;
    }

    public int getB_type() {
        return b_type;
    }

    public void setB_type(int b_type) {
        this.b_type = b_type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
