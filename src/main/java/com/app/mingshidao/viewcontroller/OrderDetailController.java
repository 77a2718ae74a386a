/*
 * Serves an order and course detail screen with three independent actions. getOrderDetail loads an
 * order by order_no. subscribeCourse registers for a live course. joinTheCourse creates an order
 * and, if that succeeds, opens PayOrderActivity with it. All three treat error_code 0 as success,
 * clear ServerUrlConfig's login token with a re-login toast on an invalid-token code, and
 * otherwise show the server's error_message. How an empty body is handled differs between them, as
 * noted on each.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.PayOrderActivity;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.CreateOrderResBean;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IOrderDetailView;

public class OrderDetailController {
    private IOrderDetailView view;
    private Context context;

    public OrderDetailController(IOrderDetailView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * An empty reply is ignored without a toast. Only a transport failure shows the network
     * message.
     */
    public void getOrderDetail(String order_no) {
        PayOrderRequest.getOrderDetail(order_no, context,new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    OrderDetail resBean = JSON.parseObject(response, OrderDetail.class);
                    if (resBean.getError_code() == 0) {
                        view.setOrderDetail(resBean);
                    } else {
                        if(CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else{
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
     * Only error_code is read from this reply. On 0, the view is told through subscribeSuccess. An
     * empty body is ignored, as in getOrderDetail.
     */
    public void subscribeCourse(int live_course_id){
        CourseDetailRequest.subscribeCourse(live_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CommonResponseBean resBean = JSON.parseObject(response, CommonResponseBean.class);
                    if (resBean.getError_code() == 0) {
                        view.subscribeSuccess();
                    } else {
                        if(CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else{
                            view.showToast( resBean.getError_message());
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
     * Progress is shown before the request. Both callbacks dismiss it as their first step, so it
     * is gone before any toast or screen change.
     */
    public void joinTheCourse(int live_course_id) {
        view.showProgress();
        CourseDetailRequest.createOrder(context,live_course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                view.dismissProgress();
                // Unlike the other two calls in this class, an empty body here is reported as a
                // network failure.
                if (TextUtils.isEmpty(response)) {
                    view.showNetworkFaildToast();
                } else {
                    CreateOrderResBean resBean = JSON.parseObject(response, CreateOrderResBean.class);
                    if (resBean.getError_code() == 0) {
                        // The whole parsed CreateOrderResBean is handed to PayOrderActivity
                        // together with this controller's context. The view gets no further call
                        // on success.
                        PayOrderActivity.startActivity(resBean, context);
                    } else {
                        if(CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else{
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
}
