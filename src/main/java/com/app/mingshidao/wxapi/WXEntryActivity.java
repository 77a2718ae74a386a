/*
 * Receives WeChat SDK responses through Umeng's callback activity, letting the parent handle each
 * response before logging its error code.
 */
package com.app.mingshidao.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{

    @Override
    public void onResp(BaseResp resp) {
        // The parent runs first, so its handling happens before the log line.
        super.onResp(resp);
        Log.d("GJ","onResp ---" + resp.errCode);
    }
}
