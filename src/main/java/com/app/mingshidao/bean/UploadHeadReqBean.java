/*
 * Carries an avatar upload: the user's token and the image as one Base64 string.
 */
package com.app.mingshidao.bean;

/**
 * 上传头像请求
 */
public class UploadHeadReqBean {
    private String token;
    /**
     * Base64 text is about four thirds the size of the raw image bytes.
     */
    private String portrait_data; //Base64 编码的图片

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPortrait_data() {
        return portrait_data;
    }

    public void setPortrait_data(String portrait_data) {
        this.portrait_data = portrait_data;
    }
}
