/*
 * Starts the shared media player for an expert's course video, with the watch-count, PF and
 * favorite options all switched off by the overrides below.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.mingshidao.bean.CCPlayVideo;

public class ExpertMediaPlayActivity extends MediaPlayActivity {

	/**
	 * Packs the video as a Serializable under ccplayinfo along with expertId and courseName, then
	 * starts the activity from the given context.
	 */
	public static void startActivity(CCPlayVideo ccliveInfo, int expertId,String courseName,Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, ExpertMediaPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ccplayinfo", ccliveInfo);
		intent.putExtras(bundle);
		intent.putExtra("expertId", expertId);
		intent.putExtra("courseName", courseName);
		packageContext.startActivity(intent);
	}

	@Override
	boolean isEnableWatchNum() {
		return false;
	}

	@Override
	boolean isEnablePFFunction() {
		return false;
	}

	@Override
	boolean isEnableFavFunction() {
		return false;
	}

}
