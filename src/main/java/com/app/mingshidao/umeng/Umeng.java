/*
 * Opens Umeng's share panel on the given activity, sharing the content and the link joined by a
 * single space.
 */
package com.app.mingshidao.umeng;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享
 */
public class Umeng {
	/**
	 * Every call fetches the share service under this same key.
	 */
	private static final String DESCRIPTOR = "com.umeng.share";

	// 打开分享面板，分享内容和链接；返回的UMSocialService供onActivityResult取SSO回调
	public static UMSocialService share(Activity activity, String content, String targetUrl) {
		UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.setShareContent(content + " " + targetUrl);
		mController.openShare(activity, false);
		return mController;
	}
}
