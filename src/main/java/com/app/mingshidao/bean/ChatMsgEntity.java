/*
 * Describes one chat message for the list: sender name, date string, message text and a flag
 * saying which side sent it.
 */
package com.app.mingshidao.bean;

/**
 * 聊天列表中的一条消息
 */
public class ChatMsgEntity {
    private String name;
    /**
     * The date is kept as a ready-made string, so no parsing or time-zone handling happens here.
     */
    private String date;
    private String text;
    /**
     * false 为自己发出的消息，true 为对方发来的消息
     */
    private boolean msgType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }
}
