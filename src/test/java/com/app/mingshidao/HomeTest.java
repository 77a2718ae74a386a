/*
 * Robolectric tests that drive the home tab hosted in MainActivity. setUp builds the tab host with
 * the tab shadows, takes its current tab activity as NewHomeActivity and waits until the section
 * list has drawn rows, so each test starts with the exam sections loaded. The tests compare what
 * the list, banner and share board show against the same endpoints fetched directly through
 * TestSupport.testCall. Started activities are read from the host's shadow, because the tab
 * children start activities through their parent.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.bean.Subjects;
import com.app.mingshidao.server.ServerUrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home tab inside MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabShadows.TabHostShadow.class, RealTabShadows.TabSpecShadow.class,
		RealTabShadows.TabActivityShadow.class, RealTabShadows.ActivityGroupShadow.class,
		RealTabShadows.LocalActivityManagerShadow.class })
public class HomeTest {
	private MainActivity main;
	private NewHomeActivity home;
	private ListView sections;

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		// Clearing the static token makes every test run logged out, whatever earlier tests in the
		// same JVM left there; the messages-tab test needs this to get the login tip.
		ServerUrlConfig.token = "";
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cast holds because the host is built without saved state, so tab 0 (home) is
		// current; aRestoredTabBarGoesBackToHome shows that a saved selIdx changes this.
		home = (NewHomeActivity) main.getCurrentActivity();
		sections = (ListView) home.findViewById(R.id.listview_subject);
		// Waits for drawn child views, not just adapter data, because shows() and the click tests
		// read the row views themselves.
		TestSupport.waitFor(() -> sections.getChildCount() > 0);
	}

	/** Activities started from the tabs go through the host (their parent). */
	private ShadowActivity started() {
		// getNextStartedActivity removes the intent it returns, so each test reads every started
		// intent once, in order.
		return shadowOf((Activity) main);
	}

	private static JSONArray subjects(String path) {
		// Returns the "subjects" array from the endpoint the tab loads, giving the expected
		// sections in order.
		return JSON.parseObject(TestSupport.testCall(path)).getJSONArray("subjects");
	}

	/** The adapter holds these sections and the first row shows the first one's title. */
	private boolean shows(JSONArray subjects) {
		// Returns false while the counts differ or nothing is drawn, so waitFor keeps polling
		// during a switch instead of judging a half-replaced list.
		if (sections.getAdapter().getCount() != subjects.size() || sections.getChildCount() == 0) {
			return false;
		}
		for (int i = 0; i < subjects.size(); i++) {
			if (!subjects.getJSONObject(i).getString("subject_name")
					.equals(((Subjects) sections.getAdapter().getItem(i)).getSubject_name())) {
				return false;
			}
		}
		// Only the first drawn row's title is checked on screen; the other sections are checked
		// through the adapter items above.
		View first = sections.getChildAt(0);
		return ((TextView) first.findViewById(R.id.txt_subject_name)).getText().toString()
				.equals(subjects.getJSONObject(0).getString("subject_name"));
	}

	@Test
	public void switchesFromExamToParentSectionsAndBack() {
		final JSONArray exam = subjects("v1/courses/exam_index");
		final JSONArray parent = subjects("v1/courses/parent_index");
		assertTrue(shows(exam));
		// Tapping the parent title must replace the list with parent_index sections; loading is
		// asynchronous, so the check polls.
		home.findViewById(R.id.txt_title_parent).performClick();
		TestSupport.waitFor(() -> shows(parent));
		home.findViewById(R.id.txt_title_exam).performClick();
		TestSupport.waitFor(() -> shows(exam));
	}

	@Test
	public void courseOpensCourseDetailAndSectionTitleOpensMoreCourses() {
		JSONObject subject = subjects("v1/courses/exam_index").getJSONObject(0);
		// Index 1 because view_2 in a row is expected to open the subject's second course.
		JSONObject course = subject.getJSONArray("courses").getJSONObject(1);
		View row = sections.getChildAt(0);

		row.findViewById(R.id.view_2).performClick();
		Intent detail = started().getNextStartedActivity();
		assertEquals(NewCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(course.getIntValue("course_id"), detail.getIntExtra("course_id", -1));
		assertEquals(course.getIntValue("expert_id"), detail.getIntExtra("expert_id", -1));
		assertEquals(course.getString("course_name"), detail.getStringExtra("course_name"));

		row.findViewById(R.id.view_1).performClick();
		Intent more = started().getNextStartedActivity();
		assertEquals(CourseMoreActivity.class.getName(), more.getComponent().getClassName());
		// The extras named courseId and courseName carry the subject's id and name, not a
		// course's.
		assertEquals(subject.getIntValue("subject_id"), more.getIntExtra("courseId", -1));
		assertEquals(subject.getString("subject_name"), more.getStringExtra("courseName"));
	}

	@Test
	public void bannerTapOpensTheAdLinkAndReportsTheClick() {
		final ViewPager banner = (ViewPager) home.findViewById(R.id.adv_pager);
		TestSupport.waitFor(() -> banner.getChildCount() > 0);
		// Click counts are read before the tap so the check allows for clicks left by earlier
		// runs; exactly one more is expected.
		final JSONObject before = clicks();
		banner.getChildAt(0).performClick();

		Intent open = started().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		JSONObject ad = null;
		// Finds the ad whose click_url equals the VIEW intent's data; if several share a URL, the
		// last one wins.
		for (Object o : JSON.parseObject(TestSupport.testCall("v1/advertisements/list")).getJSONArray("advertisements")) {
			if (((JSONObject) o).getString("click_url").equals(open.getDataString())) {
				ad = (JSONObject) o;
			}
		}
		assertNotNull(open.getDataString(), ad);
		final String id = ad.getString("advertisement_id");
		// The click report reaches the server asynchronously, so the count is polled rather than
		// read once.
		TestSupport.waitFor(() -> clicks().getIntValue(id) == before.getIntValue(id) + 1);
	}

	private static JSONObject clicks() {
		return JSON.parseObject(TestSupport.testCall("test/ad_clicks")).getJSONObject("clicks");
	}

	@Test
	public void shareOpensTheShareBoardWithTheHomeShareText() {
		// Empty token because the tab runs logged out; "taget_url" is the field name the server
		// returns.
		JSONObject share = JSON.parseObject(TestSupport.testCall("v1/homepage/share?token="));
		home.findViewById(R.id.txt_share).performClick();
		// peek does not consume the intent, so it can be polled until the chooser appears and then
		// taken with getNextStartedActivity.
		TestSupport.waitFor(() -> started().peekNextStartedActivity() != null);
		Intent chooser = started().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(share.getString("content")) && text.contains(share.getString("taget_url")));
	}

	@Test
	public void messagesTabWhileLoggedOutShowsTheLoginTipAndStaysOnHome() {
		// btn_3 opens the messages tab; logged out, it must show a tip dialog with a confirm
		// button and leave tab 0 and the home activity in place.
		main.findViewById(R.id.btn_3).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertNotNull(tip.findViewById(R.id.btn_confirm));
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertSame(home, main.getCurrentActivity());
	}

	@Test
	public void aRestoredTabBarGoesBackToHome() {
		Bundle saved = new Bundle();
		// Index 1 is saved under "selIdx", so the rebuilt host starts on tab 1; btn_1 must then
		// bring it back to tab 0.
		saved.putInt("selIdx", 1);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertEquals(1, restored.getTabHost().getCurrentTab());
		restored.findViewById(R.id.btn_1).performClick();
		assertEquals(0, restored.getTabHost().getCurrentTab());
	}

	@Test
	public void backOnTheHomeTabShowsTheQuitDialog() {
		// Both the down and up events are sent; the quit dialog is checked only after the pair,
		// and the activity must stay open while it asks.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof AlertDialog && quit.isShowing());
		assertEquals("确定要退出吗？", shadowOf((AlertDialog) quit).getMessage().toString());
		assertFalse(main.isFinishing());
	}
}
