/*
 * Holds one album picture, named only by its URL string.
 */
package com.app.mingshidao.bean;

/**
 * 相册图片
 */
public class PhotoBean {
    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
