/*
 * Receives the payment result that the SDK delivers, hands it to PaymentWeixin.onPayResp and
 * closes itself, so no screen of its own stays open.
 */
package com.app.mingshidao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.app.mingshidao.thirdpay.PaymentWeixin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		// An intent the SDK can't handle finishes the activity at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		PaymentWeixin.onPayResp(resp);
		finish();
	}
}
