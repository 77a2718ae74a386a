/*
 * Keeps the login token, phone number and user type in one private SharedPreferences file.
 * getInstance opens that file into a static field, and every static read or write goes through
 * that field, so getInstance must have run before any of them or they fail on null.
 */
package com.app.mingshidao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences保存登录信息，使用前先在Application里调用getInstance初始化
 */
public class PreferenceUtils {
	private static final String PREF_NAME = "mingshidao";
	private static final String KEY_TOKEN = "login_token";
	private static final String KEY_PHONE = "phone_number";
	private static final String KEY_UTYPE = "utype";
	private static PreferenceUtils instance = null;
	private static SharedPreferences sp = null;

	private PreferenceUtils(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context);
		}
		return instance;
	}

	public static String readloginToken() {
		return sp.getString(KEY_TOKEN, "");
	}

	public static void saveLoginToken(String token) {
		// commit writes synchronously, so the value is stored by the time the call returns.
		sp.edit().putString(KEY_TOKEN, token).commit();
	}

	public static void deleteLoginToken() {
		sp.edit().remove(KEY_TOKEN).commit();
	}

	public static void savePhoneNumber(String phoneNumber) {
		sp.edit().putString(KEY_PHONE, phoneNumber).commit();
	}

	public static void saveUtype(int utype) {
		sp.edit().putInt(KEY_UTYPE, utype).commit();
	}

	/**
	 * 默认1，与ServerUrlConfig.userType的初始值一致
	 */
	public static int getUtype() {
		return sp.getInt(KEY_UTYPE, 1);
	}
}
