// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/** Everything the stand-in server knows: the seed catalogue and what users did since it started. */
final class Store {

	static final int ORDER_LESSON = 1;
	static final int ORDER_LIVE = 2;
	static final int ORDER_CHARGE = 3;

	static final int STATUS_UNPAID = 0;
	static final int STATUS_PAID = 1;
	static final int STATUS_CANCELLED = -1;

	static final class User {
		int uid;
		int utype;
		String mobile;
		String password;
		String nickname = "";
		String birth = "";
		String gender = "";
		String grade = "";
		String email = "";
		String school = "";
		String subject = "";
		String teachAge = "";
		String region = "";
		String regCode;
		int invitedBy;
		String portrait = "";
		double balance;
		final List<JSONObject> records = new ArrayList<JSONObject>(); // newest first
		final List<Coupon> coupons = new ArrayList<Coupon>();
		final Map<Integer, String> favors = new LinkedHashMap<Integer, String>(); // video_id -> time
		final Set<Integer> liveFavors = new LinkedHashSet<Integer>();
		final Map<Integer, Integer> videoMarks = new HashMap<Integer, Integer>();
		final Map<Integer, Integer> liveMarks = new HashMap<Integer, Integer>();
		final Set<Integer> readNotices = new LinkedHashSet<Integer>();
		final Set<Integer> subscribed = new LinkedHashSet<Integer>();
		final Set<Integer> learnedCourses = new LinkedHashSet<Integer>();
		final List<JSONObject> activities = new ArrayList<JSONObject>(); // newest first
		final Map<Integer, JSONObject> testResults = new HashMap<Integer, JSONObject>();
	}

	static final class Order {
		String orderNo;
		int kind;
		int uid;
		int itemId; // lesson_id or live_course_id; 0 for a recharge
		double total;
		double needPay;
		int status = STATUS_UNPAID;
		String createTime;
		String finishTime = "";
		int payType;
		int payChannel;
		double payMoney;
		double payBalance;
		String couponId = "";
		boolean paying; // a third-party payment was started (payment/alipay|wxpay) and not withdrawn
	}

	static final class Coupon {
		String listId;
		String expiredDate;
		String useTime;
		String orderNo;
		int courseId;
		String courseTitle;
	}

	static final class Message {
		int id;
		int from;
		int to;
		String content;
		String time;
	}

	final JSONObject seed;
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, User> byMobile = new HashMap<String, User>();
	final Map<String, Integer> tokens = new HashMap<String, Integer>();
	final Map<String, String> codes = new HashMap<String, String>(); // mobile -> code last sent
	final Map<String, Long> codeTimes = new HashMap<String, Long>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Message> messages = new ArrayList<Message>();
	final Map<String, byte[]> portraits = new HashMap<String, byte[]>();
	final Map<Integer, Integer> adClicks = new HashMap<Integer, Integer>();
	final Random random = new SecureRandom();
	/** Live course sessions are seeded as day_offset from the day the server started. */
	final java.time.LocalDate day0 = java.time.LocalDate.now();
	private int nextUid = 10001;
	private int seq;
	int nextMessageId = 1;
	int nextCouponId = 1;

	Store(JSONObject seed) {
		this.seed = seed;
		// experts are users too: uid = expert_id, so a message to an expert goes to to_uid = expert_id
		for (JSONObject e : all("experts")) {
			User u = new User();
			u.uid = e.getIntValue("expert_id");
			u.utype = 3;
			u.nickname = e.getString("expert_name");
			u.portrait = e.getString("expert_portrait");
			u.mobile = e.getString("mobile");
			u.password = e.getString("password");
			u.regCode = newRegCode();
			users.put(u.uid, u);
			if (u.mobile != null) {
				byMobile.put(u.mobile, u);
			}
		}
	}

	// ---- users ----

	User addUser(String mobile, String password, int utype) {
		User u = new User();
		u.uid = nextUid++;
		u.mobile = mobile;
		u.password = password;
		u.utype = utype;
		u.regCode = newRegCode();
		users.put(u.uid, u);
		byMobile.put(mobile, u);
		return u;
	}

