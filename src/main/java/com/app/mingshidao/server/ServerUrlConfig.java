/*
 * Holds every request URL as a string constant built at class load from one server root, together
 * with the mutable session state, token and userType. The root comes from the system property
 * server.url, or a built-in default when that is unset, and v1 or v2 is appended to it; each
 * endpoint is that versioned base plus a path. These fields are static final but not compile-time
 * constants, so they are computed once during class initialization, and changing server.url
 * afterwards leaves them as they were. The token is shared process-wide: ServerInterface reads it
 * directly for some calls, isUserLogin tests it, and clearLoginToken resets it and calls
 * PreferenceUtils.deleteLoginToken.
 */
package com.app.mingshidao.server;

import android.text.TextUtils;

import com.app.mingshidao.utils.PreferenceUtils;

/**
 * 
 * 这里面存放所有的服务器请求地址
 * 
 */
public class ServerUrlConfig {
	/**
	 * Read once during class initialization. The value must end with a slash, because v1 and v2
	 * are appended directly: a root ending in / gives root/v1 and then root/v1/users/login.
	 */
	private static final String httpHead = System.getProperty("server.url", "https://api.lesson-server.example/");
	private static final String baseUri = httpHead + "v1"; // 基础地址
	/**
	 * Only expertList and expertInfoV2 are built on this v2 base; every other endpoint uses
	 * baseUri.
	 */
	private static final String ver2BaseUri = httpHead + "v2"; // 基础地址v2
	public static final String login = baseUri + "/users/login"; // 登录
	public static final String changePwd = baseUri + "/users/change_password"; // 修改密码
	public static final String region = baseUri + "/users/reg"; // 用户注册
	public static final String resetPwd = baseUri + "/users/reset_password"; // 重置密码
	public static final String videoList = baseUri + "/videos/list"; // 视频列表
	public static final String getVideo = baseUri + "/videos/get"; // 视频明细
	public static final String getTestResult = baseUri + "/test_activities/submit"; // 获取考试结果
	public static final String getVerifyCodes = baseUri + "/verify_codes/get"; // 获取验证码
	public static final String getProfiles = baseUri + "/profiles/get"; // 获取用户资料
	public static final String getRegcode = baseUri
			+ "/recommend/reg_code"; // 获取服务器上面的注册号
	public static final String modify = baseUri + "/users/modify"; // 修改用户资料
	public static final String getUserInfo = baseUri + "/users/info"; // 获取用户信息
	public static final String favVideo = baseUri
			+ "/video_activities/favor"; // 收藏
	public static final String unFavVideo = baseUri
			+ "/video_activities/unfavor"; // 取消收藏
	public static final String watchVideo = baseUri
			+ "/video_activities/watch"; // 视频播放流程
	public static final String markVideo = baseUri
			+ "/video_activities/mark"; // 视频评论
	public static final String shareVideo = baseUri
			+ "/video_activities/share"; // 获取视频分享内容
	public static final String listMessages = baseUri + "/messages/list"; // 获取个人消息列表
	public static final String listNotices = baseUri + "/notices/list"; // 获得系统消息列表
	public static final String readNotices = baseUri + "/notices/read"; // 阅读系统消息
	public static final String readMessages = baseUri
			+ "/messages/read"; // 阅读个人消息
	public static final String logout = baseUri + "/users/logout"; // 退出登录
	public static final String listExperts = baseUri + "/experts/list"; // 专家列表
	public static final String expertList = ver2BaseUri + "/experts/list"; // 专家列表v2
	public static final String expertInfo = baseUri + "/experts/info"; // 专家信息
	public static final String expertInfoV2 = ver2BaseUri + "/experts/info"; // 专家信息v2
	public static final String expertAlbum = baseUri + "/albums/get"; // 专家相册列表
	/**
	 * Same path string as videoList; ServerInterface.getExpertVideoList tells the two uses apart
	 * only by its expert_id and paging parameters.
	 */
	public static final String expertVideoList = baseUri + "/videos/list"; // 专家视频列表
	public static final String listFavors = baseUri + "/favors/list"; // 收藏列表
	public static final String shareTest = baseUri + "/test_activities/share"; // 获取考试分享内容
	public static final String shareActivities = baseUri
			+ "/activities/share"; // 获取活动分享内容
	public static final String homeShare = baseUri + "/homepage/share"; // 获取首页分享内容
	public static final String listActivities = baseUri + "/activities/list"; // 获取活动列表
	public static final String sendMessage = baseUri + "/messages/send"; // 发送消息
	public static final String advertisementsList = baseUri
			+ "/advertisements/list";// 获取广告列表
	public static final String advertisementsClick = baseUri
			+ "/advertisements/click";// 广告点击事件
	public static final String semestersList = baseUri
			+ "/semesters/list";// 获取年级列表
	public static final String stagesList = baseUri + "/stages/list";
	public static final String subjectsList = baseUri
			+ "/subjects/list";// 获取科目列表
	public static final String coursesList = baseUri
			+ "/courses/list";// 普通课程列表
	public static final String parentCourses = baseUri
			+ "/courses/parent_index";// 家长课程列表
	public static final String examCourses = baseUri
			+ "/courses/exam_index";// 考试课程列表
	public static final String moreCourseList = baseUri
			+ "/courses/more";// 其他有关的课程列表
	public static final String testsList = baseUri + "/tests/get"; // 测试列表
	public static final String aboutContent = baseUri
			+ "/companies/aboutus"; // 获取关于我们的内容
	public static final String uploadImage = baseUri
			+ "/portraits/upload"; // 上传头像
	public static final String favCourse = baseUri
			+ "/live_activities/favor"; // 收藏课程
	public static final String unfavCourse = baseUri
			+ "/live_activities/unfavor"; // 取消收藏
	public static final String getLiveVideo = baseUri
			+ "/live_courses/live"; // 获取直播地址
	public static final String markLiveVideo = baseUri
			+ "/live_activities/mark"; // 课程评论
	public static final String courseInfo = baseUri + "/courses/info"; // 获取课程信息
	public static final String getLiveVideoShare = baseUri
			+ "/live_activities/share"; // 获取直播分享内容
	public static final String getCourseDetail = baseUri
			+ "/live_courses/info"; // 获取具体课程的内容
	public static final String getBalance = baseUri
			+ "/user_account/balance"; // 查询余额
	public static final String orderList = baseUri
			+ "/live_courses/order_list"; // 查询订单列表接口
	public static final String orderDetail = baseUri
			+ "/live_courses/order_deatail"; // 查询订单列表明细接口
	public static final String usedCouponsList = baseUri
			+ "/course_coupons/used_list"; // 查询已经使用的卡卷
	public static final String unUsedCouponsList = baseUri
			+ "/course_coupons/unused_list"; // 查询未使用的卡卷
	public static final String payOrder = baseUri
			+ "/live_courses/pay_order"; // 课程订单支付
	public static final String cancelZFBPayOrder = baseUri
			+ "/live_courses/cancel_order"; // 取消订单
	public static final String subscribeCourse = baseUri
			+ "/live_courses/subscribe"; // 购买课程预约接口
	public static final String payOrderState = baseUri + "/live_courses/order_status"; // 查询订单支付状态
	public static final String getMyCourse = baseUri + "/course_schedules/get"; // 我的日程
	public static final String createOrder = baseUri + "/live_courses/create_order"; // 创建课程订单
    public static final String createRechageOrder = baseUri + "/charge/create_order"; // 充值订单
    public static final String queryOrder = baseUri + "/charge/query_order"; // 查询订单
    public static final String cancelRecharge = baseUri + "/charge/cancel_order"; // 取消充值
    public static final String lessonsList = baseUri
            + "/lessons/list"; // 课程讲座列表
    public static final String lessonOrderList = baseUri
            + "/lessons/order_list"; // 讲座订单列表
    public static final String lessonOrderDetail = baseUri
            + "/lessons/order_deatail"; // 讲座订单明细
    public static final String createPayLessonOrder = baseUri + "/lessons/create_order"; // 创建支付讲座订单
    public static final String lessonPay = baseUri + "/lessons/pay_order"; // 讲座支付订单
    public static final String lessonPayOrderState = baseUri + "/lessons/order_status"; // 查询讲座订单支付状态

	public static final String paymentWithAlipay = baseUri + "/payment/alipay"; // 初始化alipay支付信息
	public static final String paymentWithWx = baseUri + "/payment/wxpay"; // 初始化wx支付信息

	public static final String accountRecords = baseUri + "/user_account/record"; // 获取帐户明细

	/**
	 * Shared session token, where the empty string marks the logged-out state. getProfiles and
	 * uploadHeadImage read it directly when they build their requests.
	 */
	public static String token = "";
	public static int userType = 1;

	/**
	 * 是否登录
	 * @return
	 */
	public static boolean isUserLogin() {
		// Only checks that a token string is present; nothing here validates it against the
		// server.
		return !TextUtils.isEmpty(token);
	}

	/**
	 * 清除token
	 */
	public static void clearLoginToken() {
		// The in-memory field is reset first, so isUserLogin returns false from this point on. The
		// persisted token is then removed by PreferenceUtils.deleteLoginToken.
		token = "";
		PreferenceUtils.deleteLoginToken();

	}
}
