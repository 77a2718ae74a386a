/*
 * Carries a token and a live course id for a 创建直播课程订单 request; the id field shares its name,
 * live_course_id, with CourseBean and CourseDetail.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 创建直播课程订单请求
 */
public class CreateOrderReqBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String token;
    private int live_course_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLive_course_id() {
        return live_course_id;
    }

    public void setLive_course_id(int live_course_id) {
        this.live_course_id = live_course_id;
    }
}
