/*
 * Carries a schedule result: an error code and the days of live courses, each a MyCourseBean with
 * its own course list.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的日程
 */
public class MyCourseResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    /**
     * Reads 0 when never set, because that is the default for an int field.
     */
    private int error_code;
    private List<MyCourseBean> live_courses;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<MyCourseBean> getLive_courses() {
        return live_courses;
    }

    public void setLive_courses(List<MyCourseBean> live_courses) {
        this.live_courses = live_courses;
    }
}
