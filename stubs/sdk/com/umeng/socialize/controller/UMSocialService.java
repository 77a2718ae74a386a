// Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social SDK): the share
// controller. Only the members the app and its umeng.Umeng wrapper call.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {

	SocializeConfig getConfig();

	void setShareContent(String content);

	// Opens the share board.
	void openShare(Activity activity, boolean isDirectShare);
}
