/*
 * Holds one 题目内容 piece as a text string and a URL string; either may stay null when only the other
 * is set.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 题目内容
 */
public class Content implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
