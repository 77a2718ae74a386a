/*
 * Pays for an existing order through one of two third-party payment SDKs, then confirms the
 * outcome with the server. payByZFB or payByWX stores the order number, asks the server for signed
 * channel data, and passes it to invokeZFB or invokeWX, which launch the SDK with the shared
 * callback. When the SDK reports success, the callback starts runnable, which polls the order
 * state until the server gives a final status or twenty queries have run. When it reports failure,
 * the callback either cancels the order on the server or opens the failure result screen.
 * getBalance and getUnusedCouponsList fill the view on their own, and canclePay removes any
 * pending poll.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.PayResultActivity;
import com.app.mingshidao.bean.PayResBean;
import com.app.mingshidao.bean.QueryOrderRes;
import com.app.mingshidao.bean.UnusedCouponsList;
import com.app.mingshidao.bean.UserBalanceBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.thirdpay.PaymentWeixin;
import com.app.mingshidao.thirdpay.PaymentZFB;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IPayOrderlView;
import com.tencent.mm.sdk.modelpay.PayReq;

public class PayOrderController {
	private IPayOrderlView view;
	private Activity context;
	/**
	 * Set by payByZFB or payByWX before their request, so the callback, runnable and cancelOrder
	 * all act on the same order; starting a second payment replaces it.
	 */
	private String order_no;
	/**
	 * Counts the status queries in the current poll; the payment callback resets it to 0, and
	 * runnable stops once it reaches 20.
	 */
	private int count = 0;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * controller; polls and their view updates run on that thread.
	 */
	private Handler handler = new Handler();
	private int from;

	public PayOrderController(IPayOrderlView view, Activity context) {
		this.view = view;
		this.context = context;
	}

	public void getBalance() {
		PayOrderRequest.getBalance(context, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				// An empty body is treated as a network failure and is never parsed.
				if (TextUtils.isEmpty(response)) {
					view.showNetworkFaildToast();
					return;
				}
				UserBalanceBean resBean = JSON.parseObject(response,
						UserBalanceBean.class);
				// A non-zero error code leaves the amount text unchanged and shows no toast.
				if (resBean.getError_code() == 0) {
					view.setAmountText(resBean.getBalance());
				}
			}

			@Override
			public void onFaild(String msg) {
				view.showNetworkFaildToast();
			}
		});
	}

	public void getUnusedCouponsList() {
		PayOrderRequest.getUnusedCouponsList(context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						if (TextUtils.isEmpty(response)) {
							view.showNetworkFaildToast();
							return;
						}
						UnusedCouponsList resBean = JSON.parseObject(response,
								UnusedCouponsList.class);
						// A token error clears the stored login token; any other error code passes
						// null to the view instead of a list.
						if (resBean.getError_code() == 0) {
							view.setCouponList(resBean.getCoupons());
						} else if (CommonUtils.isTokenInValid(resBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						} else {
							view.setCouponList(null);
						}
					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});
	}

	public void payByZFB(int from, double money, final String orderNo) {
		this.order_no = orderNo;
		this.from=from;
		PayOrderRequest.payByZFB(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						PayResBean responseBean = JSON.parseObject(response,
								PayResBean.class);
						// getData holds the channel-specific order string, which invokeZFB hands
						// to the SDK unchanged.
						if (responseBean.getError_code() == 0) {
							invokeZFB(responseBean.getData(), orderNo);
						} else if (CommonUtils.isTokenInValid(responseBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						}else {
							view.showToast(responseBean.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});
	}

	public void payByWX(int from, double money, final String orderNo) {
		this.order_no = orderNo;
		this.from=from;
		PayOrderRequest.payByWX(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						PayResBean responseBean = JSON.parseObject(response,
								PayResBean.class);
						if (responseBean.getError_code() == 0) {
							// For this channel the data is JSON that invokeWX maps onto the SDK's
							// PayReq.
							invokeWX(responseBean.getData(), orderNo);
						} else if (CommonUtils.isTokenInValid(responseBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						}else {
							view.showToast(responseBean.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						view.showNetworkFaildToast();
					}
				});
	}

	public void canclePay() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	private void invokeZFB(String orderData, String orderNo) {
		PaymentZFB.pay(orderData, context, callback);
	}

	private void invokeWX(String orderData, String orderNo) {
		// fastjson fills PayReq only from keys in orderData that match its property names.
		PayReq payreq = JSON.parseObject(orderData, PayReq.class);
		PaymentWeixin.pay(payreq, context, callback);
	}

	/**
	 * 支付宝或微信回调
	 */
	private PaymentZFB.IPayMentCallback callback = new PaymentZFB.IPayMentCallback() {

		@Override
		public void payCallback(boolean isSuccess, String resultStatus,
				String msg) {
			// The SDK's success is not taken as final; the server is polled, with the first query
			// after 2 seconds.
			if (isSuccess) {
				view.showProgress();
				// Resetting the counter gives each payment a full 20 queries.
				count = 0;
				handler.postDelayed(runnable, 2000);
			} else {
				// A resultStatus of "6001" first cancels the order on the server; both outcomes of
				// that request end on the failure screen.
				if (resultStatus.equals("6001")) {
					cancelOrder(order_no);
				} else {
					view.closeView();
					view.openPayResultView(PayResultActivity.PAY_RESULT_FAILD);
				}
			}
		}
	};

	/**
	 * 轮询查询订单支付状态
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Timing: queries go out at 2 s, 7 s, 12 s and so on, so the twentieth goes out at 2 +
			// 19 × 5 = 97 s.
			count++;
			PayOrderRequest.queryLessonPayOrderState(order_no, context,
					new ServerInterface.ServerAskCallBack() {

						@Override
						public void onSuccess(String response) {
							QueryOrderRes resBean = JSON.parseObject(response,
									QueryOrderRes.class);
							// Status 0 keeps the poll running, 1 opens the success screen, and any
							// other non-zero value opens the failure screen.
							if (resBean.getStatus() != 0) {
								handler.removeCallbacks(runnable);
								view.dismissProgress();
								view.closeView();
								if (resBean.getStatus() == 1) {
									view.openPayResultView(PayResultActivity.PAY_RESULT_SUCCESS);
								} else {
									view.openPayResultView(PayResultActivity.PAY_RESULT_FAILD);
								}
							}
						}

						// A failed query is ignored, and the next scheduled run tries again.
						@Override
						public void onFaild(String msg) {

						}
					});
			// This check runs right after the query is sent, so the twentieth query's answer is
			// not awaited before the failure screen opens.
			if (count >= 20) {
				handler.removeCallbacks(runnable);
				view.dismissProgress();
				view.closeView();
				view.openPayResultView(PayResultActivity.PAY_RESULT_FAILD);
			} else {
				// Posting this, which is the same object as runnable, lets
				// removeCallbacks(runnable) cancel the next run.
				handler.postDelayed(this, 1000 * 5);
			}
		}
	};

	private void cancelOrder(String order_no) {
		PayOrderRequest.cancelZFBPayOrder(order_no, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						view.closeView();
						view.openPayResultView(PayResultActivity.PAY_RESULT_FAILD);
					}

					@Override
					public void onFaild(String msg) {
						view.closeView();
						view.openPayResultView(PayResultActivity.PAY_RESULT_FAILD);
					}
				});
	}
}
