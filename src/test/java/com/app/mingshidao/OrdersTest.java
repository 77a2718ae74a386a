/*
 * Exercises the orders list and detail, wallet, account-record, recharge-record and course-coupon
 * screens under Robolectric. Static helpers register and log in a user through TestSupport and
 * keep its mobile and token in static fields. With these, tests call server endpoints directly to
 * create orders, pay them, credit money and grant coupons before any screen opens. Screens are
 * started the way the app starts them, through their static startActivity methods from a plain
 * host activity, and the captured intent is then built into the real activity. Each call to user
 * overwrites the shared mobile and token, so every test that uses api or credit calls user first.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.bean.AccountRecordBean;
import com.app.mingshidao.bean.OrderBean;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.bean.UsedCoupon;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Orders list and detail, wallet and records, lesson coupons. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Set by user and read by api and credit; each user call replaces them, so the helpers always
	 * act for the last user made.
	 */
	static String mobile;
	static String token;

	@Before
	public void setUp() {
		TestSupport.ensureServer();
	}

	// ---- helpers shared with PaymentTest ----

	/** A new logged-in student, 139008xxxxx. */
	static void user(String suffix) {
		// The suffix completes the number; each test passes a different one, so registration never
		// meets an existing number.
		mobile = "139008" + suffix;
		TestSupport.register(mobile, "123456");
		// The token returned by login is kept for every later api call.
		token = TestSupport.login(mobile, "123456");
	}

	/** A call to the stand-in server with the user's token. */
	static JSONObject api(String path) {
		// Appends the token with "&" when the path already has a query and with "?" otherwise; for
		// example, "v1/user_account/balance" becomes "v1/user_account/balance?token=…".
		return JSON.parseObject(TestSupport.testCall(path + (path.contains("?") ? "&" : "?") + "token=" + token));
	}

	/** A lesson order, made as the player makes it. */
	static String order(int lessonId) {
		JSONObject o = api("v1/lessons/create_order?lesson_id=" + lessonId);
		// The whole reply is the failure message, so a rejected order shows the server's error.
		assertEquals(o.toString(), 0, o.getIntValue("error_code"));
		return o.getString("order_no");
	}

	static OrderDetail detailOf(String orderNo) {
		// Serializes the parsed reply back to text so fastjson can bind it to OrderDetail.
		return JSON.parseObject(api("v1/lessons/order_deatail?order_no=" + orderNo).toString(), OrderDetail.class);
	}

	static int status(String orderNo) {
		return api("v1/lessons/order_status?order_no=" + orderNo).getIntValue("status");
	}

	static double balance() {
		return api("v1/user_account/balance").getDoubleValue("balance");
	}

	static void credit(double amount) {
		// Credits by mobile, not by token; the double goes in as Java prints it, so 12 is sent as
		// 12.0 and 9.9 as 9.9.
		TestSupport.testCall("test/credit?mobile=" + mobile + "&amount=" + amount);
	}

	/** An activity to start screens from, as the app's own startActivity helpers do. */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T build(Intent intent) throws ClassNotFoundException {
		// The class is resolved from the intent's component; the unchecked cast means a caller
		// expecting the wrong type fails with ClassCastException at its assignment.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits while the main looper's clock runs on (delayed posts fire). */
	static void clock(BooleanSupplier cond) {
		TestSupport.waitFor(() -> {
			// Each poll advances the main looper's clock by 100 ms, so delayed posts run even
			// though that clock does not follow real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return cond.getAsBoolean();
		});
	}

	/** The next screen the activity starts, waiting for it. */
	static Intent started(Activity a) {
		Intent[] next = new Intent[1];
		// Consumes the intent it returns, storing it through the array because the lambda cannot
		// assign a local.
		clock(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static void assertScreen(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean progressShowing() {
		// Looks at the most recent dialog of any kind; it is false when no dialog has been shown
		// yet.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** The rows of the screen's pull-to-refresh list (without its pull indicators). */
	static ListAdapter rows(Activity a) {
		View v = a.findViewById(R.id.pull_refresh_list);
		if (v == null) {
			// A null here makes count return -1, so a wait keeps polling before the list view
			// exists instead of failing.
			return null;
		}
		ListAdapter adapter = ((PullToRefreshListView) v).getRefreshableView().getAdapter();
		// The pull indicator is added as a header, which wraps the adapter; unwrapping makes item
		// positions count data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(Activity a) {
		ListAdapter rows = rows(a);
		return rows == null ? -1 : rows.getCount();
	}

	/** Destroys the shown tab's view and makes it again, the fragment itself kept. */
	static void remakeView(Activity a) {
		android.app.FragmentManager fm = a.getFragmentManager();
		android.app.Fragment f = fm.findFragmentById(R.id.id_content);
		// commitNow runs each transaction at once, so the view has been destroyed and made again
		// before this method returns.
		fm.beginTransaction().detach(f).commitNow();
		fm.beginTransaction().attach(f).commitNow();
	}

	// ---- jobs ----

	@Test
	public void orderListTabsSwitchByTapAndFlingAndOpenDetail() throws Exception {
		user("00001");
		// One order stays unpaid, and the other is paid with a balance credited to exactly its
		// price of 12.
		String unpaid = order(1002);
		String paid = order(1007);
		credit(12);
		api("v1/lessons/pay_order?pay_type=1&pay_balance=12&order_no=" + paid);
		Activity host = host();
		OrderListActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, host);
		OrderListActivity a = build(shadowOf(host).getNextStartedActivity());
		// The list opens showing only the unpaid order, while both tab labels show a count of 1.
		TestSupport.waitFor(() -> count(a) == 1);
		assertEquals("待支付(1)", text(a, R.id.txt_unpay));
		assertEquals("已支付(1)", text(a, R.id.txt_pay_already));
		assertEquals(unpaid, ((OrderBean) rows(a).getItem(0)).getOrder_no());

		a.findViewById(R.id.rll_all).performClick();
		// The all tab lists both orders.
		TestSupport.waitFor(() -> count(a) == 2);
		// finger moves right: back to the paid tab
		long t = SystemClock.uptimeMillis();
		// A horizontal drag from x 100 to 300 with little vertical movement is read as a fling.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 405, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 410, 0));
		TestSupport.waitFor(() -> count(a) == 1 && paid.equals(((OrderBean) rows(a).getItem(0)).getOrder_no()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_pay_already).getVisibility());

		// row 0 of the list view is the pull indicator
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Position 1 with id 0 taps the first data row, since the pull indicator occupies position
		// 0.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertScreen(OrderDetailActivity.class, detail);
		assertEquals(paid, detail.getStringExtra("order_no"));
	}

	@Test
	public void orderDetailPaysUnpaidOrderAndPlaysPaidOne() throws Exception {
		user("00002");
		String no = order(1002);
		Activity host = host();
		OrderDetailActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, no, host);
		OrderDetailActivity a = build(shadowOf(host).getNextStartedActivity());
		TestSupport.waitFor(() -> "待支付".equals(text(a, R.id.txt_pay_state)));
		assertEquals(api("v1/lessons/order_deatail?order_no=" + no).getString("expert_name"), text(a, R.id.img_uname));
		assertEquals("¥20.0", text(a, R.id.txt_src_price));
		// The original price is drawn with strike-through beside the discounted one.
		assertTrue((((TextView) a.findViewById(R.id.txt_src_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("¥9.9", text(a, R.id.txt_price));
		assertEquals("有理数的加减法", text(a, R.id.txt_date));
		assertEquals(no, text(a, R.id.txt_order_num));
		assertEquals("确认支付", text(a, R.id.btn_sumbit));
		// For an unpaid order the button opens payment with the OrderDetail and finishes the
		// detail screen.
		a.findViewById(R.id.btn_sumbit).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertScreen(PayOrderActivity.class, pay);
		assertEquals(no, ((OrderDetail) pay.getSerializableExtra("orderinfo")).getOrder_no());
		assertTrue(a.isFinishing());

		credit(9.9);
		// Paid by balance for exactly the 9.9 price; opening the detail again then turns the
		// button to start the lesson.
		api("v1/lessons/pay_order?pay_type=1&pay_balance=9.9&order_no=" + no);
		OrderDetailActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, no, host);
		OrderDetailActivity b = build(shadowOf(host).getNextStartedActivity());
		TestSupport.waitFor(() -> "开始上课".equals(text(b, R.id.btn_sumbit)));
		assertEquals("已支付", text(b, R.id.txt_pay_state));
		b.findViewById(R.id.btn_sumbit).performClick();
		Intent play = shadowOf(b).getNextStartedActivity();
		assertScreen(PlayVideoActivity.class, play);
		// The lesson plays as a one-entry list, with video 2002 drawn from source 1002.
		VideoBean video = ((VideoListInfo) play.getSerializableExtra("videoList")).getVideoList().get(0);
		assertEquals(2002, video.getVideo_id());
		assertEquals(1002, video.getSource_id());
	}

	@Test
	public void walletShowsBalanceAndOpensRechargeAndRecords() throws Exception {
		user("00003");
		credit(50);
		Activity host = host();
		MyPackageActivity.startActivity(host);
		MyPackageActivity a = build(shadowOf(host).getNextStartedActivity());
		// The balance shows with a space and one decimal, as in "¥ 50.0".
		TestSupport.waitFor(() -> "¥ 50.0".equals(text(a, R.id.txt_price)));
		a.findViewById(R.id.rll_recharge).performClick();
		assertScreen(RechargeActivity.class, shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.rll_account).performClick();
		assertScreen(AccountRecordActivity.class, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void accountRecordsLoadPageByPage() throws Exception {
		user("00004");
		// 21 credits of 1 to 21 make 21 records; the first page holds 20, newest first, so row 0
		// is 21.0.
		for (int i = 1; i <= 21; i++) {
			credit(i);
		}
		Activity host = host();
		AccountRecordActivity.startActivity(host);
		ActivityController<AccountRecordActivity> c = Robolectric.buildActivity(AccountRecordActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		AccountRecordActivity a = c.get();
		clock(() -> count(a) == 20);
		assertEquals(21.0, ((AccountRecordBean) rows(a).getItem(0)).getMoney(), 0.001);
		// Pause and resume load the next page, which appends the oldest record, 1.0, as row 20.
		c.pause().resume(); // the next page
		clock(() -> count(a) == 21);
		assertEquals(1.0, ((AccountRecordBean) rows(a).getItem(20)).getMoney(), 0.001);
		c.pause().resume(); // past the end: nothing more
		// After the end is reached, the wait lets the request finish and its dialog close, then a
		// further second passes to prove no rows were added.
		clock(() -> !progressShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(21, count(a));
	}

	@Test
	public void rechargeRecordShowsItsTitledList() throws Exception {
		Activity host = host();
		RechargeRecordActivity.startActivity(host);
		RechargeRecordActivity a = build(shadowOf(host).getNextStartedActivity());
		assertEquals("充值/提现记录", text(a, R.id.txt_title));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// No rows load here, so the list's empty view shows its placeholder text.
		assertEquals(0, count(a));
		assertEquals("暂无记录", ((TextView) list.getEmptyView()).getText().toString());
	}

	@Test
	public void courseTicketsShowUnusedAndUsedTabs() throws Exception {
		user("00005");
		// Grants two coupons, then spends the first one paying an order with pay type 4 and a zero
		// balance.
		TestSupport.testCall("test/coupons?mobile=" + mobile + "&count=2");
		String first = api("v1/course_coupons/unused_list?status=0").getJSONArray("coupons").getJSONObject(0).getString("list_id");
		String no = order(1002);
		api("v1/lessons/pay_order?pay_type=4&pay_balance=0&coupon_id=" + first + "&order_no=" + no);
		Activity host = host();
		CourseTicketActivity.startActivity(host);
		CourseTicketActivity a = build(shadowOf(host).getNextStartedActivity());
		// The unused tab shows one coupon, and it is not the one spent.
		TestSupport.waitFor(() -> count(a) == 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rll_title).getVisibility());
		assertFalse(first.equals(((com.app.mingshidao.bean.Coupon) rows(a).getItem(0)).getList_id()));
		remakeView(a); // the view made again loads its coupons afresh
		// Right after the view is made again the list is empty, and it refills only when the
		// coupon reply arrives.
		assertEquals(0, count(a));
		TestSupport.waitFor(() -> count(a) == 1);

		a.findViewById(R.id.rll_course_ticket_used).performClick();
		// The used tab shows the spent coupon with its order number and lesson title.
		TestSupport.waitFor(() -> count(a) == 1 && rows(a).getItem(0) instanceof UsedCoupon);
		UsedCoupon used = (UsedCoupon) rows(a).getItem(0);
		assertEquals(no, used.getOrder_no());
		assertEquals("有理数的加减法", used.getCourse_title());
		remakeView(a);
		assertEquals(0, count(a));
		TestSupport.waitFor(() -> count(a) == 1);
		// After the view is rebuilt, the used tab's label still has the selected color, so the
		// chosen tab survives the rebuild.
		assertEquals(a.getResources().getColor(R.color.color_tab_sel_font_color),
				((TextView) a.findViewById(R.id.txt_course_ticket_used)).getCurrentTextColor());
	}
}
