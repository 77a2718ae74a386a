/*
 * Carries a private message to send: the sender's token, the recipient's uid and the text.
 */
package com.app.mingshidao.bean;

/**
 * 发送私信请求
 */
public class SendMsgReqBean {
    private String token;
    private int to_uid;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
