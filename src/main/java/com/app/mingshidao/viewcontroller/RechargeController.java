/*
 * Tops up the account. createRechargeOrder checks the amount typed into the view and asks the
 * server for a recharge order. On success, payByChannelType sends it to rechargeByZFB or
 * rechargeByWx according to the view's channel type. Those methods store the order number, fetch
 * signed channel data and launch the matching SDK through invokeZFB or invokeWX, using one shared
 * callback. That callback either starts a poll of the recharge state, running every 5 seconds for
 * at most 20 queries, or cancels the order, or opens the failure result screen. cancleQueryOrder
 * and destory both remove any pending poll from the handler.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.RechargeResultActivity;
import com.app.mingshidao.bean.PayResBean;
import com.app.mingshidao.bean.QueryOrderRes;
import com.app.mingshidao.bean.RechargeResBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.thirdpay.PaymentWeixin;
import com.app.mingshidao.thirdpay.PaymentZFB;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IRechargeView;
import com.tencent.mm.sdk.modelpay.PayReq;

public class RechargeController {
	/**
	 * Counts the queries in the current poll; the callback resets it and runnable stops at 20.
	 */
	private int count = 0;
	private Handler handler = new Handler();
	/**
	 * Set by rechargeByZFB or rechargeByWx before their request, and read later by the callback
	 * and runnable.
	 */
	private String order_no;
	private IRechargeView view;
	private Activity activity;
	/**
	 * Holds the same Activity as activity: activity starts screens and SDKs, while context goes to
	 * the server requests.
	 */
	private Context context;

	public RechargeController(IRechargeView view, Activity activity) {
		this.view = view;
		this.activity = activity;
		this.context = activity;
	}

	/**
	 * 轮询查询充值状态
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The first run comes 2 s after the SDK reports success, and each later run follows 5
			// s after the one before.
			count++;
			PayOrderRequest.queryRechargeOrder(order_no, context,
					new ServerInterface.ServerAskCallBack() {
						@Override
						public void onSuccess(String response) {
							QueryOrderRes resBean = JSON.parseObject(response,
									QueryOrderRes.class);
							// Status 0 means still pending and keeps the poll going; 1 opens the
							// success result and any other non-zero value opens the failure
							// result.
							if (resBean.getStatus() != 0) {
								handler.removeCallbacks(runnable);
								view.dismissProgress();
								view.closeView();
								if (resBean.getStatus() == 1) {
									RechargeResultActivity
											.startActivity(
													RechargeResultActivity.PAY_RESULT_SUCCESS,
													activity);
								} else {
									RechargeResultActivity
											.startActivity(
													RechargeResultActivity.PAY_RESULT_FAILD,
													activity);
								}
							}
						}

						// A failed query is dropped, and the poll keeps going until its limit.
						@Override
						public void onFaild(String msg) {
						}
					});
			// The limit is 20 runs, so the last query goes out at about 2 + 19 × 5 = 97 s, and the
			// failure result opens without waiting for its answer.
			if (count >= 20) {
				handler.removeCallbacks(runnable);
				view.closeView();
				view.dismissProgress();
				RechargeResultActivity.startActivity(
						RechargeResultActivity.PAY_RESULT_FAILD, activity);
			} else {
				handler.postDelayed(this, 1000 * 5);
			}
		}
	};

	public void cancleQueryOrder() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * 创建充值订单
	 */
	public void createRechargeOrder() {
		String moneyString = view.getRechargeAmount();
		// The channel is read now and captured, so the server callback routes by the choice made
		// when the order was submitted.
		final int channelType = view.getChannelType();
		// Empty input and text that is not a number, such as a lone decimal point, are rejected
		// here.
		if (TextUtils.isEmpty(moneyString)) {
			view.showToast("请输入充值金额");
			return;
		}
		// Declared final so the anonymous callback can pass the parsed amount on to the channel
		// request.
		final double money;
		try {
			money = Double.parseDouble(moneyString);
		} catch (NumberFormatException e) {
			view.showToast("请输入正确的充值金额");
			return;
		}
		PayOrderRequest.createRechargeOrder(money, channelType, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						RechargeResBean resBean = JSON.parseObject(response,
								RechargeResBean.class);
						if (resBean.getError_code() == 0) {
							// The channel request and the later poll use the order number returned
							// by the server.
							payByChannelType(money, channelType,
									resBean.getOrder_no());
						} else if (CommonUtils.isTokenInValid(resBean
								.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						} else {
							view.showToast(resBean.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});

	}

	/**
	 * 支付宝充值
	 *
	 * @param money
	 * @param orderNo
	 */
	private void rechargeByZFB(double money, final String orderNo) {
		this.order_no = orderNo;
		PayOrderRequest.rechargeByZFB(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {

						// An empty body is treated as a network failure before any parsing.
						if (TextUtils.isEmpty(response)) {
							view.showNetworkFaildToast();
							return;
						}
						PayResBean responseBean = JSON.parseObject(response,
								PayResBean.class);
						if (responseBean.getError_code() == 0) {
							// order_no was set from orderNo before the request, so it names this
							// order.
							invokeZFB(responseBean.getData(), order_no);
						} else if (CommonUtils
								.isTokenInValid(responseBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						} else {
							view.showToast(responseBean.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * 微信充值
	 *
	 * @param money
	 * @param orderNo
	 */
	private void rechargeByWx(double money, final String orderNo) {
		this.order_no = orderNo;
		PayOrderRequest.rechargeByWx(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						if (TextUtils.isEmpty(response)) {
							view.showNetworkFaildToast();
							return;
						}
						PayResBean responseBean = JSON.parseObject(response,
								PayResBean.class);
						if (responseBean.getError_code() == 0) {
							invokeWX(responseBean.getData(), order_no);
						} else if (CommonUtils
								.isTokenInValid(responseBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						} else {
							view.showToast(responseBean.getError_message());
						}

					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * 取消充值
	 *
	 * @param order_no
	 */
	private void cancelRechargeOrder(String order_no) {
		PayOrderRequest.cancelZFBRecharge(order_no, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						// Both outcomes of the cancel request close the view and open the failure
						// result.
						view.closeView();
						RechargeResultActivity.startActivity(
								RechargeResultActivity.PAY_RESULT_FAILD,
								activity);
					}

					@Override
					public void onFaild(String msg) {
						view.closeView();
						RechargeResultActivity.startActivity(
								RechargeResultActivity.PAY_RESULT_FAILD,
								activity);
					}
				});
	}

	/**
	 * Has the same effect as cancleQueryOrder: it removes the next scheduled poll.
	 */
	public void destory() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * 唤醒支付宝
	 *
	 * @param orderData
	 * @param order_no
	 */
	private void invokeZFB(String orderData, String order_no) {
		// orderData is handed to the SDK unchanged, and activity is used as the launching screen.
		PaymentZFB.pay(orderData, activity, callback);
	}

	/**
	 * 唤醒微信
	 *
	 * @param orderData
	 * @param order_no
	 */
	private void invokeWX(String orderData, String order_no) {
		// The JSON keys in orderData must match PayReq's property names for fastjson to fill it.
		PayReq payreq = JSON.parseObject(orderData, PayReq.class);
		PaymentWeixin.pay(payreq, activity, callback);
	}

	/**
	 * 支付宝或微信回调
	 */
	private PaymentZFB.IPayMentCallback callback = new PaymentZFB.IPayMentCallback() {
		@Override
		public void payCallback(boolean isSuccess, String resultStatus,
				String msg) {
			// Shows progress, resets the counter, and schedules the first poll 2 seconds later.
			if (isSuccess) {
				view.showProgress();
				count = 0;
				handler.postDelayed(runnable, 2000);
			} else {
				// A resultStatus of "6001" cancels the recharge on the server before the failure
				// result is shown.
				if (resultStatus.equals("6001")) {
					cancelRechargeOrder(order_no);
				} else {
					view.closeView();
					RechargeResultActivity.startActivity(
							RechargeResultActivity.PAY_RESULT_FAILD, activity);
				}
			}
		}
	};


	/**
	 * 根据渠道类型支付
	 *
	 * @param money
	 * @param channelType
	 * @param orderNo
	 */
	private void payByChannelType(double money, int channelType,
								  final String orderNo) {
		// Channel 1 goes to rechargeByZFB and 2 goes to rechargeByWx; any other value starts no
		// payment.
		if (channelType == 1) {
			rechargeByZFB(money, orderNo);
		} else if (channelType == 2) {
			rechargeByWx(money, orderNo);
		}
	}
}
