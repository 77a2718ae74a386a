/*
 * Drives a course detail screen: it loads detail data, creates an order and hands it to the
 * payment screen, toggles the favorite flag and subscribes to a course. Every method sends one
 * request through CourseDetailRequest and parses the JSON reply with fastjson, treating error_code
 * 0 as success. A non-zero code either clears the stored login token and asks for login again, or
 * shows the server's error_message. Only joinTheCourse and getCourseDetail show and dismiss
 * progress, and only createOrder receives the Context.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.PayOrderActivity;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.CourseDetail;
import com.app.mingshidao.bean.CreateOrderResBean;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.ICourseDetailView;

public class CourseDetailController {

    private ICourseDetailView view;
    private Context context;

    /**
     * The Context is kept for createOrder and for starting the payment activity.
     */
    public CourseDetailController(ICourseDetailView view,Context contex){
        this.view = view;
        this.context = contex;
    }

    /**
     * Takes a live course id, while the detail and favorite calls take a video course id.
     */
    public void joinTheCourse(int live_course_id){
        view.showProgress();
        CourseDetailRequest.createOrder(context, live_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // Progress is dismissed before any branch, so the indicator does not stay up after
                // a reply.
                view.dismissProgress();
                if (TextUtils.isEmpty(response)){
                    view.showNetworkFaildToast();
                    return;
                } else {
                    CreateOrderResBean  resBean = JSON.parseObject(response,CreateOrderResBean.class);
                    // Success opens the payment screen with the created order.
                    if (resBean.getError_code() == 0){
                        // The whole parsed CreateOrderResBean is passed with the stored Context
                        // rather than single fields.
                        PayOrderActivity.startActivity(resBean, context);
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            // Other errors show the server's message text as the toast.
                            view.showToast(resBean.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.dismissProgress();
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Loads detail data; the parsed bean itself, including its error fields, is handed to
     * setCourseDetail.
     */
    public void getCourseDetail(int video_course_id){
        view.showProgress();
        CourseDetailRequest.getCourseDetail(video_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                view.dismissProgress();
                // Unlike joinTheCourse, an empty body here returns with no toast, leaving the view
                // with only the dismissed progress.
                if (TextUtils.isEmpty(response)){
                    return;
                } else {
                    CourseDetail resBean = JSON.parseObject(response,CourseDetail.class);
                    if (resBean.getError_code() == 0){
                        view.setCourseDetail(resBean);
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(resBean.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.dismissProgress();
                view.showNetworkFaildToast();
            }
        });
    }


    /**
     * Marks a course as favorite; the view's favorite flag changes only after error_code 0, so a
     * failed request leaves it as it was.
     */
    public void favCourse(int video_course_id){
        CourseDetailRequest.favorCourse(video_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // Empty replies are dropped silently, without a toast or a state change.
                if (TextUtils.isEmpty(response)){
                    return;
                } else {
                    CommonResponseBean resBean = JSON.parseObject(response,CommonResponseBean.class);
                    if (resBean.getError_code() == 0){
                        view.setFavState(true);
                        view.showToast("收藏成功");
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(resBean.getError_message());
                        }
                    }
                }
            }
            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Mirrors favCourse: success sets the favorite flag to false and shows a cancel-success toast.
     */
    public void unFavCourse(int video_course_id){
        CourseDetailRequest.unFavorCourse(video_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    return;
                } else {
                    CommonResponseBean resBean = JSON.parseObject(response,CommonResponseBean.class);
                    if (resBean.getError_code() == 0){
                        view.setFavState(false);
                        view.showToast("取消收藏成功");
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(resBean.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }


    /**
     * Subscribes by live course id; success is reported only through subscribeSuccess, with no
     * toast from this controller and no progress.
     */
    public void subscribeCourse(int live_course_id){
        CourseDetailRequest.subscribeCourse(live_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    return;
                } else {
                    CommonResponseBean resBean = JSON.parseObject(response,CommonResponseBean.class);
                    if (resBean.getError_code() == 0){
                        view.subscribeSuccess();
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(resBean.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                // A transport failure shows only the network toast; there is no progress to
                // dismiss here.
                view.showNetworkFaildToast();
            }
        });
    }


}
