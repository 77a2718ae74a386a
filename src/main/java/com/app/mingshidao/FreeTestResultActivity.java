/*
 * Shows the server's analysis of a finished quiz and lets the user share it. onCreate takes the
 * serialized TestList and the grade and course names from the intent. It turns them into a
 * GetTestResultRequestBean holding the token, test id, correct count and one AnswerBean of tapped
 * letters per question, and posts it with ServerInterface.getTestResult. The share button fetches
 * share content for the same test id and passes it to Umeng.share. The returned controller is kept
 * so onActivityResult can route SSO results.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.AnswerBean;
import com.app.mingshidao.bean.GetTestResultRequestBean;
import com.app.mingshidao.bean.GetTestResultResponseBean;
import com.app.mingshidao.bean.Question;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.bean.TestList;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.umeng.Umeng;
import com.app.mingshidao.utils.CommonUtils;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class FreeTestResultActivity extends Activity implements View.OnClickListener {

	private LinearLayout linearLayout = null;
	/**
	 * Controller returned by Umeng.share, used in onActivityResult to look up the SSO handler for
	 * a request code.
	 */
	private UMSocialService mController;
	private TextView txt_test_result = null;
	private TextView txt_grade_name = null;
	private TextView txt_course_name = null;
	/**
	 * Quiz received from FreeTestActivity; its test id is reused by the share request.
	 */
	private TestList testList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freetest_result);

		testList = (TestList) getIntent().getSerializableExtra("testList");
		String grade_name = getIntent().getStringExtra("grade_name");
		String course_name = getIntent().getStringExtra("course_name");

		txt_test_result = (TextView) findViewById(R.id.txt_test_result);
		txt_grade_name = (TextView) findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) findViewById(R.id.txt_course_name);

		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);

		linearLayout = (LinearLayout) findViewById(R.id.btn_freetest_share);
		linearLayout.setOnClickListener(this);

		txt_grade_name.setText(grade_name);
		txt_course_name.setText(course_name);
		
		startGetTestResult(testList);
	}

	/**
	 * 将原有的测验项目转换成可用于answer的项目对象
	 */
	private GetTestResultRequestBean convertTestListToRequestBean(
			TestList testList) {
		GetTestResultRequestBean requestBean = new GetTestResultRequestBean();

		// The token is read from ServerUrlConfig when the request is built.
		requestBean.setToken(ServerUrlConfig.token);
		requestBean.setTest_id(testList.getTest_id());
		// selCorrectNum was set by FreeTestActivity as the number of questions answered correctly
		// on the first tap.
		requestBean.setRight_num(testList.getSelCorrectNum());
		
		List<AnswerBean> answers = new ArrayList<AnswerBean>();
		List<Question> questions = testList.getQuestions();
		// One AnswerBean per question, in list order; each answer is that question's list of
		// tapped letters, e.g. ["B", "A"] when B was tried before the correct A.
		for( int i = 0; i < questions.size(); i++) {
			Question question = questions.get(i);
			
			AnswerBean answerBean = new AnswerBean();
			answerBean.setQuestion_id(question.getQuestion_id());
			answerBean.setAnswer(question.getUserAnswer());
			
			answers.add(answerBean);
		}
		requestBean.setAnswers(answers);
		
		return requestBean;
	}

	/**
	 * 获得测验的结果
	 */
	private void startGetTestResult(final TestList testList) {
		
		// Not cancelable; both callbacks dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(FreeTestResultActivity.this, "请稍候...", "正在获取测验结果..", true, false);

		GetTestResultRequestBean requestBean = convertTestListToRequestBean(testList);
		
		ServerInterface.getTestResult(FreeTestResultActivity.this, requestBean, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				GetTestResultResponseBean getResultResponse = JSON.parseObject(response, GetTestResultResponseBean.class);
				
				if (getResultResponse.getError_code() == 0) {
					txt_test_result.setText(getResultResponse.getAnalysis());
				} else  if (getResultResponse.getError_code() == 10007) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(FreeTestResultActivity.this,  "请重新登录");
				} else { 
					CommonUtils.showToast(FreeTestResultActivity.this, "数据获取失败："
							+ getResultResponse.getError_message());
				}
				
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(FreeTestResultActivity.this, "错误：" + msg);
			}
		});
	}

	private void shareTestResult() {
		final ProgressDialog progressDialog = ProgressDialog.show(FreeTestResultActivity.this, "请稍候...", "正在获取数据...", true, false);

		// 获取分享的相关信息
		ServerInterface.getShareTestContent(ServerUrlConfig.token, testList.getTest_id(), new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				ShareVideoResponse shareVideoRes = JSON.parseObject(response, ShareVideoResponse.class);
				progressDialog.dismiss();

				if (shareVideoRes.getError_code() == 0) {
					// The controller is stored so a later SSO result in onActivityResult can reach
					// it.
					mController = Umeng.share(FreeTestResultActivity.this, shareVideoRes.getContent(), shareVideoRes.getTaget_url());
				} else {
					// 显示错误
					CommonUtils.showToast(FreeTestResultActivity.this, shareVideoRes.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();

				// 错误信息
				CommonUtils.showToast(FreeTestResultActivity.this, FreeTestResultActivity.this.getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;

		case R.id.btn_freetest_share:
			shareTestResult();
			break;
		}

	}

	/**
	 * 打开答疑结果界面
	 */
	public static void startActivity(TestList testList, String txt_grade_name,
			String txt_course_name, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, FreeTestResultActivity.class);

		// The TestList goes in as a Serializable, and the keys match the getters used in onCreate.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("testList", testList);
		mBundle.putString("grade_name", txt_grade_name);
		mBundle.putString("course_name", txt_course_name);

		intent.putExtras(mBundle);
		packageContext.startActivity(intent);
	}

	/**
	 * 将返回结果交给SSO授权处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null handler means the result did not come from an SSO authorization, so it is
		// ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
