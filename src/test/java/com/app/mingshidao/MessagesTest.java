/*
 * Robolectric tests of the messages screen's two pages (conversations and notices), the chat
 * screen, and questions that arrive as messages. Each test registers fresh accounts, seeds data
 * straight through the server with send() and call(), logs in, then drives the UI, polling with
 * TestSupport.waitFor because lists load asynchronously. The lists are PullToRefreshListViews
 * whose ListView wraps the app adapter in a HeaderViewListAdapter with the pull header at position
 * 0; rows() counts the wrapped adapter and message() shifts positions by one. Per the tests, a
 * page holds 20 rows, pulling up appends the next page and a refresh returns to the first.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.adapter.MessageAdapter;
import com.app.mingshidao.adapter.NoticeAdapter;
import com.app.mingshidao.bean.MessageInfo;
import com.app.mingshidao.bean.NoticeInfo;
import com.app.mingshidao.fragment.Fragment_message;
import com.app.mingshidao.fragment.Fragment_notices;
import com.app.mingshidao.server.ServerUrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Messages tab (area 07): conversations, notices, chat, and questions arriving as messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private static final String PWD = "abc123";

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		// Clears the static token so no test inherits a login from an earlier one.
		ServerUrlConfig.token = "";
	}

	@Test
	public void titlesSwitchPagesAndBackAsksToQuit() {
		TestSupport.register("13900700001", PWD);
		TestSupport.login("13900700001", PWD);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
		// The screen opens on the messages page, with its title and Fragment_message.
		assertEquals("消息", text(a.findViewById(R.id.txt_title)));
		assertTrue(page(a) instanceof Fragment_message);

		a.findViewById(R.id.rll_list_notices).performClick();
		TestSupport.waitFor(() -> page(a) instanceof Fragment_notices);
		// The selected title takes the selected-tab colour and its underline shows while the other
		// one hides.
		assertEquals(a.getResources().getColor(R.color.color_tab_sel_font_color),
				((TextView) a.findViewById(R.id.txt_list_notices)).getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_list_notices).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.line_list_message).getVisibility());

		a.findViewById(R.id.rll_list_message).performClick();
		TestSupport.waitFor(() -> page(a) instanceof Fragment_message);
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_list_message).getVisibility());

		// Unlike the home tab, only ACTION_DOWN is sent here, and the quit dialog must already be
		// showing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals("确定要退出吗？", shadowOf(quit).getMessage().toString());
		assertFalse(a.isFinishing());
	}

	/** 21 partners: 12 users wrote to the user, the user asked the 9 experts (expert 1 last). */
	@Test
	public void conversationsPageBothWaysReloadOnResumeAndOpenChat() {
		// register returns the new account's token, used to send as that user and to read its uid.
		String me = TestSupport.register("13900700002", PWD);
		String[] users = new String[12];
		for (int i = 0; i < users.length; i++) {
			// Twelve numbered accounts each write one message to me, its text indexed by i.
			users[i] = TestSupport.register("139007001" + (10 + i), PWD);
			send(users[i], uid(me), "你好" + i);
		}
		// Counting down makes expert 1 the last one written to, so its conversation is the newest.
		for (int expert = 9; expert >= 1; expert--) {
			send(me, expert, "老师好" + expert);
		}
		TestSupport.login("13900700002", PWD);
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity a = c.get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// 21 conversations exist but the first page holds 20.
		TestSupport.waitFor(() -> rows(lv) == 20);
		// rows start at position 1 (the pull header); the newest conversation first, named after the partner
		assertEquals("王建华", rowText(lv, 1, R.id.tv_username));
		assertEquals("老师好1", rowText(lv, 1, R.id.notice_item_msg));
		// Positions 1 to 9 are the experts; position 10 is the newest user conversation,
		// users[11].
		assertEquals("学员0121", rowText(lv, 10, R.id.tv_username));

		pullUp(ptr);
		TestSupport.waitFor(() -> rows(lv) == 21);
		// The oldest conversation, users[0], arrives only with the second page, at position 21.
		assertEquals("学员0110", message(lv, 21).getTo_username());

		// A new message from users[0] makes its conversation the newest; resume reloads only the
		// first page, so 20 rows with it on top.
		send(users[0], uid(me), "新消息");
		c.pause().resume();
		TestSupport.waitFor(() -> rows(lv) == 20 && "新消息".equals(message(lv, 1).getContent()));
		// Expert 1 moves down to position 2.
		assertEquals("王建华", message(lv, 2).getTo_username());

		pullUp(ptr);
		TestSupport.waitFor(() -> rows(lv) == 21);
		// After a second page, a refresh drops back to the first 20 rows.
		ptr.setRefreshing();
		TestSupport.waitFor(() -> rows(lv) == 20);

		// Position 2 is expert 1; the chat intent carries the partner's name, its uid and my own
		// uid.
		lv.performItemClick(null, 2, 2);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("王建华", chat.getStringExtra("username"));
		// Expert 1's uid is 1, the value send() used as to_uid.
		assertEquals(1, chat.getIntExtra("target_uid", 0));
		assertEquals(uid(me), chat.getIntExtra("myUid", 0));
		lv.performItemClick(null, 1, 1);
		chat = shadowOf(a).getNextStartedActivity();
		assertEquals("学员0110", chat.getStringExtra("username"));
		assertEquals(uid(users[0]), chat.getIntExtra("target_uid", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void noticesPageBothWaysAndTapOnUnreadExpandsAndMarksRead() {
		String me = TestSupport.register("13900700003", PWD);
		TestSupport.login("13900700003", PWD);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		a.findViewById(R.id.rll_list_notices).performClick();
		// The page switch and the fragment's view creation are both asynchronous, so both are
		// polled.
		TestSupport.waitFor(() -> page(a) instanceof Fragment_notices && page(a).getView() != null);
		PullToRefreshListView ptr = (PullToRefreshListView) page(a).getView().findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		TestSupport.waitFor(() -> rows(lv) == 20);
		pullUp(ptr);
		// There are 22 notices: the second page adds two.
		TestSupport.waitFor(() -> rows(lv) == 22);
		ptr.setRefreshing();
		TestSupport.waitFor(() -> rows(lv) == 20);
		// Scrolls back to the top and waits for drawn rows, since firstNotice reads drawn views.
		lv.setSelection(0);
		TestSupport.waitFor(() -> lv.getChildCount() > 2);

		// the newest notice is long: collapsed and unread at first
		View row = lv.getChildAt(1);
		// A collapsed notice shows two lines in the unread colour.
		TextView body = firstNotice(lv);
		assertEquals(2, body.getMaxLines());
		assertEquals(Color.parseColor("#626262"), body.getCurrentTextColor());
		int noticeId = notice(lv, 0).getNotice_id();
		// Tapping expands it to unlimited lines, switches to the read colour and sets read_flag to
		// 1 on the server.
		row.findViewById(R.id.expand_text_view).performClick();
		TestSupport.waitFor(() -> firstNotice(lv).getLineCount() > 2);
		assertEquals(Integer.MAX_VALUE, firstNotice(lv).getMaxLines());
		assertEquals(Color.parseColor("#9e9e9e"), firstNotice(lv).getCurrentTextColor());
		TestSupport.waitFor(() -> readFlag(me, noticeId) == 1);

		// a recycled row of an unread notice now showing the read one reports no other notice
		NoticeAdapter adapter = (NoticeAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A row built for notice 2 (unread) is reused as convertView for position 0 (read);
		// tapping it must leave notice 2's read_flag at 0.
		View recycled = adapter.getView(0, adapter.getView(2, null, lv), lv);
		recycled.findViewById(R.id.expand_text_view).performClick();
		// notice() takes a wrapped-adapter index, with no header shift, unlike message().
		assertEquals(0, notice(lv, 2).getRead_flag());
	}

	@Test
	public void chatShowsHistoryBySideAndSendsAtOnce() {
		String me = TestSupport.register("13900700004", PWD);
		int myUid = uid(me);
		send(me, 1, "老师，这道题怎么做？");
		// The reply comes from expert 1's account, whose token expertToken gets by logging in.
		send(expertToken("13900000001"), myUid, "先画出函数图像。");
		TestSupport.login("13900700004", PWD);
		ChatActivity a = openChat("王建华", 1, myUid);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertEquals("王建华", text(a.findViewById(R.id.txt_title)));
		// History loads asynchronously; both rows must be drawn before the bubbles are checked.
		TestSupport.waitFor(() -> lv.getChildCount() == 2);
		// My own rows carry the fixed own-label and sit right; the partner's carry its name and
		// sit left.
		assertBubble(lv.getChildAt(0), "我", "老师，这道题怎么做？", Gravity.RIGHT);
		assertBubble(lv.getChildAt(1), "王建华", "先画出函数图像。", Gravity.LEFT);

		EditText edit = (EditText) a.findViewById(R.id.et_sendmessage);
		edit.setText("明白了，谢谢老师");
		a.findViewById(R.id.btn_send).performClick();
		// Checked without waiting: the sent message joins the list before the server answers, and
		// the field clears at once.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("", edit.getText().toString());
		TestSupport.waitFor(() -> lv.getChildCount() == 3);
		assertBubble(lv.getChildAt(2), "我", "明白了，谢谢老师", Gravity.RIGHT);
		TestSupport.waitFor(() -> history(me, 1).size() == 3);
		// The history lists oldest first, so the new message is at index 2.
		assertEquals("明白了，谢谢老师", history(me, 1).getJSONObject(2).getString("content"));
	}

	@Test
	public void emptyChatMessageIsNotSent() {
		String me = TestSupport.register("13900700005", PWD);
		TestSupport.login("13900700005", PWD);
		ChatActivity a = openChat("李雪梅", 2, uid(me));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Waits until the latest dialog is no longer showing before tapping send.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.btn_send).performClick();
		// With empty text, send adds no row.
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** A question asked in the expert zone reaches the expert's messages tab, from the asker. */
	@Test
	public void expertZoneQuestionArrivesAsMessage() {
		TestSupport.register("13900700006", PWD);
		TestSupport.login("13900700006", PWD);
		// A plain activity serves as host, so the static starter's intent can be captured and used
		// to build the screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ExpertZoneActivity.startActivity(2, host);
		ExpertZoneActivity zone = Robolectric.buildActivity(ExpertZoneActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		zone.findViewById(R.id.btn_question).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.edit_question)).setText("作文开头怎么写？");
		ask.findViewById(R.id.clickbtn).performClick();
		TestSupport.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));

		// Switches to expert 2's token directly, without the login screens.
		ServerUrlConfig.token = expertToken("13900000002");
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestSupport.waitFor(() -> rows(lv) > 0);
		// Position 1 is the newest conversation, the one the question created.
		MessageInfo question = message(lv, 1);
		assertEquals("作文开头怎么写？", question.getContent());
		assertEquals("学员0006", question.getTo_username());
		// to_username is the asker while to_uid is 2, the expert's own uid, as the assertions
		// show.
		assertEquals(2, question.getTo_uid());
	}

	/** A resume while the reload is pending and a refresh that fails tell the list view its rows are gone. */
	@Test
	public void resumeAndFailedRefreshTellTheListViewRowsAreGone() {
		String me = TestSupport.register("13900700007", PWD);
		send(expertToken("13900000001"), uid(me), "你好");
		TestSupport.login("13900700007", PWD);
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity a = c.get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		TestSupport.waitFor(() -> rows(lv) == 1);
		// HeaderViewListAdapter passes observer registration to the wrapped adapter, so the
		// counter sees the app adapter's notifications.
		int[] told = watch(lv);
		c.pause().resume();
		// Resume clears the rows at once, before the reload returns, and must tell the list view.
		assertEquals(0, rows(lv));
		assertTrue(told[0] > 0);
		TestSupport.waitFor(() -> rows(lv) == 1);
		told[0] = 0;
		// An invalid token makes the refresh fail; the failed refresh must empty the list and
		// notify.
		ServerUrlConfig.token = "expired";
		ptr.setRefreshing();
		TestSupport.waitFor(() -> rows(lv) == 0);
		assertTrue(told[0] > 0);

		// Logging in again lets the notices page load before its own failed refresh is tried.
		TestSupport.login("13900700007", PWD);
		a.findViewById(R.id.rll_list_notices).performClick();
		TestSupport.waitFor(() -> page(a) instanceof Fragment_notices && page(a).getView() != null);
		PullToRefreshListView notices = (PullToRefreshListView) page(a).getView().findViewById(R.id.pull_refresh_list);
		ListView nlv = notices.getRefreshableView();
		TestSupport.waitFor(() -> rows(nlv) == 20);
		int[] noticesTold = watch(nlv);
		ServerUrlConfig.token = "expired";
		notices.setRefreshing();
		TestSupport.waitFor(() -> rows(nlv) == 0);
		assertTrue(noticesTold[0] > 0);
	}

	// ---- helpers ----

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static android.app.Fragment page(MessageActivity a) {
		// The page currently shown is the fragment in id_content.
		return a.getFragmentManager().findFragmentById(R.id.id_content);
	}

	private static String call(String pathAndQuery) {
		JSONObject o = JSON.parseObject(TestSupport.testCall(pathAndQuery));
		// Fails the test, with the reply as message, unless error_code is 0; returns the reply as
		// JSON text.
		assertEquals(o.toJSONString(), 0, o.getIntValue("error_code"));
		return o.toJSONString();
	}

	private static void send(String token, int to, String message) {
		// The message is URL-encoded as UTF-8 because it holds non-ASCII text.
		call("v1/messages/send?token=" + token + "&to_uid=" + to + "&message="
				+ URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	private static int uid(String token) {
		// The dialog=1 list reply includes the token owner's user_id.
		return JSON.parseObject(call("v1/messages/list?dialog=1&token=" + token)).getIntValue("user_id");
	}

	private static JSONArray history(String token, int target) {
		// Reads the first page of up to 20 messages exchanged with the target.
		return JSON.parseObject(call("v1/messages/list?page_no=0&page_size=20&token=" + token + "&target_uid=" + target))
				.getJSONArray("messages");
	}

	private static int readFlag(String token, int noticeId) {
		JSONArray notices = JSON.parseObject(call("v1/notices/list?page_no=0&page_size=20&token=" + token))
				.getJSONArray("notices");
		for (int i = 0; i < notices.size(); i++) {
			if (notices.getJSONObject(i).getIntValue("notice_id") == noticeId) {
				return notices.getJSONObject(i).getIntValue("read_flag");
			}
		}
		// -1 means the notice is not among the first 20.
		return -1;
	}

	private static String expertToken(String mobile) {
		// utype=3 logs in an expert account with its fixed password.
		return JSON.parseObject(call("v1/users/login?utype=3&password=123456&mobile=" + mobile)).getString("token");
	}

	private static ChatActivity openChat(String name, int target, int myUid) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The static starter builds the intent from the host; that intent then builds the chat
		// screen.
		ChatActivity.startActivity(name, target, myUid, host);
		return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	/** Counts the changes the list's adapter tells its observers (the list view among them) of. */
	private static int[] watch(ListView lv) {
		// A one-element array lets the observer count and the caller read the total.
		int[] told = new int[1];
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0]++;
			}
		});
		return told;
	}

	/** Rows in the app's adapter (the list also holds the pull header and footer). */
	private static int rows(ListView lv) {
		// Header and footer rows live only in the wrapper, so this is the app's own row count.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static MessageInfo message(ListView lv, int position) {
		// Subtracts the header: position 1 is item 0.
		return (MessageInfo) ((MessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter())
				.getItem(position - 1);
	}

	private static NoticeInfo notice(ListView lv, int index) {
		return (NoticeInfo) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(index);
	}

	private static TextView firstNotice(ListView lv) {
		// Position 1 is the first notice; minus the first visible position gives its child index,
		// e.g. 1 when scrolled to the top.
		return (TextView) lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.expandable_text);
	}

	private static String rowText(ListView lv, int position, int id) {
		// Builds a fresh row through the wrapper, so positions include the header.
		return text(lv.getAdapter().getView(position, null, lv).findViewById(id));
	}

	private static void assertBubble(View row, String name, String content, int side) {
		assertEquals(name, text(row.findViewById(R.id.tv_username)));
		TextView bubble = (TextView) row.findViewById(R.id.tv_chatcontent);
		assertEquals(content, bubble.getText().toString());
		assertEquals(side, ((LinearLayout.LayoutParams) bubble.getLayoutParams()).gravity);
		// The send time must read as year-month-day then hours:minutes:seconds.
		assertTrue(text(row.findViewById(R.id.tv_sendtime)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	/** Scrolls the list to its end and drags it up past the pull threshold. */
	private static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// getCount includes header and footer, so count-2 is the last data row.
		lv.setSelection(lv.getCount() - 2);
		TestSupport.waitFor(() -> lv.getLastVisiblePosition() >= lv.getCount() - 2);
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		// The drag starts 20 px above the bottom and moves up 30 then 150 px, 10 ms apart, far
		// enough to pass the pull threshold.
		float y = ptr.getHeight() - 20f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 30, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 150, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 150, 0));
	}
}
