/*
 * Declares no fields, so its instances carry no video data.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 保利威视视频信息
 */
public class PlayVideoPolyv implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
}
