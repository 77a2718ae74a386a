// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Store.Coupon;
import stubserver.Store.Order;
import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

/**
 * Lesson and live course orders (one order store), paying by balance, coupon or a third party,
 * live courses, balance and records, coupons, recharge.
 */
final class OrderHandlers {

	private static final String[] WEEKDAYS = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private final Store store;

	OrderHandlers(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("/v1/lessons/create_order", this::createLessonOrder);
		routes.put("/v1/lessons/order_list", this::orderList);
		routes.put("/v1/lessons/order_deatail", this::orderDetail);
		routes.put("/v1/lessons/order_status", this::orderStatus);
		routes.put("/v1/lessons/pay_order", this::payOrder);
		routes.put("/v1/live_courses/info", this::liveInfo);
		routes.put("/v1/live_courses/create_order", this::createLiveOrder);
		routes.put("/v1/live_courses/order_status", this::orderStatus);
		routes.put("/v1/live_courses/cancel_order", this::cancelPayment);
		routes.put("/v1/live_courses/subscribe", this::subscribe);
		routes.put("/v1/live_courses/live", this::live);
		routes.put("/v1/live_activities/favor", r -> liveFavor(r, true));
		routes.put("/v1/live_activities/unfavor", r -> liveFavor(r, false));
		routes.put("/v1/live_activities/share", this::liveShare);
		routes.put("/v1/live_activities/mark", this::liveMark);
		routes.put("/v1/course_schedules/get", this::schedules);
		routes.put("/v1/user_account/balance", this::balance);
		routes.put("/v1/user_account/record", this::records);
		routes.put("/v1/course_coupons/unused_list", this::unusedCoupons);
		routes.put("/v1/course_coupons/used_list", this::usedCoupons);
		routes.put("/v1/charge/create_order", this::createCharge);
		routes.put("/v1/charge/query_order", this::orderStatus);
		routes.put("/v1/charge/cancel_order", this::cancelCharge);
		routes.put("/v1/payment/alipay", r -> payment(r, 1));
		routes.put("/v1/payment/wxpay", r -> payment(r, 2));
	}

	// ---- lesson and live orders ----

	private Order newOrder(User u, int kind, int itemId, double total, double needPay) {
		Order o = new Order();
		o.orderNo = store.newOrderNo(kind == Store.ORDER_LESSON ? 'L' : kind == Store.ORDER_LIVE ? 'B' : 'C');
		o.kind = kind;
		o.uid = u.uid;
		o.itemId = itemId;
		o.total = total;
		o.needPay = needPay;
		o.createTime = Store.now();
		store.orders.put(o.orderNo, o);
		return o;
	}

	/** 10097 while an unpaid order for the lesson exists; a paid or free lesson is not sold again. */
	private JSONObject createLessonOrder(Req r) {
		User u = store.user(r);
		JSONObject lesson = store.need("lessons", "lesson_id", r.needNum("lesson_id"), "课时");
		int lessonId = lesson.getIntValue("lesson_id");
		if (Store.lessonPrice(lesson) <= 0) {
			throw new Fail(10031, "该课时免费，无需购买");
		}
		if (store.lessonPaid(u, lessonId)) {
			throw new Fail(10030, "您已购买该课时");
		}
		if (store.find(u, Store.ORDER_LESSON, lessonId, Store.STATUS_UNPAID) != null) {
			throw new Fail(StubServer.ERR_UNPAID_ORDER_EXISTS, "该课时已有未支付的订单，请到我的订单中支付");
		}
		Order o = newOrder(u, Store.ORDER_LESSON, lessonId, lesson.getDoubleValue("price"), Store.lessonPrice(lesson));
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("need_pay", o.needPay);
		out.put("lesson_value", o.total);
		out.put("status", o.status);
		return out;
	}

