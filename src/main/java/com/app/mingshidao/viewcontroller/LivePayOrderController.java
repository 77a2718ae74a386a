/*
 * Runs the pay flow for a live order: the balance and unused coupons, then an Alipay or WeChat
 * payment, then polling the order state. payByZFB or payByWX stores the order number in order_no,
 * asks the server for signed pay data and passes it to the matching SDK. Both SDK paths report
 * through the same callback. On success it shows progress and starts a Handler loop that queries
 * the order until the server reports a non-zero status or the run limit is hit, then closes the
 * view. A result status of 6001 cancels the order on the server; other failures just close the
 * view.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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

public class LivePayOrderController {
	
	private IPayOrderlView view;
	private Activity context;
	
	public LivePayOrderController(IPayOrderlView view,Activity context) {
		this.view = view;
		this.context = context;
	}
	
	/** 获取余额 */
	public void getBalance(){
		PayOrderRequest.getBalance(context, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty body is shown as a network failure; a non-zero error code leaves the
				// balance text unchanged and shows nothing.
				if(TextUtils.isEmpty(result)){
					view.showNetworkFaildToast();
				}else{
					UserBalanceBean resBean = JSON.parseObject(result, UserBalanceBean.class);
					if(resBean.getError_code() == 0){
						view.setAmountText(resBean.getBalance());
					}
				}
			}
			
			@Override
			public void onFaild(String error) {
				view.showNetworkFaildToast();
			}
		});
	}
	
	/** 获取未使用的优惠券列表 */
	public void getUnusedCouponsList(){
		PayOrderRequest.getUnusedCouponsList(context, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String result) {
				if(TextUtils.isEmpty(result)){
					view.showNetworkFaildToast();
				}else{
					// Unlike balance errors, a non-token error still calls the view, passing null
					// as the coupon list.
					UnusedCouponsList resBean = JSON.parseObject(result, UnusedCouponsList.class);
					if(resBean.getError_code() == 0){
						view.setCouponList(resBean.getCoupons());
					}else{
						if(CommonUtils.isTokenInValid(resBean.getError_code())){
							ServerUrlConfig.clearLoginToken();
							view.showToast("请重新登录");
						}else{
							view.setCouponList(null);
						}
					}
				}
			}
			
			@Override
			public void onFaild(String error) {
				view.showNetworkFaildToast();
			}
		});
	}
	
	/** 支付宝支付 */
	public void payByZFB(double money, final String orderNo) {
		// Stored in a field because the polling runnable and the 6001 cancel path read order_no
		// later, after this method has returned.
		order_no = orderNo;
		PayOrderRequest.payByZFB(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						PayResBean responseBean = JSON.parseObject(result,
								PayResBean.class);
						if (responseBean.getError_code() == 0) {
							invokeZFB(responseBean.getData(), orderNo);
						} else {
							if (CommonUtils.isTokenInValid(responseBean
									.getError_code())) {
								ServerUrlConfig.clearLoginToken();
								view.showToast("请重新登录");
							} else {
								view.showToast(responseBean.getError_message());
							}
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/** 微信支付 */
	public void payByWX(double money, final String orderNo) {
		order_no = orderNo;
		PayOrderRequest.payByWX(money, orderNo, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						PayResBean responseBean = JSON.parseObject(result,
								PayResBean.class);
						if (responseBean.getError_code() == 0) {
							invokeWX(responseBean.getData(), orderNo);
						} else {
							if (CommonUtils.isTokenInValid(responseBean
									.getError_code())) {
								ServerUrlConfig.clearLoginToken();
								view.showToast("请重新登录");
							} else {
								view.showToast(responseBean.getError_message());
							}
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * The Handler is created on the thread that builds this controller, and the polling runnable
	 * is posted to it.
	 */
	private Handler handler = new Handler();
	/**
	 * Each run sends one order-state query, then either stops the loop or schedules itself again
	 * 5000 ms later.
	 */
	private Runnable runnable = new Runnable() {// 轮询
		@Override
		public void run() {
			// count goes up here and again before each reschedule. With count reset to 0, the
			// eleventh run is the first to find it at 20 or more, so at most eleven queries are
			// sent, the first 2 s after payment and the rest 5 s apart.
			count++;
			PayOrderRequest.queryPayOrderState(order_no, context,
					new ServerInterface.ServerAskCallBack() {

						@Override
						public void onSuccess(String result) {
							QueryOrderRes resBean = JSON.parseObject(result,
									QueryOrderRes.class);
							// Any non-zero status ends polling: pending runs are removed, progress
							// is dismissed and the view is closed. Failed queries are ignored and
							// polling goes on.
							if (resBean.getStatus() != 0) { // 支付成功
								handler.removeCallbacks(runnable);
								view.dismissProgress();
								view.closeView();
							}
						}

						@Override
						public void onFaild(String error) {
							
						}
					});
			// The limit is checked right after the query is sent, not after its reply, so the view
			// can close before the last reply arrives.
			if (count >= 20) {
				handler.removeCallbacks(runnable);
				view.dismissProgress();
				view.closeView();
			} else {
				count++;
				handler.postDelayed(this, 5000);
			}
		}
	};
	private int count = 0;

	/**
	 * Removes any pending poll run so no more queries are sent; a query already in flight can
	 * still reach its callback.
	 */
	public void canclePay(){
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
	}
	
	/**
	 * Order number of the payment in progress, set by payByZFB or payByWX before the SDK is
	 * invoked.
	 */
	private String order_no;
	/** 支付结果回调 */
	private PaymentZFB.IPayMentCallback callback = new PaymentZFB.IPayMentCallback() {
		@Override
		public void payCallback(boolean isSuccess, String resultStatus, String msg) {
			// Success only starts polling, with count reset to 0 and the first run 2000 ms later;
			// the view closes once the server reports a non-zero status or the limit is reached.
			if (isSuccess) {
				view.showProgress();
				count = 0;
				handler.postDelayed(runnable, 2000);
			} else {
				// Result status 6001 cancels the stored order on the server before closing; any
				// other failure closes the view at once.
				if (resultStatus.equals("6001")) {
					cancelOrder(order_no);
				}else{
					view.closeView();
				}
			}
		}

	};

	/** 调用支付宝支付 */
	private void invokeZFB(String orderInfo, String orderNo) {
		PaymentZFB.pay(orderInfo, context, callback);
	}

	/** 调用微信支付 */
	private void invokeWX(String orderData, String orderNo) {
		// The server's data string is parsed into a WeChat PayReq, and the shared callback
		// receives that SDK's result.
		PayReq req = JSON.parseObject(orderData, PayReq.class);
		PaymentWeixin.pay(req, context, callback);
	}

	/** 取消订单 */
	private void cancelOrder(String order_no) {
		// The view closes whether the cancel request succeeds or fails.
		PayOrderRequest.cancelZFBPayOrder(order_no, context,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						view.closeView();
					}

					@Override
					public void onFaild(String error) {
						view.closeView();
					}
				});
	}
}
