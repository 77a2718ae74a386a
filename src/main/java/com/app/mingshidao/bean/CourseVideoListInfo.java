/*
 * Serializable pairing of a course video list with the index of the current entry. Nothing ties
 * curIdx to the list's size, so callers must check the range before indexing videoList.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程视听列表
 */
public class CourseVideoListInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
    private int curIdx;
    private List<CourseVideoBean> videoList;

    public int getCurIdx() {
        return curIdx;
    }

    public void setCurIdx(int curIdx) {
        this.curIdx = curIdx;
    }

    public List<CourseVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<CourseVideoBean> videoList) {
        this.videoList = videoList;
    }
}
