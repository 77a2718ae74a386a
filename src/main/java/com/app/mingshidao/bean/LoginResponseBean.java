/*
 * Holds a 登录 result: error code, error message and the token string, the same kind of value the
 * request beans here carry in their token field.
 */
package com.app.mingshidao.bean;

/**
 * 登录结果
 */
public class LoginResponseBean {
    private int error_code;
    private String error_message;
    private String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
