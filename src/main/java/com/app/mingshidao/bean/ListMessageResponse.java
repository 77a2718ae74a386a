/*
 * Holds a 私信列表 result: error code, error message, the current user's id and a list of MessageInfo
 * entries.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 私信列表结果
 */
public class ListMessageResponse {
    private int error_code;
    private String error_message;
    /**
     * Stored as given alongside the list; it reads 0 if never set, which cannot be told apart from
     * a real id of 0.
     */
    private int user_id; //当前登录用户
    private List<MessageInfo> messages;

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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
    }
}
