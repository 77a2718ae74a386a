/*
 * Holds content to share: an error code and message, a text body and a target link.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareVideoResponse implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    private String content;
    /**
     * The accessor names follow the field spelling taget_url, so renaming the field means renaming
     * both of its methods as well.
     */
    private String taget_url;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaget_url() {
        return taget_url;
    }

    public void setTaget_url(String taget_url) {
        this.taget_url = taget_url;
    }
}
