/*
 * Carries the fields for registering or resetting a password: the mobile number, the password, a
 * user type, an invitation code and an SMS code.
 */
package com.app.mingshidao.bean;

/**
 * 注册及重置密码请求
 */
public class RegionRequestBean {
    private String mobile;
    /**
     * Held as plain text inside the object.
     */
    private String password;
    /**
     * No values are listed for utype here. It reads 0 when not set.
     */
    private int utype;
    private String regcode; //邀请码
    private String verifycode; //短信验证码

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

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
