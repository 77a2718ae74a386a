/*
 * Serializable holder for the five string values a live video session needs: user id, API key,
 * room id, viewer name and viewer token. Because it is Serializable, it can be passed whole
 * between components, for example as an Intent extra. The accessors store and return values with
 * no checks, so any field may be null.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * cc视频信息
 */
public class CCLiveInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
    private String user_id;
    private String api_key;
    private String room_id;
    private String viewer_name;
    private String viewer_token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getViewer_name() {
        return viewer_name;
    }

    public void setViewer_name(String viewer_name) {
        this.viewer_name = viewer_name;
    }

    public String getViewer_token() {
        return viewer_token;
    }

    public void setViewer_token(String viewer_token) {
        this.viewer_token = viewer_token;
    }
}
