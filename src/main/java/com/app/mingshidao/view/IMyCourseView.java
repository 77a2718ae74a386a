/*
 * Callback for a course list screen taking string data and course beans.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.CourseBean;

import java.util.List;

public interface IMyCourseView extends IBaseView{

    void setData(List<String> list);

    void setCourseList(List<CourseBean> courseList);
}
