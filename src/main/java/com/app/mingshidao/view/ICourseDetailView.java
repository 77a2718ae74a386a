/*
 * Callback for a course detail screen: detail data, favorite state, subscribe success.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.CourseDetail;

public interface ICourseDetailView extends IBaseView{
    void setCourseDetail(CourseDetail courseDetail);

    void setFavState(boolean isFav);

    void subscribeSuccess();
}
