/*
 * Callback for a more-courses screen that receives a course list and its stage list.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.CourseMoreBean;
import com.app.mingshidao.bean.StagesListRes;

public interface ICourseMoreView extends IBaseView{

    void setCourseMore(CourseMoreBean coureseMoreBean);

    void setStagesList(StagesListRes stagesList);
}
