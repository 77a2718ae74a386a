/*
 * Compares yyyy-MM-dd date strings: one method checks the order of two dates, the other checks
 * whether a date lies from today to seven days ahead. Each call makes its own SimpleDateFormat,
 * and a parse failure is logged and returns false.
 */
package com.app.mingshidao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，日期格式为yyyy-MM-dd
 */
public class DateUtils {
	private static final String PATTERN = "yyyy-MM-dd";

	/**
	 * dateB与dateA是同一天或在其之后时返回true，无法解析时返回false
	 */
	public static boolean isAfterDate(String dateA, String dateB) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(PATTERN);
			// Equal dates return true, because only "before" is negated.
			return !format.parse(dateB).before(format.parse(dateA));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 是否在一周内(今天起7天之内)过期，已过期或无法解析时返回false
	 */
	public static boolean checkExpiredWithWeek(String date) {
		try {
			Date expired = new SimpleDateFormat(PATTERN).parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date today = calendar.getTime();
			// Both ends count: a date equal to today, or to today plus seven days, returns true,
			// because parsed dates are at midnight like the bounds.
			calendar.add(Calendar.DAY_OF_MONTH, 7);
			return !expired.before(today) && !expired.after(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}
}
