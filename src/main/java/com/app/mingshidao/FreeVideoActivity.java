/*
 * Shows one course's free videos, fetched from the server, and sends taps on a row, the test
 * button or the live entry to the playback, test or live-course page. onCreate reads the course
 * id, title strings and serialized course info that startActivity packs into the Intent, binds
 * views and listeners, fills the title, then requests the list. The reply appends to videoList,
 * rebuilds the adapter and shows the live entry only when live_course_id is positive. Playback,
 * test and live actions need a logged-in user, otherwise a login prompt appears. onDestroy clears
 * and nulls videoList, which the pending network callback checks so a late reply is dropped.
 */
package com.app.mingshidao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.FreeVideoAdapter;
import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.Video;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoList;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费视频列表页面
 */
public class FreeVideoActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView = null;
	/**
	 * Owned by this activity and handed directly to the adapter; set to null in onDestroy as the
	 * "page gone" signal.
	 */
	private List<Video> videoList = new ArrayList<Video>();
	private FreeVideoAdapter adapter = null;
	private TextView txt_grade_name = null;
	private TextView txt_course_name = null;
	private int courseId;
	private LinearLayout rll_freevideo_submit;
	private LinearLayout img_back_arrow = null;
	private CourseVideoListInfo courseVideoInfo = null;
	private LinearLayout ll_to_livevideo = null;
	// 直播课程的ID
	private int live_course_id;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_freevideo);
		// Unboxing the "id" extra throws if it is missing; startActivity always puts it as an int.
		this.courseId = (Integer) getIntent().getExtras().get("id");
		courseVideoInfo = (CourseVideoListInfo) getIntent().getSerializableExtra("courseVideoList");
		// Must run before setListener and startGetVideoList, which use the view fields it assigns.
		findViewById();
		setListener();
		// Assigns the title TextViews that the item click handler and onClick later read.
		initTitleInfo();
		startGetVideoList(this.courseId);
	}

	private void startGetVideoList(int courseId) {
		// The dialog is dismissed in both callbacks, so it never outlives the request.
		final Dialog progressDialog = LoadingDialog.show(FreeVideoActivity.this, "正在获取数据..", true, null);
		ServerInterface.getVideoList(courseId, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				// The page was left (onDestroy drops the list) before the reply came.
				if (videoList == null) {
					return;
				}
				VideoList responseVideoList = JSON.parseObject(response, VideoList.class);
				if (responseVideoList.getError_code() == 0) {
					// This local shadows the field; refreshVideoListView copies it into the field
					// list.
					List<Video> videoList = responseVideoList.getVideos();
					live_course_id = responseVideoList.getLive_course_id();
					// For example, a reply with live_course_id 0 hides the live entry, and 12
					// shows it.
					if (live_course_id > 0) {
						ll_to_livevideo.setVisibility(View.VISIBLE);
					} else {
						ll_to_livevideo.setVisibility(View.GONE);
					}
					// A null or empty list leaves the ListView without an adapter, so the empty
					// tip view set in findViewById is shown.
					if (videoList != null && videoList.size() > 0) {
						refreshVideoListView(videoList);
					}
				} else {
					CommonUtils.showToast(FreeVideoActivity.this, responseVideoList.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(FreeVideoActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});

	}

	/**
	 * 刷新列表
	 * 
	 * @param resVideoList
	 */
	private void refreshVideoListView(List<Video> resVideoList) {
		// Appends rather than replaces; onCreate fetches only once, so the list holds a single
		// reply.
		videoList.addAll(resVideoList);
		adapter = new FreeVideoAdapter(videoList, this);
		listView.setAdapter(adapter);
		// 绑定监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (ServerUrlConfig.isUserLogin()) {
					// Wraps every video, not just the tapped one, so the player receives the whole
					// list plus the tapped index; tapping the third row gives curIdx 2.
					List<VideoBean> tmpVideoList = new ArrayList<VideoBean>();
					for (Video video : videoList) {
						tmpVideoList.add(new VideoBean(video.getVideo_id(), courseId, txt_grade_name.getText()
								.toString(), txt_course_name.getText().toString()));
					}
					VideoListInfo videoListInfo = new VideoListInfo();
					videoListInfo.setCurIdx(position);
					videoListInfo.setVideoList(tmpVideoList);
					PlayVideoActivity.startActivity(videoListInfo, FreeVideoActivity.this);
				} else {
					CommonUtils.showLoginTipDialog(FreeVideoActivity.this);
				}
			}
		});
	}

	/**
	 * 标题
	 */
	private void initTitleInfo() {
		String semester = (String) getIntent().getExtras().get("semester");
		String courseName = (String) getIntent().getExtras().get("courseName");
		txt_grade_name = (TextView) findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) findViewById(R.id.txt_course_name);
		// 设置年级和课程
		txt_grade_name.setText(semester);
		txt_course_name.setText(courseName);
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		rll_freevideo_submit = (LinearLayout) findViewById(R.id.rll_freevideo_submit);
		img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		ll_to_livevideo = (LinearLayout) findViewById(R.id.ll_to_livevideo);
		listView = (ListView) findViewById(R.id.list_free_video);
		// The tip view is displayed whenever the list has no adapter or no items.
		listView.setEmptyView(findViewById(R.id.txt_free_null_tip));
		((TextView) findViewById(R.id.txt_free_title)).setText("考点难点");
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		rll_freevideo_submit.setOnClickListener(this);
		img_back_arrow.setOnClickListener(this);
		ll_to_livevideo.setOnClickListener(this);
	}

	/**
	 * The extra keys here must match the ones onCreate and initTitleInfo read back.
	 */
	public static void startActivity(CourseVideoListInfo courseVideoInfo, String semester, String courseName, int id,
			Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, FreeVideoActivity.class);
		// 添加有用数据
		intent.putExtra("semester", semester);
		intent.putExtra("courseName", courseName);
		intent.putExtra("id", id);
		// The course info travels as a Serializable in a separate Bundle merged into the Intent
		// extras.
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseVideoList", courseVideoInfo);
		intent.putExtras(bundle);
		// 启动页面
		packageContext.startActivity(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (videoList != null) {
			videoList.clear();
			videoList = null;
		}
		// Detaches the adapter from the list that was just cleared.
		listView.setAdapter(null);
	}

	/**
	 * 观看直播
	 */
	private void goToPlayLiveVideo() {
		// Also reached before the list reply arrives, when the id is still 0, which shows the
		// toast.
		if (live_course_id > 0) {
			CourseDetailActivity.startActivity(live_course_id, FreeVideoActivity.this);
		}else{
			CommonUtils.showToast(FreeVideoActivity.this, "该专家暂时未开通直播课程");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_freevideo_submit:
			if (ServerUrlConfig.isUserLogin()) {
				// Sends the course id and the current title texts to the test page.
				FreeTestActivity.startActivity(
						courseId,
						-1,
						txt_grade_name.getText().toString(),
						txt_course_name.getText().toString(),
						FreeVideoActivity.this);
			} else {
				CommonUtils.showLoginTipDialog(FreeVideoActivity.this);
			}
			break;
		case R.id.ll_to_livevideo:
			if (ServerUrlConfig.isUserLogin()) {
				goToPlayLiveVideo();
			} else {
				CommonUtils.showLoginTipDialog(FreeVideoActivity.this);
			}
			break;

		default:
			break;
		}
	}

}
