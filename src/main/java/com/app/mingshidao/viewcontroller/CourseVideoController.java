/*
 * Drives the video detail screen by sending four kinds of request and turning each reply into
 * calls on the ILiveVideoView. Each method fires one asynchronous request, parses the JSON reply
 * with fastjson and branches on the error code, where 0 means success. Favouriting off, posting a
 * question and loading play info also clear the static login token and ask for a new login when
 * CommonUtils flags the code as an invalid token. Requests that carry a token read it from
 * ServerUrlConfig.token at the moment of the call.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.LiveVideoInfo;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.ILiveVideoView;

/**
 * 课程视频详情的页面
 */
public class CourseVideoController {

	/**
	 * Callback contract with one method, invoked to report that a rating was submitted
	 * successfully.
	 */
	public interface ISendPFRequestCallback {
		/** 提交评分成功 */
		public void sendPfSuccess();
	}

	private ILiveVideoView view;
	private Context context;

	public CourseVideoController(ILiveVideoView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * Sends an unfavourite request for the given video; only a zero error code switches the view's
	 * favourite state to false, and other codes leave it unchanged.
	 */
	public void startUnFavVideo(int video_id) {
		CourseDetailRequest.unFavorCourse(video_id,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						CommonResponseBean commonResponseBean = JSON
								.parseObject(result, CommonResponseBean.class);
						if (commonResponseBean.getError_code() == 0) {
							view.setFavState(false);
						} else {
							if (CommonUtils.isTokenInValid(commonResponseBean
									.getError_code())) {
								// Token过期,请求失败
								ServerUrlConfig.clearLoginToken();
								view.showToast("请重新登录");
							} else {
								view.showToast(commonResponseBean
										.getError_message());
							}
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * 提交用户留言
	 */
	public void sendQuestion(int sendToUserID) {
		// The question is read from the view before anything is sent; an empty text only shows a
		// toast and no request is made.
		String questionText = view.getQuestion();
		if (TextUtils.isEmpty(questionText)) {
			view.showToast("请输入问题");
		} else {
			// The message goes to sendToUserID with the current static token, so a token cleared
			// elsewhere is sent as it stands.
			ServerInterface.sendMessage(context, ServerUrlConfig.token,
					sendToUserID, questionText,
					new ServerInterface.ServerAskCallBack() {

						@Override
						public void onSuccess(String result) {
							CommonResponseBean commonResponseBean = JSON
									.parseObject(result,
											CommonResponseBean.class);
							if (commonResponseBean.getError_code() == 0) { // 发送成功
								// On success the input box is emptied before the confirmation
								// toast, so the same question is not left ready to resend.
								view.setQuestionTextContext("");
								view.showToast("发送成功");
							} else {
								if (CommonUtils
										.isTokenInValid(commonResponseBean
												.getError_code())) {
									// Token过期,请求失败
									ServerUrlConfig.clearLoginToken();
									view.showToast("请重新登录");
								} else {
									view.showToast(commonResponseBean
											.getError_message());
								}
							}
						}

						@Override
						public void onFaild(String error) {
							view.showNetworkFaildToast();
						}
					});
		}
	}

	// 获取分享视频相关文字
	public void getShareVideoContent(int video_id) {
		// Share-text replies have no token check: every non-zero code just shows the server's
		// message.
		CourseDetailRequest.getShareVideoContent(
				ServerUrlConfig.token, video_id,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						ShareVideoResponse shareVideoRes = JSON.parseObject(
								result, ShareVideoResponse.class);
						if (shareVideoRes.getError_code() == 0) {
							view.setShareContent(shareVideoRes.getContent(),
									shareVideoRes.getTaget_url());
						} else {
							view.showToast(shareVideoRes.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/** 获取课程播放地址 */
	public void getVideoInfo(int video_id) {
		// Loads the play address for a video; every failure path, whether an invalid token,
		// another error code or a network failure, closes the view after its toast, because the
		// screen cannot play without this info.
		CourseDetailRequest.getLiveVideo(
				ServerUrlConfig.token, video_id,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						LiveVideoInfo playVideoInfo = JSON.parseObject(result,
								LiveVideoInfo.class);
						if (playVideoInfo.getError_code() == 0) {
							view.setPlayVideoInfo(playVideoInfo);
						} else {
							if (CommonUtils.isTokenInValid(playVideoInfo
									.getError_code())) {
								// Token过期,请求失败
								ServerUrlConfig.clearLoginToken();
								view.showToast("请重新登录");
								view.closeView();
							} else {
								view.showToast("获取视频信息失败");
								view.closeView();
							}
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
						view.closeView();
					}
				});
	}
}
