/*
 * Shows whether a payment succeeded, taken from the "result" extra, with a matching icon, text and
 * colour. On success it shows the play button and, when from is PAY_FROM_MEDIA_PLAY, closes itself
 * after 5 seconds. The play button always closes the page. Only when from is PAY_FROM_ORDER_LIST
 * does it also start PlayVideoActivity with a one-item list built from the videoId, lessonId and
 * lessonTitle extras.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result and source codes are plain public static ints, compared by value with the Intent
	 * extras.
	 */
	public static int PAY_RESULT_SUCCESS = 1;
	public static int PAY_RESULT_FAILD = 2;

	public static int PAY_FROM_MEDIA_PLAY = 1; // 表示从课程播放页过来
	public static int PAY_FROM_ORDER_LIST = 2; // 表示从订单列表页过来

	// 页面标题栏----------------
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	// -------------------------
	private ImageView image_pay_state = null; // 支付状态图标
	private TextView txt_pay_result_show = null;
	private Button btn_sumbit = null;
	private Button btn_play_video = null;

	private int from = 0;
	private int result = 0; // 支付结果
	private String lessonTitle; // 课程标题值
	// 支付成功跳转到播放页需要的参数
	private int videoId = 0;
	private int lessonId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		findViewById();
		setListener();

		// A missing extra counts as success, and a missing source counts as PAY_FROM_MEDIA_PLAY.
		result = getIntent().getIntExtra("result", PAY_RESULT_SUCCESS);
		from = getIntent().getIntExtra("from", PAY_FROM_MEDIA_PLAY);

		videoId = getIntent().getIntExtra("videoId", 0);
		lessonId = getIntent().getIntExtra("lessonId", 0);
		lessonTitle = getIntent().getStringExtra("lessonTitle");

		setPayResult();
	}

	private void startCloseTimer() {
		// The Handler is created on the thread running onCreate, so finish runs on the UI thread
		// after 5000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 5000);
	}

	private void findViewById() {

		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_title = (TextView) findViewById(R.id.txt_title);

		image_pay_state = (ImageView) findViewById(R.id.image_pay_state);
		txt_pay_result_show = (TextView) findViewById(R.id.txt_pay_result_show);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
		btn_play_video = (Button) findViewById(R.id.btn_play_video);

		txt_title.setText("支付结果");
	}

	private void setListener() {
		rll_image_back.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
		btn_play_video.setOnClickListener(this);
	}

	public static void startActivity(int videoId, int lessonId,
			String lessonTitle, int from, int result, Context context) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("from", from);

		intent.putExtra("videoId", videoId);
		intent.putExtra("lessonId", lessonId);
		intent.putExtra("lessonTitle", lessonTitle);

		intent.setClass(context, PayResultActivity.class);
		context.startActivity(intent);
	}

	// 设置支付结果显示
	private void setPayResult() {
		if (result == PAY_RESULT_SUCCESS) {
			// Only the playback source closes on its own; the order-list source waits for a tap.
			if (from == PAY_FROM_MEDIA_PLAY) {
				startCloseTimer();
			}
			// The play button is made visible only here; on failure it keeps its layout
			// visibility.
			btn_play_video.setVisibility(View.VISIBLE);
			image_pay_state.setBackgroundResource(R.drawable.pay_success);
			txt_pay_result_show.setText("支付成功");
			txt_pay_result_show.setTextColor(Color.parseColor("#3998ff"));
		} else {
			image_pay_state.setBackgroundResource(R.drawable.pay_faild);
			txt_pay_result_show.setText("支付失败");
			txt_pay_result_show.setTextColor(Color.parseColor("#747474"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sumbit:
			finish();
			break;
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.btn_play_video:
			// 根据from的值播放上个页面视频
			finish();
			// With any from other than PAY_FROM_ORDER_LIST, the play button only closes this page.
			if (from == PAY_FROM_ORDER_LIST) {
				List<VideoBean> videoList = new ArrayList<VideoBean>();
				// lessonTitle fills both title arguments of VideoBean, and curIdx 0 selects this
				// single video.
				VideoBean videoBean = new VideoBean(videoId, lessonId,
						lessonTitle, lessonTitle);
				videoList.add(videoBean);
				VideoListInfo videoListInfo = new VideoListInfo();
				videoListInfo.setCurIdx(0);
				videoListInfo.setVideoList(videoList);

				PlayVideoActivity.startActivity(videoListInfo, this);
			}

			break;
		default:
			break;
		}
	}

}
