/*
 * Robolectric tests, with native graphics, of a subject's course list and of the course detail
 * page. Each page is opened through its static startActivity from a bare activity. open takes the
 * intent that call produced and builds the target from it, so the page sees exactly the extras
 * that startActivity put. layout gives the window a fixed 360 by 1200 size, so list rows exist as
 * children and can be read and tapped. Login-gated behaviour is checked before and after a login
 * through TestSupport.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.server.ServerUrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** More courses of a subject and the course page, as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseVideoTest {

	/**
	 * The application, where the starts made from the caller are read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	// the screen a start comes from (the home screen, an expert's page)
	private Activity from;

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		ServerUrlConfig.token = "";
		// A bare activity, set up for each test, is the screen that calls each startActivity.
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends Activity> T open(Class<T> cls) {
		// Reads the next recorded start, checks its target class, and then builds the activity
		// with that same intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int lessonCount(ListView lessons) {
		// The lessons list wraps its adapter with header views, so the count comes from the
		// wrapped adapter and leaves the headers out.
		return ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * ListView creates child views only in a layout pass; measuring and laying out the decor view
	 * at a fixed size makes getChildAt return rows.
	 */
	private static void layout(Activity a) {
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 360, 1200);
	}

	@Test
	public void courseMoreShowsTheStagesOfTheSubjectAndTheCoursesOfTheChosenStage() {
		// the home screen opens it with the subject's name and id (数学 = 2: stages 初中 11, 高中 12)
		CourseMoreActivity.startActivity("数学", 2, from);
		final CourseMoreActivity more = open(CourseMoreActivity.class);
		final LinearLayout stages = (LinearLayout) more.findViewById(R.id.ll_stage_list);
		final ListView courses = (ListView) more.findViewById(R.id.listview_subject);
		// The first stage, chosen on load, has four courses; the second stage has two.
		TestSupport.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 4);
		assertEquals("数学", text(more, R.id.txt_title));
		assertEquals(2, stages.getChildCount());
		assertEquals("初中", ((TextView) stages.getChildAt(0)).getText().toString());

		stages.getChildAt(1).performClick();
		TestSupport.waitFor(() -> courses.getAdapter().getCount() == 2);
		layout(more);
		assertEquals("高中数学·集合与函数", ((TextView) courses.getChildAt(0).findViewById(R.id.txt_coursename))
				.getText().toString());

		courses.getChildAt(0).performClick();
		NewCourseDetailActivity detail = open(NewCourseDetailActivity.class);
		// The detail page receives the tapped course's id and its expert's id.
		assertEquals(105, detail.getIntent().getIntExtra("course_id", 0));
		assertEquals(6, detail.getIntent().getIntExtra("expert_id", 0));
	}

	@Test
	public void courseDetailShowsTheCourseItsCatalogsAndLessonsAndOpensTheTappedLessonAfterLogin() {
		NewCourseDetailActivity.startActivity("初中数学·有理数与整式", 1, 101, from);
		final NewCourseDetailActivity detail = open(NewCourseDetailActivity.class);
		final ListView lessons = ((PullToRefreshListView) detail.findViewById(R.id.list_view_lessons))
				.getRefreshableView();
		// catalog 1 holds lessons 1001-1003, catalog 2 lessons 1004-1005
		TestSupport.waitFor(() -> lessonCount(lessons) == 3);
		assertEquals("王建华", text(detail, R.id.txt_uname));
		// Lesson count, current price and original price come from the course; the original price
		// is struck through.
		assertEquals("5课时", text(detail, R.id.txt_course_num));
		assertEquals("9.9元/课时", text(detail, R.id.txt_price));
		assertEquals("20.0元/课时", text(detail, R.id.txt_src_price));
		assertTrue((((TextView) detail.findViewById(R.id.txt_src_price)).getPaintFlags()
				& Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		LinearLayout catalogs = (LinearLayout) detail.findViewById(R.id.ll_category);
		assertEquals("第一章 有理数", ((TextView) catalogs.getChildAt(0)).getText().toString());

		// the intro collapses to two lines; a tap expands it and a second tap collapses it again
		layout(detail);
		View intro = detail.findViewById(R.id.expand_text_view);
		TextView introText = (TextView) detail.findViewById(R.id.expandable_text);
		assertEquals(2, introText.getMaxLines());
		intro.performClick();
		layout(detail);
		assertNotEquals(2, introText.getMaxLines());
		intro.performClick();
		layout(detail);
		assertEquals(2, introText.getMaxLines());

		// the second tab (a divider sits between the tabs) loads its own lessons
		catalogs.getChildAt(2).performClick();
		TestSupport.waitFor(() -> lessonCount(lessons) == 2);
		layout(detail);
		// List position 2 counts the header row ahead of the lessons. The player is later given
		// index 1 for this row, the second lesson of the catalog.
		View lesson2 = lessons.getChildAt(2);
		assertEquals("合并同类项", ((TextView) lesson2.findViewById(R.id.txt_lesson_name)).getText().toString());

		// not logged in: the login tip, no player
		lessons.performItemClick(lesson2, 2, 0);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(tip.findViewById(R.id.btn_confirm) != null);
		assertNull(shadowOf(app).getNextStartedActivity());

		TestSupport.register("13900400001", "123456");
		TestSupport.login("13900400001", "123456");
		// After login the same tap opens the player, with the catalog's lessons as a list and the
		// tapped one as current.
		lessons.performItemClick(lesson2, 2, 0);
		PlayVideoActivity player = open(PlayVideoActivity.class);
		VideoListInfo list = (VideoListInfo) player.getIntent().getSerializableExtra("videoList");
		assertEquals(1, list.getCurIdx());
		// Index 1 of the video list is the tapped lesson, and the player's title matches it.
		assertEquals(2005, list.getVideoList().get(1).getVideo_id());
		assertEquals("合并同类项", text(player, R.id.txt_title));
	}
}
