/*
 * Carries the three values a 登录 request needs: user type, mobile number and password, each stored
 * through a plain setter.
 */
package com.app.mingshidao.bean;

/**
 * 登录请求
 */
public class LoginRequestBean {
    /**
     * Stored as given; the setter does not reject values outside 1 to 3.
     */
    private int utype; //1 学生 2 老师 3 专家
    private String mobile;
    private String password;

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
