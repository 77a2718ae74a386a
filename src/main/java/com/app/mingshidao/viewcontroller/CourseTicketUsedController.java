/*
 * Fetches the user's used coupons and passes them to the used-ticket view. The constructor keeps
 * the view and context, and getUsedCouponsList sends the request via PayOrderRequest. The reply is
 * handled in one of four ways: list shown, token cleared with a re-login prompt, server message
 * toasted, or network-failure toast for an empty body or failed call.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.UsedCoursesList;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.ICourseTicketUsedView;

/**获取已使用的优惠券列表*/
public class CourseTicketUsedController {

	private ICourseTicketUsedView view;
	private Context context;

	public CourseTicketUsedController(ICourseTicketUsedView view,
			Context context) {
		this.view = view;
		this.context = context;
	}

	/** 获取已使用的优惠券列表 */
	public void getUsedCouponsList() {
		PayOrderRequest.getUsedCouponsList(context,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						// An empty body is treated like a failed request, so JSON parsing is never
						// tried on it.
						if (TextUtils.isEmpty(result)) {
							view.showNetworkFaildToast();
						} else {
							UsedCoursesList resBean = JSON.parseObject(
									result, UsedCoursesList.class);
							// Only error code 0 delivers the coupons; other codes go to the token
							// check below.
							if (resBean.getError_code() == 0) {
								view.setCourseTicketData(resBean
										.getCoupons());
							} else {
								if (CommonUtils.isTokenInValid(resBean
										.getError_code())) {
									// For a code that CommonUtils treats as an invalid token, the
									// stored token is cleared first and no server message is
									// shown.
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
