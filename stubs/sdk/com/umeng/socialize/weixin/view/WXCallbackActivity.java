// Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social SDK): the activity
// WeChat starts to answer a share or sign-in. There is no WeChat here and the stand-in share board
// signs in nowhere, so no answer ever comes: it closes at once. onResp closes it as well.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
