/*
 * Holds a user profile result: a nickname, a shaded_mobile string, a portrait URL, and an error
 * code and message. Each field has a matching getter and setter that store and return the value
 * unchanged. Instances can go through Java serialization.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class ProfileInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    private String nickname;
    /**
     * Stored and returned as given; this class does no masking or formatting of its own.
     */
    private String shaded_mobile;
    private String portrait_url;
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
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getShaded_mobile() {
        return shaded_mobile;
    }
    public void setShaded_mobile(String shaded_mobile) {
        this.shaded_mobile = shaded_mobile;
    }
    public String getPortrait_url() {
        return portrait_url;
    }
    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }
    

}
