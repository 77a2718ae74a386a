/*
 * Feeds the home screen: banner images, course or parent-post lists, and share text. Each method
 * sends one asynchronous request, parses the JSON reply and calls the INewHomeView, with error
 * code 0 meaning success and anything else shown as the server's message. Only shareData checks
 * for an invalid token, clearing it and asking for a new login, and only shareData holds a
 * blocking progress dialog until its reply arrives.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.AdvertisementList;
import com.app.mingshidao.bean.HomeCourse;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.server.HomeRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.INewHomeView;

public class HomeController {
	private INewHomeView view;
	private Activity context;

	public HomeController(INewHomeView view, Activity context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * 获取首页轮播图数据
	 */
	public void startGetAdvertisements() {
		// The banner list goes straight to the view pager; no token is sent with this request.
		ServerInterface
				.getAdvertisementList(new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						AdvertisementList advertisementList = JSON
								.parseObject(result, AdvertisementList.class);
						if (advertisementList.getError_code() == 0) {
							view.setViewPagerData(advertisementList
									.getAdvertisements());
							
						} else {
							view.showToast(advertisementList.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * 获取首页课程数据
	 */
	public void getExamCourses() {
		// Course and parent-post lists both parse as HomeCourse and both feed setSubjects, so the
		// view shows whichever of the two replies is handled last.
		HomeRequest
				.getExamCourses(new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						HomeCourse homeCourse = JSON.parseObject(result,
								HomeCourse.class);
						if (homeCourse.getError_code() == 0) {
							view.setSubjects(homeCourse);
						} else {
							view.showToast(homeCourse.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/**
	 * 首页获取家长贴列表
	 */
	public void getParentCourses() {
		// Same reply handling as getExamCourses; only the request sent differs.
		HomeRequest.getParentCourses(new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String result) {
				HomeCourse homeCourse = JSON.parseObject(result,
						HomeCourse.class);
				if (homeCourse.getError_code() == 0) {
					view.setSubjects(homeCourse);
				} else {
					view.showToast(homeCourse.getError_message());
				}
			}

			@Override
			public void onFaild(String error) {
				view.showNetworkFaildToast();
			}
		});
	}

	/**
	 * 获取分享信息
	 */
	public void shareData(){
		// The modal dialog cannot be cancelled by the user and is dismissed by both callbacks.
		final ProgressDialog progressDialog = ProgressDialog.show(context,
				"请稍候...", "正在获取数据...", true,
				false);
		ServerInterface.getShareDataHome(
				ServerUrlConfig.token,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String result) {
						// Dismissing before parsing keeps the dialog from staying open whichever
						// branch follows.
						progressDialog.dismiss();
						ShareVideoResponse shareVideoRes = JSON.parseObject(
								result, ShareVideoResponse.class);
						if (shareVideoRes.getError_code() == 0) {
							view.shareData(shareVideoRes.getContent(),
									shareVideoRes.getTaget_url());
						} else {
							// An invalid-token code clears the static token and asks for a new
							// login instead of showing the server message.
							if(CommonUtils.isTokenInValid(shareVideoRes.getError_code())){
								ServerUrlConfig.clearLoginToken();
								view.showToast("请重新登录");
						}else{
							view.showToast(shareVideoRes.getError_message());
						}
						}
					}

					@Override
					public void onFaild(String error) {
						progressDialog.dismiss();
						view.showNetworkFaildToast();
					}
				});
	}

}