	/** An unpaid order for the live course is handed back again rather than doubled. */
	private JSONObject createLiveOrder(Req r) {
		User u = store.user(r);
		JSONObject live = store.need("live_courses", "live_course_id", r.needNum("live_course_id"), "直播课");
		int liveId = live.getIntValue("live_course_id");
		if (store.livePaid(u, liveId)) {
			throw new Fail(10030, "您已报名该直播课");
		}
		Order o = store.find(u, Store.ORDER_LIVE, liveId, Store.STATUS_UNPAID);
		if (o == null) {
			o = newOrder(u, Store.ORDER_LIVE, liveId, live.getDoubleValue("price"), Store.livePrice(live));
		}
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("course_value", o.total);
		out.put("need_pay", o.needPay);
		out.put("status", o.status);
		return out;
	}

	/** Order fields as the list and the detail show them; a live order fills the lesson title too. */
	private JSONObject orderJson(Order o) {
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("status", o.status);
		out.put("create_time", o.createTime);
		out.put("finish_time", o.finishTime);
		out.put("total_money", o.total);
		out.put("need_pay", o.needPay);
		out.put("pay_type", o.payType);
		out.put("pay_channel", o.payChannel);
		out.put("pay_money", o.payMoney);
		out.put("pay_balance", o.payBalance);
		out.put("coupon_id", o.couponId);
		out.put("remark", "");
		if (o.kind == Store.ORDER_LESSON) {
			JSONObject lesson = store.need("lessons", "lesson_id", o.itemId, "课时");
			JSONObject course = store.need("courses", "course_id", lesson.getIntValue("course_id"), "课程");
			int expertId = course.getIntValue("expert_id");
			out.put("lesson_id", o.itemId);
			out.put("video_id", lesson.getIntValue("video_id"));
			out.put("lesson_title", lesson.getString("lesson_name"));
			out.put("lesson_content", lesson.getString("lesson_content"));
			out.put("course_id", course.getIntValue("course_id"));
			out.put("expert_name", store.expertName(expertId));
			out.put("expert_portrait", store.expertPortrait(expertId));
		} else if (o.kind == Store.ORDER_LIVE) {
			JSONObject live = store.need("live_courses", "live_course_id", o.itemId, "直播课");
			int expertId = live.getIntValue("expert_id");
			JSONObject session = session(live);
			out.put("live_course_id", o.itemId);
			out.put("live_courses_id", o.itemId);
			out.put("live_course_title", live.getString("course_name"));
			out.put("live_course_content", live.getString("course_descri"));
			out.put("lesson_title", live.getString("course_name"));
			out.put("lesson_content", live.getString("course_descri"));
			out.put("live_start_time", date(session) + " " + session.getString("start_time"));
			out.put("live_end_time", date(session) + " " + session.getString("end_time"));
			out.put("expert_name", store.expertName(expertId));
			out.put("expert_portrait", store.expertPortrait(expertId));
		}
		return out;
	}

