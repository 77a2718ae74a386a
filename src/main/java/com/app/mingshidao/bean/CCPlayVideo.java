/*
 * Holds a single play URL string for a cc点播 video, null until set.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * cc点播视频信息
 */
public class CCPlayVideo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
