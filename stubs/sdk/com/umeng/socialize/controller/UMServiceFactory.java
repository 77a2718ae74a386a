// Stand-in for com.umeng.socialize.controller.UMServiceFactory (Umeng social SDK). Share is a service
// this project does not rebuild: its board is the system's plain text share (ACTION_SEND chooser).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new SocialService();
	}

	private static class SocialService implements UMSocialService {
		private final SocializeConfig config = new SocializeConfig();
		private String shareContent;

		@Override
		public SocializeConfig getConfig() {
			return config;
		}

		@Override
		public void setShareContent(String content) {
			shareContent = content;
		}

		@Override
		public void openShare(Activity activity, boolean isDirectShare) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, shareContent);
			activity.startActivity(Intent.createChooser(send, "分享到"));
		}
	}
}
