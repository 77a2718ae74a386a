/*
 * Fetches a registration code and share content from the server for an IRegcodeView, parsing each
 * JSON reply with fastjson and passing the result back to the view. Both requests send the shared
 * ServerUrlConfig.token. An error_code of 0 hands the data to the view. A code that
 * CommonUtils.isTokenInValid accepts clears the stored login token and asks the user to log in
 * again, and any other code shows the server's error message.
 */
package com.app.mingshidao.viewcontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.RegcodeResBean;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IRegcodeView;

public class RegcodeController {
    private IRegcodeView view;
    private Context context;

    public RegcodeController(IRegcodeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 获取回家码
     */
    public void getRegcode() {
        ServerInterface.getRegcode(context, ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is dropped before parsing, so the view is left unchanged.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                RegcodeResBean regCode = JSON.parseObject(result, RegcodeResBean.class);
                if (regCode.getError_code() == 0) {
                    view.setRegcode(regCode.getReg_code());
                } else if (CommonUtils.isTokenInValid(regCode.getError_code())) {
                    ServerUrlConfig.clearLoginToken();
                    view.showToast("请重新登录");
                } else {
                    view.showToast(regCode.getError_message());
                }

            }

            // When this request fails, nothing is shown to the user, unlike shareData, which shows
            // a network toast.
            @Override
            public void onFaild(String error) {

            }
        });
    }
    public void shareData() {
        // The dialog is indeterminate and cannot be cancelled (last argument false), so each
        // callback dismisses it first.
        final ProgressDialog proDia = ProgressDialog.show(context, "请稍候...", "正在获取数据...", true, false);
        ServerInterface.getShareDataHome(ServerUrlConfig.token,new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                proDia.dismiss();
                ShareVideoResponse shareVideoRes = JSON.parseObject(response,ShareVideoResponse.class);
                if(shareVideoRes.getError_code() == 0){
                    // Content and target URL go to the view together, for it to build the share.
                    view.shareData(shareVideoRes.getContent(),shareVideoRes.getTaget_url());
                }else if(CommonUtils.isTokenInValid(shareVideoRes.getError_code())){
                    ServerUrlConfig.clearLoginToken();
                    view.showToast("请重新登录");
                }else{
                    view.showToast(shareVideoRes.getError_message());
                }
            }

            @Override
            public void onFaild(String error) {
                proDia.dismiss();
                view.showNetworkFaildToast();
            }
        });
    }
}
