package com.app.mingshidao.bean;

import java.io.Serializable;

/**
 * 日程中的课程
 */
public class CourseBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
}
