/*
 * Holds the account balance result: an error code and the balance as a double.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 账户余额结果
 */
public class UserBalanceBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    /**
     * Reads 0.0 when absent, which looks the same as an empty balance.
     */
    private double balance;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