	/** The caller's lesson orders (a live order plays no lesson video), status 0/1 filter (other values: all), newest first. */
	private JSONObject orderList(Req r) {
		User u = store.user(r);
		int status = r.num("status", -100);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Order o : store.orders.values()) {
			boolean match = status == Store.STATUS_UNPAID || status == Store.STATUS_PAID ? o.status == status : true;
			if (o.uid == u.uid && o.kind == Store.ORDER_LESSON && match) {
				list.add(0, orderJson(o));
			}
		}
		JSONObject out = StubServer.obj();
		out.put("orders", list);
		return out;
	}

	private JSONObject orderDetail(Req r) {
		User u = store.user(r);
		Order o = store.order(u, r.need("order_no"));
		if (o.kind == Store.ORDER_CHARGE) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		return orderJson(o);
	}

	/** status 0 unpaid, 1 paid, -1 cancelled; answers for lesson, live and recharge orders. */
	private JSONObject orderStatus(Req r) {
		User u = store.user(r);
		Order o = store.order(u, r.need("order_no"));
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("status", o.status);
		return out;
	}

	private static void requireUnpaid(Order o) {
		if (o.status == Store.STATUS_PAID) {
			throw new Fail(10021, "订单已支付");
		}
		if (o.status != Store.STATUS_UNPAID) {
			throw new Fail(10021, "订单已取消");
		}
	}

	/** pay_type 1: from the balance (pay_balance must be the amount due); 4: one lesson coupon. */
	private JSONObject payOrder(Req r) {
		User u = store.user(r);
		Order o = store.order(u, r.need("order_no"));
		if (o.kind == Store.ORDER_CHARGE) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		requireUnpaid(o);
		int payType = r.needNum("pay_type");
		if (payType == 1) {
			if (Math.abs(r.money("pay_balance") - o.needPay) > 0.001) {
				throw new Fail(10023, "支付金额与订单金额不符");
			}
			if (u.balance + 0.001 < o.needPay) {
				throw new Fail(10020, "余额不足，请先充值");
			}
			u.balance = Store.round(u.balance - o.needPay);
			o.payBalance = o.needPay;
			store.record(u, o.orderNo, o.needPay, -1, o.kind == Store.ORDER_LESSON ? "购买课时" : "购买直播课");
			store.markPaid(o, 1, 0);
		} else if (payType == 4) {
			if (o.kind != Store.ORDER_LESSON) {
				throw new Fail(10022, "课时券只能用于购买课时");
			}
			Coupon coupon = null;
			for (Coupon c : u.coupons) {
				if (c.useTime == null && c.listId.equals(r.need("coupon_id"))) {
					coupon = c;
				}
			}
			if (coupon == null) {
				throw new Fail(10022, "课时券不存在或已使用");
			}
			if (coupon.expiredDate.compareTo(Store.today()) < 0) {
				throw new Fail(10022, "课时券已过期");
			}
			JSONObject lesson = store.need("lessons", "lesson_id", o.itemId, "课时");
			coupon.useTime = Store.now();
			coupon.orderNo = o.orderNo;
			coupon.courseId = lesson.getIntValue("course_id");
			coupon.courseTitle = lesson.getString("lesson_name");
			o.couponId = coupon.listId;
			store.markPaid(o, 4, 0);
		} else {
			throw new Fail(StubServer.ERR_PARAM, "不支持的支付方式");
		}
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		out.put("status", o.status);
		return out;
	}

	/**
	 * The user left the provider without paying a lesson or live order: the started payment is
	 * withdrawn (the provider can no longer confirm it) and the order stays unpaid, to be paid again.
	 */
	private JSONObject cancelPayment(Req r) {
		User u = store.user(r);
		Order o = store.order(u, r.need("order_no"));
		if (o.kind == Store.ORDER_CHARGE) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		requireUnpaid(o);
		o.paying = false;
		JSONObject out = StubServer.obj();
		out.put("status", o.status);
		return out;
	}

	/** Cancels an unpaid recharge order of the caller (and its started payment). */
	private JSONObject cancelCharge(Req r) {
		User u = store.user(r);
		Order o = store.order(u, r.need("order_no"));
		if (o.kind != Store.ORDER_CHARGE) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		requireUnpaid(o);
		o.paying = false;
		o.status = Store.STATUS_CANCELLED;
		o.finishTime = Store.now();
		JSONObject out = StubServer.obj();
		out.put("status", o.status);
		return out;
	}

	// ---- live courses ----

	private LocalDate date(JSONObject session) {
		return store.day0.plusDays(session.getIntValue("day_offset"));
	}

	private LocalDateTime at(JSONObject session, String key) {
		return LocalDateTime.of(date(session), LocalTime.parse(session.getString(key)));
	}

	/** The session going on now, else the next one, else the last one. */
	private JSONObject session(JSONObject live) {
		JSONArray sessions = live.getJSONArray("course_schedules");
		LocalDateTime now = LocalDateTime.now();
		JSONObject last = null;
		for (int i = 0; i < sessions.size(); i++) {
			JSONObject s = sessions.getJSONObject(i);
			if (!at(s, "end_time").isBefore(now)) {
				return s;
			}
			last = s;
		}
		return last;
	}

	/** 0 not started, 1 live now, 2 ended. */
	private int liveStatus(JSONObject live) {
		JSONObject s = session(live);
		LocalDateTime now = LocalDateTime.now();
		if (at(s, "end_time").isBefore(now)) {
			return 2;
		}
		return at(s, "start_time").isAfter(now) ? 0 : 1;
	}

	private JSONObject liveCourse(Req r) {
		return store.need("live_courses", "live_course_id", r.needNum("live_course_id"), "直播课");
	}

	/** status: 0 not signed up, 1 an unpaid order exists, 2 paid. */
	private JSONObject liveInfo(Req r) {
		User u = store.user(r);
		JSONObject live = liveCourse(r);
		int liveId = live.getIntValue("live_course_id");
		int expertId = live.getIntValue("expert_id");
		JSONObject s = session(live);
		JSONObject out = StubServer.obj();
		out.put("live_course_id", liveId);
		out.put("course_name", live.getString("course_name"));
		out.put("favor", u.liveFavors.contains(liveId) ? 1 : 0);
		out.put("status", store.livePaid(u, liveId) ? 2
				: store.find(u, Store.ORDER_LIVE, liveId, Store.STATUS_UNPAID) != null ? 1 : 0);
		out.put("expert_id", expertId);
		out.put("expert_name", store.expertName(expertId));
		out.put("expert_portrait", store.expertPortrait(expertId));
		out.put("price", live.getDoubleValue("price"));
		out.put("discounted_price", Store.livePrice(live));
		out.put("date", date(s).toString());
		out.put("weekday", WEEKDAYS[date(s).getDayOfWeek().getValue() - 1]);
		out.put("start_time", s.getString("start_time"));
		out.put("end_time", s.getString("end_time"));
		out.put("course_descri", live.getString("course_descri"));
		out.put("course_banner", live.getString("course_banner"));
		return out;
	}

	private JSONObject subscribe(Req r) {
		User u = store.user(r);
		u.subscribed.add(liveCourse(r).getIntValue("live_course_id"));
		return StubServer.obj();
	}

	/** The live room of a paid live course: status 0 not started, 1 live, 2 ended. */
	private JSONObject live(Req r) {
		User u = store.user(r);
		JSONObject live = liveCourse(r);
		int liveId = live.getIntValue("live_course_id");
		if (!store.livePaid(u, liveId)) {
			throw new Fail(10040, "请先报名并支付该直播课");
		}
		JSONObject cc = StubServer.obj();
		cc.put("user_id", store.seed.getString("cc_user_id"));
		cc.put("room_id", live.getString("room_id"));
		cc.put("viewer_name", store.displayName(u));
		cc.put("api_key", "");
		cc.put("viewer_token", "");
		Integer mark = u.liveMarks.get(liveId);
		JSONObject out = StubServer.obj();
		out.put("status", liveStatus(live));
		out.put("cclive", cc);
		out.put("expert_id", live.getIntValue("expert_id"));
		out.put("marks", mark == null ? 0 : mark);
		return out;
	}

	private JSONObject liveFavor(Req r, boolean add) {
		User u = store.user(r);
		int liveId = liveCourse(r).getIntValue("live_course_id");
		if (add) {
			u.liveFavors.add(liveId);
		} else {
			u.liveFavors.remove(liveId);
		}
		return StubServer.obj();
	}

	private JSONObject liveShare(Req r) {
		store.user(r);
		JSONObject live = liveCourse(r);
		JSONObject out = StubServer.obj();
		out.put("content", "我正在名师到听直播课《" + live.getString("course_name") + "》，快来一起学习吧！");
		out.put("taget_url", "/share/live/" + live.getIntValue("live_course_id"));
		return out;
	}

	private JSONObject liveMark(Req r) {
		User u = store.user(r);
		int liveId = liveCourse(r).getIntValue("live_course_id");
		int mark = r.needNum("mark");
		if (mark < 1 || mark > 5) {
			throw new Fail(StubServer.ERR_PARAM, "评分应为1到5分");
		}
		u.liveMarks.put(liveId, mark);
		JSONObject out = StubServer.obj();
		out.put("marks", mark);
		return out;
	}

	/** Sessions of the caller's paid or subscribed live courses between start_date and end_date, by day. */
	private JSONObject schedules(Req r) {
		User u = store.user(r);
		LocalDate from;
		LocalDate to;
		try {
			from = LocalDate.parse(r.need("start_date"));
			to = LocalDate.parse(r.need("end_date"));
		} catch (java.time.format.DateTimeParseException e) {
			throw new Fail(StubServer.ERR_PARAM, "日期格式不正确");
		}
		TreeMap<LocalDate, JSONArray> days = new TreeMap<LocalDate, JSONArray>();
		for (JSONObject live : store.all("live_courses")) {
			int liveId = live.getIntValue("live_course_id");
			if (!store.livePaid(u, liveId) && !u.subscribed.contains(liveId)) {
				continue;
			}
			JSONArray sessions = live.getJSONArray("course_schedules");
			for (int i = 0; i < sessions.size(); i++) {
				JSONObject s = sessions.getJSONObject(i);
				LocalDate d = date(s);
				if (d.isBefore(from) || d.isAfter(to)) {
					continue;
				}
				JSONObject c = StubServer.obj();
				c.put("live_course_id", liveId);
				c.put("course_name", live.getString("course_name"));
				c.put("expert_name", store.expertName(live.getIntValue("expert_id")));
				c.put("start_time", s.getString("start_time"));
				c.put("end_time", s.getString("end_time"));
				if (!days.containsKey(d)) {
					days.put(d, new JSONArray());
				}
				days.get(d).add(c);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<LocalDate, JSONArray> day : days.entrySet()) {
			JSONObject o = StubServer.obj();
			o.put("date", day.getKey().toString());
			o.put("courses", day.getValue());
			list.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("live_courses", list);
		return out;
	}

	// ---- balance, records, coupons ----

	private JSONObject balance(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("balance", u.balance);
		out.put("balance_freeze", 0.0);
		return out;
	}

	private JSONObject records(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("record", StubServer.page(r, u.records, 20));
		return out;
	}

	/** Coupons not used and not expired, the soonest to expire first. */
	private JSONObject unusedCoupons(Req r) {
		User u = store.user(r);
		List<Coupon> usable = new ArrayList<Coupon>();
		for (Coupon c : u.coupons) {
			if (c.useTime == null && c.expiredDate.compareTo(Store.today()) >= 0) {
				usable.add(c);
			}
		}
		usable.sort((a, b) -> a.expiredDate.compareTo(b.expiredDate));
		JSONArray list = new JSONArray();
		for (Coupon c : usable) {
			JSONObject o = StubServer.obj();
			o.put("list_id", c.listId);
			o.put("expired_date", c.expiredDate);
			o.put("num", 1);
			list.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("status", 0);
		out.put("coupons", list);
		return out;
	}

	/** Used coupons, the last used first. */
	private JSONObject usedCoupons(Req r) {
		User u = store.user(r);
		JSONArray list = new JSONArray();
		for (Coupon c : u.coupons) {
			if (c.useTime != null) {
				JSONObject o = StubServer.obj();
				o.put("list_id", c.listId);
				o.put("use_time", c.useTime);
				o.put("course_id", c.courseId);
				o.put("course_title", c.courseTitle);
				o.put("order_no", c.orderNo);
				list.add(0, o);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("status", 1);
		out.put("coupons", list);
		return out;
	}

	// ---- recharge and third-party payment ----

	private JSONObject createCharge(Req r) {
		User u = store.user(r);
		double money = r.money("money");
		if (money <= 0 || Store.round(money) != money) {
			throw new Fail(StubServer.ERR_PARAM, "请输入正确的充值金额");
		}
		int channel = r.num("pay_channel", 1);
		if (channel != 1 && channel != 2) {
			throw new Fail(StubServer.ERR_PARAM, "不支持的支付渠道");
		}
		Order o = newOrder(u, Store.ORDER_CHARGE, 0, money, money);
		o.payChannel = channel;
		JSONObject out = StubServer.obj();
		out.put("order_no", o.orderNo);
		return out;
	}

	/**
	 * Starts a third-party payment of an unpaid order (b_type 1 recharge, 3 lesson or live order):
	 * data is the Alipay order string or the WeChat PayReq fields. Nothing is paid until the
	 * provider confirms (/test/confirm_payment).
	 */
	private JSONObject payment(Req r, int channel) {
		User u = store.user(r);
		Order o = store.order(u, r.need("b_order_no"));
		int bType = r.needNum("b_type");
		if ((bType == 1) != (o.kind == Store.ORDER_CHARGE) || (bType != 1 && bType != 3)) {
			throw new Fail(StubServer.ERR_PARAM, "业务类型与订单不符");
		}
		requireUnpaid(o);
		if (Math.abs(r.money("money") - o.needPay) > 0.001) {
			throw new Fail(10023, "支付金额与订单金额不符");
		}
		o.payChannel = channel;
		o.paying = true;
		String subject = o.kind == Store.ORDER_CHARGE ? "名师到余额充值"
				: o.kind == Store.ORDER_LESSON ? "名师到课时购买" : "名师到直播课报名";
		String data;
		if (channel == 1) {
			String content = "partner=\"2088000000000000\"&seller_id=\"pay@mingshidao.example\"&out_trade_no=\"" + o.orderNo
					+ "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", o.needPay)
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			// Unlike Alipay, where sign_type RSA means an RSA signature made with the merchant's
			// private key, the sign here is only the Base64 of a SHA-256 hash of the order string,
			// made with no key, so the Alipay SDK would not accept this string as a genuine order.
			data = content + "&sign=\"" + Base64.getEncoder().encodeToString(digest("SHA-256", content)) + "\"&sign_type=\"RSA\"";
		} else {
			TreeMap<String, String> req = new TreeMap<String, String>();
			req.put("appid", "wx0000000000000000");
			req.put("partnerid", "1900000000");
			// Unlike WeChat Pay, where prepay_id is issued by WeChat's unified order API, this id
			// is built locally from the order number without its leading letter plus a random hex
			// suffix, so WeChat does not know it.
			req.put("prepayid", "wx" + o.orderNo.substring(1) + Integer.toHexString(store.random.nextInt(0x10000)));
			req.put("package", "Sign=WXPay");
			req.put("noncestr", Long.toHexString(store.random.nextLong()));
			req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder signed = new StringBuilder();
			for (Iterator<Map.Entry<String, String>> it = req.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> e = it.next();
				signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
			// WeChat Pay appends the merchant's API key here. This stub appends a fixed
			// placeholder, so the MD5 sign below has the form of WeChat's sign (fields in key
			// order, then the key, uppercase hex), but WeChat would not verify it.
			signed.append("key=stand-in");
			StringBuilder sign = new StringBuilder();
			for (byte b : digest("MD5", signed.toString())) {
				sign.append(String.format("%02X", b));
			}
			JSONObject pay = StubServer.obj();
			pay.put("appId", req.get("appid"));
			pay.put("partnerId", req.get("partnerid"));
			pay.put("prepayId", req.get("prepayid"));
			pay.put("packageValue", req.get("package"));
			pay.put("nonceStr", req.get("noncestr"));
			pay.put("timeStamp", req.get("timestamp"));
			pay.put("sign", sign.toString());
			data = JSON.toJSONString(pay);
		}
		JSONObject out = StubServer.obj();
		out.put("data", data);
		return out;
	}

	private static byte[] digest(String algorithm, String text) {
		try {
			return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
