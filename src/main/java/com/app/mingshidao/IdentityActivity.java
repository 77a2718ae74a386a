/*
 * Hosts a student or teacher profile fragment for either registration or viewing one's own
 * profile, chosen by the "userFlag" and "from" Intent extras. When from equals FROM_ME, it hides
 * the skip link, shows the back button, fetches the user's info with the stored token and builds
 * the fragment from the reply. Otherwise it builds an empty fragment at once. One
 * FragmentTransaction is opened in onCreate and committed in showFragment.
 */
package com.app.mingshidao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.UserInfoResBean;
import com.app.mingshidao.fragment.fragment_stu;
import com.app.mingshidao.fragment.fragment_teacher;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;

/**
 * 身份信息页面([注册]&[个人信息])
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IdentityActivity extends BaseActivity implements View.OnClickListener {

	public fragment_stu stuFragment;
	public fragment_teacher teacherFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TextView txt_title;
	private TextView txt_jump_title;
	private LinearLayout rll_image_back = null;
	/**
	 * These are mutable statics that callers compare against the "from" extra.
	 */
	public static int FROM_REGION = 0;
	public static int FROM_ME = 1;
	private int userFlag;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_jump_title = (TextView) findViewById(R.id.txt_jump_title);
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_jump_title.setOnClickListener(this);
		rll_image_back.setOnClickListener(this);
		fm = getFragmentManager();
		// A transaction can be committed only once, so showFragment must run at most once per
		// activity.
		ft = fm.beginTransaction();
		userFlag = (Integer) getIntent().getExtras().get("userFlag");
		final Integer from = (Integer) getIntent().getExtras().get("from");
		// from is unboxed for this comparison, so a missing "from" extra throws here.
		if (from == FROM_ME) {
			// 从我的
			txt_jump_title.setVisibility(View.INVISIBLE);
			rll_image_back.setVisibility(View.VISIBLE);
			final ProgressDialog progressDialog = ProgressDialog.show(IdentityActivity.this, "请稍候...",
					"正在获取用户资料..", true, false);
			// 通过token获取用户资料
			ServerInterface.getUserInfo(IdentityActivity.this, ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {

				@Override
				public void onSuccess(String response) {
					progressDialog.dismiss();
					UserInfoResBean userInfoRes = JSON.parseObject(response, UserInfoResBean.class);
					if (userInfoRes.getError_code() == 0) {
						showFragment(userInfoRes);
					} else if (CommonUtils.isTokenInValid(userInfoRes.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(IdentityActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(IdentityActivity.this, userInfoRes.getError_message());
						// Other server errors close the page after showing the message.
						finish();
					}
				}

				@Override
				public void onFaild(String msg) {
					progressDialog.dismiss();
					// A network failure leaves the page open with no fragment shown.
					CommonUtils.showToast(IdentityActivity.this, "网络连接失败");
				}
			});
		} else {
			// 从选择身份开始注册
			txt_jump_title.setVisibility(View.VISIBLE);
			rll_image_back.setVisibility(View.INVISIBLE);
			showFragment(null);
		}
	}

	/**
	 * 显示Fragment
	 */
	private void showFragment(UserInfoResBean userInfoRes) {
		// For example, userFlag 1 shows the student fragment and 2 the teacher fragment; any other
		// value sets the expert title but still uses the teacher fragment.
		if (1 == userFlag) {
			// 显示学生
			txt_title.setText("学生信息");
			stuFragment = new fragment_stu(userInfoRes);
			ft.replace(R.id.id_content, stuFragment);
		} else if (2 == userFlag) {
			// 显示老师
			txt_title.setText("老师信息");
			teacherFragment = new fragment_teacher(userInfoRes);
			ft.replace(R.id.id_content, teacherFragment);
		} else {
			// 显示专家
			txt_title.setText("专家信息");
			teacherFragment = new fragment_teacher(userInfoRes);
			ft.replace(R.id.id_content, teacherFragment);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_jump_title:
		// The skip link and the back button both just close the page.
		case R.id.rll_image_back:
			finish();
			break;
		default:
			break;
		}
	}
}
