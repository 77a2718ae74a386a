/*
 * Drives the order payment screens under Robolectric against the server. Each test sets up its own
 * user, credit or coupons through the shared order helpers and creates an order. It then opens a
 * pay screen, picks a pay way, and checks two things: the intent of the next screen, and the
 * server's state afterwards (order status, balance, account and coupon records).
 * PayTask.setNextResultPaid and WXAPIFactory.setNextPayResultPaid decide whether the next Alipay
 * or WeChat payment reports paid. After a paid report the screen polls the server, and only the
 * test-side confirm_payment call lets that poll see the payment.
 */
package com.app.mingshidao;

import static com.app.mingshidao.OrdersTest.api;
import static com.app.mingshidao.OrdersTest.assertScreen;
import static com.app.mingshidao.OrdersTest.balance;
import static com.app.mingshidao.OrdersTest.build;
import static com.app.mingshidao.OrdersTest.credit;
import static com.app.mingshidao.OrdersTest.detailOf;
import static com.app.mingshidao.OrdersTest.host;
import static com.app.mingshidao.OrdersTest.order;
import static com.app.mingshidao.OrdersTest.progressShowing;
import static com.app.mingshidao.OrdersTest.started;
import static com.app.mingshidao.OrdersTest.status;
import static com.app.mingshidao.OrdersTest.text;
import static com.app.mingshidao.OrdersTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.mingshidao.bean.Coupon;
import com.app.mingshidao.bean.RechargeMenu;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Paying an order (coupon, balance, Alipay, WeChat), the result screen, recharge. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void setUp() {
		// Every test below reads or changes state on the server, so it must be up before any
		// screen is built.
		TestSupport.ensureServer();
	}

	/**
	 * Starts the pay screen as the order list does, with the detail of orderNo. Under Robolectric
	 * the start is only recorded on the host's shadow, so the recorded intent is taken and built
	 * into a live activity here.
	 */
	private static PayOrderActivity payOrder(String orderNo) throws Exception {
		Activity host = host();
		PayOrderActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, detailOf(orderNo), host);
		return build(shadowOf(host).getNextStartedActivity());
	}

	/** The pay way row as shown: name and right-hand info. */
	private static String way(PayOrderActivity a, int position) {
		// Builds the row fresh from the adapter with no recycled view, so it reflects the
		// adapter's current data, not what happens to be laid out; e.g. "课时券支付 2张可用", or just
		// "支付宝支付" when the info is hidden.
		ListView list = (ListView) a.findViewById(R.id.listview_alpay_type);
		View row = list.getAdapter().getView(position, null, list);
		TextView info = (TextView) row.findViewById(R.id.txt_right_info);
		return ((TextView) row.findViewById(R.id.txt_me_menu)).getText()
				+ (info.getVisibility() == View.VISIBLE ? " " + info.getText() : "");
	}

	private static void choose(Activity a, int position) {
		// Passes a freshly built row with position and id both equal to position, the same
		// arguments the item-click listener gets from a tap. The recharge screen uses the same
		// list id, so this works there too.
		ListView list = (ListView) a.findViewById(R.id.listview_alpay_type);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void assertResult(int result, Intent intent) {
		// The result code travels in the "result" extra; 0 comes back if it is missing, which
		// matches neither success nor failure.
		assertScreen(PayResultActivity.class, intent);
		assertEquals(result, intent.getIntExtra("result", 0));
	}

	private static JSONObject confirm(String orderNo) {
		// Asks the server to mark the order's pending payment as paid. error_code 0 means it was
		// accepted; a payment that was withdrawn gives 10024.
		return JSON.parseObject(TestSupport.testCall("test/confirm_payment?order_no=" + orderNo));
	}

	@Test
	public void payOrderShowsOrderAndTheFourWays() throws Exception {
		user("00011");
		credit(30);
		TestSupport.testCall("test/coupons?mobile=" + OrdersTest.mobile + "&count=2");
		// Order 1002 costs 9.9, as the price field shows.
		String no = order(1002);
		PayOrderActivity a = payOrder(no);
		assertEquals(no, text(a, R.id.txt_order_num));
		assertEquals("￥9.9", text(a, R.id.txt_price));
		// The coupon count and the balance arrive asynchronously, so both rows are awaited
		// together; rows 2 and 3 carry no info and are checked directly.
		TestSupport.waitFor(() -> way(a, 0).equals("课时券支付 2张可用") && way(a, 1).equals("名师到余额支付 30.0元"));
		assertEquals("支付宝支付", way(a, 2));
		assertEquals("微信支付", way(a, 3));
	}

	@Test
	public void balancePaysTheOrder() throws Exception {
		user("00012");
		credit(30);
		String no = order(1002);
		PayOrderActivity p = payOrder(no);
		// Wait for the balance to load before tapping the row, so the balance screen opens with
		// it.
		TestSupport.waitFor(() -> way(p, 1).endsWith("30.0元"));
		choose(p, 1);
		AmountPayActivity a = build(shadowOf(p).getNextStartedActivity());
		// The submit button is only enabled once the balance has loaded and covers the price; see
		// the next test for the case where it doesn't.
		TestSupport.waitFor(() -> a.findViewById(R.id.btn_sumbit).isEnabled());
		assertEquals("30.0元", text(a, R.id.txt_amount));
		a.findViewById(R.id.btn_sumbit).performClick();
		assertResult(PayResultActivity.PAY_RESULT_SUCCESS, started(a));
		assertTrue(a.isFinishing());
		assertEquals(1, status(no));
		// 30.0 credited minus 9.9 paid leaves 20.1.
		assertEquals(20.1, balance(), 0.001);
		// Record 0 is expected to be this payment, and in_out -1 marks money going out.
		JSONObject record = api("v1/user_account/record").getJSONArray("record").getJSONObject(0);
		assertEquals(no, record.getString("order_no"));
		assertEquals(-1, record.getIntValue("in_out"));
	}

	@Test
	public void balanceShortOfThePriceKeepsPayOff() throws Exception {
		user("00013");
		credit(5);
		String no = order(1002);
		Activity host = host();
		// Opens the balance screen directly, passing 5 as the balance, so no pay screen is needed.
		AmountPayActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, detailOf(no), 5, host);
		AmountPayActivity a = build(shadowOf(host).getNextStartedActivity());
		TestSupport.waitFor(() -> text(a, R.id.txt_amount).equals("5.0元"));
		assertFalse(a.findViewById(R.id.btn_sumbit).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_recharge_tip).getVisibility());
		// The shortfall is price minus balance: 9.9 − 5.0 = 4.9.
		assertEquals("还差4.9元去充值", text(a, R.id.txt_recharge_tip));
		a.findViewById(R.id.txt_recharge_tip).performClick();
		assertScreen(RechargeActivity.class, shadowOf(a).getNextStartedActivity());
		// nor does the server take a balance short of the price
		assertEquals(10020, api("v1/lessons/pay_order?pay_type=1&pay_balance=9.9&order_no=" + no).getIntValue("error_code"));
		// After the refusal the order is still unpaid and the balance is untouched.
		assertEquals(0, status(no));
		assertEquals(5.0, balance(), 0.001);
	}

	@Test
	public void couponPaysTheOrderOnce() throws Exception {
		user("00014");
		// This coupon expires in 3 days and the other in 30; only the near one counts as soon to
		// expire, and its date is the one shown.
		String soon = LocalDate.now().plusDays(3).toString();
		TestSupport.testCall("test/coupons?mobile=" + OrdersTest.mobile + "&expired_date=" + soon);
		TestSupport.testCall("test/coupons?mobile=" + OrdersTest.mobile + "&expired_date=" + LocalDate.now().plusDays(30));
		String no = order(1002);
		PayOrderActivity p = payOrder(no);
		TestSupport.waitFor(() -> way(p, 0).endsWith("2张可用"));
		choose(p, 0);
		CouponPayActivity a = build(shadowOf(p).getNextStartedActivity());
		assertEquals("您有2张课时券(1张即将过期)", text(a, R.id.txt_order_num));
		assertEquals(soon, text(a, R.id.txt_expired_date));
		a.findViewById(R.id.btn_sumbit).performClick();
		assertResult(PayResultActivity.PAY_RESULT_SUCCESS, started(a));
		assertEquals(1, status(no));
		// The first used coupon is tied to the order it paid, and exactly one unused coupon
		// remains.
		JSONObject used = api("v1/course_coupons/used_list").getJSONArray("coupons").getJSONObject(0);
		assertEquals(no, used.getString("order_no"));
		assertEquals(1, api("v1/course_coupons/unused_list?status=0").getJSONArray("coupons").size());
		// a used coupon pays nothing more
		String other = order(1007);
		// Reusing the spent coupon's list_id on a different order (1007) is refused with 10022,
		// and that order stays unpaid.
		assertEquals(10022, api("v1/lessons/pay_order?pay_type=4&pay_balance=0&coupon_id=" + used.getString("list_id")
				+ "&order_no=" + other).getIntValue("error_code"));
		assertEquals(0, status(other));
	}

	@Test
	public void noCouponKeepsPayOff() throws Exception {
		user("00015");
		String no = order(1002);
		Activity host = host();
		// An empty coupon list is passed in directly, so nothing is loaded from the server.
		CouponPayActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, detailOf(no), new ArrayList<Coupon>(), host);
		CouponPayActivity a = build(shadowOf(host).getNextStartedActivity());
		assertEquals("您有0张课时券(0张即将过期)", text(a, R.id.txt_order_num));
		assertFalse(a.findViewById(R.id.btn_sumbit).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_no_coupon).getVisibility());
	}

	@Test
	public void payResultPlaysFromOrderListAndClosesItselfForPlayer() throws Exception {
		Activity host = host();
		// 2002 is the video and 1002 the lesson; from the order list, a success screen offers to
		// play that video.
		PayResultActivity.startActivity(2002, 1002, "有理数的加减法", PayResultActivity.PAY_FROM_ORDER_LIST,
				PayResultActivity.PAY_RESULT_SUCCESS, host);
		PayResultActivity list = build(shadowOf(host).getNextStartedActivity());
		assertEquals("支付成功", text(list, R.id.txt_pay_result_show));
		list.findViewById(R.id.btn_play_video).performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertScreen(PlayVideoActivity.class, play);
		assertEquals(2002, ((VideoListInfo) play.getSerializableExtra("videoList")).getVideoList().get(0).getVideo_id());

		// Opened from the player, the success screen closes itself: it is not finishing when
		// built, but it is after 5 s of main-looper time.
		PayResultActivity.startActivity(0, 0, null, PayResultActivity.PAY_FROM_MEDIA_PLAY,
				PayResultActivity.PAY_RESULT_SUCCESS, host);
		PayResultActivity player = build(shadowOf(host).getNextStartedActivity());
		assertFalse(player.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(player.isFinishing());

		// A failure from the order list hides the play button.
		PayResultActivity.startActivity(0, 0, null, PayResultActivity.PAY_FROM_ORDER_LIST,
				PayResultActivity.PAY_RESULT_FAILD, host);
		PayResultActivity failed = build(shadowOf(host).getNextStartedActivity());
		assertEquals("支付失败", text(failed, R.id.txt_pay_result_show));
		assertEquals(View.GONE, failed.findViewById(R.id.btn_play_video).getVisibility());
	}

	@Test
	public void alipayUnpaidFailsAndKeepsOrderUnpaidThenPaidSucceeds() throws Exception {
		user("00016");
		String no = order(1002);
		PayOrderActivity p = payOrder(no);
		// With no paid result set, Alipay reports unpaid: the failure screen opens and the pay
		// screen finishes.
		choose(p, 2);
		assertResult(PayResultActivity.PAY_RESULT_FAILD, started(p));
		assertTrue(p.isFinishing());
		assertEquals(0, status(no));
		assertEquals(10024, confirm(no).getIntValue("error_code")); // the payment was withdrawn

		// Only the next payment reports paid; the screen then shows progress while it queries the
		// server for the order.
		PayTask.setNextResultPaid(true);
		PayOrderActivity q = payOrder(no);
		choose(q, 2);
		TestSupport.waitFor(() -> progressShowing()); // polling the server
		// Confirming only after polling has started means the success screen can only come from a
		// later poll answer.
		assertEquals(0, confirm(no).getIntValue("error_code"));
		assertResult(PayResultActivity.PAY_RESULT_SUCCESS, started(q));
		assertEquals(1, status(no));
	}

	@Test
	public void wechatAnswersThroughPayEntryUnpaidThenPaid() throws Exception {
		user("00017");
		String no = order(1002);
		PayOrderActivity p = payOrder(no);
		choose(p, 3);
		// WeChat answers through WXPayEntryActivity, which finishes as soon as it is built and
		// passes the result back to the pay screen.
		Intent entry = started(p);
		assertScreen(WXPayEntryActivity.class, entry);
		assertTrue(build(entry).isFinishing());
		assertResult(PayResultActivity.PAY_RESULT_FAILD, started(p));
		assertEquals(0, status(no));

		WXAPIFactory.setNextPayResultPaid(true);
		PayOrderActivity q = payOrder(no);
		choose(q, 3);
		// The entry screen must be built for its result to reach the pay screen and start the
		// polling.
		build(started(q));
		TestSupport.waitFor(() -> progressShowing());
		assertEquals(0, confirm(no).getIntValue("error_code"));
		assertResult(PayResultActivity.PAY_RESULT_SUCCESS, started(q));
		assertEquals(1, status(no));
	}

	@Test
	public void rechargeByCheckedChannelCreditsBalance() throws Exception {
		user("00018");
		Activity host = host();
		RechargeActivity.startActivity(host);
		RechargeActivity a = build(shadowOf(host).getNextStartedActivity());
		((EditText) a.findViewById(R.id.edit_recharge_amount)).setText("30");
		// Row 1 is picked, and the check marks show that picking a row unchecks the others.
		choose(a, 1);
		ListView list = (ListView) a.findViewById(R.id.listview_alpay_type);
		assertFalse(((RechargeMenu) list.getAdapter().getItem(0)).isChecked());
		assertTrue(((RechargeMenu) list.getAdapter().getItem(1)).isChecked());
		WXAPIFactory.setNextPayResultPaid(true);
		a.findViewById(R.id.btn_submit).performClick();
		Intent entry = started(a);
		assertScreen(WXPayEntryActivity.class, entry);
		build(entry);
		TestSupport.waitFor(() -> progressShowing());
		// A recharge has no order number, so the pending recharge is confirmed by the user's
		// mobile.
		TestSupport.testCall("test/confirm_payment?mobile=" + OrdersTest.mobile);
		Intent result = started(a);
		assertScreen(RechargeResultActivity.class, result);
		assertEquals("充值成功", text(build(result), R.id.txt_pay_result_show));
		// The balance starts at 0 for this user, so the whole 30 shows up.
		assertEquals(30.0, balance(), 0.001);
		assertEquals("充值", api("v1/user_account/record").getJSONArray("record").getJSONObject(0).getString("type_name"));
	}

	@Test
	public void paidRechargeStillPendingIsPolledTwentyTimes() throws Exception {
		user("00020");
		Activity host = host();
		RechargeActivity.startActivity(host);
		RechargeActivity a = build(shadowOf(host).getNextStartedActivity());
		((EditText) a.findViewById(R.id.edit_recharge_amount)).setText("30");
		choose(a, 1);
		WXAPIFactory.setNextPayResultPaid(true);
		a.findViewById(R.id.btn_submit).performClick();
		build(started(a));
		// Polling starts only after the paid report, so the timed queries below count from here.
		TestSupport.waitFor(() -> progressShowing());
		// the provider never tells the server: queries 5 s apart, the 20th after about 97 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// At 60 s fewer than twenty queries have gone out, so there is no result screen yet.
		assertNull(shadowOf(a).getNextStartedActivity());
		// At 105 s in all the twentieth query has come back still unpaid, and the screen gives up
		// with a failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		Intent result = started(a);
		assertScreen(RechargeResultActivity.class, result);
		assertEquals("充值失败", text(build(result), R.id.txt_pay_result_show));
	}

	@Test
	public void emptyRechargeAmountShowsMessageAndCreatesNothing() throws Exception {
		user("00019");
		Activity host = host();
		RechargeActivity.startActivity(host);
		RechargeActivity a = build(shadowOf(host).getNextStartedActivity());
		a.findViewById(R.id.btn_submit).performClick();
		// An empty amount is rejected with one message, and "." with another.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_recharge_amount)).setText(".");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
		// Nothing starts even after 3 s, so no payment screen is opened for a rejected amount.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(a).getNextStartedActivity());
		// Unlike the paid recharges above, confirm_payment for this mobile answers 10002.
		assertEquals(10002, JSON.parseObject(TestSupport.testCall("test/confirm_payment?mobile=" + OrdersTest.mobile))
				.getIntValue("error_code"));
	}
}
