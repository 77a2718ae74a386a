/*
 * Drives three WheelViews found in the given view so the user can pick a year, month and day.
 * initDateTimePicker must be called first. It looks up the wheels, gives each a NumberAdapter,
 * selects a start date and adds a listener so that any year or month change rebuilds the day wheel
 * for that month's length. getTime then turns the three wheel indices back into a date string.
 */
package com.app.mingshidao.date.wheelview;

import android.view.View;

import com.app.mingshidao.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮的日期选择，view中含id为year、month、day的WheelView
 */
public class WheelMain {
	/**
	 * Year index 0 is this year, so every year index is an offset from it.
	 */
	private static final int START_YEAR = 1900;
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/**
	 * Screen height in pixels. It must be set before initDateTimePicker, and 0 keeps the wheels'
	 * default text size.
	 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从0开始的月份
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_year.setAdapter(new NumberAdapter(START_YEAR, endYear, "%d"));
		// Clamps out-of-range years, so 1850 selects index 0 and any later year selects the
		// current year.
		wv_year.setCurrentItem(Math.max(START_YEAR, Math.min(endYear, year)) - START_YEAR);
		wv_month.setAdapter(new NumberAdapter(1, 12, "%02d"));
		wv_month.setCurrentItem(month);
		updateDays();
		// This runs after updateDays, so the day adapter already covers the month's length; a day
		// beyond it is ignored by setCurrentItem.
		wv_day.setCurrentItem(day - 1);
		// 年或月变化时，日的范围随当月天数变化
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		if (screenheight > 0) {
			// Integer division happens first, so a 1920-pixel screen gives 1920 / 100 * 3 = 57 px.
			int textSize = screenheight / 100 * 3;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time fields and day 1 avoids rolling into the next month, so
		// getActualMaximum sees only the chosen month; February of year 2000 gives 29.
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumberAdapter(1, maxDay, "%02d"));
		// Keeps the day inside a shorter month: with index 30 (day 31) selected, choosing April
		// moves it to index 29 (day 30).
		if (wv_day.getCurrentItem() >= maxDay) {
			wv_day.setCurrentItem(maxDay - 1);
		}
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public String getTime() {
		return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/**
	 * Lists every integer from min to max inclusive; 1 to 12 with %02d gives 12 items shown as 01
	 * to 12.
	 */
	private static class NumberAdapter implements WheelAdapter {
		private int min;
		private int max;
		private String format;

		NumberAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(Locale.US, format, min + index);
		}

		@Override
		public int getMaximumLength() {
			// Takes the last item as the widest, which holds because the values only grow.
			return getItem(getItemsCount() - 1).length();
		}
	}
}
