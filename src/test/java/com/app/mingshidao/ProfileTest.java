/*
 * Tests the profile form for students and teachers, the invite code screen, the favourites and
 * study-activity lists with pull-to-refresh, and the about screen. Each test seeds the server with
 * direct calls, then opens the screen with the shared start, type and click helpers. Popups, list
 * rows and picker listeners that a tap cannot reach under Robolectric are read through shadows and
 * reflection. Every result is then compared with what the server reports.
 */
package com.app.mingshidao;

import static com.app.mingshidao.AccountTest.click;
import static com.app.mingshidao.AccountTest.start;
import static com.app.mingshidao.AccountTest.text;
import static com.app.mingshidao.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.bean.FavorBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.date.wheelview.WheelView;
import com.app.mingshidao.server.ServerUrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Profile forms, invite code, favourites, study activities and the about text (mobiles 13906000NNN). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		// These fields are static and outlive a test; resetting them keeps one test's login from
		// carrying into the next.
		ServerUrlConfig.token = "";
		ServerUrlConfig.userType = 1;
	}

	private static String login(String mobile) {
		TestSupport.register(mobile, "secret0");
		return TestSupport.login(mobile, "secret0");
	}

	private static JSONObject call(String pathAndQuery) {
		return JSON.parseObject(TestSupport.testCall(pathAndQuery));
	}

	/** The popup window shown last in the activity's window manager. */
	private static PopupWindow popup(Activity a) {
		// Scans the window manager's views from the newest down, finds a popup's decor view, and
		// reads its outer-instance field to get the PopupWindow that owns it. It fails when no
		// popup is showing.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).getClass().getName().endsWith("PopupDecorView")) {
				return ReflectionHelpers.getField(views.get(i), "this$0");
			}
		}
		throw new AssertionError("no popup shown");
	}

	private static IdentityActivity profileForm(int userFlag) {
		// userFlag 1 gives the student form and 2 the teacher form, as the titles below show.
		Intent intent = new Intent().putExtra("userFlag", userFlag).putExtra("from", IdentityActivity.FROM_ME);
		IdentityActivity form = start(IdentityActivity.class, intent);
		// The form's fields appear later, so the test waits until the submit button is in the view
		// tree.
		TestSupport.waitFor(() -> form.findViewById(R.id.btn_submit) != null);
		return form;
	}

	@Test
	public void studentProfileLoadsPicksBirthdayAndGenderAndSaves() {
		String token = login("13906000011");
		// Seeds the profile on the server; gender F must show as 女 and the @ arrives decoded.
		call("v1/users/modify?token=" + token + "&nickname=Lily&birth=2005-03-08&grade=8&email=l%40a.cn&gender=F");
		IdentityActivity form = profileForm(1);
		assertEquals("学生信息", text(form, R.id.txt_title));
		assertEquals("Lily", text(form, R.id.rg_st_nickname));
		assertEquals("8", text(form, R.id.rg_st_grade));
		assertEquals("l@a.cn", text(form, R.id.rg_st_email));
		assertEquals("女", text(form, R.id.rg_tv_sex));

		// the wheel opens at the shown birthday; one year back, confirmed, goes on to the gender dialog
		click(form, R.id.rg_tv_birth);
		PopupWindow picker = popup(form);
		WheelView year = (WheelView) picker.getContentView().findViewById(R.id.year);
		// One year back from the shown 2005 gives 2004-03-08.
		year.setCurrentItem(year.getCurrentItem() - 1);
		picker.getContentView().findViewById(R.id.tv_ok).performClick();
		assertEquals("2004-03-08", text(form, R.id.rg_tv_birth));
		assertFalse(picker.isShowing());
		// Confirming the date opens the gender dialog; item 0 is 男, saved later as M.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", text(form, R.id.rg_tv_sex));

		// a birthday not in yyyy-MM-dd is not taken up: the wheel starts at its default
		type(form, R.id.rg_tv_birth, "2004/03/08");
		click(form, R.id.rg_tv_birth);
		popup(form).getContentView().findViewById(R.id.tv_ok).performClick();
		// The unparseable text is ignored and the wheel's default date is confirmed instead.
		assertEquals("2002-01-01", text(form, R.id.rg_tv_birth));
		// Dismissing the dialog leaves the gender already chosen (男).
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		type(form, R.id.rg_st_nickname, "Lucy");
		click(form, R.id.btn_submit);
		// A successful save finishes the form; the fields left alone, such as grade 8, keep their
		// server values.
		TestSupport.waitFor(form::isFinishing);
		assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject info = call("v1/users/info?token=" + token);
		assertEquals("Lucy", info.getString("nickname"));
		assertEquals("2002-01-01", info.getString("birth"));
		assertEquals("M", info.getString("gender"));
		assertEquals("8", info.getString("grade"));
	}

	@Test
	public void teacherProfileLoadsAndSavesTheTeachersFields() {
		String token = login("13906000012");
		// Seeds every teacher field, so each one can be checked on the form.
		call("v1/users/modify?token=" + token + "&nickname=Wang&birth=1980-02-03&gender=M&school=No.1"
				+ "&subject=Math&teach_age=12&region=Beijing");
		IdentityActivity form = profileForm(2);
		assertEquals("老师信息", text(form, R.id.txt_title));
		assertEquals("Wang", text(form, R.id.rg_th_name));
		assertEquals("1980-02-03", text(form, R.id.rg_tv_birth));
		assertEquals("男", text(form, R.id.rg_tv_sex));
		assertEquals("No.1", text(form, R.id.rg_th_school));
		assertEquals("Math", text(form, R.id.rg_th_subject));
		assertEquals("12", text(form, R.id.rg_th_techage));
		assertEquals("Beijing", text(form, R.id.rg_th_region));

		type(form, R.id.rg_th_school, "No.2");
		type(form, R.id.rg_th_techage, "13");
		click(form, R.id.btn_submit);
		TestSupport.waitFor(form::isFinishing);
		JSONObject info = call("v1/users/info?token=" + token);
		assertEquals("No.2", info.getString("school"));
		assertEquals("13", info.getString("teach_age"));
		// Subject was not edited, so saving must keep the seeded value.
		assertEquals("Math", info.getString("subject"));
	}

	@Test
	public void inviteCodeIsShownAndShared() {
		String token = login("13906000013");
		// The code is read from the server first, so the screen can be awaited until it shows the
		// same code.
		String code = call("v1/recommend/reg_code?token=" + token).getString("reg_code");
		RegcodeActivity regcode = start(RegcodeActivity.class, new Intent());
		TestSupport.waitFor(() -> code.equals(text(regcode, R.id.txt_regcode)));
		click(regcode, R.id.btn_sumbit);
		TestSupport.waitFor(() -> shadowOf(regcode).peekNextStartedActivity() != null);
		// The started intent carries the send intent in EXTRA_INTENT, as Intent.createChooser
		// builds it.
		Intent send = shadowOf(regcode).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains(code));
	}

	private static void layout(Activity a) {
		View decor = a.getWindow().getDecorView();
		// Gives the window a fixed 480×800 size, so the list has real sizes for selection and for
		// touch coordinates.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	/** A finger drag of 300 px on the list: down pulls at the start, up at the end. */
	private static void pull(Activity a, PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		layout(a);
		// Position 0 is the header, so 1 is the first row and count − 2 is the last row before the
		// footer. Laying out again applies the selection before touching.
		list.setSelection(down ? 1 : list.getCount() - 2);
		layout(a);
		float x = ptr.getWidth() / 2f;
		float y0 = ptr.getHeight() / 2f;
		// Ten moves of 30 px, 10 ms apart, make a 300 px drag; down moves the finger toward larger
		// y, and the finger lifts at 120 ms.
		float step = down ? 30 : -30;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + step * i, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + step * 10, 0));
	}

	private static List<?> rows(PullToRefreshListView ptr) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ptr.getRefreshableView().getAdapter();
		// Skips the header wrapper and reads the inner adapter's private "list" field, which holds
		// the data rows.
		return ReflectionHelpers.getField(adapter.getWrappedAdapter(), "list");
	}

	@Test
	public void favouritesPageBothWaysUnfavourAndPlay() {
		String token = login("13906000014");
		// Twelve favourites, more than the first page of 10.
		for (int id = 2001; id <= 2012; id++) {
			call("v1/video_activities/favor?token=" + token + "&video_id=" + id);
		}
		ListFavorsActivity favors = start(ListFavorsActivity.class, new Intent());
		PullToRefreshListView ptr = (PullToRefreshListView) favors.findViewById(R.id.pull_refresh_list);
		TestSupport.waitFor(() -> rows(ptr).size() == 10);
		pull(favors, ptr, false);
		TestSupport.waitFor(() -> rows(ptr).size() == 12);
		// Rows run newest first, so after the second page the last row is 2001.
		assertEquals(2001, ((FavorBean) rows(ptr).get(11)).getVideo_id());
		// Pulling down reloads only the first page, dropping back to 10.
		pull(favors, ptr, true);
		TestSupport.waitFor(() -> rows(ptr).size() == 10);

		ListView list = ptr.getRefreshableView();
		// Position 1 is the first data row after the header, the newest favourite, 2012.
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(favors).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		VideoListInfo video = (VideoListInfo) play.getExtras().getSerializable("videoList");
		assertEquals(2012, video.getVideoList().get(0).getVideo_id());

		View first = list.getAdapter().getView(1, null, list);
		first.findViewById(R.id.txt_unfav).performClick();
		// Unfavouriting the first row makes 2011 first; the page is refilled to 10, and the server
		// keeps 11.
		TestSupport.waitFor(() -> ((FavorBean) rows(ptr).get(0)).getVideo_id() == 2011);
		assertEquals(10, rows(ptr).size());
		assertEquals(11, call("v1/favors/list?token=" + token + "&page_no=0&page_size=20").getJSONArray("favors").size());
	}

	private static void pickDate(ListActivitiesActivity a, int fieldId, int year, int month0, int day) {
		click(a, fieldId);
		PopupWindow picker = popup(a);
		CalendarView calendar = (CalendarView) picker.getContentView();
		// A day can't be tapped in the CalendarView under Robolectric, so the date-change listener
		// is fetched from its delegate and called directly. month0 is zero-based.
		Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
		listener.onSelectedDayChange(calendar, year, month0, day);
		assertFalse(picker.isShowing());
	}

	@Test
	public void activitiesListInAChosenDateRangeAndShare() {
		String token = login("13906000015");
		for (int id = 2001; id <= 2003; id++) {
			call("v1/video_activities/watch?token=" + token + "&video_id=" + id);
		}
		ListActivitiesActivity activities = start(ListActivitiesActivity.class, new Intent());
		PullToRefreshListView ptr = (PullToRefreshListView) activities.findViewById(R.id.pull_refresh_list);
		TestSupport.waitFor(() -> rows(ptr).size() == 3);
		ListView list = ptr.getRefreshableView();
		View row = list.getAdapter().getView(1, null, list);
		// Row position 1 is the newest activity, the watch of 2003.
		assertEquals("观看了视频《" + call("v1/videos/get?token=" + token + "&video_id=2003").getString("title") + "》",
				((TextView) row.findViewById(R.id.list_item_tv)).getText().toString());

		pickDate(activities, R.id.txt_start_date, 2016, 4, 2);
		pickDate(activities, R.id.txt_end_date, 2016, 4, 1);
		// Month 4 zero-based is May, shown as 05.
		assertEquals("2016年05月02日", text(activities, R.id.txt_start_date));
		click(activities, R.id.btn_confirm);
		// An end date before the start is refused, and the list keeps its 3 rows.
		assertEquals("时间选择有误", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(ptr).size());

		pickDate(activities, R.id.txt_end_date, 2016, 11, 31);
		click(activities, R.id.btn_confirm);
		long sent = System.currentTimeMillis();
		// An empty answer gives nothing to wait for, so half a second of wall time is allowed to
		// pass instead.
		TestSupport.waitFor(() -> System.currentTimeMillis() - sent > 500);
		assertTrue(rows(ptr).isEmpty());
		// Setting the end date to today brings the watches back into range for the next pull.
		type(activities, R.id.txt_end_date, new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date()));
		pull(activities, ptr, true);
		TestSupport.waitFor(() -> rows(ptr).size() == 3);

		click(activities, R.id.img_share);
		TestSupport.waitFor(() -> shadowOf(activities).peekNextStartedActivity() != null);
		Intent send = shadowOf(activities).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/share/activities/"));
	}

	@Test
	public void listsEmptiedForAReloadTellTheirListViews() {
		String token = login("13906000016");
		// Twenty of each, so a first page fills the list.
		for (int id = 2001; id <= 2020; id++) {
			call("v1/video_activities/favor?token=" + token + "&video_id=" + id);
			call("v1/video_activities/watch?token=" + token + "&video_id=" + id);
		}
		// the rows are dropped as a pull asks again; the list is scrolled before the answer
		ListActivitiesActivity activities = start(ListActivitiesActivity.class, new Intent());
		PullToRefreshListView records = (PullToRefreshListView) activities.findViewById(R.id.pull_refresh_list);
		TestSupport.waitFor(() -> rows(records).size() == 20);
		pull(activities, records, true);
		// The rows are dropped before the answer arrives; scrolling while they are gone checks
		// that the list view was told about the drop.
		records.getRefreshableView().scrollListBy(600);
		TestSupport.waitFor(() -> rows(records).size() == 20);

		// a pull the server refuses for a token it no longer knows drops the rows too
		ListFavorsActivity favors = start(ListFavorsActivity.class, new Intent());
		PullToRefreshListView ptr = (PullToRefreshListView) favors.findViewById(R.id.pull_refresh_list);
		TestSupport.waitFor(() -> rows(ptr).size() == 10);
		// Logging out on the server makes the app's token unknown, so the next pull is refused.
		call("v1/users/logout?token=" + token);
		pull(favors, ptr, true);
		TestSupport.waitFor(() -> rows(ptr).isEmpty());
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		ptr.getRefreshableView().scrollListBy(600);
	}

	@Test
	public void aboutShowsTheServersText() {
		// The screen is expected to show exactly the server's content.
		String about = call("v1/companies/aboutus").getString("content");
		AboutActivity screen = start(AboutActivity.class, new Intent());
		assertEquals("关于我们", text(screen, R.id.txt_title));
		TestSupport.waitFor(() -> about.equals(text(screen, R.id.txt_about)));
	}
}
