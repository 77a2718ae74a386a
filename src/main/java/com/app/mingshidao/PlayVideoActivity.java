/*
 * Opens the shared MediaPlayActivity player with either a VideoListInfo under the "videoList"
 * extra or a CourseVideoListInfo under the "courseVideoList" extra. Its three overrides switch on
 * the optional features the base class asks about.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.VideoListInfo;

/**
 * 视频播放页面
 */
public class PlayVideoActivity extends MediaPlayActivity {

	// 启动该页面（通过视频列表）
	public static void startActivity(VideoListInfo videoList, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PlayVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("videoList", videoList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 启动该页面（通过课程视频列表）
	public static void startActivity(CourseVideoListInfo courseVideoList,
			Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PlayVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseVideoList", courseVideoList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 是否启用辅助功能
	 */
	@Override
	protected boolean isEnablePFFunction() {

		// Each of the three overrides returns true with no condition, so every video opened here
		// has these features on.
		return true;
	}

	/**
	 * 是否启用收藏功能
	 */
	@Override
	boolean isEnableFavFunction() {
		return true;
	}

	/**
	 * 是否启用观看数功能
	 */
	@Override
	boolean isEnableWatchNum() {
		return true;
	}
}
