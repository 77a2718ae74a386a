// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK). Analytics is a service this
// project does not rebuild: the session calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
