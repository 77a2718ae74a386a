/*
 * Each public method fires one independent request and sends the parsed reply to a single setter
 * on INewHomeView. Advertisements go to the pager. Both the exam and the parent course groups go
 * to setSubjects with the same HomeCourse type, so that call alone does not tell the view which
 * group it received. No method keeps any result in the controller.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.AdvertisementList;
import com.app.mingshidao.bean.HomeCourse;
import com.app.mingshidao.server.HomeRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.view.INewHomeView;

/**
 * Loads the home screen's banner and course sections. None of these calls checks for an invalid
 * token; any non-zero error_code shows the server's message, and an empty reply the network tip.
 */
public class NewHomeController {
    private INewHomeView view;
    private Activity context;

    public NewHomeController(INewHomeView view, Activity activity) {
        this.view = view;
        this.context = activity;
    }

    public void startGetAdvertisements() {
        ServerInterface.getAdvertisementList(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // The early return keeps an empty body away from JSON.parseObject and shows the
                // same toast as a transport failure.
                if (TextUtils.isEmpty(response)) {
                    view.showNetworkFaildToast();
                    return;
                }
                AdvertisementList advertisementList = JSON.parseObject(response, AdvertisementList.class);
                if (advertisementList.getError_code() == 0) {
                    // The advertisement list is passed on as it is, with no null or empty check
                    // here.
                    view.setViewPagerData(advertisementList.getAdvertisements());
                } else {
                    view.showToast(advertisementList.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Loads the exam course group. The same HomeCourse bean and setSubjects setter are used as in
     * getParentCourses.
     */
    public void getExamCourses() {
        HomeRequest.getExamCourses(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.showNetworkFaildToast();
                    return;
                }
                HomeCourse homeCourse = JSON.parseObject(response, HomeCourse.class);
                if (homeCourse.getError_code() == 0) {
                    view.setSubjects(homeCourse);
                } else {
                    view.showToast(homeCourse.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }
    
    /**
     * Same flow as getExamCourses, but against the parent-course request; only the HomeRequest
     * call differs.
     */
    public void getParentCourses() {
        HomeRequest.getParentCourses(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.showNetworkFaildToast();
                    return;
                }
                HomeCourse homeCourse = JSON.parseObject(response, HomeCourse.class);
                if (homeCourse.getError_code() == 0) {
                    view.setSubjects(homeCourse);
                } else {
                    view.showToast(homeCourse.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }
}
