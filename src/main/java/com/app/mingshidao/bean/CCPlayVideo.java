package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * cc点播视频信息
 */
public class CCPlayVideo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
}
