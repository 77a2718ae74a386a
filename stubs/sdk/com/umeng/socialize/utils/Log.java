// Stand-in for com.umeng.socialize.utils.Log (Umeng social SDK): its debug log.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String msg) {
		android.util.Log.d("com.umeng.socialize", msg);
	}
}
