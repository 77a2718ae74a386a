/*
 * Writes debug and error messages to the Android log under one shared tag.
 */
package com.app.mingshidao.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
	private static final String TAG = "mingshidao";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
