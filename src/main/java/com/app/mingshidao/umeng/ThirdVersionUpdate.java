/*
 * Asks Umeng's update agent to check for a new version and reports the outcome to the caller as an
 * int. The listener is set on the agent for the whole app before update starts the check, so the
 * callback from the latest call receives the result.
 */
package com.app.mingshidao.umeng;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 友盟版本更新
 */
public class ThirdVersionUpdate {

	public interface IUpdateCallBack {
		// 0: 已经是最新版本; 1: 有新版本（友盟弹出更新对话框）; 其他: 友盟的检查结果
		void response(int code);
	}

	public static void updateVersion(Activity activity, final IUpdateCallBack callBack) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case UpdateStatus.No:
					callBack.response(0);
					break;
				case UpdateStatus.Yes:
					callBack.response(1);
					break;
				default:
					callBack.response(updateStatus);
					break;
				}
			}
		});
		UmengUpdateAgent.update(activity);
	}
}
