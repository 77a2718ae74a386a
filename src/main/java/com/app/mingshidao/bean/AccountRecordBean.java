/*
 * Holds one account money record as plain getter and setter fields; it is Serializable, as is the
 * AccountRecordsList that carries a list of them.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 资金记录
 */
public class AccountRecordBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Treated as a magnitude, since the direction comes from in_out.
     */
    private double money;
    /**
     * RechargeRecordAdapter reads only the sign, and a negative value means outgoing.
     */
    private int in_out; //1 收入, -1 支出
    private String type_name;
    private String create_time;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getIn_out() {
        return in_out;
    }

    public void setIn_out(int in_out) {
        this.in_out = in_out;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
