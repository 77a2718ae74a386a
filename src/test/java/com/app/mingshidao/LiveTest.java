/*
 * Robolectric tests for live courses: the course detail page, ordering and paying, the live room
 * and the daily schedule. Each test registers and logs in its own mobile number, and paid()
 * creates and pays an order straight through the server so a test can start from a paid course.
 * detail() and liveRoom() build activities from intents carrying the course id. started() and
 * next() wait for and consume the intent a screen starts, and the next screen is built from that
 * intent. Per the tests, course 201 is on air all day, 202 has not started and 203 has ended.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.server.ServerUrlConfig;

/** Live courses: the course page and its order, the live room, my schedule. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
	}

	private static String login(String mobile) {
		// A distinct mobile per test keeps accounts and orders from colliding; the token login
		// returns is handed back to the caller.
		TestSupport.register(mobile, "abc123");
		return TestSupport.login(mobile, "abc123");
	}

	/** Signs the student up for the live course and pays it from a credited balance, as the server sees it. */
	private static void paid(String mobile, int liveCourseId) {
		// Uses whatever ServerUrlConfig.token holds, so callers log in first, as every test here
		// does.
		String token = ServerUrlConfig.token;
		JSONObject order = JSON.parseObject(
				TestSupport.testCall("v1/live_courses/create_order?token=" + token + "&live_course_id=" + liveCourseId));
		// Credits exactly need_pay so the balance covers the order, then pays it with pay_type 1
		// and the whole amount from the balance (29.9 for course 201).
		TestSupport.testCall("test/credit?mobile=" + mobile + "&amount=" + order.getDoubleValue("need_pay"));
		JSONObject pay = JSON.parseObject(TestSupport.testCall("v1/lessons/pay_order?token=" + token + "&order_no="
				+ order.getString("order_no") + "&pay_type=1&pay_balance=" + order.getDoubleValue("need_pay")));
		// The server reply is the failure message, so a rejected payment shows why.
		assertEquals(pay.toString(), 0, pay.getIntValue("error_code"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity a) {
		// Screens often start the next activity after an asynchronous call, so this polls with
		// peek, then takes the intent.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent next(Activity a, Class<?> cls) {
		Intent next = started(a);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static ActivityController<CourseDetailActivity> detail(int liveCourseId) {
		// The detail page reads the live course id from the "live_video_id" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
				.putExtra("live_video_id", liveCourseId);
		return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
	}

	/** The course page's button once the detail reloaded on resume (it differs from before). */
	private static String joinButtonAfterResume(ActivityController<CourseDetailActivity> c, final String before) {
		// pause().resume() makes the page reload its detail; the wait ends only when the button
		// text differs from before, so callers must pass the text currently shown or the wait
		// times out.
		final CourseDetailActivity a = c.pause().resume().get();
		TestSupport.waitFor(() -> !before.equals(text(a, R.id.txt_course_join)));
		return text(a, R.id.txt_course_join);
	}

	@Test
	public void signingUpOpensThePayScreenAndPayingOpensTheLiveRoom() {
		String mobile = "13900900011";
		login(mobile);
		ActivityController<CourseDetailActivity> c = detail(201);
		final CourseDetailActivity a = c.get();
		// The button shows the sign-up text once the detail has loaded; the checks below depend on
		// that load.
		TestSupport.waitFor(() -> "立即报名".equals(text(a, R.id.txt_course_join)));
		assertEquals("王建华", text(a, R.id.img_uname));
		assertEquals("¥50.0", text(a, R.id.txt_src_price));
		assertEquals("¥29.9", text(a, R.id.txt_price));
		// The date is today's date, a space, then the all-day range checked on the next line.
		assertTrue(text(a, R.id.txt_date), text(a, R.id.txt_date).startsWith(LocalDate.now() + " "));
		assertTrue(text(a, R.id.txt_date).endsWith(" 00:00--23:59"));

		a.findViewById(R.id.rll_registration).performClick();
		Intent payIntent = next(a, PayOrderActivity.class);
		// The order travels to the pay screen as the Serializable "orderinfo" extra.
		OrderDetail order = (OrderDetail) payIntent.getExtras().getSerializable("orderinfo");
		assertEquals(29.9, order.getNeed_pay(), 0.001);
		final PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup().get();
		assertEquals(order.getOrder_no(), text(pay, R.id.txt_order_num));
		// The pay screen prints the fullwidth yen sign, unlike the ¥ on the detail page.
		assertEquals("￥29.9", text(pay, R.id.txt_price));
		// With an unpaid order created, the detail button turns into the pay-now text on reload.
		assertEquals("立即支付", joinButtonAfterResume(c, "立即报名"));

		// paid from the balance through the pay screens
		TestSupport.testCall("test/credit?mobile=" + mobile + "&amount=30");
		((ListView) pay.findViewById(R.id.listview_alpay_type)).performItemClick(null, 1, 1);
		// The 30 credited above covers 29.9; item 1 of the pay-type list is balance payment, which
		// opens AmountPayActivity.
		final AmountPayActivity amount = Robolectric.buildActivity(AmountPayActivity.class, next(pay, AmountPayActivity.class))
				.setup().get();
		// Submit is polled until enabled, since it only becomes usable after the screen's
		// asynchronous load.
		TestSupport.waitFor(() -> amount.findViewById(R.id.btn_sumbit).isEnabled());
		amount.findViewById(R.id.btn_sumbit).performClick();
		// The "result" extra defaults to 0 here, so a missing extra cannot pass as success.
		assertEquals(PayResultActivity.PAY_RESULT_SUCCESS, next(amount, PayResultActivity.class).getIntExtra("result", 0));

		// Once paid, the button changes to the enter-live text, and tapping it opens the live room
		// with the course id and server name.
		assertEquals("进入直播", joinButtonAfterResume(c, "立即支付"));
		c.get().findViewById(R.id.rll_registration).performClick();
		Intent live = next(c.get(), LiveVideoActivity.class);
		assertEquals(201, live.getIntExtra("live_course_id", 0));
		assertEquals("直播：初中数学期中复习答疑", live.getStringExtra("courseName"));
	}

	@Test
	public void favouriteToggles() {
		String token = login("13900900012");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
				.putExtra("live_video_id", 202);
		// Only create() and start(): the page reloads its detail on resume (see
		// joinButtonAfterResume), so here nothing has loaded yet.
		ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent)
				.create().start();
		final CourseDetailActivity a = c.get();
		// taps before the detail came do nothing
		a.findViewById(R.id.rll_fav_course).performClick();
		a.findViewById(R.id.rll_registration).performClick();
		// Neither tap may start anything or act before the detail arrives.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Resuming starts the load that the taps below need.
		c.resume().visible();
		TestSupport.waitFor(() -> "立即报名".equals(text(a, R.id.txt_course_join)));
		a.findViewById(R.id.rll_fav_course).performClick();
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		String info = "v1/live_courses/info?token=" + token + "&live_course_id=202";
		// The favourite state is read back from the server's info endpoint: 1 after the first tap,
		// 0 after the second.
		assertEquals(1, JSON.parseObject(TestSupport.testCall(info)).getIntValue("favor"));
		a.findViewById(R.id.rll_fav_course).performClick();
		TestSupport.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, JSON.parseObject(TestSupport.testCall(info)).getIntValue("favor"));
	}

	private static LiveVideoActivity liveRoom(int liveCourseId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class)
				.putExtra("live_course_id", liveCourseId).putExtra("courseName", "直播课");
		return Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
	}

	/** The room of course 201 (on air all day), once the stream plays. */
	private static LiveVideoActivity playingRoom(String mobile) {
		login(mobile);
		paid(mobile, 201);
		final LiveVideoActivity a = liveRoom(201);
		// The stream counts as playing once the loading progress is gone; the orientation toggle
		// and send button must be live by then.
		TestSupport.waitFor(() -> a.findViewById(R.id.loadingprogress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.videochange).getVisibility());
		assertTrue(a.findViewById(R.id.btn_send_msg).isEnabled());
		return a;
	}

	@Test
	public void leavingInsideTheRatingWindowSendsTheRatingThenCloses() {
		final LiveVideoActivity a = playingRoom("13900900013");
		RatingBar bar = (RatingBar) a.findViewById(R.id.room_ratingbar);
		// the user rates four stars with the arrow key
		for (int i = 0; i < 4; i++) {
			// Rating goes through key events on the RatingBar; the test expects four right-arrow
			// presses to record a mark of 4.
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		a.findViewById(R.id.rll_image_back).performClick();
		// With a new rating, back first sends it and finishes afterwards, so finishing is polled.
		TestSupport.waitFor(() -> a.isFinishing());
		JSONObject room = JSON.parseObject(
				TestSupport.testCall("v1/live_courses/live?token=" + ServerUrlConfig.token + "&live_course_id=201"));
		// The server stores the rating as "marks" for this user and course.
		assertEquals(4, room.getIntValue("marks"));

		// the room shows the last rating again; leaving without rating closes at once
		final LiveVideoActivity again = liveRoom(201);
		final RatingBar shown = (RatingBar) again.findViewById(R.id.room_ratingbar);
		// A reopened room loads the stored mark and shows it.
		TestSupport.waitFor(() -> shown.getRating() == 4);
		again.findViewById(R.id.rll_image_back).performClick();
		// No wait: with the rating unchanged, back finishes at once.
		assertTrue(again.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void liveRoomAsksTheExpertSharesAndTurnsToLandscape() {
		final LiveVideoActivity a = playingRoom("13900900014");
		// the share button stands whole on a 360dp-wide screen
		View shareButton = a.findViewById(R.id.ll_video_share);
		int[] xy = new int[2];
		shareButton.getLocationInWindow(xy);
		assertTrue(xy[0] + shareButton.getWidth() <= a.getWindow().getDecorView().getWidth());
		((EditText) a.findViewById(R.id.edit_question)).setText("老师，整式怎么合并？");
		a.findViewById(R.id.btn_send_msg).performClick();
		TestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The question field is cleared after a successful send.
		assertEquals("", text(a, R.id.edit_question));

		a.findViewById(R.id.ll_video_share).performClick();
		// Advances the main looper 600 ms so work posted with a delay by the share tap runs before
		// the chooser is sought.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent share = started(a);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String content = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(content, content.contains("直播：初中数学期中复习答疑"));

		a.findViewById(R.id.videochange).performClick();
		// The toggle requests landscape and hides the title bar.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(View.GONE, a.findViewById(R.id.free_common_video_title).getVisibility());
		// In landscape the first back only returns to portrait; the second back finishes the room.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void liveRoomTellsNotStartedAndEnded() {
		String mobile = "13900900015";
		login(mobile);
		// Both courses are paid, so the room's tip depends only on each course's schedule.
		paid(mobile, 202);
		paid(mobile, 203);
		final LiveVideoActivity soon = liveRoom(202);
		TestSupport.waitFor(() -> "直播未开始".equals(text(soon, R.id.txt_video_tip)));
		// Before the start the send button stays disabled.
		assertFalse(soon.findViewById(R.id.btn_send_msg).isEnabled());
		final LiveVideoActivity over = liveRoom(203);
		TestSupport.waitFor(() -> "直播已结束".equals(text(over, R.id.txt_video_tip)));
		// For an ended course the loading progress is hidden.
		assertEquals(View.GONE, over.findViewById(R.id.loadingprogress).getVisibility());
	}

	@Test
	public void myScheduleShowsTheDaysCoursesAndOpensOne() {
		String mobile = "13900900016";
		login(mobile);
		paid(mobile, 201);
		final MyCourseActivity a = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
		final ListView courses = (ListView) a.findViewById(R.id.course_list);
		// The schedule lists exactly one course for today, the paid 201.
		TestSupport.waitFor(() -> courses.getAdapter().getCount() == 1);
		assertEquals(LocalDate.now().toString(), text(a, R.id.txt_date));
		// getView with a null convertView builds a fresh row, independent of what is drawn.
		View row = courses.getAdapter().getView(0, null, courses);
		assertEquals("直播：初中数学期中复习答疑", ((TextView) row.findViewById(R.id.txt_course_name)).getText().toString());
		assertEquals("00:00--23:59", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		// A tap opens the course detail with the id in "live_video_id".
		courses.performItemClick(null, 0, 0);
		assertEquals(201, next(a, CourseDetailActivity.class).getIntExtra("live_video_id", 0));
	}
}
