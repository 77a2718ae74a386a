/*
 * Drives the home, free-video, free-test, test-result and developer screens under Robolectric
 * against the server that TestSupport.ensureServer provides, asserting on views, started intents,
 * dialogs and log lines. Each test builds its screen, then polls with TestSupport.waitFor until
 * the asynchronous replies have filled the views it checks. Only after that does it tap views or
 * list rows and read the next started intent from the activity's shadow. The static
 * ServerUrlConfig.token is shared by every test, so setUp resets it, and the tests that need a
 * user log in explicitly with their own mobile number.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.TestList;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.server.ServerUrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The older home path: home lists and pop-ups, free videos, the free test and its result, the developer screen. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

	@Before
	public void setUp() {
		// Runs before every test, so the server is up before any screen sends its first request.
		TestSupport.ensureServer();
		// Resets the static token shared across the run, so a login made in an earlier test cannot
		// reach a test that expects a logged-out user, such as freeVideoPlayNeedsLogin.
		ServerUrlConfig.token = "";
	}

	/**
	 * Registers and then logs in with one fixed password; each test passes a different mobile
	 * number, so registration never meets a number used before.
	 */
	private static void login(String mobile) {
		TestSupport.register(mobile, "abc123");
		TestSupport.login(mobile, "abc123");
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * is absent from the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the shadow's next started intent, so a later call sees the one after it; if nothing
	 * was started, this fails with NullPointerException rather than an assertion.
	 */
	private static Intent next(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Passes a null row view and uses the position as the id too, which fires the list's
	 * item-click listener as a tap on that row would.
	 */
	private static void click(Activity a, int listId, int position) {
		((ListView) a.findViewById(listId)).performItemClick(null, position, position);
	}

	/** Home with its default semester (the first shown one), first subject and first course loaded. */
	private static HomeActivity home() {
		// setup runs the whole create-start-resume sequence; the wait ends only when the third
		// label shows the default course title.
		final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> "初中数学·一次函数精讲".equals(text(a, R.id.tv03)));
		return a;
	}

	/** The items of the list pop-up shown last, once it shows the given title. */
	private static ListView popup(final String title) {
		// A one-element array lets the lambda hand back the popup it found, because a lambda may
		// capture only effectively final locals.
		final PopupWindow[] shown = new PopupWindow[1];
		TestSupport.waitFor(() -> {
			// Re-reads the latest popup on every poll; matching the title as well as isShowing
			// keeps an earlier popup that is still open, like the subject list, from being taken
			// for the course list.
			shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return shown[0] != null && shown[0].isShowing() && title.equals(
					((TextView) shown[0].getContentView().findViewById(R.id.txt_popview_item_title)).getText().toString());
		});
		return (ListView) shown[0].getContentView().findViewById(R.id.listView);
	}

	/**
	 * Collects the adapter items in order, so a test can compare the whole list at once through
	 * its toString form.
	 */
	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	@Test
	public void homeShowsBannerAndListsAndACourseOpensItsVideos() {
		HomeActivity a = home();
		assertEquals("八年级", text(a, R.id.tv01));
		assertEquals("数学", text(a, R.id.tv02));
		assertEquals(6, ((ListView) a.findViewById(R.id.list_semesters)).getAdapter().getCount());
		assertEquals(2, ((ListView) a.findViewById(R.id.am_ll3)).getAdapter().getCount());
		// The banner adapter arrives with a later reply, so the pager is waited on separately from
		// home().
		ViewPager pager = (ViewPager) a.findViewById(R.id.adv_pager);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
		((View) pager.getAdapter().instantiateItem(pager, 4)).performClick();
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.getDataString(), browse.getDataString().endsWith("/share/ad/2"));

		// Row 1 of the two-course list; the extras carry the course id 103, the current semester
		// name and the course title.
		click(a, R.id.am_ll3, 1);
		Intent video = next(a, FreeVideoActivity.class);
		assertEquals(103, video.getIntExtra("id", 0));
		assertEquals("八年级", video.getStringExtra("semester"));
		assertEquals("初中数学·全等三角形", video.getStringExtra("courseName"));
	}

	@Test
	public void popupsLeadFromSemesterToSubjectToCourse() {
		HomeActivity a = home();
		// Tapping semester row 0 makes it current, so tv01 changes, and opens the subject popup.
		click(a, R.id.list_semesters, 0);
		ListView subjects = popup("科目");
		assertEquals("[语文, 数学]", items(subjects).toString());
		// the first subject's courses load with the subjects
		TestSupport.waitFor(() -> "初中语文·古诗文阅读".equals(text(a, R.id.tv03)));
		// Choosing subject row 1 opens the course popup, which lists a single course.
		subjects.performItemClick(null, 1, 1);
		ListView courses = popup("名师课");
		assertEquals("[初中数学·有理数与整式]", items(courses).toString());
		courses.performItemClick(null, 0, 0);
		assertEquals(101, next(a, FreeVideoActivity.class).getIntExtra("id", 0));
		// Passing through the popups leaves row 0's semester current on home.
		assertEquals("七年级", text(a, R.id.tv01));
	}

	@Test
	public void theCourseLabelOpensTheDefaultCourseOfANewSubject() {
		HomeActivity a = home();
		// Course 103 is opened first, so a non-default course is current before the subject
		// changes.
		click(a, R.id.am_ll3, 1);
		assertEquals(103, next(a, FreeVideoActivity.class).getIntExtra("id", 0));
		// 物理 of 八年级 holds one course, chosen by default
		click(a, R.id.am_ll2, 1);
		popup("名师课");
		// Tapping the course label must open 111, the new subject's default course, and not the
		// 103 chosen earlier, so a subject change resets the current course.
		a.findViewById(R.id.tv03).performClick();
		Intent video = next(a, FreeVideoActivity.class);
		assertEquals(111, video.getIntExtra("id", 0));
		CourseVideoListInfo courses = (CourseVideoListInfo) video.getSerializableExtra("courseVideoList");
		// curIdx must point the serialized list at the course that was opened.
		assertEquals(111, courses.getVideoList().get(courses.getCurIdx()).getCourse_id());
	}

	@Test
	public void theBannerStopsTurningWhenHomeIsDestroyed() {
		// The controller is kept so the lifecycle can be driven through to destroy.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		final ViewPager pager = (ViewPager) c.get().findViewById(R.id.adv_pager);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		// After destroy, 7 seconds of main-looper time pass; if the auto-turn were still posting,
		// the current item would move and the assertion would fail.
		c.pause().stop().destroy();
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(page, pager.getCurrentItem());
	}

	@Test
	public void freeTestNeedsLoginAndOpensTheTest() {
		HomeActivity a = home();
		// Switching to the free-test tab swaps which of the two tab indicators is visible.
		a.findViewById(R.id.rll_freetest).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_free_test_sel_ide).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.img_free_video_sel_ide).getVisibility());
		// Logged out, the tap shows the login prompt dialog and starts nothing.
		a.findViewById(R.id.tv03).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("您还没有登录，请先登录", ((TextView) tip.findViewById(R.id.dialog_text)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());

		login("13900900003");
		// After login, the same tap opens the test for the current course, id 102, with the grade
		// name.
		a.findViewById(R.id.tv03).performClick();
		Intent test = next(a, FreeTestActivity.class);
		assertEquals(102, test.getIntExtra("course_id", 0));
		assertEquals("八年级", test.getStringExtra("grade_name"));
	}

	@Test
	public void pullToRefreshLoadsTheListsAgain() {
		HomeActivity a = home();
		// Moving to the first semester first makes the reload observable.
		click(a, R.id.list_semesters, 0);
		popup("科目");
		assertEquals("七年级", text(a, R.id.tv01));
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).setRefreshing();
		TestSupport.waitFor(() -> "八年级".equals(text(a, R.id.tv01)) && "初中数学·一次函数精讲".equals(text(a, R.id.tv03)));
	}

	@Test
	public void backAsksToQuit() {
		HomeActivity a = home();
		// onKeyDown returning true means the back key is consumed; a confirm dialog shows and the
		// activity is not finishing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
	}

	private static FreeVideoActivity freeVideo() {
		// The extras match course 101 in semester 七年级; the wait ends once the video list reply has
		// set the adapter.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class)
				.putExtra("semester", "七年级").putExtra("courseName", "初中数学·有理数与整式").putExtra("id", 101);
		final FreeVideoActivity a = Robolectric.buildActivity(FreeVideoActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.list_free_video)).getAdapter() != null);
		return a;
	}

	@Test
	public void freeVideoPlaysTheTappedVideoAndLeadsToTestAndLive() {
		login("13900900006");
		FreeVideoActivity a = freeVideo();
		// Course 101 has five videos, and its live-lesson link is shown.
		assertEquals(5, ((ListView) a.findViewById(R.id.list_free_video)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_to_livevideo).getVisibility());

		click(a, R.id.list_free_video, 2);
		// The player receives the whole five-video list with curIdx 2, so it can move between
		// videos; the current entry is video 2003.
		VideoListInfo play = (VideoListInfo) next(a, PlayVideoActivity.class).getSerializableExtra("videoList");
		assertEquals(2, play.getCurIdx());
		assertEquals(5, play.getVideoList().size());
		assertEquals(2003, play.getVideoList().get(play.getCurIdx()).getVideo_id());

		// The submit button opens the free test for the same course 101, and the live link opens
		// the course detail for live video 201.
		a.findViewById(R.id.rll_freevideo_submit).performClick();
		assertEquals(101, next(a, FreeTestActivity.class).getIntExtra("course_id", 0));
		a.findViewById(R.id.ll_to_livevideo).performClick();
		assertEquals(201, next(a, CourseDetailActivity.class).getIntExtra("live_video_id", 0));
	}

	@Test
	public void freeVideoPlayNeedsLogin() {
		FreeVideoActivity a = freeVideo();
		// No login was made and setUp reset the token, so tapping any row shows a dialog and
		// starts nothing.
		click(a, R.id.list_free_video, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void freeVideoLeftBeforeTheListCameIgnoresTheLateList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class)
				.putExtra("semester", "七年级").putExtra("courseName", "初中数学·有理数与整式").putExtra("id", 101);
		// Only create runs, which shows the loading dialog; it is cancelled and the activity
		// destroyed before the list reply arrives.
		ActivityController<FreeVideoActivity> c = Robolectric.buildActivity(FreeVideoActivity.class, intent).create();
		final Dialog loading = ShadowDialog.getLatestDialog();
		loading.cancel();
		c.destroy();
		// the reply comes within a second
		final long until = System.currentTimeMillis() + 1000;
		// There is no assertion: the test fails only if handling the late reply throws while this
		// wait runs.
		TestSupport.waitFor(() -> System.currentTimeMillis() > until);
	}

	/** Taps an option; returns whether the next button shows afterwards. */
	private static boolean answer(FreeTestActivity a, int option) {
		// The next button shows only after a right answer; a wrong tap leaves it hidden.
		click(a, R.id.list_ftest_answer, option);
		return a.findViewById(R.id.rll_freetest_to_next).getVisibility() == View.VISIBLE;
	}

	@Test
	public void freeTestScoresRightFirstAnswersAndTheResultIsAnalysedAndShared() {
		login("13900900008");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeTestActivity.class).putExtra("course_id", 101)
				.putExtra("expert_id", 0).putExtra("grade_name", "七年级").putExtra("course_name", "初中数学·有理数与整式");
		final FreeTestActivity a = Robolectric.buildActivity(FreeTestActivity.class, intent).setup().get();
		// The wait ends once the first question's text has loaded.
		TestSupport.waitFor(() -> text(a, R.id.txt_ftest_question).startsWith("1、下列各数中"));
		assertFalse(answer(a, 0)); // wrong first answer: no next, no score
		assertTrue(answer(a, 1));
		a.findViewById(R.id.rll_freetest_to_next).performClick();
		assertTrue(text(a, R.id.txt_ftest_question).startsWith("2、"));
		assertTrue(answer(a, 0));
		a.findViewById(R.id.rll_freetest_to_next).performClick();
		// The third question is shown as an image with the text view hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_ftest_question).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.txt_ftest_question).getVisibility());
		assertTrue(answer(a, 2));
		a.findViewById(R.id.rll_freetest_to_next).performClick();
		assertTrue(answer(a, 3));
		a.findViewById(R.id.rll_freetest_to_next).performClick();
		// Pressing next after the fourth question finishes the test screen and starts the result
		// screen.
		assertTrue(a.isFinishing());

		Intent result = next(a, FreeTestResultActivity.class);
		// The score is 3 and not 4: question 1 was answered right only on the second try, so a
		// right answer counts only when it is the first tap.
		assertEquals(3, ((TestList) result.getSerializableExtra("testList")).getSelCorrectNum());
		final FreeTestResultActivity r = Robolectric.buildActivity(FreeTestResultActivity.class, result).setup().get();
		TestSupport.waitFor(() -> text(r, R.id.txt_test_result).contains("答对3题"));
		// The result analysis names question 1, the one that was missed.
		assertTrue(text(r, R.id.txt_test_result).contains("第1题"));

		r.findViewById(R.id.btn_freetest_share).performClick();
		// Sharing starts asynchronously; peek waits without consuming, and then get takes the
		// intent.
		TestSupport.waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent share = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT; its text reports 3 right out of 4.
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("答对3/4题"));
	}

	@Test
	public void developerScreenRequestsSemestersAndSubjects() {
		ServerInterfaceActivity a = Robolectric.buildActivity(ServerInterfaceActivity.class).setup().get();
		// The log is cleared so only lines from this click can match.
		ShadowLog.clear();
		a.findViewById(R.id.btn_njlist).performClick();
		// The semester request logs its list size and the subject request logs its error code,
		// both under the app's tag.
		TestSupport.waitFor(() -> logged("listSize:6"));
		ShadowLog.clear();
		a.findViewById(R.id.btn_subjectslist).performClick();
		TestSupport.waitFor(() -> logged("errorCode:0"));
	}

	private static boolean logged(String line) {
		// Matches a whole message exactly, and only under the "mingshidao" tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mingshidao")) {
			if (item.msg.equals(line)) {
				return true;
			}
		}
		return false;
	}
}
