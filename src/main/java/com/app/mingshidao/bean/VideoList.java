/*
 * Holds a video list result: an error code and message, the id of the live course the videos
 * belong to, and the Video entries.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表
 */
public class VideoList implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    /**
     * Reads 0 when absent, the default for an int.
     */
    private int live_course_id;
    /**
     * These are Video beans, not VideoBean, which is the type that VideoListInfo holds for
     * playback.
     */
    private List<Video> videos;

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

    public int getLive_course_id() {
        return live_course_id;
    }

    public void setLive_course_id(int live_course_id) {
        this.live_course_id = live_course_id;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
