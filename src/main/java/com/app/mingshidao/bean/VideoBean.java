/*
 * Holds one playlist item: a video id, a source id and a course name. All are fixed at
 * construction because there are no setters, so changing an item means building a new one.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 视频播放列表中的一项
 */
public class VideoBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int video_id;
    /**
     * Callers pass a course id or a lesson id here.
     */
    private int source_id;
    private String course_name;

    public VideoBean(int video_id, int source_id, String grade_name, String course_name) {
        this.video_id = video_id;
        this.source_id = source_id;
        this.course_name = course_name;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getSource_id() {
        return source_id;
    }

    public String getCourse_name() {
        return course_name;
    }
}
