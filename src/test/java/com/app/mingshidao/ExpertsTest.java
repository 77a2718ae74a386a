/*
 * Robolectric tests of the expert screens against the server that TestSupport starts. They cover
 * the experts tab with its type and stage switches, the back-key handling of the tab screens, an
 * expert's zone, asking a question from the zone and from its own form, the paged album, and the
 * older stage-by-subject expert list. Helpers read what lists show by asking their adapters for
 * row views and check which activity a screen started. Another helper reads back through the
 * server what a student sent to an expert. Tests that post questions register and log in with
 * their own number first.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.custom.CustomDialog;
import com.app.mingshidao.custom.ExpertHScroolView;
import com.app.mingshidao.server.ServerUrlConfig;
import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;

/** Experts: the experts tab, an expert's zone, the album, the older expert list, asking an expert. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
	}

	private static Intent intent(Class<?> cls, int expertId) {
		// Builds an explicit intent with the expert_id extra for the given screen.
		return new Intent().setClass(RuntimeEnvironment.getApplication(), cls).putExtra("expert_id", expertId);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The names the grid or list shows, read off the views its adapter binds. */
	private static List<String> shown(AbsListView list, int nameId) {
		// Rows are built from the adapter rather than read off laid-out children, so this works
		// before any layout pass; a null adapter gives an empty list.
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), nameId));
		}
		return names;
	}

	private static Intent next(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** What the student with this token sent to the expert, as the server keeps it. */
	private static List<String> sentTo(String token, int expertId) {
		List<String> sent = new ArrayList<String>();
		// Asks for the first 20 messages of mtype 3 between this token's user and the expert, and
		// keeps only their contents.
		for (Object m : JSON.parseObject(TestSupport.testCall("v1/messages/list?token=" + token
				+ "&page_no=0&page_size=20&mtype=3&target_uid=" + expertId)).getJSONArray("messages")) {
			sent.add(((com.alibaba.fastjson.JSONObject) m).getString("content"));
		}
		return sent;
	}

	@Test
	public void expertsTabSwitchesTypeAndStageAndOpensTheZone() {
		NewExpertListActivity a = Robolectric.buildActivity(NewExpertListActivity.class).setup().get();
		LinearLayout stages = a.findViewById(R.id.ll_stage_list);
		AbsListView grid = a.findViewById(R.id.gridview);
		// exam stages; the first (小学) is chosen at once
		TestSupport.waitFor(() -> !shown(grid, R.id.txt_expertName).isEmpty());
		assertEquals(3, stages.getChildCount());
		assertEquals("小学", ((TextView) stages.getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList("吴晓燕"), shown(grid, R.id.txt_expertName));
		stages.getChildAt(1).performClick();
		TestSupport.waitFor(() -> shown(grid, R.id.txt_expertName).size() == 6);
		// Each grid cell shows its subject as well as the name.
		assertEquals("数学", text(grid.getAdapter().getView(0, null, grid), R.id.txt_subject_name));
		// parent experts
		a.findViewById(R.id.txt_title_parent).performClick();
		// Switching to parent experts replaces the stages, so the test waits for both the new
		// first stage and its expert.
		TestSupport.waitFor(() -> "学龄前".equals(((TextView) stages.getChildAt(0)).getText().toString())
				&& shown(grid, R.id.txt_expertName).equals(Arrays.asList("林佳")));
		stages.getChildAt(1).performClick();
		TestSupport.waitFor(() -> shown(grid, R.id.txt_expertName).equals(Arrays.asList("孙丽娟")));
		// A null view is enough, because only the position decides which expert's zone opens.
		grid.performItemClick(null, 0, 0);
		assertEquals(7, next(a, ExpertZoneActivity.class).getIntExtra("expert_id", 0));
		// Back is caught for a quit dialog instead of finishing the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void tabScreensKeepBackForTheQuitDialogAndLeaveOtherKeys() {
		ServerUrlConfig.token = "";
		for (Activity a : Arrays.asList(Robolectric.buildActivity(NewExpertListActivity.class).setup().get(),
				Robolectric.buildActivity(ExpertListActivity.class).setup().get(),
				Robolectric.buildActivity(MeActivity.class).setup().get(),
				Robolectric.buildActivity(MessageActivity.class).setup().get())) {
			// Each tab screen returns false for other keys, so the system handles them, and true
			// for back without finishing.
			assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
			assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void expertZoneShowsTheExpertAndOpensCoursesAndAlbum() {
		ExpertZoneActivity a = Robolectric.buildActivity(ExpertZoneActivity.class, intent(ExpertZoneActivity.class, 1)).setup().get();
		ListView courses = a.findViewById(R.id.pull_refresh_grid);
		TestSupport.waitFor(() -> courses.getAdapter() != null);
		assertEquals("王建华", text(a.getWindow().getDecorView(), R.id.txt_expertName));
		assertEquals("特级教师/北京市数学学科带头人", text(a.getWindow().getDecorView(), R.id.txt_expert_title));
		TextView intro = a.findViewById(R.id.text_expert_detail);
		assertTrue(intro.getText().toString().startsWith("从事初中数学教学二十余年，擅长几何与函数教学。\r\n所带班级"));
		// The first tap expands the intro to eight lines with no ellipsis; the second collapses it
		// back to an ellipsized end.
		intro.performClick();
		assertNull(intro.getEllipsize());
		assertEquals(8, intro.getMaxLines());
		intro.performClick();
		assertEquals(TextUtils.TruncateAt.END, intro.getEllipsize());
		assertEquals(Arrays.asList("初中数学·有理数与整式", "初中数学·一次函数精讲", "初中数学·全等三角形", "中考数学·二次函数压轴题"),
				shown(courses, R.id.txt_coursename));
		// Position 1 is the second course; its id, its expert id and its name travel in the
		// intent.
		courses.performItemClick(null, 1, 1);
		Intent course = next(a, NewCourseDetailActivity.class);
		assertEquals(102, course.getIntExtra("course_id", 0));
		assertEquals(1, course.getIntExtra("expert_id", 0));
		assertEquals("初中数学·一次函数精讲", course.getStringExtra("course_name"));
		a.findViewById(R.id.img_expert_albums).performClick();
		assertEquals(1, next(a, ExpertAlbumActivity.class).getIntExtra("expert_id", 0));
	}

	@Test
	public void zoneQuestionIsSentToTheExpertAndAnEmptyOneIsNot() {
		String token = TestSupport.register("13905000001", "abc123");
		TestSupport.login("13905000001", "abc123");
		ExpertZoneActivity a = Robolectric.buildActivity(ExpertZoneActivity.class, intent(ExpertZoneActivity.class, 2)).setup().get();
		a.findViewById(R.id.btn_question).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		EditText edit = dialog.findViewById(R.id.edit_question);
		// A blank question is refused with a toast and the dialog stays open.
		edit.setText("   ");
		dialog.findViewById(R.id.clickbtn).performClick();
		assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Surrounding spaces are trimmed before sending, as the stored content shows.
		edit.setText("  作文怎样开头？ ");
		dialog.findViewById(R.id.clickbtn).performClick();
		assertFalse(dialog.isShowing());
		TestSupport.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps exactly one message, the trimmed text.
		assertEquals(Arrays.asList("作文怎样开头？"), sentTo(token, 2));
	}

	@Test
	public void zoneQuestionLoggedOutShowsTheLoginTip() {
		ServerUrlConfig.token = "";
		ExpertZoneActivity a = Robolectric.buildActivity(ExpertZoneActivity.class, intent(ExpertZoneActivity.class, 2)).setup().get();
		a.findViewById(R.id.btn_question).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Logged out, the question button shows the login tip instead of the question dialog.
		assertFalse(dialog instanceof CustomDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_confirm).performClick();
		next(a, LoginActivity.class);
	}

	@Test
	public void questionFormSendsAndClosesButNotAnEmptyQuestion() {
		String token = TestSupport.register("13905000002", "abc123");
		TestSupport.login("13905000002", "abc123");
		QuestionExpertActivity a = Robolectric.buildActivity(QuestionExpertActivity.class, intent(QuestionExpertActivity.class, 3))
				.setup().get();
		// An empty form is refused and the screen stays open; a filled one is sent and closes it.
		a.findViewById(R.id.txt_send_question).performClick();
		assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.edit_question)).setText("定语从句怎么学？");
		a.findViewById(R.id.txt_send_question).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("定语从句怎么学？"), sentTo(token, 3));
	}

	/** A drag from right to left across the pager: at its last page, a pull from the end. */
	private static void pullFromEnd(View v) {
		// Example: on a 400 px wide pager the drag starts at x 390, moves to 340, 290, 240, 190
		// and 140 in 20 ms steps, and lifts at 140 after 120 ms.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		float x = v.getWidth() - 10f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 250, y, 0));
	}

	@Test
	public void albumPagesThroughThePhotos() {
		ExpertAlbumActivity a = Robolectric.buildActivity(ExpertAlbumActivity.class, intent(ExpertAlbumActivity.class, 1)).setup().get();
		TextView info = a.findViewById(R.id.txt_page_info);
		PullToRefreshViewPager pull = a.findViewById(R.id.main_viewpager);
		ViewPager pager = pull.getRefreshableView();
		// The first page of 20 photos loads on open.
		TestSupport.waitFor(() -> "1/20".equals(info.getText().toString()));
		// setCurrentItem without smooth scrolling jumps straight to the last of the 20 pages, and
		// the page label follows at once.
		pager.setCurrentItem(19, false);
		assertEquals("20/20", info.getText().toString());
		// Pulling at the last page loads the next page and appends six photos, keeping the current
		// one.
		pullFromEnd(pull);
		TestSupport.waitFor(() -> "20/26".equals(info.getText().toString()));
		assertEquals(26, pager.getAdapter().getCount());
		pager.setCurrentItem(25, false);
		// At the true end, a pull only shows the last-page toast and adds nothing.
		pullFromEnd(pull);
		TestSupport.waitFor(() -> "已经到最后一页".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("26/26", info.getText().toString());
		assertEquals(26, pager.getAdapter().getCount());
	}

	@Test
	public void albumLoadRefusedByTheServerEndsTheRefresh() {
		// Expert 9999 does not exist, so every load is answered with an error toast.
		ExpertAlbumActivity a = Robolectric.buildActivity(ExpertAlbumActivity.class, intent(ExpertAlbumActivity.class, 9999)).setup().get();
		PullToRefreshViewPager pull = a.findViewById(R.id.main_viewpager);
		TestSupport.waitFor(() -> "专家不存在".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 1; i <= 2; i++) {
			int shown = ShadowToast.shownToastCount();
			// each load from the end is asked for and answered: the one before it has ended
			pull.setRefreshing();
			// Counting toasts before each round separates this answer from the earlier ones.
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		}
	}

	/** Subject names, and per subject the expert names of its row. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder(text(row, R.id.txt_semester_name) + ":");
			ViewGroup cells = row.findViewById(R.id.ll_expert_list);
			for (int j = 0; j < cells.getChildCount(); j++) {
				// Only TextView children are names; the row's other children are skipped.
				if (cells.getChildAt(j) instanceof TextView) {
					sb.append(((TextView) cells.getChildAt(j)).getText()).append(' ');
				}
			}
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	@Test
	public void olderExpertListShowsStagesSubjectsAndExperts() {
		ExpertListActivity a = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list_expert);
		// the server's show_stage (3) is shown first
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("语文:李雪梅", "数学:王建华 杨志强 何静 马俊", "化学:刘芳"), rows(list));
		// The chosen stage's label takes the selected font colour.
		assertEquals(a.getResources().getColor(R.color.color_expert_list_sel_font_color),
				((TextView) a.findViewById(R.id.txt_chuzhong)).getCurrentTextColor());
		a.findViewById(R.id.txt_gaozhong).performClick();
		// The rows change with no wait after a stage click.
		assertEquals(Arrays.asList("数学:赵明", "英语:陈思远", "物理:张立"), rows(list));
		a.findViewById(R.id.txt_xiaoxue).performClick();
		assertEquals(Arrays.asList("语文:吴晓燕"), rows(list));
		a.findViewById(R.id.txt_chuzhong).performClick();
		// the row of four scrolls; its arrows follow the scroll
		View row = list.getAdapter().getView(1, null, list);
		// The row is measured at the list's width with free height and then laid out, so the strip
		// knows whether its content overflows.
		row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		ExpertHScroolView strip = row.findViewById(R.id.horizontalScrollView1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_arrow_right).getVisibility());
		// Scrolling far past the end stops at the right edge, which hides the right arrow and
		// shows the left one.
		strip.scrollTo(10000, 0);
		assertEquals(View.GONE, row.findViewById(R.id.txt_arrow_right).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_arrow_left).getVisibility());
		ViewGroup cells = row.findViewById(R.id.ll_expert_list);
		// The last cell of the row opens its expert's zone.
		cells.getChildAt(cells.getChildCount() - 1).performClick();
		assertEquals(12, next(a, ExpertZoneActivity.class).getIntExtra("expert_id", 0));
	}
}
