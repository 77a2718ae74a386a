/*
 * Holds list data for one video: its id, screenshot, a duration string, a view count, the expert
 * name and an array of expert_intro strings, each behind a getter and setter.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class Video implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int video_id;
    private String screenshot;
    private String duration;
    private int watch_num;
    private String expert_name;
    private String[] expert_intro;
    
    public int getVideo_id() {
        return video_id;
    }
    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
    public String getScreenshot() {
        return screenshot;
    }
    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public int getWatch_num() {
        return watch_num;
    }
    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }
    
    public String getExpert_name() {
        return expert_name;
    }
    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }
    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
     * up in this object. The setter likewise keeps the caller's array.
     */
    public String[] getExpert_intro() {
        return expert_intro;
    }
    public void setExpert_intro(String[] expert_intro) {
        this.expert_intro = expert_intro;
    }
    
}
