/*
 * Runs an Alipay PayTask on a new thread, pulls resultStatus and memo out of its result text and
 * delivers them to the callback on the UI thread. Because pay returns on the worker thread, the
 * callback has to be posted back to the UI thread.
 */
package com.app.mingshidao.thirdpay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程调起支付宝，结果在UI线程回调
 */
public class PaymentZFB {

	/**
	 * 支付结果回调，resultStatus 为支付宝的结果码（9000 成功，8000 处理中，6001 用户取消，4000 失败）
	 */
	public interface IPayMentCallback {
		void payCallback(boolean isSuccess, String resultStatus, String msg);
	}

	public static void pay(final String orderData, final Activity activity, final IPayMentCallback callback) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderData, true);
				final String resultStatus = getValue(result, "resultStatus");
				final String memo = getValue(result, "memo");
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 8000 结果确认中，交给服务端查询订单状态
						boolean isSuccess = "9000".equals(resultStatus) || "8000".equals(resultStatus);
						callback.payCallback(isSuccess, resultStatus, memo);
					}
				});
			}
		}).start();
	}

	/**
	 * 从 resultStatus={..};memo={..};result={..} 中取出 key 对应的值，没有时返回空串
	 */
	private static String getValue(String result, String key) {
		String prefix = key + "={";
		// A null result, or one without the key, gives an empty string, so a missing status counts
		// as not successful.
		int start = result == null ? -1 : result.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// The value ends at the first closing brace, or takes the rest of the text if there is
		// none; in resultStatus={9000};memo={} the key memo yields an empty string.
		int end = result.indexOf("}", start);
		return end < 0 ? result.substring(start) : result.substring(start, end);
	}
}
