/*
 * Holds a playlist of VideoBean items and curIdx, the position of the item to play.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频播放列表
 */
public class VideoListInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Not checked against the list size. A value outside 0 to size minus one is stored as given.
     */
    private int curIdx;
    private List<VideoBean> videoList;

    public int getCurIdx() {
        return curIdx;
    }

    public void setCurIdx(int curIdx) {
        this.curIdx = curIdx;
    }

    public List<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
