/*
 * Serializable result holding an error code, an error message and a list of CourseInfo courses.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 更多课程
 */
public class MoreCourseBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
    private int error_code;
    private String error_message;

    private List<CourseInfo> courses;

}
