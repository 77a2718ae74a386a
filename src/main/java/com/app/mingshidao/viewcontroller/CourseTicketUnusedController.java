/*
 * Fetches the user's unused coupons and hands them to the coupon-ticket view. The constructor
 * stores the view and context, and getUnusedCouponsList sends the request through PayOrderRequest.
 * Its callback ends in one view call: the coupon list, a re-login prompt after clearing the token,
 * the server's error text, or the network-failure toast.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.UnusedCouponsList;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.ICourseTicketUnusedView;

public class CourseTicketUnusedController {

	private ICourseTicketUnusedView view;
	private Context context;

	public CourseTicketUnusedController(ICourseTicketUnusedView view,
			Context context) {
		this.view = view;
		this.context = context;
	}

	/** 获取未使用的优惠券列表 */
	public void getUnusedCouponsList() {
		PayOrderRequest.getUnusedCouponsList(context,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						// An empty reply body is reported as a network failure, so parsing only
						// runs on a non-empty string.
						if (TextUtils.isEmpty(result)) {
							view.showNetworkFaildToast();
						} else {
							UnusedCouponsList resBean = JSON.parseObject(
									result, UnusedCouponsList.class);
							// Error code 0 marks success; any other code is checked against
							// CommonUtils.isTokenInValid before its message is shown.
							if (resBean.getError_code() == 0) {
								view.setCourseTicketData(resBean
										.getCoupons());
							} else {
								if (CommonUtils.isTokenInValid(resBean
										.getError_code())) {
									// The stored login token is cleared before the prompt, so the
									// user is told to log in again only after the stale token is
									// gone.
									ServerUrlConfig.clearLoginToken();
									view.showToast("请重新登录");
								} else {
									view.showToast(resBean.getError_message());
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

}
