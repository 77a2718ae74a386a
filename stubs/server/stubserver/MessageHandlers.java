// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import stubserver.Store.Message;
import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

/** Personal messages (users and experts, uid = expert_id), system notices, the study trail (activities). */
final class MessageHandlers {

	private final Store store;

	MessageHandlers(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("/v1/messages/send", this::send);
		routes.put("/v1/messages/list", this::list);
		routes.put("/v1/notices/list", this::notices);
		routes.put("/v1/notices/read", this::readNotice);
		routes.put("/v1/activities/list", this::activities);
		routes.put("/v1/activities/share", this::shareActivities);
	}

	private JSONObject send(Req r) {
		User u = store.user(r);
		int to = r.needNum("to_uid");
		String content = r.need("message");
		if (!store.users.containsKey(to)) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "接收人不存在");
		}
		if (to == u.uid) {
			throw new Fail(StubServer.ERR_PARAM, "不能给自己发私信");
		}
		Message m = new Message();
		m.id = store.nextMessageId++;
		m.from = u.uid;
		m.to = to;
		m.content = content;
		m.time = Store.now();
		store.messages.add(m);
		JSONObject out = StubServer.obj();
		out.put("message_id", m.id);
		return out;
	}

	/** to_username is the other party's name, seen from the caller. */
	private JSONObject item(Message m, User me) {
		int other = m.from == me.uid ? m.to : m.from;
		JSONObject o = StubServer.obj();
		o.put("message_id", m.id);
		o.put("from_uid", m.from);
		o.put("to_uid", m.to);
		o.put("to_username", store.displayName(store.users.get(other)));
		o.put("content", m.content);
		o.put("message_time", m.time);
		return o;
	}

	/**
	 * dialog=1: one entry per conversation (its latest message), newest first; target_uid: the
	 * history with that user, the latest page_size messages of page page_no in time order; else all
	 * of the caller's messages, newest first. user_id is the caller's uid.
	 */
	private JSONObject list(Req r) {
		User u = store.user(r);
		List<JSONObject> items = new ArrayList<JSONObject>();
		if (r.has("target_uid")) {
			int target = r.num("target_uid", 0);
			List<Message> history = new ArrayList<Message>();
			for (int i = store.messages.size() - 1; i >= 0; i--) {
				Message m = store.messages.get(i);
				if ((m.from == u.uid && m.to == target) || (m.from == target && m.to == u.uid)) {
					history.add(m);
				}
			}
			for (Message m : StubServer.page(r, history, 20)) {
				items.add(0, item(m, u));
			}
		} else {
			Map<Integer, Message> latest = new LinkedHashMap<Integer, Message>();
			for (int i = store.messages.size() - 1; i >= 0; i--) {
				Message m = store.messages.get(i);
				if (m.from == u.uid || m.to == u.uid) {
					int other = m.from == u.uid ? m.to : m.from;
					if (r.num("dialog", 0) != 1) {
						items.add(item(m, u));
					} else if (!latest.containsKey(other)) {
						latest.put(other, m);
						items.add(item(m, u));
					}
				}
			}
			items = StubServer.page(r, items, 20);
		}
		JSONObject out = StubServer.obj();
		out.put("user_id", u.uid);
		out.put("messages", items);
		return out;
	}

	/** The seed's notices, newest first, with the caller's read_flag. */
	private JSONObject notices(Req r) {
		User u = store.user(r);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject n : store.all("notices")) {
			JSONObject o = StubServer.obj();
			o.put("notice_id", n.getIntValue("notice_id"));
			o.put("content", n.getString("content"));
			o.put("notice_time", n.getString("notice_time"));
			o.put("read_flag", u.readNotices.contains(n.getIntValue("notice_id")) ? 1 : 0);
			all.add(o);
		}
		Collections.sort(all, (a, b) -> b.getString("notice_time").compareTo(a.getString("notice_time")));
		JSONObject out = StubServer.obj();
		out.put("notices", StubServer.page(r, all, 20));
		return out;
	}

	private JSONObject readNotice(Req r) {
		User u = store.user(r);
		u.readNotices.add(store.need("notices", "notice_id", r.needNum("notice_id"), "通知").getIntValue("notice_id"));
		return StubServer.obj();
	}

	/** The caller's study trail, newest first; start_time/end_time (yyyy-MM-dd) bound it when given. */
	private JSONObject activities(Req r) {
		User u = store.user(r);
		String start = r.str("start_time");
		String end = r.str("end_time");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : u.activities) {
			String day = a.getString("activity_time").substring(0, 10);
			if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
				list.add(a);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("activities", StubServer.page(r, list, 20));
		return out;
	}

	private JSONObject shareActivities(Req r) {
		User u = store.user(r);
		JSONObject out = StubServer.obj();
		out.put("content", store.seed.getString("activities_share").replace("{n}", String.valueOf(u.activities.size())));
		out.put("taget_url", "/share/activities/" + u.uid);
		return out;
	}
}
