/*
 * Carries one 广告位 entry: an int id plus an image URL and a click URL, all read and written through
 * plain accessors; the URLs are stored as strings without any parsing or checking.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 广告位
 */
public class Advertisement implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after compatible edits to the class;
     * changing it makes earlier serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -5107003422912239270L;

    private int advertisement_id;
    private String image_url;
    private String click_url;

    public int getAdvertisement_id() {
        return advertisement_id;
    }

    public void setAdvertisement_id(int advertisement_id) {
        this.advertisement_id = advertisement_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
