/*
 * Callback for a course detail screen taking course info and its lesson list.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.CourseInfo;
import com.app.mingshidao.bean.LessonList;

public interface INewCourseDetailView extends IBaseView{
    void setCourseDeatil(CourseInfo courseInfo);

    void setLessonList(LessonList lessonList);
}
