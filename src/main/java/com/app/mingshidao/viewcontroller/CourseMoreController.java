/*
 * Loads the course list for a subject and stage, and that subject's stage list, through
 * ExpertListRequest, passing each parsed reply to an ICourseMoreView. Unlike the other controllers
 * it parses each body directly, shows no progress and has no invalid-token branch, so any non-zero
 * code shows the server's error_message.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CourseMoreBean;
import com.app.mingshidao.bean.StagesListRes;
import com.app.mingshidao.server.ExpertListRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.view.ICourseMoreView;

public class CourseMoreController {

    private ICourseMoreView view;
    private Activity context;

    public CourseMoreController(ICourseMoreView view,Activity context){
        this.view = view;
        this.context = context;
    }

    /**
     * subject_id and stage select the list, and on error_code 0 the parsed CourseMoreBean goes to
     * the view whole.
     */
    public void getMoreCourses(int subject_id, int stage) {
        ExpertListRequest.getMoreCourse(subject_id, stage, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                CourseMoreBean courseMore = JSON.parseObject(response, CourseMoreBean.class);
                if (courseMore.getError_code() == 0) {
                    view.setCourseMore(courseMore);
                } else {
                    view.showToast(courseMore.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                // A transport failure shows only the network toast, and the view keeps its current
                // data.
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Fetches the stages for one subject, and on success the view gets the whole StagesListRes.
     */
    public void getCourseStageList(int subject_id) {
        ExpertListRequest.getCourseStagesList(subject_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                StagesListRes stageListBean = JSON.parseObject(response, StagesListRes.class);
                if (stageListBean.getError_code() == 0) {
                    view.setStagesList(stageListBean);
                } else {
                    view.showToast(stageListBean.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }
}
