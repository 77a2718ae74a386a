/*
 * Shows a month calendar of live courses and the course list for a chosen day, with data fetched
 * through MyCourseController. showMonth rebuilds the grid and asks for the month's course dates.
 * The controller answers in setData, which marks those dates and picks a day; selectDate then asks
 * for that day's courses, which arrive in setCourseList. Dates move everywhere as yyyy-MM-dd
 * strings, so grid cells, course dates and the selection are compared by string equality.
 */
package com.app.mingshidao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.bean.CourseBean;
import com.app.mingshidao.view.IMyCourseView;
import com.app.mingshidao.viewcontroller.MyCourseController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 我的课表：月历上标出有直播课的日期，点选日期后列出当天的课程，点课程进入课程详情
 */
public class MyCourseActivity extends BaseActivity implements IMyCourseView, View.OnClickListener {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, since SUNDAY is 1.
	 */
	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private MyCourseController controller = null;
	/**
	 * Used for the grid cells, today's date and the offsets in selectDate. Server dates must match
	 * this format exactly to be highlighted.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	// 当前显示月份的第一天
	private Calendar curMonth = null;
	// 月历的格子：月初前的空格为null
	private List<String> dayList = new ArrayList<String>();
	/**
	 * Dates in the shown month that have courses, in the order the server sent them.
	 */
	private List<String> courseDates = new ArrayList<String>();
	private List<CourseBean> courseList = new ArrayList<CourseBean>();
	/**
	 * Null means no day is selected. It is cleared whenever the month changes.
	 */
	private String selDate = null;
	// 本月数据返回前不能选日期：controller要先有数据
	private boolean isDataReady = false;

	private TextView currentMonth = null;
	private TextView txt_date = null;
	private TextView txt_week = null;
	private GridView gridView = null;
	private ListView course_list = null;
	private DayAdapter dayAdapter = null;
	private CourseListAdapter courseAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		findViewById();
		controller = new MyCourseController(this, this);
		curMonth = Calendar.getInstance();
		// Pinned to day 1 so adding months never clamps (a 31st moving into a shorter month) and
		// DAY_OF_WEEK gives the first day's weekday for the grid offset.
		curMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	private void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("我的课表");
		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);
		findViewById(R.id.prevMonth).setOnClickListener(this);
		findViewById(R.id.nextMonth).setOnClickListener(this);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_week = (TextView) findViewById(R.id.txt_week);

		gridView = (GridView) findViewById(R.id.gridview);
		dayAdapter = new DayAdapter();
		gridView.setAdapter(dayAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on leading blank cells, or before the month's data arrives, are ignored.
				if (isDataReady && dayList.get(position) != null) {
					selectDate(dayList.get(position));
				}
			}
		});

		course_list = (ListView) findViewById(R.id.course_list);
		course_list.setEmptyView(findViewById(R.id.txt_empty_tip));
		courseAdapter = new CourseListAdapter();
		course_list.setAdapter(courseAdapter);
		course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes courseList directly, since the adapter shows it in order.
				CourseDetailActivity.startActivity(courseList.get(position).getLive_course_id(), MyCourseActivity.this);
			}
		});
	}

	/**
	 * 显示curMonth所在的月份，并请求这个月的课程日期
	 */
	private void showMonth() {
		currentMonth.setText(curMonth.get(Calendar.YEAR) + "年" + (curMonth.get(Calendar.MONTH) + 1) + "月");
		dayList.clear();
		// Adds one null per weekday before the first. A month starting on Wednesday (4) adds 3
		// blanks for Sunday to Tuesday; a Sunday start adds none.
		for (int i = Calendar.SUNDAY; i < curMonth.get(Calendar.DAY_OF_WEEK); i++) {
			dayList.add(null);
		}
		// Cloned so that curMonth stays on day 1.
		Calendar day = (Calendar) curMonth.clone();
		int dayNum = curMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 1; i <= dayNum; i++) {
			day.set(Calendar.DAY_OF_MONTH, i);
			dayList.add(dateFormat.format(day.getTime()));
		}
		// Selection and lists are reset before the request, so data from the previous month never
		// shows while waiting.
		isDataReady = false;
		selDate = null;
		courseDates.clear();
		courseList.clear();
		txt_date.setText("");
		txt_week.setText("");
		dayAdapter.notifyDataSetChanged();
		courseAdapter.notifyDataSetChanged();
		// Skips the blanks. With 3 blanks and 30 days the size is 33, so cells 3 and 32 are the
		// month's first and last days.
		controller.getMyCourse(dayList.get(dayList.size() - dayNum), dayList.get(dayList.size() - 1));
	}

	/**
	 * 选中某天，显示当天的课程
	 */
	private void selectDate(String date) {
		selDate = date;
		txt_date.setText(date);
		Calendar day = Calendar.getInstance();
		// Uses fixed offsets of yyyy-MM-dd: year at 0-4, month at 5-7, day at 8-10. The month is
		// reduced by 1 because Calendar months start at 0.
		day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
				Integer.parseInt(date.substring(8, 10)));
		txt_week.setText(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
		// Redraws the grid so the selection colour moves to the new day.
		dayAdapter.notifyDataSetChanged();
		controller.getCourseBySelDate(date);
	}

	@Override
	public void setData(List<String> list) {
		courseDates.clear();
		courseDates.addAll(list);
		isDataReady = true;
		dayAdapter.notifyDataSetChanged();
		// 本月有今天就选今天，否则选本月第一个有课的日期
		String today = dateFormat.format(Calendar.getInstance().getTime());
		// Today appears in dayList only when the displayed month is the current one.
		if (dayList.contains(today)) {
			selectDate(today);
		} else if (courseDates.size() > 0) {
			// If the server sent no dates, nothing is selected and the course list stays empty.
			selectDate(courseDates.get(0));
		}
	}

	@Override
	public void setCourseList(List<CourseBean> list) {
		courseList.clear();
		// A null list is treated as empty, so the empty-tip view shows.
		if (list != null) {
			courseList.addAll(list);
		}
		courseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.prevMonth:
			// Month arithmetic carries into the year: going back from January lands on December of
			// the year before.
			curMonth.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.nextMonth:
			curMonth.add(Calendar.MONTH, 1);
			showMonth();
			break;
		default:
			break;
		}
	}

	/**
	 * 月历的格子：有课的日期和选中的日期用不同的底色
	 */
	private class DayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.calendar_item, null);
			}
			TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
			String date = dayList.get(position);
			// substring(8) is the day part; parseInt drops the leading zero, so 05 shows as 5.
			tvtext.setText(date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
			// The selection colour takes precedence over the course colour.
			if (date != null && date.equals(selDate)) {
				tvtext.setBackgroundColor(Color.parseColor("#fec072"));
				tvtext.setTextColor(Color.WHITE);
			} else if (date != null && courseDates.contains(date)) {
				tvtext.setBackgroundColor(Color.parseColor("#cfe6ff"));
				tvtext.setTextColor(Color.parseColor("#3998ff"));
			} else {
				tvtext.setBackgroundColor(Color.WHITE);
				tvtext.setTextColor(Color.DKGRAY);
			}
			return convertView;
		}
	}

	/**
	 * 当天的课程：课程名、专家、时间
	 */
	private class CourseListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return courseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.mycourseitem, null);
			}
			CourseBean course = courseList.get(position);
			((TextView) convertView.findViewById(R.id.txt_course_name)).setText(course.getCourse_name());
			((TextView) convertView.findViewById(R.id.txt_expert_name)).setText(course.getExpert_name());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(course.getStart_time() + "--" + course.getEnd_time());
			return convertView;
		}
	}
}
