/*
 * Shows a screen titled with a fixed heading whose body text is fetched once from the server in
 * onCreate, and the back bar finishes the activity. txt_about must be looked up before
 * getAboutContent runs, because the server callback writes straight into it.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.server.ServerInterface;

/**
 * 关于我们：显示服务器返回的介绍文字
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_about = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("关于我们");
		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);
		txt_about = (TextView) findViewById(R.id.txt_about);
		getAboutContent();
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AboutActivity.class);
		context.startActivity(intent);
	}

	private void getAboutContent() {
		ServerInterface.getAboutContent(this, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				// A null or empty response leaves the text blank and shows no message.
				if (TextUtils.isEmpty(response)) {
					return;
				}
				JSONObject about = JSON.parseObject(response);
				// getIntValue gives 0 when error_code is absent, so a reply without that key is
				// treated as success and its content is shown.
				if (about.getIntValue("error_code") == 0) {
					txt_about.setText(about.getString("content"));
				} else {
					showToast(about.getString("error_message"));
				}
			}

			@Override
			public void onFaild(String msg) {
				// A network failure shows only the shared toast, and the text stays as it was.
				showNetworkFaildToast();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		}
	}
}
