// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.time.LocalDate;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Store.Coupon;
import stubserver.Store.Order;
import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

/** Calls only tests make (over HTTP, so they work from any class loader). */
final class TestHandlers {

	private final Store store;

	TestHandlers(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("/test/verify_code", this::verifyCode);
		routes.put("/test/credit", this::credit);
		routes.put("/test/coupons", this::coupons);
		routes.put("/test/confirm_payment", this::confirmPayment);
		routes.put("/test/ad_clicks", this::adClicks);
	}

	/** The code last sent to the mobile. */
	private JSONObject verifyCode(Req r) {
		String code = store.codes.get(r.need("mobile"));
		if (code == null) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "没有发给该手机号的验证码");
		}
		JSONObject out = StubServer.obj();
		out.put("code", code);
		return out;
	}

	private JSONObject credit(Req r) {
		User u = store.userByMobile(r.need("mobile"));
		double amount = r.money("amount");
		if (amount <= 0) {
			throw new Fail(StubServer.ERR_PARAM, "金额不正确");
		}
		u.balance = Store.round(u.balance + amount);
		store.record(u, store.newOrderNo('T'), amount, 1, "系统充值");
		JSONObject out = StubServer.obj();
		out.put("balance", u.balance);
		return out;
	}

	/** count coupons (default 1), each for one lesson, valid until expired_date (default: in 30 days). */
	private JSONObject coupons(Req r) {
		User u = store.userByMobile(r.need("mobile"));
		int count = r.num("count", 1);
		String expired = r.has("expired_date") ? r.str("expired_date") : LocalDate.now().plusDays(30).toString();
		if (!expired.matches("\\d{4}-\\d{2}-\\d{2}") || count < 1) {
			throw new Fail(StubServer.ERR_PARAM, "参数不正确");
		}
		JSONArray ids = new JSONArray();
		for (int i = 0; i < count; i++) {
			Coupon c = new Coupon();
			c.listId = String.valueOf(store.nextCouponId++);
			c.expiredDate = expired;
			u.coupons.add(c);
			ids.add(c.listId);
		}
		JSONObject out = StubServer.obj();
		out.put("list_ids", ids);
		return out;
	}

	/**
	 * What the payment provider tells the server: the order's started third-party payment is paid
	 * (a recharge credits the balance). An order with no payment started at a provider is refused.
	 * order_no names the order; or mobile: that user's order whose payment was started last.
	 */
	private JSONObject confirmPayment(Req r) {
		Order o = r.has("order_no") ? store.orders.get(r.str("order_no")) : lastPaying(store.userByMobile(r.need("mobile")));
		if (o == null) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		if (o.status != Store.STATUS_UNPAID) {
			throw new Fail(10021, o.status == Store.STATUS_PAID ? "订单已支付" : "订单已取消");
		}
		if (!o.paying) {
			throw new Fail(10024, "该订单没有进行中的第三方支付");
		}
		o.paying = false;
		o.payMoney = o.needPay;
		store.markPaid(o, 2, o.payChannel);
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("status", o.status);
		return out;
	}

	private Order lastPaying(User u) {
		Order last = null;
		for (Order o : store.orders.values()) {
			if (o.uid == u.uid && o.paying) {
				last = o;
			}
		}
		return last;
	}

	/** How many clicks were reported per ad: {"clicks": {advertisement_id: count}}. */
	private JSONObject adClicks(Req r) {
		JSONObject clicks = StubServer.obj();
		for (Map.Entry<Integer, Integer> e : store.adClicks.entrySet()) {
			clicks.put(String.valueOf(e.getKey()), e.getValue());
		}
		JSONObject out = StubServer.obj();
		out.put("clicks", clicks);
		return out;
	}
}