	String newToken(User u) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		tokens.put(sb.toString(), u.uid);
		return sb.toString();
	}

	private String newRegCode() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(chars.charAt(random.nextInt(chars.length())));
			}
			if (userByRegCode(sb.toString()) == null) {
				return sb.toString();
			}
		}
	}

	User userByRegCode(String code) {
		for (User u : users.values()) {
			if (code.equalsIgnoreCase(u.regCode)) {
				return u;
			}
		}
		return null;
	}

	/** The caller: a valid token is required, else 10007. */
	User user(Req r) {
		Integer uid = tokens.get(r.str("token"));
		if (uid == null) {
			throw new Fail(StubServer.ERR_TOKEN, "登录已失效，请重新登录");
		}
		return users.get(uid);
	}

	User userOrNull(Req r) {
		Integer uid = tokens.get(r.str("token"));
		return uid == null ? null : users.get(uid);
	}

	User userByMobile(String mobile) {
		User u = byMobile.get(mobile);
		if (u == null) {
			throw new Fail(10012, "该手机号未注册");
		}
		return u;
	}

	String displayName(User u) {
		if (u.nickname != null && !u.nickname.isEmpty()) {
			return u.nickname;
		}
		String m = u.mobile == null ? "" : u.mobile;
		return "学员" + (m.length() >= 4 ? m.substring(m.length() - 4) : m);
	}

	static String shaded(String mobile) {
		if (mobile == null || mobile.length() < 7) {
			return mobile == null ? "" : mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	void record(User u, String orderNo, double money, int inOut, String typeName) {
		JSONObject rec = StubServer.obj();
		rec.put("order_no", orderNo);
		rec.put("money", money);
		rec.put("in_out", inOut);
		rec.put("type_name", typeName);
		rec.put("create_time", now());
		u.records.add(0, rec);
	}

	void activity(User u, String content) {
		JSONObject a = StubServer.obj();
		a.put("activity_time", now());
		a.put("content", content);
		u.activities.add(0, a);
	}

	// ---- seed ----

	List<JSONObject> all(String list) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(list);
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				out.add(a.getJSONObject(i));
			}
		}
		return out;
	}

	JSONObject one(String list, String key, int id) {
		for (JSONObject o : all(list)) {
			if (o.getIntValue(key) == id) {
				return o;
			}
		}
		return null;
	}

	JSONObject need(String list, String key, int id, String what) {
		JSONObject o = one(list, key, id);
		if (o == null) {
			throw new Fail(StubServer.ERR_NOT_FOUND, what + "不存在");
		}
		return o;
	}

	String expertName(int expertId) {
		JSONObject e = one("experts", "expert_id", expertId);
		return e == null ? "" : e.getString("expert_name");
	}

	String expertPortrait(int expertId) {
		JSONObject e = one("experts", "expert_id", expertId);
		return e == null ? "" : e.getString("expert_portrait");
	}

	/** The price a lesson is sold for: the discounted price when it has one. */
	static double lessonPrice(JSONObject lesson) {
		double d = lesson.getDoubleValue("discounted_price");
		return d > 0 ? d : lesson.getDoubleValue("price");
	}

	static double livePrice(JSONObject live) {
		double d = live.getDoubleValue("discounted_price");
		return d > 0 ? d : live.getDoubleValue("price");
	}

	JSONObject lessonOfVideo(int videoId) {
		return one("lessons", "video_id", videoId);
	}

	// ---- orders ----

	String newOrderNo(char prefix) {
		seq++;
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq % 10000);
	}

	Order order(User u, String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.uid != u.uid) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
		}
		return o;
	}

	Order find(User u, int kind, int itemId, int status) {
		for (Order o : orders.values()) {
			if (o.uid == u.uid && o.kind == kind && o.itemId == itemId && o.status == status) {
				return o;
			}
		}
		return null;
	}

	boolean lessonPaid(User u, int lessonId) {
		return find(u, ORDER_LESSON, lessonId, STATUS_PAID) != null;
	}

	boolean livePaid(User u, int liveCourseId) {
		return find(u, ORDER_LIVE, liveCourseId, STATUS_PAID) != null;
	}

	/** Marks an order paid; a recharge adds its amount to the balance. */
	void markPaid(Order o, int payType, int payChannel) {
		o.status = STATUS_PAID;
		o.finishTime = now();
		o.payType = payType;
		o.payChannel = payChannel;
		User u = users.get(o.uid);
		if (o.kind == ORDER_CHARGE) {
			u.balance = round(u.balance + o.total);
			o.payMoney = o.total;
			record(u, o.orderNo, o.total, 1, "充值");
		} else if (o.kind == ORDER_LESSON) {
			activity(u, "购买了课时《" + need("lessons", "lesson_id", o.itemId, "课时").getString("lesson_name") + "》");
		} else {
			activity(u, "报名了直播课《" + need("live_courses", "live_course_id", o.itemId, "直播课").getString("course_name") + "》");
		}
	}

	// ---- time ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
