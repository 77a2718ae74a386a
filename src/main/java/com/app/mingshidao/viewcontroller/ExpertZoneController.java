/*
 * Loads one expert's profile for the expert zone screen while a blocking progress dialog is shown.
 * startGetExpertInfo opens the dialog, sends the request, and closes the dialog in both callbacks
 * before handing the parsed result or an error toast to the view.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.ExpertInfoResBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.view.IExpertZoneView;

public class ExpertZoneController {

	private IExpertZoneView view;
	private Activity context;

	public ExpertZoneController(IExpertZoneView view, Activity context) {
		this.view = view;
		this.context = context;
	}

	public void startGetExpertInfo(int expertId) {
		// The dialog is indeterminate and not cancelable, so the user waits until one of the two
		// callbacks dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(context,
				"请稍候...", "正在获取数据..", true, false);
		ServerInterface.getExpertInfoV2(expertId,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						// Dismissal comes first so the dialog closes even when the error-code
						// branch only shows a toast.
						progressDialog.dismiss();
						ExpertInfoResBean expertInfoResBean = JSON.parseObject(
								result, ExpertInfoResBean.class);
						if (expertInfoResBean.getError_code() == 0) {
							view.setExpertInfo(expertInfoResBean);
						} else {
							view.showToast(expertInfoResBean.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						progressDialog.dismiss();
						view.showNetworkFaildToast();
					}
				});
	}

}
