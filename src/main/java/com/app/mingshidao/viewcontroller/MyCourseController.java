/*
 * Backs a my-courses date view. getMyCourse fetches live courses for a date range, caches the
 * whole reply in resBean, and gives the view the list of dates that have courses.
 * getCourseBySelDate later looks up a chosen date in that cache and fills the course list.
 * getCourseBySelDate reads resBean, so it relies on a successful getMyCourse having completed
 * first.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CourseBean;
import com.app.mingshidao.bean.MyCourseBean;
import com.app.mingshidao.bean.MyCourseResBean;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IMyCourseView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseController {
    private IMyCourseView view;
    /**
     * Last reply from getMyCourse whose error_code was 0. It is null until one arrives and is
     * replaced only by another such reply.
     */
    private MyCourseResBean resBean = null;
    private Context context;

    public MyCourseController(IMyCourseView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 根据日期获取当日课程
     */
    public void getCourseBySelDate(String selDate){
        // Linear scan that stops at the first entry whose date equals selDate exactly. Because
        // this is a plain string comparison, selDate must use the same format as the dates in the
        // reply. If nothing matches, the view receives null rather than an empty list.
        List<CourseBean> coursetList = null;
        for (MyCourseBean courseBean :resBean.getLive_courses() ){
            if (selDate.equals(courseBean.getDate())){
                coursetList = courseBean.getCourses();
                break;
            }
        }
        view.setCourseList(coursetList);
    }


    /**
     * Shows progress, then requests the courses between startDate and endDate. Both callback paths
     * dismiss the progress indicator.
     */
    public void getMyCourse(String startDate, String endDate) {
        view.showProgress();
        CourseDetailRequest.getMyCourse(startDate, endDate, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // An empty or failed response leaves the previous resBean and the view's dates
                // unchanged. The progress indicator is still dismissed below. Error codes other
                // than an invalid token are not shown.
                if (!TextUtils.isEmpty(response)) {
                    MyCourseResBean res = JSON.parseObject(response, MyCourseResBean.class);
                    if (res.getError_code() == 0) {
                        resBean = res;
                        // One date per live_courses entry, in reply order. Index i of the list
                        // sent to setData therefore corresponds to entry i of resBean.
                        List<String> dateList = new ArrayList<>();
                        for (MyCourseBean courseBean : resBean.getLive_courses()) {
                            dateList.add(courseBean.getDate());
                        }
                        view.setData(dateList);
                    } else if (CommonUtils.isTokenInValid(res.getError_code())) {
                        ServerUrlConfig.clearLoginToken();
                        view.showToast("请重新登录");
                    }
                }
                view.dismissProgress();
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                view.dismissProgress();
            }
        });
    }

}
