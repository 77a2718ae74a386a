/*
 * Builds one request per server endpoint and hands it to the inherited sendServerAskByGet or
 * sendServerAskByPost helpers, returning whatever AsyncHttpClient they give back. GET calls take a
 * path from ServerUrlConfig, append their arguments as a hand-built query string, and always pass
 * an empty string as the second argument. POST calls either serialize a request bean with fastjson
 * or forward a JSON string the caller already built, and they also pass a Context. Each method
 * passes the caller's ServerAskCallBack straight through. getProfiles and uploadHeadImage read the
 * shared static ServerUrlConfig.token instead of taking a token argument, so that field must be
 * set before they are called.
 */
package com.app.mingshidao.server;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.ChangePwdBean;
import com.app.mingshidao.bean.GetTestResultRequestBean;
import com.app.mingshidao.bean.LoginRequestBean;
import com.app.mingshidao.bean.SendMsgReqBean;
import com.app.mingshidao.bean.UploadHeadReqBean;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 服务器接口的调用，包括登录，注册，重置密码等等信息
 * 
 * 
 */
public class ServerInterface extends NetworkRequest {

	/**
	 * Callback handed to every request in this class; both methods take plain strings, so any JSON
	 * decoding of a result has to happen in the implementer.
	 */
	public interface ServerAskCallBack {
		public void onSuccess(String result);

		/**
		 * Failure detail arrives only as a string, not as an exception object.
		 */
		public void onFaild(String info);
	}

