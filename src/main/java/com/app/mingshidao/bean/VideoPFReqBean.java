/*
 * Carries a request to give a video a mark: the token, the video id and the int mark, each with a
 * getter and setter and no range check.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class VideoPFReqBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String token;
    private int video_id;
    private int mark;
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public int getVideo_id() {
        return video_id;
    }
    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
    public int getMark() {
        return mark;
    }
    public void setMark(int mark) {
        this.mark = mark;
    }
    

}
