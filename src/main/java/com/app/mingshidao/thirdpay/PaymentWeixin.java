/*
 * Starts a WeChat SDK payment and later reports its outcome through the same callback type that
 * PaymentZFB uses. pay stores the callback in a static field before sending the request. onPayResp
 * takes that callback once and maps the response code to a result code.
 */
package com.app.mingshidao.thirdpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：结果由 wxapi.WXPayEntryActivity 交回，按支付宝的结果码回调
 */
public class PaymentWeixin {

	private static PaymentZFB.IPayMentCallback payCallback = null;

	public static void pay(PayReq req, Activity activity, PaymentZFB.IPayMentCallback callback) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
		api.registerApp(req.appId);
		payCallback = callback;
		api.sendReq(req);
	}

	/**
	 * 微信支付结果：0 成功（9000），-2 用户取消（6001），其他失败（错误码）
	 */
	public static void onPayResp(BaseResp resp) {
		PaymentZFB.IPayMentCallback callback = payCallback;
		// The field is cleared before the callback is used, so a repeated response reports only
		// once, and a response with no pending payment is dropped.
		payCallback = null;
		if (callback == null) {
			return;
		}
		if (resp.errCode == 0) {
			callback.payCallback(true, "9000", "支付成功");
		} else if (resp.errCode == -2) {
			callback.payCallback(false, "6001", "用户取消");
		} else {
			callback.payCallback(false, String.valueOf(resp.errCode), "支付失败");
		}
	}
}
