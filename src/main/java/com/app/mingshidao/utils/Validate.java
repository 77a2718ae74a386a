/*
 * Checks user input: password length, mainland mobile number format, and exact date format.
 */
package com.app.mingshidao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入校验
 */
public class Validate {

	/**
	 * 密码为6~15位
	 */
	public static boolean is_Password(String password) {
		return password.length() >= 6 && password.length() <= 15;
	}

	/**
	 * 大陆手机号：1开头的11位数字
	 */
	public static boolean is_Phonenumber(String phoneNumber) {
		// matches must cover the whole string, so 12 digits or a leading 2 fail.
		return phoneNumber.matches("1\\d{10}");
	}

	/**
	 * value是否完全符合pattern格式的日期，例如"2002-01-01"符合"yyyy-MM-dd"
	 */
	public static boolean isFromatDate(String value, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			// Non-lenient parsing plus the round trip rejects "2002-1-1", because it formats back
			// as "2002-01-01".
			return format.format(format.parse(value)).equals(value);
		} catch (ParseException e) {
			return false;
		}
	}
}
