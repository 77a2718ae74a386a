/*
 * Carries a token, the current password and the new one for a 修改密码 request; both passwords are
 * kept as plain strings in memory for as long as the object lives.
 */
package com.app.mingshidao.bean;

/**
 * 修改密码请求
 */
public class ChangePwdBean {
    private String token;
    private String password; //原密码
    private String new_password;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
