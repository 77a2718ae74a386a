/*
 * Loads the user's orders into three view lists by chaining two requests. getAllOrderList clears
 * allList, fetches wait-pay orders, and from its onSuccess calls getAlreadyOrderList, which
 * fetches completed orders. Each step appends its orders to allList. After both succeed, allList
 * holds the wait-pay orders followed by the completed ones and is passed to setAllData. Only
 * getAllOrderList is public, so every run of the chain starts with that clear.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.OrderBean;
import com.app.mingshidao.bean.OrderListResBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IOrderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListController {

    private IOrderListView view;
    private Context context;
    /**
     * Combined list shared by both steps of the chain. This same list object is passed to
     * setAllData each time.
     */
    private List<OrderBean> allList = new ArrayList<>();

    public OrderListController(IOrderListView view, Context context) {
        this.view = view;
        this.context = context;
    }


    /**
     * Second step of the chain. In this class it is called only from getAllOrderList's onSuccess.
     */
    private void getAlreadyOrderList() {
        PayOrderRequest.getOrderList(OrderBean.STATUS_SUCCESS, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    OrderListResBean resBean = JSON.parseObject(response, OrderListResBean.class);
                    if (resBean.getError_code() == 0) {
                        allList.addAll(resBean.getOrders());
                        view.setCompleteDataList(resBean.getOrders());
                        view.setAllData(allList);

                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }
                    }
                    // Runs for every non-empty body, whatever the error_code. An empty body skips
                    // it.
                    view.setDataComplete();
                }
            }

            @Override
            public void onFaild(String msg) {
                view.getOrderListFaild();
            }
        });
    }

    public void getAllOrderList() {
        // Clearing first keeps a repeated run from duplicating orders. For example, 2 wait-pay and
        // 3 completed orders give an allList of 5 after every full run, not 10 after the second.
        allList.clear();
        view.showProgress();
        PayOrderRequest.getOrderList(OrderBean.STATUS_WAIT_PAY, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    OrderListResBean resBean = JSON.parseObject(response, OrderListResBean.class);
                    if (resBean.getError_code() == 0) {
                        allList.addAll(resBean.getOrders());
                        view.setUnCompleteDataList(resBean.getOrders());
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }
                    }
                }
                // The completed-order request is issued whether this step succeeded, returned an
                // error code, or came back empty. setAllData can therefore still receive completed
                // orders when the wait-pay step added none.
                view.dismissProgress();
                getAlreadyOrderList();
            }

            @Override
            public void onFaild(String msg) {
                // A transport failure here ends the chain, and completed orders are not requested.
                view.getOrderListFaild();
                view.dismissProgress();
            }
        });
    }
}
