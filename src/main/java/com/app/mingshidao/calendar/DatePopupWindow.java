/*
 * Shows a calendar in a focusable popup below an anchor view. Picking a day passes the year, the
 * zero-based month and the day to the registered callback, then closes the popup.
 */
package com.app.mingshidao.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import com.app.mingshidao.utils.CommonUtils;

/**
 * 选择日期的弹出框，显示月历，点选某一天后回调并关闭
 */
public class DatePopupWindow extends PopupWindow {
	/**
	 * Must be set through setSelectDateCallback before the user picks a day, because the listener
	 * calls it without a null check.
	 */
	private ISelectDateCallBack selectDateCallback = null;

	public DatePopupWindow(Activity activity) {
		// Passing true as the focusable argument lets the popup take key input, such as the back
		// key.
		super(new CalendarView(activity), CommonUtils.dip2px(activity, 300), CommonUtils.dip2px(activity, 320), true);
		CalendarView calendarView = (CalendarView) getContentView();
		calendarView.setBackgroundColor(Color.WHITE);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// The month arrives zero-based from CalendarView and is passed on unchanged, so
				// January is 0.
				selectDateCallback.selDate(year, month, dayOfMonth);
				dismiss();
			}
		});
		// Setting a background together with setOutsideTouchable lets a touch outside the popup
		// close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void setSelectDateCallback(ISelectDateCallBack selectDateCallback) {
		this.selectDateCallback = selectDateCallback;
	}

	/**
	 * 在anchor下方显示，x、y为相对anchor左下角的偏移
	 */
	public void showDialog(View anchor, int x, int y) {
		showAsDropDown(anchor, x, y);
	}

	public interface ISelectDateCallBack {
		/**
		 * @param month 从0开始的月份
		 */
		void selDate(int year, int month, int day);
	}
}
