/*
 * Runs the players under Robolectric: PlayVideoActivity fed a lesson list or a course list, and
 * ExpertMediaPlayActivity fed a single play URL. Each test logs in a fresh mobile and starts a
 * player from a bare host activity. It builds the player from the recorded intent, then advances
 * the main looper so that playback time passes. The position is read from the media controller's
 * mm:ss label. Server-side effects (watch counts, favourites, marks, trial flags, orders,
 * messages) are read back with the test's token.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.bean.CCPlayVideo;
import com.app.mingshidao.bean.CourseVideoBean;
import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The players (MediaPlayActivity and its two subclasses) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * A plain activity built for each test; the players are started from it, and later screens are
	 * read from its shadow.
	 */
	private Activity from;
	/**
	 * Set by login and used for the direct server queries; the players do not get it from this
	 * field.
	 */
	private String token;

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void login(String mobile) {
		TestSupport.register(mobile, "123456");
		// The same password is used for every mobile; each test uses its own mobile so server
		// state does not carry over between tests.
		token = TestSupport.login(mobile, "123456");
	}

	/** The lessons of course 101 as its page hands them to the player, starting at idx. */
	private ActivityController<PlayVideoActivity> openLessons(int idx) {
		// Lessons 2001–2003 in order, each with an empty third constructor argument; idx chooses
		// which one plays first.
		List<VideoBean> videos = new ArrayList<VideoBean>();
		String[] names = { "正数和负数", "有理数的加减法", "有理数的乘除法" };
		for (int i = 0; i < names.length; i++) {
			videos.add(new VideoBean(2001 + i, 101, "", names[i]));
		}
		VideoListInfo list = new VideoListInfo();
		list.setCurIdx(idx);
		list.setVideoList(videos);
		PlayVideoActivity.startActivity(list, from);
		// Returns the controller after setup rather than the activity, so a test can drive the
		// lifecycle later, as the purchase test does.
		return Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the video's details, then lets it play for the given time (and a bit: frames move the clock too). */
	private static void play(Activity player, long seconds) {
		// Details are loaded once the watch count has text, or once the favourite row is gone,
		// which is how the expert player shows it. Then e.g. play(p, 3) idles 3 500 ms and the
		// label reads "00:03".
		TestSupport.waitFor(() -> text(player, R.id.txt_watch_num).length() > 0
				|| player.findViewById(R.id.rll_fav).getVisibility() == View.GONE);
		idleFor(seconds * 1000 + 500);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String played(Activity player) {
		return text(player, R.id.mediacontroller_time_current);
	}

	private static int playedSeconds(Activity player) {
		// "02:10" → 2·60 + 10 = 130; the label is expected to have exactly the two mm:ss parts.
		String[] mmss = played(player).split(":");
		return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
	}

	private JSONObject video(int videoId) {
		// Returns the video as this user sees it, including watch_num, favro_flag, marks and
		// is_trial.
		return JSON.parseObject(TestSupport.testCall("v1/videos/get?token=" + token + "&video_id=" + videoId));
	}

	@Test
	public void playerPlaysTheListWithWatchCountFavouriteRatingAndPreviousNext() {
		login("13900400011");
		int watched = video(2001).getIntValue("watch_num");
		PlayVideoActivity player = openLessons(0).get();
		play(player, 3);
		assertEquals("正数和负数", text(player, R.id.txt_title));
		// The screen shows the count from before this view was counted.
		assertEquals(watched + "次播放", text(player, R.id.txt_watch_num));
		assertEquals("00:03", played(player));
		assertEquals(View.GONE, player.findViewById(R.id.rll_fee_tip).getVisibility());
		// The server counts the view asynchronously, so the test waits for the increase.
		TestSupport.waitFor(() -> video(2001).getIntValue("watch_num") == watched + 1);

		// pause stops the clock, play goes on
		player.findViewById(R.id.btnPlay).performClick();
		// Paused, 2 s pass with no change; after resuming, 1 s moves the label from 00:03 to
		// 00:04.
		idleFor(2000);
		assertEquals("00:03", played(player));
		player.findViewById(R.id.btnPlay).performClick();
		idleFor(1000);
		assertEquals("00:04", played(player));

		player.findViewById(R.id.rll_fav).performClick();
		// Favouriting toggles both the label and the server flag; a second tap turns both back.
		TestSupport.waitFor(() -> text(player, R.id.txt_fav).equals("已收藏"));
		assertEquals(1, video(2001).getIntValue("favro_flag"));
		player.findViewById(R.id.rll_fav).performClick();
		TestSupport.waitFor(() -> text(player, R.id.txt_fav).equals("收藏"));
		assertEquals(0, video(2001).getIntValue("favro_flag"));

		((RatingBar) player.findViewById(R.id.room_ratingbar)).setRating(4);
		player.findViewById(R.id.txt_submit).performClick();
		TestSupport.waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, video(2001).getIntValue("marks"));

		// At index 0 "previous" only shows a toast, and the clip keeps playing.
		player.findViewById(R.id.btn_pre_video).performClick();
		assertEquals("已经是第一个视频", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.btn_next_video).performClick();
		play(player, 1);
		assertEquals("有理数的加减法", text(player, R.id.txt_title));
		assertEquals("00:01", played(player));
		player.findViewById(R.id.btn_pre_video).performClick();
		// Going back re-reads the first video from the server, so its rating of 4 comes back.
		TestSupport.waitFor(() -> ((RatingBar) player.findViewById(R.id.room_ratingbar)).getRating() == 4);
		assertEquals("正数和负数", text(player, R.id.txt_title));
	}

	@Test
	public void courseVideoListLoadsTheChosenCoursesVideosAndPlaysTheFirst() {
		login("13900400012");
		// as the home screen builds it: the courses of the list, the chosen one at curIdx
		CourseVideoListInfo courses = new CourseVideoListInfo();
		courses.setVideoList(Arrays.asList(new CourseVideoBean(101, "初一", "初中数学·有理数与整式"),
				new CourseVideoBean(107, "初一", "初中语文·古诗文阅读")));
		// curIdx 1 chooses course 107; the player loads that course's videos and starts the first,
		// 2021.
		courses.setCurIdx(1);
		int watched2021 = video(2021).getIntValue("watch_num");
		PlayVideoActivity.startActivity(courses, from);
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		play(player, 2);
		assertEquals("初中语文·古诗文阅读", text(player, R.id.txt_title));
		assertEquals(watched2021 + "次播放", text(player, R.id.txt_watch_num));
		assertEquals("00:02", played(player));

		int watched2022 = video(2022).getIntValue("watch_num");
		player.findViewById(R.id.btn_next_video).performClick();
		// The next video is 2022, and the wait ends once its count is shown.
		TestSupport.waitFor(() -> text(player, R.id.txt_watch_num).equals(watched2022 + "次播放"));
		player.findViewById(R.id.btn_next_video).performClick();
		// 2022 is the last video of the course.
		assertEquals("已经是最后一个视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trialStopsAnUnpaidLessonAtFreeTime() {
		login("13900400013");
		// Index 1 is lesson 2002; 110.5 s of play keeps it just short of the 120 s trial.
		PlayVideoActivity player = openLessons(1).get();
		play(player, 110);
		// lesson 1002 is priced and unpaid: the server marks its video as a 120 s trial
		assertEquals(View.VISIBLE, player.findViewById(R.id.rll_fee_tip).getVisibility());
		assertEquals("可试看02:00，购买后观看完整视频", text(player, R.id.txt_free_time_tip));
		// Only "01:5" is checked, because the exact second depends on when playback began after
		// the details loaded.
		assertTrue(played(player).startsWith("01:5"));
		assertNull(ShadowDialog.getLatestDialog());

		idleFor(10000);
		// The clock stops at 02:00 and the fee dialog opens, even with 10 s of looper time passed.
		assertEquals("02:00", played(player));
		Dialog feeTip = ShadowDialog.getLatestDialog();
		assertTrue(feeTip.isShowing());
		feeTip.findViewById(R.id.img_close_btn).performClick();
		assertFalse(feeTip.isShowing());

		// play does not go on past the trial: the fee tip comes back
		player.findViewById(R.id.btnPlay).performClick();
		idleFor(5000);
		assertEquals("02:00", played(player));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void buyingFromTheFeeTipOpensThePayScreenThenTheOrderListForTheUnpaidOrder() {
		login("13900400014");
		// Index 2 is lesson 2003, and 121 s is past the trial, so the fee dialog is already
		// showing.
		PlayVideoActivity player = openLessons(2).get();
		play(player, 121);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_goto_fee).performClick();
		// The order is created on the server first, so the pay screen's start is awaited rather
		// than read at once.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent pay = shadowOf(from).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		OrderDetail order = (OrderDetail) pay.getSerializableExtra("orderinfo");
		// The new order costs 9.9 and belongs to lesson 1003.
		assertEquals(9.9, order.getNeed_pay(), 0.001);
		assertTrue(TestSupport.testCall("v1/lessons/order_deatail?token=" + token + "&order_no="
				+ order.getOrder_no()).contains("\"lesson_id\":1003"));

		// 10097: the lesson's order is still unpaid, so the order list opens
		player.findViewById(R.id.rll_fee_tip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_goto_fee).performClick();
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent orders = shadowOf(from).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
	}

	@Test
	public void aLessonBoughtFromTheTipBarDuringTheTrialPlaysWholeOnReturn() {
		login("13900400015");
		ActivityController<PlayVideoActivity> controller = openLessons(1);
		PlayVideoActivity player = controller.get();
		play(player, 10);
		player.findViewById(R.id.rll_fee_tip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_goto_fee).performClick();
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		OrderDetail order = (OrderDetail) shadowOf(from).getNextStartedActivity().getSerializableExtra("orderinfo");
		// paid by balance through the server's flow; back to the player
		TestSupport.testCall("test/credit?mobile=13900400015&amount=9.9");
		assertTrue(TestSupport.testCall("v1/lessons/pay_order?token=" + token + "&order_no=" + order.getOrder_no()
				+ "&pay_type=1&pay_balance=9.9").contains("\"error_code\":0"));
		// Runs the full leave-and-return sequence on the same player instance; the player is
		// expected to pick up the paid state on return.
		controller.pause().stop().restart().start().resume();
		play(player, 130);
		// ">=" because the count may continue from the 10 s already played rather than restart;
		// either way it is past the 120 s trial.
		assertTrue(played(player), playedSeconds(player) >= 130);
		assertEquals(View.GONE, player.findViewById(R.id.rll_fee_tip).getVisibility());
		assertEquals(0, video(2002).getIntValue("is_trial"));
	}

	@Test
	public void expertPlayerPlaysTheCourseVideoWithoutRatingFavouriteAndWatchCountAndSendsQuestions() {
		login("13900400016");
		CCPlayVideo cc = new CCPlayVideo();
		// The play URL points at the server's media for video 2001, read from the server.url
		// system property.
		cc.setPlay_url(System.getProperty("server.url") + "media/2001.mp4");
		// The 1 is the expert who receives questions; the message check below queries target_uid
		// 1.
		ExpertMediaPlayActivity.startActivity(cc, 1, "初中数学·有理数与整式", from);
		ExpertMediaPlayActivity player = Robolectric.buildActivity(ExpertMediaPlayActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		play(player, 3);
		assertEquals("初中数学·有理数与整式", text(player, R.id.txt_title));
		assertEquals("00:03", played(player));
		assertEquals(View.GONE, player.findViewById(R.id.rll_fav).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.txt_watch_num).getVisibility());
		// The expert player hides favourite, watch count and rating, so play() ends its wait on
		// the hidden favourite row.
		assertEquals(View.GONE, player.findViewById(R.id.ll_pl).getVisibility());

		// a question goes to the expert of the extra
		EditText question = (EditText) player.findViewById(R.id.edit_question);
		question.setText("请问有理数怎么比较大小？");
		player.findViewById(R.id.btn_send_msg).performClick();
		// The input is cleared only once the send has succeeded, so an empty field marks
		// completion.
		TestSupport.waitFor(() -> question.getText().length() == 0);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.testCall("v1/messages/list?token=" + token + "&target_uid=1&page_no=0&page_size=10")
				.contains("请问有理数怎么比较大小？"));
	}
}
