/*
 * Loads expert listings and the teaching stages they cover for the expert screen. The two public
 * list methods call one private overload and differ only in the expert type they pass: 1 for
 * courses, 2 for parent posts. The stage list is fetched separately by expert type. Replies go to
 * the INewExpertView, or its toast on a non-zero error code or a network failure.
 */
package com.app.mingshidao.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.ExpertInfoList;
import com.app.mingshidao.bean.StagesListRes;
import com.app.mingshidao.server.ExpertListRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.view.INewExpertView;

public class ExpertController {

	private INewExpertView view;
	private Activity context;

	public ExpertController(INewExpertView view, Activity context) {
		this.view = view;
		this.context = context;
	}

	/** 获取专家课程列表 */
	public void getExamCourses(int stage_id) {
		// Expert type 1 selects courses; for example getExamCourses(3) sends expert_type 1 with
		// stage_id 3.
		getExamCourses(1, stage_id);
	}

	/** 获取专家家长贴列表 */
	public void getExamParent(int stage_id) {
		// Expert type 2 selects parent posts; both kinds land in the same setExpertInfoList call.
		getExamCourses(2, stage_id);
	}

	/** 获取专家课程列表和家长贴列表 */
	private void getExamCourses(int expert_type, int stage_id) {
		// Errors here show the server message only, with no token check and no token clearing.
		ExpertListRequest.getExamCourses(expert_type, stage_id,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						ExpertInfoList expertInfoList = JSON.parseObject(result,
								ExpertInfoList.class);
						if (expertInfoList.getError_code() == 0) {
							view.setExpertInfoList(expertInfoList);
						} else {
							view.showToast(expertInfoList.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}

	/** 获取专家讲的课程阶段 */
	public void getExpertStageList(int expert_type) {
		// The stages list is requested by expert type alone and delivered whole to setStagesList.
		ExpertListRequest.getExpertStagesList(expert_type,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String result) {
						StagesListRes stageListBean = JSON.parseObject(result,
								StagesListRes.class);
						if (stageListBean.getError_code() == 0) {
							view.setStagesList(stageListBean);
						} else {
							view.showToast(stageListBean.getError_message());
						}
					}

					@Override
					public void onFaild(String error) {
						view.showNetworkFaildToast();
					}
				});
	}
}