	/**
	 * No query parameters are added, so the bare path from ServerUrlConfig is the whole URL.
	 */
	public static AsyncHttpClient getAdvertisementList(
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.advertisementsList, "",
				callBack);
	}

	/**
	 * Parameters are joined by plain concatenation in the order advertisement_id then token; for
	 * example, id 7 with token abc produces the path followed by ?advertisement_id=7&token=abc.
	 */
	public static AsyncHttpClient advertisementsClick(String token,
			int advertisement_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.advertisementsClick
				+ "?advertisement_id=" + advertisement_id + "&token=" + token,
				"", callBack);
	}

	/**
	 * Like getAdvertisementList, this sends no token or other parameters.
	 */
	public static AsyncHttpClient getSemestersList(ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.semestersList, "", callBack);
	}

	public static AsyncHttpClient getSubjectsList(int semester_id,
			ServerAskCallBack callBack) {
		// The int is concatenated directly, so semester_id 3 yields the path followed by
		// ?semester_id=3.
		return sendServerAskByGet(ServerUrlConfig.subjectsList
				+ "?semester_id=" + semester_id, "", callBack);
	}

	public static AsyncHttpClient getCoursesList(int semester_id,
			int subject_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.coursesList
				+ "?semester_id=" + semester_id + "&subject_id=" + subject_id,
				"", callBack);
	}

	public static AsyncHttpClient getTests(String token, int course_id,
			int expert_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.testsList + "?token=" + token
				+ "&course_id=" + course_id, "", callBack);
	}

	public static AsyncHttpClient getShareVideoContent(String token,
			int video_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.shareVideo + "?token="
				+ token + "&video_id=" + video_id, "", callBack);
	}

	public static AsyncHttpClient getShareTestContent(String token,
			int test_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.shareTest + "?token=" + token
				+ "&test_id=" + test_id, "", callBack);
	}

	public static AsyncHttpClient getShareActivitiesContent(String token,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.shareActivities + "?token="
				+ token, "", callBack);
	}

	public static AsyncHttpClient getShareDataHome(String token,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.homeShare + "?token=" + token,
				"", callBack);
	}

	/**
	 * Copies utype, mobile and password into a LoginRequestBean and posts its fastjson
	 * serialization as the body. The credentials therefore travel in the POST body, not the URL,
	 * and fastjson derives the JSON keys from the bean's properties.
	 */
	public static AsyncHttpClient login(Context context, int utype,
			String mobile, String password, ServerAskCallBack callBack) {
		LoginRequestBean loginRequestBean = new LoginRequestBean();
		loginRequestBean.setUtype(utype);
		loginRequestBean.setMobile(mobile);
		loginRequestBean.setPassword(password);
		return sendServerAskByPost(context, ServerUrlConfig.login,
				JSON.toJSONString(loginRequestBean), callBack);
	}

	/**
	 * The old password goes into password and the replacement into new_password. The token rides
	 * inside the JSON body rather than in a query string as it does for the GET calls.
	 */
	public static AsyncHttpClient changePwd(Context context, String token,
			String password, String new_password, ServerAskCallBack callBack) {
		ChangePwdBean chnagePwdRequest = new ChangePwdBean();
		chnagePwdRequest.setToken(token);
		chnagePwdRequest.setNew_password(new_password);
		chnagePwdRequest.setPassword(password);
		return sendServerAskByPost(context, ServerUrlConfig.changePwd,
				JSON.toJSONString(chnagePwdRequest), callBack);
	}

	/**
	 * jsonData is forwarded untouched, so the caller must supply the complete, already serialized
	 * registration body; resetPwd and modify work the same way.
	 */
	public static AsyncHttpClient region(Context context, String jsonData,
			ServerAskCallBack callBack) {
		return sendServerAskByPost(context, ServerUrlConfig.region, jsonData,
				callBack);
	}

	public static AsyncHttpClient resetPwd(Context context, String jsonData,
			ServerAskCallBack callBack) {
		return sendServerAskByPost(context, ServerUrlConfig.resetPwd, jsonData,
				callBack);
	}

	/**
	 * Unlike most video calls, this one sends no token, only course_id.
	 */
	public static AsyncHttpClient getVideoList(int courseId,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.videoList + "?course_id="
				+ courseId, "", callBack);
	}

	public static AsyncHttpClient getVideo(String token, int video_id,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.getVideo + "?token=" + token
				+ "&video_id=" + video_id, "", callBack);
	}

	/**
	 * The caller's bean is serialized as given, so whichever fields the caller filled in form the
	 * submitted body.
	 */
	public static AsyncHttpClient getTestResult(Context context,
			GetTestResultRequestBean requestBean, ServerAskCallBack callBack) {
		return sendServerAskByPost(context, ServerUrlConfig.getTestResult,
				JSON.toJSONString(requestBean), callBack);
	}

	/**
	 * The mobile number is the only query parameter, and no token is sent.
	 */
	public static AsyncHttpClient getVerifyCodes(Context context,
			String mobileId, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.getVerifyCodes + "?mobile="
				+ mobileId, "", callBack);
	}

	public static AsyncHttpClient modify(Context context, String jsonData,
			ServerAskCallBack callBack) {
		return sendServerAskByPost(context, ServerUrlConfig.modify, jsonData,
				callBack);
	}

	public static AsyncHttpClient getUserInfo(Context context, String token,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.getUserInfo + "?token="
				+ token, "", callBack);
	}

	/**
	 * Reads the static ServerUrlConfig.token at the moment of the call. If it is still empty, the
	 * URL ends in ?token= with nothing after it.
	 */
	public static AsyncHttpClient getProfiles(Context context,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.getProfiles + "?token="
				+ ServerUrlConfig.token, "", callBack);
	}

	public static AsyncHttpClient getRegcode(Context context, String token,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.getRegcode + "?token="
				+ token, "", callBack);
	}

	/**
	 * favVideo and cancelFavVideo send identical query strings and differ only in the endpoint
	 * path.
	 */
	public static AsyncHttpClient favVideo(Context context, String token,
			int video_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.favVideo + "?token=" + token
				+ "&video_id=" + video_id, "", callBack);
	}

	public static AsyncHttpClient cancelFavVideo(Context context, String token,
			int video_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.unFavVideo + "?token="
				+ token + "&video_id=" + video_id, "", callBack);
	}

	/**
	 * Bundles the token, recipient id and text into a SendMsgReqBean and posts it as JSON, so the
	 * message text is not placed in the URL.
	 */
	public static AsyncHttpClient sendMessage(Context context, String token,
			int to_uid, String message, ServerAskCallBack callBack) {
		SendMsgReqBean sendMsgReqBean = new SendMsgReqBean();
		sendMsgReqBean.setToken(token);
		sendMsgReqBean.setTo_uid(to_uid);
		sendMsgReqBean.setMessage(message);
		return sendServerAskByPost(context, ServerUrlConfig.sendMessage,
				JSON.toJSONString(sendMsgReqBean), callBack);
	}

	public static AsyncHttpClient videoComment(Context context, String token,
			int video_id, int mark, ServerAskCallBack callBack) {
		// mark is appended as an int next to token and video_id; for example, token t, video 5 and
		// mark 4 give ?token=t&video_id=5&mark=4.
		return sendServerAskByGet(ServerUrlConfig.markVideo + "?token=" + token
				+ "&video_id=" + video_id + "&mark=" + mark, "", callBack);
	}

	public static AsyncHttpClient listActivities(Context context, String token,
			String start_time, String end_time, int page_no, int page_size,
			ServerAskCallBack callBack) {
		// Parameters are appended in a fixed order that starts with ?token=, so every later one
		// must begin with &. For example, page 2 of size 20 with only start_time s gives
		// ?token=t&page_no=2&page_size=20&start_time=s.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listActivities);
		sb.append("?token=" + token);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);
		// TextUtils.isEmpty is true for both null and the empty string, so a null bound is left
		// out instead of the text null being appended, and each bound is omitted independently.
		if (!TextUtils.isEmpty(start_time))
			sb.append("&start_time=" + start_time);
		if (!TextUtils.isEmpty(end_time))
			sb.append("&end_time=" + end_time);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * Same token and video_id query shape as getVideo, but sent to the watch path.
	 */
	public static AsyncHttpClient watchVideo(Context context, String token,
			int video_id, ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.watchVideo + "?token=" + token
				+ "&video_id=" + video_id, "", callBack);
	}

	/**
	 * 获取个人消息列表
	 * 
	 * @param context
	 * @param token
	 * @param page_no
	 * @param page_size
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient listPersonalMsg(Context context,
			String token, int page_no, int page_size,
			ServerAskCallBack callBack) {
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listMessages);
		sb.append("?token=" + token);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);
		// listPersonalMsg and getPersonalMessageContent both hit listMessages with mtype=3. This
		// variant adds dialog=1, which is the only difference from the other's query string.
		sb.append("&mtype=3");
		sb.append("&dialog=1");

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	public static AsyncHttpClient getPersonalMessageContent(Context context,
			String token, int target_uid, int page_no, int page_size,
			ServerAskCallBack callBack) {
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listMessages);
		sb.append("?token=" + token);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);
		sb.append("&mtype=3");
		// target_uid takes the place of the dialog=1 that listPersonalMsg sends.
		sb.append("&target_uid=" + target_uid);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param context
	 * @param token
	 * @param page_no
	 * @param page_size
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient listNoticesMsg(Context context,
			String token, int page_no, int page_size,
			ServerAskCallBack callBack) {
		// Uses the separate notices endpoint, with no mtype or dialog parameters.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listNotices);
		sb.append("?token=" + token);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 标记系统消息已读
	 * 
	 * @param context
	 * @param token
	 * @param notice_id
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient readNotices(Context context, String token,
			int notice_id, ServerAskCallBack callBack) {
		StringBuffer sb = new StringBuffer(ServerUrlConfig.readNotices);
		sb.append("?token=" + token);
		// notice_id names the single notice being marked, and it is appended after the token.
		sb.append("&notice_id=" + notice_id);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 标记信息已读
	 * 
	 * @param context
	 * @param token
	 * @param message_id
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient readMessages(Context context, String token,
			int message_id, ServerAskCallBack callBack) {
		StringBuffer sb = new StringBuffer(ServerUrlConfig.readMessages);
		sb.append("?token=" + token);
		// Counterpart of readNotices, sent to the messages path with message_id.
		sb.append("&message_id=" + message_id);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 * @param token
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient logout(Context context, String token,
			ServerAskCallBack callBack) {
		StringBuffer sb = new StringBuffer(ServerUrlConfig.logout);
		// This request does not touch ServerUrlConfig.token; clearing the stored token is done by
		// ServerUrlConfig.clearLoginToken.
		sb.append("?token=" + token);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	public static AsyncHttpClient listExperts(Context context,
			ServerAskCallBack callBack) {

		// No token or paging parameters are sent; the URL is the bare listExperts path.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listExperts);
		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 获取收藏信息列表
	 * 
	 * @param context
	 * @param token
	 * @param page_no
	 * @param page_size
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient listFavors(Context context, String token,
			int page_no, int page_size, ServerAskCallBack callBack) {
		// Paging is passed as given; no range check is made on page_no or page_size before they go
		// into the URL.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.listFavors);
		sb.append("?token=" + token);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);

		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 获取专家信息
	 * 
	 * @param expertId
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getExpertInfo(int expertId,
			ServerAskCallBack callBack) {
		return sendServerAskByGet(ServerUrlConfig.expertInfo + "?expert_id="
				+ expertId, "", callBack);
	}

	public static AsyncHttpClient getExpertInfoV2(int expertId,
			ServerAskCallBack callBack) {
		// Same expert_id query as getExpertInfo, but against the v2 base from ServerUrlConfig.
		return sendServerAskByGet(ServerUrlConfig.expertInfoV2 + "?expert_id="
				+ expertId, "", callBack);
	}

	public static AsyncHttpClient getExpertAlbum(int expertId, int page_no,
			int page_size, ServerAskCallBack callBack) {
		// Album paging is keyed by expert_id only, and no token is sent.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.expertAlbum);
		sb.append("?expert_id=" + expertId);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);
		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	public static AsyncHttpClient getExpertVideoList(int expertId, int page_no,
			int page_size, ServerAskCallBack callBack) {
		// expertVideoList holds the same path string as videoList, but this call filters by
		// expert_id with paging rather than by course_id.
		StringBuffer sb = new StringBuffer(ServerUrlConfig.expertVideoList);
		sb.append("?expert_id=" + expertId);
		sb.append("&page_no=" + page_no);
		sb.append("&page_size=" + page_size);
		return sendServerAskByGet(sb.toString(), "", callBack);
	}

	/**
	 * 获取关于我们
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getAboutContent(Context context,
			ServerAskCallBack callBack) {
		// Neither the Context nor any token affects the URL; the bare aboutContent path is
		// requested.
		return sendServerAskByGet(ServerUrlConfig.aboutContent, "", callBack);
	}

	/**
	 * 上传头像
	 * 
	 * @param context
	 * @param headImage
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient uploadHeadImage(Context context,
			String headImage, ServerAskCallBack callBack) {
		// Like getProfiles, this takes the token from the static ServerUrlConfig.token, so that
		// must be set first. headImage is copied into portrait_data unchanged, so the caller
		// supplies it already in the form the server expects.
		UploadHeadReqBean bean = new UploadHeadReqBean();
		bean.setToken(ServerUrlConfig.token);
		bean.setPortrait_data(headImage);

		return sendServerAskByPost(context, ServerUrlConfig.uploadImage,
				JSON.toJSONString(bean), callBack);
	}

}
