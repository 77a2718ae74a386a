/*
 * Holds an invitation-code result: an error code, a message and the code itself.
 */
package com.app.mingshidao.bean;

/**
 * 邀请码结果
 */
public class RegcodeResBean {
    private int error_code;
    private String error_message;
    /**
     * Has the same meaning as regcode in RegionRequestBean; both are described as the invitation
     * code.
     */
    private String reg_code;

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

    public String getReg_code() {
        return reg_code;
    }

    public void setReg_code(String reg_code) {
        this.reg_code = reg_code;
    }
}
