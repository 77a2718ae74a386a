/*
 * Reads the user's balance and pays for a course from that balance, reporting to an
 * IAmountPayView. Both calls go through PayOrderRequest and parse the reply with fastjson, and
 * neither shows progress. A transport failure or an empty body only shows the network toast, while
 * a parsed payment reply always closes the view before any result screen or login prompt.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.PayResultActivity;
import com.app.mingshidao.bean.PayOrderResBean;
import com.app.mingshidao.bean.UserBalanceBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IAmountPayView;

public class AmountPayController {

    private IAmountPayView view;
    private Context context;

    public AmountPayController(IAmountPayView view,Context context){
        this.view = view;
        this.context = context;
    }

    /**
     * Only error_code 0 updates the amount; any other code, including an invalid token, is ignored
     * here.
     */
    public void getBalance(){
        PayOrderRequest.getBalance(context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    view.showNetworkFaildToast();
                    return;
                } else {
                    UserBalanceBean resBean = JSON.parseObject(response,UserBalanceBean.class);
                    if (resBean.getError_code() == 0){
                        view.setAmountText(resBean.getBalance());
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
     * couserId and amount are sent as given, and the result page receives only a success or
     * failure constant.
     */
    public void payOrderWithBalance(final int from, String couserId, final double amount){
        PayOrderRequest.payOrderWithBalance(context, couserId, amount, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    view.showNetworkFaildToast();
                    return;
                } else {
                    PayOrderResBean resBean = JSON.parseObject(response,PayOrderResBean.class);
                    // The view closes before the error code is checked, so even a token failure
                    // ends this screen, and any result screen opens after it.
                    view.closeView();
                    if (resBean.getError_code() == 0) {
                        view.openPayReusltView(PayResultActivity.PAY_RESULT_SUCCESS); //支付成功
                    } else {
                        // On an invalid token the login token is cleared and a login prompt is
                        // shown instead of a failure result.
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.openPayReusltView(PayResultActivity.PAY_RESULT_FAILD); //支付失败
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
