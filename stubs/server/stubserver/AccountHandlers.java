// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.util.Base64;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

/** Verify codes, register, login, passwords, user info and profile, portrait, invite code, home share. */
final class AccountHandlers {

	private static final long CODE_VALID_MS = 10 * 60 * 1000L;

	private final Store store;

	AccountHandlers(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("/v1/verify_codes/get", this::verifyCode);
		routes.put("/v1/users/reg", this::reg);
		routes.put("/v1/users/login", this::login);
		routes.put("/v1/users/reset_password", this::resetPassword);
		routes.put("/v1/users/change_password", this::changePassword);
		routes.put("/v1/users/logout", this::logout);
		routes.put("/v1/users/info", this::info);
		routes.put("/v1/users/modify", this::modify);
		routes.put("/v1/profiles/get", this::profile);
		routes.put("/v1/portraits/upload", this::uploadPortrait);
		routes.put("/v1/recommend/reg_code", this::regCode);
		routes.put("/v1/homepage/share", this::homeShare);
	}

	private static String mobile(Req r) {
		String mobile = r.need("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(StubServer.ERR_PARAM, "手机号码格式不正确");
		}
		return mobile;
	}

	/** SMS is not rebuilt: the code is printed, and tests read it through /test/verify_code. */
	private JSONObject verifyCode(Req r) {
		String mobile = mobile(r);
		String code = String.format("%06d", store.random.nextInt(1000000));
		store.codes.put(mobile, code);
		store.codeTimes.put(mobile, System.currentTimeMillis());
		System.out.println("[stand-in server] 短信验证码 " + mobile + ": " + code);
		return StubServer.obj();
	}

	/** The code last sent to the mobile, valid for 10 minutes and used once. */
	private void useCode(String mobile, Req r) {
		String code = r.need("verifycode");
		Long time = store.codeTimes.get(mobile);
		if (!code.equals(store.codes.get(mobile)) || time == null
				|| System.currentTimeMillis() - time > CODE_VALID_MS) {
			throw new Fail(10010, "验证码错误或已过期");
		}
		store.codes.remove(mobile);
		store.codeTimes.remove(mobile);
	}

	private static int utype(Req r) {
		int utype = r.num("utype", 1);
		if (utype < 1 || utype > 3) {
			throw new Fail(StubServer.ERR_PARAM, "用户身份不正确");
		}
		return utype;
	}

	private JSONObject reg(Req r) {
		String mobile = mobile(r);
		String password = r.need("password");
		int utype = utype(r);
		if (store.byMobile.containsKey(mobile)) {
			throw new Fail(10011, "该手机号已注册");
		}
		User inviter = null;
		if (r.has("regcode")) {
			inviter = store.userByRegCode(r.str("regcode"));
			if (inviter == null) {
				throw new Fail(10015, "邀请码无效");
			}
		}
		useCode(mobile, r);
		User u = store.addUser(mobile, password, utype);
		if (inviter != null) {
			u.invitedBy = inviter.uid;
		}
		JSONObject out = StubServer.obj();
		out.put("token", store.newToken(u));
		return out;
	}

	private JSONObject login(Req r) {
		String mobile = r.need("mobile");
		String password = r.need("password");
		User u = store.userByMobile(mobile);
		if (!password.equals(u.password)) {
			throw new Fail(10013, "密码错误");
		}
		if (u.utype != utype(r)) {
			throw new Fail(10014, "登录身份选择不正确");
		}
		JSONObject out = StubServer.obj();
		out.put("token", store.newToken(u));
		return out;
	}

	private JSONObject resetPassword(Req r) {
		String mobile = mobile(r);
		String password = r.need("password");
		User u = store.userByMobile(mobile);
		useCode(mobile, r);
		u.password = password;
		return StubServer.obj();
	}

	private JSONObject changePassword(Req r) {
		User u = store.user(r);
		String old = r.need("password");
		String changed = r.need("new_password");
		if (!old.equals(u.password)) {
			throw new Fail(10013, "原密码错误");
		}
		u.password = changed;
		return StubServer.obj();
	}

	private JSONObject logout(Req r) {
		store.user(r);
		store.tokens.remove(r.str("token"));
		return StubServer.obj();
	}

	private JSONObject info(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("nickname", u.nickname);
		out.put("birth", u.birth);
		out.put("gender", u.gender);
		out.put("grade", u.grade);
		out.put("email", u.email);
		out.put("school", u.school);
		out.put("subject", u.subject);
		out.put("teach_age", u.teachAge);
		out.put("region", u.region);
		return out;
	}

	/** Fields the request carries are changed; absent ones stay. */
	private JSONObject modify(Req r) {
		User u = store.user(r);
		if (r.has("birth") && !r.str("birth").matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new Fail(StubServer.ERR_PARAM, "出生日期格式不正确");
		}
		if (r.has("gender") && !r.str("gender").matches("[MF]")) {
			throw new Fail(StubServer.ERR_PARAM, "性别不正确");
		}
		u.nickname = r.has("nickname") ? r.str("nickname") : u.nickname;
		u.birth = r.has("birth") ? r.str("birth") : u.birth;
		u.gender = r.has("gender") ? r.str("gender") : u.gender;
		u.grade = r.has("grade") ? r.str("grade") : u.grade;
		u.email = r.has("email") ? r.str("email") : u.email;
		u.school = r.has("school") ? r.str("school") : u.school;
		u.subject = r.has("subject") ? r.str("subject") : u.subject;
		u.teachAge = r.has("teach_age") ? r.str("teach_age") : u.teachAge;
		u.region = r.has("region") ? r.str("region") : u.region;
		return StubServer.obj();
	}

	private JSONObject profile(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("nickname", store.displayName(u));
		out.put("shaded_mobile", Store.shaded(u.mobile));
		out.put("portrait_url", u.portrait.isEmpty() ? "/img/portrait_default.png" : u.portrait);
		return out;
	}

	private JSONObject uploadPortrait(Req r) {
		User u = store.user(r);
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(r.need("portrait_data"));
		} catch (IllegalArgumentException e) {
			throw new Fail(StubServer.ERR_PARAM, "头像数据无效");
		}
		if (image.length == 0) {
			throw new Fail(StubServer.ERR_PARAM, "头像数据无效");
		}
		boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
		String name = u.uid + "_" + (store.portraits.size() + 1) + (jpeg ? ".jpg" : ".png");
		store.portraits.put(name, image);
		u.portrait = "/portraits/" + name;
		JSONObject out = StubServer.obj();
		out.put("portrait_url", u.portrait);
		return out;
	}

	private JSONObject regCode(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("reg_code", u.regCode);
		return out;
	}

	/** No login needed; a logged-in caller's link carries the caller's invite code. */
	private JSONObject homeShare(Req r) {
		JSONObject share = store.seed.getJSONObject("home_share");
		User u = store.userOrNull(r);
		JSONObject out = StubServer.obj();
		out.put("content", u == null ? share.getString("content")
				: share.getString("content") + "注册时填写我的邀请码：" + u.regCode);
		out.put("taget_url", share.getString("taget_url") + (u == null ? "" : "?reg_code=" + u.regCode));
		return out;
	}
}
