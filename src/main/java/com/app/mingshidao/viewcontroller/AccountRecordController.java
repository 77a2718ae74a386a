/*
 * Loads one page of account records through RecordsRequest and pushes them to an
 * IAccountRecordView. The progress indicator is shown before the request and dismissed first in
 * both callbacks. Every failure except an invalid token ends with setAccoundRecords(null), so the
 * view must accept a null list.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.AccountRecordsList;
import com.app.mingshidao.server.RecordsRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IAccountRecordView;

public class AccountRecordController {

    private IAccountRecordView view;
    private Context context;

    public AccountRecordController(IAccountRecordView view,Context context){
        this.view = view;
        this.context = context;
    }

    /**
     * page_no and page_size go to the request unchanged; no range check is done here.
     */
    public void getAccountRecords(int page_no,int page_size){
        view.showProgress();
        RecordsRequest.getAccoundRecords(page_no, page_size, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                view.dismissProgress();
                // An empty body counts as a network failure and still clears the list with null.
                if (TextUtils.isEmpty(response)){
                    view.showNetworkFaildToast();
                    view.setAccoundRecords(null);
                    return;
                } else {
                    AccountRecordsList resBean = JSON.parseObject(response, AccountRecordsList.class);
                    if (resBean.getError_code() == 0) {
                        view.setAccoundRecords(resBean.getRecord());
                    } else {
                        // An invalid-token code clears the stored login token and asks for login
                        // again, and in that branch the list is not set at all.
                        if (CommonUtils.isTokenInValid(resBean.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.setAccoundRecords(null);
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.dismissProgress();
                view.showNetworkFaildToast();
                view.setAccoundRecords(null);
            }
        });
    }
}
