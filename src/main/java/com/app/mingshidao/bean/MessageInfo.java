/*
 * Holds one private message between two users: the sender and recipient ids, the recipient's
 * display name, the text and its time. It has only plain getters and setters. Nothing is
 * validated, and the time stays an unparsed string.
 */
package com.app.mingshidao.bean;

/**
 * 私信
 */
public class MessageInfo {
    private int from_uid;
    private int to_uid;
    private String to_username;
    private String content;
    private String message_time;

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }
}
