/*
 * Reads the display height in pixels from an Activity's resources; fragment_teacher uses it to
 * size the date wheel text.
 */
package com.app.mingshidao.date.wheelview;

import android.app.Activity;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
