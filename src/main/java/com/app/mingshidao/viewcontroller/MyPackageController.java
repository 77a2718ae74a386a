/*
 * Fetches the user's account balance in a single request and shows it on the IMyPackageView; the
 * controller keeps no state.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.UserBalanceBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IMyPackageView;

public class MyPackageController {

    private IMyPackageView view;
    private Context context;

    public MyPackageController(IMyPackageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void getBalance() {
        PayOrderRequest.getBalance(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // An empty reply body gets the same network toast as a transport failure.
                if (TextUtils.isEmpty(response)) {
                    view.showNetworkFaildToast();
                } else {
                    UserBalanceBean resBean = JSON.parseObject(response, UserBalanceBean.class);
                    if (resBean.getError_code() == 0) {
                        view.setAmountText(resBean.getBalance());
                    }else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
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
}
