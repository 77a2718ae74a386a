/*
 * Holds one system notice: its id, its text, its time string and whether it has been read.
 */
package com.app.mingshidao.bean;

/**
 * 系统通知
 */
public class NoticeInfo {
    private int notice_id;
    private String content;
    private String notice_time;
    /**
     * Only 0 and 1 are described here. An instance that was never set reads 0, so it counts as
     * unread.
     */
    private int read_flag; //0 未读 1 已读

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }
}
