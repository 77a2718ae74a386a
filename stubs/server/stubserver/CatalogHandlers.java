// Stand-in of the app's REST server (not the real server): see StubServer.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

/** Catalogue from the seed (semesters ... experts, ads, about) and what users do with videos and tests. */
final class CatalogHandlers {

	private final Store store;

	CatalogHandlers(Store store) {
		this.store = store;
	}

	void register(Map<String, Route> routes) {
		routes.put("/v1/semesters/list", this::semesters);
		routes.put("/v1/subjects/list", this::subjects);
		routes.put("/v1/stages/list", this::stages);
		routes.put("/v1/courses/list", this::courses);
		routes.put("/v1/courses/exam_index", r -> index(1));
		routes.put("/v1/courses/parent_index", r -> index(2));
		routes.put("/v1/courses/more", this::moreCourses);
		routes.put("/v1/courses/info", this::courseInfo);
		routes.put("/v1/lessons/list", this::lessons);
		routes.put("/v1/videos/list", this::videos);
		routes.put("/v1/videos/get", this::video);
		routes.put("/v1/video_activities/watch", this::watch);
		routes.put("/v1/video_activities/favor", r -> favor(r, true));
		routes.put("/v1/video_activities/unfavor", r -> favor(r, false));
		routes.put("/v1/video_activities/mark", this::mark);
		routes.put("/v1/favors/list", this::favors);
		routes.put("/v1/tests/get", this::test);
		routes.put("/v1/test_activities/submit", this::submitTest);
		routes.put("/v1/test_activities/share", this::shareTest);
		routes.put("/v1/experts/list", this::expertTree);
		routes.put("/v2/experts/list", this::experts);
		routes.put("/v2/experts/info", this::expert);
		routes.put("/v1/albums/get", this::album);
		routes.put("/v1/advertisements/list", this::ads);
		routes.put("/v1/advertisements/click", this::adClick);
		routes.put("/v1/companies/aboutus", this::about);
	}

	// ---- semesters, subjects, stages, courses ----

	private JSONObject semesters(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject s : store.all("semesters")) {
			JSONObject o = StubServer.obj();
			o.put("semester_id", s.getIntValue("semester_id"));
			o.put("semester_name", s.getString("semester_name"));
			o.put("show", s.getIntValue("show"));
			list.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("semesters", list);
		return out;
	}

