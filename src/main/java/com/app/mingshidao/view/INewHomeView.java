/*
 * Callback for a home screen: advertisement pager data, subject courses, and share title and
 * content.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.Advertisement;
import com.app.mingshidao.bean.HomeCourse;

import java.util.List;

public interface INewHomeView extends IBaseView {

    void setViewPagerData(List<Advertisement> advList);

    void setSubjects(HomeCourse homeCourse);

    void shareData(String title, String content);
}
