package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 账户余额结果
 */
public class UserBalanceBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    private double balance; //余额
    private double balance_freeze; //冻结金额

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance_freeze() {
        return balance_freeze;
    }

    public void setBalance_freeze(double balance_freeze) {
        this.balance_freeze = balance_freeze;
    }
}
