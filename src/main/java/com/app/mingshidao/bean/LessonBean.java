/*
 * Describes one 课时 by the int id of its video and its lesson name; the id reads 0 if never set.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 课时
 */
public class LessonBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int video_id;
    private String lesson_name;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }
}
