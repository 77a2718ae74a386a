/*
 * Unit checks on the app's pure helpers, run under Robolectric so that Android text and colour
 * classes work. Each test feeds boundary inputs to one helper and asserts the result.
 * daysFromToday builds dates relative to the current day, so the expiry cases hold whenever the
 * test runs.
 */
package com.app.mingshidao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The rules behind date ranges, coupon expiry, sign-up checks, payment shortfall, coloured counts and
 * token expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Calendar.add rolls month and year over, so -1 on the first of a month gives the last day of
	 * the previous month.
	 */
	private static String daysFromToday(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void datesCompareAndExpireWithinAWeek() {
		// End date on or after the start date is a valid range.
		assertTrue(DateUtils.isAfterDate("2016-05-01", "2016-05-02"));
		assertTrue(DateUtils.isAfterDate("2016-05-01", "2016-05-01"));
		assertFalse(DateUtils.isAfterDate("2016-05-02", "2016-05-01"));
		assertFalse(DateUtils.isAfterDate("2016-12-31", "2016-01-01"));

		// Today and three days ahead count as within a week. Ten days ahead and yesterday do not.
		assertTrue(DateUtils.checkExpiredWithWeek(daysFromToday(0)));
		assertTrue(DateUtils.checkExpiredWithWeek(daysFromToday(3)));
		assertFalse(DateUtils.checkExpiredWithWeek(daysFromToday(10)));
		assertFalse(DateUtils.checkExpiredWithWeek(daysFromToday(-1)));
	}

	@Test
	public void validatesMobilePasswordAndDateFormat() {
		// Only eleven digits that begin with 1 pass; ten, twelve, a leading 2 or a letter fail.
		assertTrue(Validate.is_Phonenumber("13812345678"));
		assertFalse(Validate.is_Phonenumber("1381234567"));
		assertFalse(Validate.is_Phonenumber("138123456789"));
		assertFalse(Validate.is_Phonenumber("23812345678"));
		assertFalse(Validate.is_Phonenumber("1381234567a"));

		// The accepted length is 6 to 15 characters: 5 and 16 fail.
		assertFalse(Validate.is_Password("12345"));
		assertTrue(Validate.is_Password("123456"));
		assertTrue(Validate.is_Password("abcdefghij12345"));
		assertFalse(Validate.is_Password("abcdefghij123456"));

		assertTrue(Validate.isFromatDate("2002-01-31", "yyyy-MM-dd"));
		// 30 February is rejected, so parsing is strict rather than rolled over to March; wrong
		// separators and an empty string fail too.
		assertFalse(Validate.isFromatDate("2002-02-30", "yyyy-MM-dd"));
		assertFalse(Validate.isFromatDate("2002/01/31", "yyyy-MM-dd"));
		assertFalse(Validate.isFromatDate("", "yyyy-MM-dd"));
	}

	@Test
	public void subtractsAmountsExactly() {
		// In plain doubles 0.3 - 0.1 is 0.19999999999999998, so the zero tolerance shows that the
		// subtraction is exact in decimal.
		assertEquals(0.2, AmountUtils.subtract(0.3, 0.1), 0);
		assertEquals(30.01, AmountUtils.subtract(50.01, 20), 0);
	}

	@Test
	public void coloursOnlyTheTextBetweenTheTags() {
		SpannableStringBuilder ssb = FontColorUtils.getTextStyleByTag("待支付(12)", "(", ")", Color.BLUE);
		ForegroundColorSpan[] spans = ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.BLUE, spans[0].getForegroundColor());
		// The span covers only "12", the text strictly between the tags, with neither bracket.
		assertEquals("12", ssb.subSequence(ssb.getSpanStart(spans[0]), ssb.getSpanEnd(spans[0])).toString());

		// An end tag of more than one character works as well; only the "1" between "(" and "张即"
		// is coloured.
		ssb = FontColorUtils.getTextStyleByTag("您有3张课时券(1张即将过期)", "(", "张即", Color.BLUE);
		spans = ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class);
		assertEquals("1", ssb.subSequence(ssb.getSpanStart(spans[0]), ssb.getSpanEnd(spans[0])).toString());
	}

	@Test
	public void onlyCode10007MeansInvalidToken() {
		assertTrue(CommonUtils.isTokenInValid(10007));
		assertFalse(CommonUtils.isTokenInValid(0));
		assertFalse(CommonUtils.isTokenInValid(10097));
	}
}