	/** Subjects taught in the semester (all exam subjects when no semester is given). */
	private JSONObject subjects(Req r) {
		int semester = r.num("semester_id", 0);
		JSONArray list = new JSONArray();
		for (JSONObject s : store.all("subjects")) {
			int id = s.getIntValue("subject_id");
			boolean taught = semester == 0 ? s.getIntValue("type") == 1 : !courses(semester, id, -1).isEmpty();
			if (taught) {
				JSONObject o = StubServer.obj();
				o.put("subject_id", id);
				o.put("subject_name", s.getString("subject_name"));
				list.add(o);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("subjects", list);
		return out;
	}

	/** type=1: stages of an expert type (expert_type); type=2: stages of a subject (subject_id). */
	private JSONObject stages(Req r) {
		int type = r.needNum("type");
		int expertType = r.num("expert_type", 0);
		int subject = r.num("subject_id", 0);
		JSONArray list = new JSONArray();
		for (JSONObject s : store.all("stages")) {
			boolean match = s.getIntValue("type") == type && (type == 1 ? s.getIntValue("expert_type") == expertType
					: s.getJSONArray("subject_ids") != null && s.getJSONArray("subject_ids").contains(subject));
			if (match) {
				JSONObject o = StubServer.obj();
				o.put("stage_id", s.getIntValue("stage_id"));
				o.put("stage_name", s.getString("stage_name"));
				list.add(o);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("stages", list);
		return out;
	}

	/** Seed courses by semester, subject and stage; 0 (or -1 for stage) means any. */
	private List<JSONObject> courses(int semester, int subject, int stage) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.all("courses")) {
			if ((semester == 0 || c.getIntValue("semester_id") == semester)
					&& (subject == 0 || c.getIntValue("subject_id") == subject)
					&& (stage <= 0 || c.getIntValue("stage_id") == stage)) {
				out.add(c);
			}
		}
		return out;
	}

	private JSONObject course(JSONObject c) {
		JSONObject o = StubServer.obj();
		o.put("course_id", c.getIntValue("course_id"));
		o.put("course_name", c.getString("course_name"));
		o.put("course_banner", c.getString("course_banner"));
		o.put("expert_id", c.getIntValue("expert_id"));
		o.put("expert_name", store.expertName(c.getIntValue("expert_id")));
		o.put("learned_num", c.getIntValue("learned_num"));
		o.put("subject_id", c.getIntValue("subject_id"));
		o.put("semester_id", c.getIntValue("semester_id"));
		o.put("stage_id", c.getIntValue("stage_id"));
		o.put("price_original", c.getDoubleValue("price_original"));
		o.put("price_discount", c.getDoubleValue("price_discount"));
		return o;
	}

	private JSONArray courseList(List<JSONObject> courses) {
		JSONArray list = new JSONArray();
		for (JSONObject c : courses) {
			list.add(course(c));
		}
		return list;
	}

	private JSONObject courses(Req r) {
		JSONObject out = StubServer.obj();
		out.put("courses", courseList(courses(r.needNum("semester_id"), r.needNum("subject_id"), -1)));
		return out;
	}

	/** Home: per subject of the type, a title entry (course_name = subject name) and up to 5 courses. */
	private JSONObject index(int type) {
		JSONArray subjects = new JSONArray();
		for (JSONObject s : store.all("subjects")) {
			if (s.getIntValue("type") != type) {
				continue;
			}
			List<JSONObject> courses = courses(0, s.getIntValue("subject_id"), -1);
			if (courses.isEmpty()) {
				continue;
			}
			JSONArray list = new JSONArray();
			JSONObject title = StubServer.obj();
			title.put("course_id", 0);
			title.put("course_name", s.getString("subject_name"));
			list.add(title);
			list.addAll(courseList(courses.subList(0, Math.min(5, courses.size()))));
			JSONObject o = StubServer.obj();
			o.put("subject_id", s.getIntValue("subject_id"));
			o.put("subject_name", s.getString("subject_name"));
			o.put("courses", list);
			subjects.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("subjects", subjects);
		return out;
	}

	private JSONObject moreCourses(Req r) {
		JSONObject out = StubServer.obj();
		out.put("courses", courseList(courses(0, r.needNum("subject_id"), r.num("stage_id", 0))));
		return out;
	}

	private List<JSONObject> lessonsOf(int courseId, int catalogId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject l : store.all("lessons")) {
			if (l.getIntValue("course_id") == courseId && (catalogId == 0 || l.getIntValue("catalog_id") == catalogId)) {
				out.add(l);
			}
		}
		return out;
	}

	/** A course of the expert: the one asked for, else the expert's first. */
	private JSONObject courseInfo(Req r) {
		int expertId = r.num("expert_id", 0);
		JSONObject c = null;
		if (r.num("course_id", 0) > 0) {
			c = store.need("courses", "course_id", r.num("course_id", 0), "课程");
		} else {
			for (JSONObject each : store.all("courses")) {
				if (each.getIntValue("expert_id") == expertId) {
					c = each;
					break;
				}
			}
			if (c == null) {
				throw new Fail(StubServer.ERR_NOT_FOUND, "课程不存在");
			}
		}
		int courseId = c.getIntValue("course_id");
		JSONObject expert = store.need("experts", "expert_id", c.getIntValue("expert_id"), "专家");
		JSONObject out = StubServer.obj();
		out.put("course_id", courseId);
		out.put("course_name", c.getString("course_name"));
		out.put("course_descri", c.getString("course_descri"));
		out.put("course_banner", c.getString("course_banner"));
		out.put("expert_id", expert.getIntValue("expert_id"));
		out.put("expert_name", expert.getString("expert_name"));
		out.put("expert_intro", expert.getJSONArray("expert_intro"));
		out.put("course_num", lessonsOf(courseId, 0).size());
		out.put("price_original", c.getDoubleValue("price_original"));
		out.put("price_discount", c.getDoubleValue("price_discount"));
		JSONArray catalogs = new JSONArray();
		for (JSONObject cat : store.all("catalogs")) {
			if (cat.getIntValue("course_id") == courseId) {
				JSONObject o = StubServer.obj();
				o.put("catalog_id", cat.getIntValue("catalog_id"));
				o.put("catalog_name", cat.getString("catalog_name"));
				catalogs.add(o);
			}
		}
		out.put("course_catalog", catalogs);
		return out;
	}

	private JSONObject lessons(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject l : lessonsOf(r.needNum("course_id"), r.num("catalog_id", 0))) {
			JSONObject video = store.one("videos", "video_id", l.getIntValue("video_id"));
			JSONObject o = StubServer.obj();
			o.put("lesson_id", l.getIntValue("lesson_id"));
			o.put("video_id", l.getIntValue("video_id"));
			o.put("lesson_name", l.getString("lesson_name"));
			o.put("lesson_content", l.getString("lesson_content"));
			o.put("price", l.getDoubleValue("price"));
			o.put("discounted_price", l.getDoubleValue("discounted_price"));
			o.put("duration", video == null ? "" : video.getString("duration"));
			list.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("lessons", list);
		return out;
	}

	// ---- videos ----

	private JSONObject videoItem(JSONObject v) {
		JSONObject course = store.one("courses", "course_id", v.getIntValue("course_id"));
		int expertId = course == null ? 0 : course.getIntValue("expert_id");
		JSONObject expert = store.one("experts", "expert_id", expertId);
		JSONObject o = StubServer.obj();
		o.put("video_id", v.getIntValue("video_id"));
		o.put("title", v.getString("title"));
		o.put("screenshot", v.getString("screenshot"));
		o.put("duration", v.getString("duration"));
		o.put("watch_num", v.getIntValue("watch_num"));
		o.put("course_id", v.getIntValue("course_id"));
		o.put("lesson_id", v.getIntValue("lesson_id"));
		o.put("expert_id", expertId);
		o.put("expert_name", expert == null ? "" : expert.getString("expert_name"));
		o.put("expert_intro", expert == null ? new JSONArray() : expert.getJSONArray("expert_intro"));
		return o;
	}

	private int liveCourseOf(int courseId) {
		for (JSONObject l : store.all("live_courses")) {
			if (l.getIntValue("course_id") == courseId) {
				return l.getIntValue("live_course_id");
			}
		}
		return 0;
	}

	/** The course's videos and its live course. */
	private JSONObject videos(Req r) {
		JSONObject out = StubServer.obj();
		List<JSONObject> items = new ArrayList<JSONObject>();
		int courseId = r.needNum("course_id");
		store.need("courses", "course_id", courseId, "课程");
		for (JSONObject v : store.all("videos")) {
			if (v.getIntValue("course_id") == courseId) {
				items.add(videoItem(v));
			}
		}
		out.put("live_course_id", liveCourseOf(courseId));
		out.put("videos", items);
		return out;
	}

	/** is_trial = 1 with free_time (seconds) while the caller has not paid the video's priced lesson. */
	private JSONObject video(Req r) {
		User u = store.user(r);
		JSONObject v = store.need("videos", "video_id", r.needNum("video_id"), "视频");
		int videoId = v.getIntValue("video_id");
		JSONObject course = store.need("courses", "course_id", v.getIntValue("course_id"), "课程");
		JSONObject lesson = store.lessonOfVideo(videoId);
		boolean trial = lesson != null && Store.lessonPrice(lesson) > 0
				&& !store.lessonPaid(u, lesson.getIntValue("lesson_id"));
		JSONObject out = StubServer.obj();
		out.put("course_id", course.getIntValue("course_id"));
		out.put("course_name", course.getString("course_name"));
		out.put("video_id", videoId);
		out.put("title", v.getString("title"));
		out.put("watch_num", v.getIntValue("watch_num"));
		out.put("favro_flag", u.favors.containsKey(videoId) ? 1 : 0);
		JSONObject ccvideo = StubServer.obj();
		ccvideo.put("play_url", v.getString("url"));
		out.put("ccvideo", ccvideo);
		out.put("screenshot", v.getString("screenshot"));
		out.put("duration", v.getString("duration"));
		out.put("live_course_id", liveCourseOf(course.getIntValue("course_id")));
		out.put("is_trial", trial ? 1 : 0);
		out.put("free_time", trial ? v.getIntValue("free_time") : 0);
		out.put("lesson_id", lesson == null ? 0 : lesson.getIntValue("lesson_id"));
		out.put("lesson_name", lesson == null ? "" : lesson.getString("lesson_name"));
		out.put("need_pay", lesson == null ? 0.0 : Store.lessonPrice(lesson));
		out.put("expert_id", course.getIntValue("expert_id"));
		Integer mark = u.videoMarks.get(videoId);
		out.put("marks", mark == null ? 0 : mark);
		return out;
	}

	private JSONObject watch(Req r) {
		User u = store.user(r);
		JSONObject v = store.need("videos", "video_id", r.needNum("video_id"), "视频");
		v.put("watch_num", v.getIntValue("watch_num") + 1);
		JSONObject course = store.one("courses", "course_id", v.getIntValue("course_id"));
		if (course != null && u.learnedCourses.add(course.getIntValue("course_id"))) {
			course.put("learned_num", course.getIntValue("learned_num") + 1);
		}
		store.activity(u, "观看了视频《" + v.getString("title") + "》");
		JSONObject out = StubServer.obj();
		out.put("watch_num", v.getIntValue("watch_num"));
		return out;
	}

	private JSONObject favor(Req r, boolean add) {
		User u = store.user(r);
		int videoId = store.need("videos", "video_id", r.needNum("video_id"), "视频").getIntValue("video_id");
		if (add) {
			if (!u.favors.containsKey(videoId)) {
				u.favors.put(videoId, Store.now());
			}
		} else {
			u.favors.remove(videoId);
		}
		return StubServer.obj();
	}

	private JSONObject mark(Req r) {
		User u = store.user(r);
		int videoId = store.need("videos", "video_id", r.needNum("video_id"), "视频").getIntValue("video_id");
		int mark = r.needNum("mark");
		if (mark < 1 || mark > 5) {
			throw new Fail(StubServer.ERR_PARAM, "评分应为1到5分");
		}
		u.videoMarks.put(videoId, mark);
		JSONObject out = StubServer.obj();
		out.put("marks", mark);
		return out;
	}

	/** The caller's favourite videos, newest first. */
	private JSONObject favors(Req r) {
		User u = store.user(r);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, String> f : u.favors.entrySet()) {
			JSONObject v = store.one("videos", "video_id", f.getKey());
			JSONObject c = store.one("courses", "course_id", v.getIntValue("course_id"));
			JSONObject o = StubServer.obj();
			o.put("video_id", f.getKey());
			o.put("course_id", c.getIntValue("course_id"));
			o.put("expert_id", c.getIntValue("expert_id"));
			o.put("screenshot", v.getString("screenshot"));
			o.put("course_name", v.getString("title"));
			o.put("expert_name", store.expertName(c.getIntValue("expert_id")));
			o.put("favor_time", f.getValue());
			all.add(0, o);
		}
		JSONObject out = StubServer.obj();
		out.put("favors", StubServer.page(r, all, 10));
		return out;
	}

	// ---- tests ----

	private JSONObject testOf(int courseId) {
		JSONObject t = store.one("tests", "course_id", courseId);
		if (t == null) {
			throw new Fail(10050, "该课程暂无测试题");
		}
		return t;
	}

	private JSONObject test(Req r) {
		store.user(r);
		JSONObject t = testOf(r.needNum("course_id"));
		JSONArray questions = new JSONArray();
		for (int i = 0; i < t.getJSONArray("questions").size(); i++) {
			JSONObject q = t.getJSONArray("questions").getJSONObject(i);
			JSONObject o = StubServer.obj();
			o.put("question_id", q.getIntValue("question_id"));
			o.put("content", q.getJSONObject("content").clone());
			JSONArray options = new JSONArray();
			for (int k = 0; k < q.getJSONArray("options").size(); k++) {
				options.add(q.getJSONArray("options").getJSONObject(k).clone());
			}
			o.put("options", options);
			o.put("answer", q.getString("answer"));
			questions.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("test_id", t.getIntValue("test_id"));
		out.put("questions", questions);
		return out;
	}

	/** Scores the answers against the seed and writes the analysis of the missed questions. */
	private JSONObject submitTest(Req r) {
		User u = store.user(r);
		JSONObject t = store.need("tests", "test_id", r.needNum("test_id"), "测试");
		JSONArray questions = t.getJSONArray("questions");
		int right = 0;
		StringBuilder missed = new StringBuilder();
		for (int i = 0; i < questions.size(); i++) {
			JSONObject q = questions.getJSONObject(i);
			List<String> given = null;
			for (Object a : r.list("answers")) {
				JSONObject answer = (JSONObject) a;
				if (answer.getIntValue("question_id") == q.getIntValue("question_id")) {
					given = answer.getJSONArray("answer") == null ? null : answer.getJSONArray("answer").toJavaList(String.class);
				}
			}
			// the first answer given counts: a question is right only when it was answered right at once
			if (given != null && !given.isEmpty() && q.getString("answer").equalsIgnoreCase(given.get(0))) {
				right++;
			} else {
				missed.append("\n第").append(i + 1).append("题：").append(q.getString("analysis"));
			}
		}
		int total = questions.size();
		JSONObject course = store.one("courses", "course_id", t.getIntValue("course_id"));
		String courseName = course == null ? "" : course.getString("course_name");
		StringBuilder analysis = new StringBuilder("本次测试共" + total + "题，答对" + right + "题，正确率"
				+ (total == 0 ? 0 : right * 100 / total) + "%。");
		analysis.append(right == total ? "全部正确，继续保持！" : "以下知识点需要加强：").append(missed);
		JSONObject result = StubServer.obj();
		result.put("right", right);
		result.put("total", total);
		result.put("course_name", courseName);
		u.testResults.put(t.getIntValue("test_id"), result);
		store.activity(u, "完成了《" + courseName + "》测试，答对" + right + "/" + total + "题");
		JSONObject out = StubServer.obj();
		out.put("right_num", right);
		out.put("analysis", analysis.toString());
		return out;
	}

	private JSONObject shareTest(Req r) {
		User u = store.user(r);
		int testId = r.needNum("test_id");
		store.need("tests", "test_id", testId, "测试");
		JSONObject result = u.testResults.get(testId);
		if (result == null) {
			throw new Fail(StubServer.ERR_NOT_FOUND, "请先完成测试");
		}
		JSONObject out = StubServer.obj();
		out.put("content", "我在名师到完成了《" + result.getString("course_name") + "》测试，答对"
				+ result.getIntValue("right") + "/" + result.getIntValue("total") + "题，你也来试试吧！");
		out.put("taget_url", "/share/test/" + testId);
		return out;
	}

	// ---- experts ----

	/** v1: exam experts as stage -> subject -> experts. */
	private JSONObject expertTree(Req r) {
		JSONArray stages = new JSONArray();
		for (JSONObject s : store.all("stages")) {
			if (s.getIntValue("type") != 1 || s.getIntValue("expert_type") != 1) {
				continue;
			}
			JSONArray subjects = new JSONArray();
			for (JSONObject subject : store.all("subjects")) {
				JSONArray experts = new JSONArray();
				for (JSONObject e : store.all("experts")) {
					if (e.getIntValue("stage_id") == s.getIntValue("stage_id")
							&& e.getIntValue("subject_id") == subject.getIntValue("subject_id")) {
						JSONObject o = StubServer.obj();
						o.put("expert_id", e.getIntValue("expert_id"));
						o.put("expert_name", e.getString("expert_name"));
						experts.add(o);
					}
				}
				if (!experts.isEmpty()) {
					JSONObject o = StubServer.obj();
					o.put("subject_name", subject.getString("subject_name"));
					o.put("experts", experts);
					subjects.add(o);
				}
			}
			JSONObject o = StubServer.obj();
			o.put("stage_id", s.getIntValue("stage_id"));
			o.put("stage_name", s.getString("stage_name"));
			o.put("subjects", subjects);
			stages.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("show_stage", store.seed.getIntValue("show_stage"));
		out.put("stages", stages);
		return out;
	}

	/** v2: experts of a type and stage (stage_id 0: all of the type). */
	private JSONObject experts(Req r) {
		int type = r.needNum("expert_type");
		int stage = r.num("stage_id", 0);
		JSONArray list = new JSONArray();
		for (JSONObject e : store.all("experts")) {
			if (e.getIntValue("expert_type") == type && (stage == 0 || e.getIntValue("stage_id") == stage)) {
				JSONObject subject = store.one("subjects", "subject_id", e.getIntValue("subject_id"));
				JSONObject st = store.one("stages", "stage_id", e.getIntValue("stage_id"));
				JSONObject o = StubServer.obj();
				o.put("expert_id", e.getIntValue("expert_id"));
				o.put("expert_portrait", e.getString("expert_portrait"));
				o.put("expert_name", e.getString("expert_name"));
				o.put("subject_id", e.getIntValue("subject_id"));
				o.put("subject_name", subject == null ? "" : subject.getString("subject_name"));
				o.put("stage_id", e.getIntValue("stage_id"));
				o.put("stage_name", st == null ? "" : st.getString("stage_name"));
				list.add(o);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("experts", list);
		return out;
	}

	private JSONObject expert(Req r) {
		JSONObject e = store.need("experts", "expert_id", r.needNum("expert_id"), "专家");
		JSONArray courses = new JSONArray();
		for (JSONObject c : store.all("courses")) {
			if (c.getIntValue("expert_id") == e.getIntValue("expert_id")) {
				JSONObject o = StubServer.obj();
				o.put("course_id", c.getIntValue("course_id"));
				o.put("course_name", c.getString("course_name"));
				o.put("course_banner", c.getString("course_banner"));
				courses.add(o);
			}
		}
		JSONObject out = StubServer.obj();
		out.put("expert_id", e.getIntValue("expert_id"));
		out.put("expert_portrait", e.getString("expert_portrait"));
		out.put("expert_name", e.getString("expert_name"));
		out.put("expert_title", e.getJSONArray("expert_title"));
		out.put("expert_intro", e.getJSONArray("expert_intro"));
		out.put("ad_image_url", e.getString("ad_image_url"));
		out.put("ad_click_url", e.getString("ad_click_url"));
		out.put("courses", courses);
		return out;
	}

	private JSONObject album(Req r) {
		JSONObject e = store.need("experts", "expert_id", r.needNum("expert_id"), "专家");
		List<JSONObject> photos = new ArrayList<JSONObject>();
		JSONArray seeded = e.getJSONArray("photos");
		for (int i = 0; seeded != null && i < seeded.size(); i++) {
			JSONObject o = StubServer.obj();
			o.put("photo_url", seeded.getString(i));
			photos.add(o);
		}
		JSONObject out = StubServer.obj();
		out.put("photos", StubServer.page(r, photos, 20));
		return out;
	}

	// ---- ads, about ----

	private JSONObject ads(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject a : store.all("advertisements")) {
			list.add(a.clone());
		}
		JSONObject out = StubServer.obj();
		out.put("advertisements", list);
		return out;
	}

	/** Counts the click; no login needed. */
	private JSONObject adClick(Req r) {
		int id = store.need("advertisements", "advertisement_id", r.needNum("advertisement_id"), "广告")
				.getIntValue("advertisement_id");
		Integer n = store.adClicks.get(id);
		store.adClicks.put(id, n == null ? 1 : n + 1);
		return StubServer.obj();
	}

	private JSONObject about(Req r) {
		JSONObject out = StubServer.obj();
		out.put("content", store.seed.getString("about"));
		return out;
	}
}
