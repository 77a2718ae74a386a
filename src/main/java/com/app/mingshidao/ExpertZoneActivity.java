/*
 * Shows one expert's profile, portrait, ad image and course list, and lets a logged-in user send
 * the expert a question. onCreate reads expert_id from the Intent, binds the views and asks
 * ExpertZoneController to fetch the expert; the controller reports back through setExpertInfo,
 * which fills the text, loads both images and only then builds the course list. Tapping the
 * portrait opens the album, a course row opens its detail screen, and the question button opens a
 * text dialog whose confirm handler posts the text. Tapping the intro text toggles it between a
 * truncated and a scrollable view.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.ExpertVideoAdapter;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.ExpertCourseInfo;
import com.app.mingshidao.bean.ExpertInfoResBean;
import com.app.mingshidao.custom.CustomDialog;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IExpertZoneView;
import com.app.mingshidao.viewcontroller.ExpertZoneController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpertZoneActivity extends BaseActivity implements
		View.OnClickListener, IExpertZoneView {

	private TextView txt_title;
	private TextView txt_expertName;
	private ImageView img_expert_albums = null;
	private TextView text_expert_detail = null;
	private LinearLayout view_exportDetail = null;
	private int expert_id;
	private static int page_size = 20;
	private int curPage = 0;
	private TextView expert_title;
	/**
	 * Kept from setExpertInfo so course-row taps can look up the course by position; null until
	 * the controller delivers it.
	 */
	private ExpertInfoResBean expertInfoResBean = null;
	private CustomDialog customDialog = null;
	private ExpertVideoAdapter mAdapter;
	private ListView mPullRefreshGridView;
	private ExpertZoneController expertZoneController = null;
	private ImageView img_ad = null;
	private RelativeLayout ll_root = null;

	private void loadExpertAlbum(ExpertInfoResBean expertInfoResBean) {
		// RGB_565 uses two bytes per pixel instead of four, and the images are cached both in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(
				expertInfoResBean.getExpert_portrait(), img_expert_albums,
				options);
		ImageLoader.getInstance().displayImage(
				expertInfoResBean.getAd_image_url(), img_ad, options);
	}

	CustomDialog.OnConfirmListener onConfirmListener = new CustomDialog.OnConfirmListener() {

		// Receives the dialog's text on confirm; the dialog is closed before the request starts.
		@Override
		public void getData(String edtiText) {
			customDialog.dismiss();
			sendQuestion(edtiText);
		}
	};

	@Override
	public void setExpertInfo(ExpertInfoResBean expertInfoResBean) {
		this.expertInfoResBean = expertInfoResBean;
		this.txt_expertName.setText(expertInfoResBean.getExpert_name());
		StringBuffer sb = new StringBuffer();
		// Joins the titles with "/", so ["A","B","C"] becomes "A/B/C"; the slash is skipped while
		// the buffer is still empty, which keeps a leading slash off the first title.
		for (String tmpTitle : expertInfoResBean.getExpert_title()) {
			if ("".equals(sb.toString())) {
				sb.append(tmpTitle);
			} else {
				sb.append("/");
				sb.append(tmpTitle);
			}
		}
		expert_title.setText(sb.toString());
		loadExpertAlbum(expertInfoResBean);
		String[] export_Info_list = expertInfoResBean.getExpert_intro();
		StringBuffer detail_string = new StringBuffer();
		// Each intro line is followed by CRLF, so the text ends with a trailing line break.
		for (String export_info : export_Info_list) {
			detail_string.append(export_info).append("\r\n");
		}
		text_expert_detail.setText(detail_string.toString());
		// The course list is built only here, after expertInfoResBean is set, because both the
		// adapter and the row handler read from it.
		initGridView();
	}

	private TextView getVideoExpertInfoTextView(String expertInfo) {
		TextView txt_view = new TextView(this);
		txt_view.setText(expertInfo);
		txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		txt_view.setTextColor(getResources().getColor(R.color.free_video_font_color));
		return txt_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_zone);
		customDialog = new CustomDialog(this);
		// The cast expects an Integer under expert_id, as startActivity puts it; a launch without
		// that extra fails here.
		expert_id = (Integer) getIntent().getExtras().get("expert_id");
		img_expert_albums = (ImageView) findViewById(R.id.img_expert_albums);
		txt_expertName = (TextView) findViewById(R.id.txt_expertName);
		text_expert_detail = (TextView) findViewById(R.id.text_expert_detail);
		expert_title = (TextView) findViewById(R.id.txt_expert_title);
		view_exportDetail = (LinearLayout) findViewById(R.id.view_exportDetail);
		ll_root = (RelativeLayout) findViewById(R.id.rll_root);
		img_ad = (ImageView) findViewById(R.id.img_ad);
		Button btn_question = (Button) findViewById(R.id.btn_question);
		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);
		customDialog.setOnConfirmListener(onConfirmListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("名师详情");
		img_expert_albums.setOnClickListener(this);
		text_expert_detail.setOnClickListener(this);
		btn_question.setOnClickListener(this);
		// This activity is passed to the controller twice; the fetched expert comes back through
		// the IExpertZoneView methods such as setExpertInfo.
		expertZoneController = new ExpertZoneController(this, this);
		expertZoneController.startGetExpertInfo(expert_id);

	}

	public static void startActivity(int expert_id, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, ExpertZoneActivity.class);
		intent.putExtra("expert_id", expert_id);
		packageContext.startActivity(intent);
	}

	private void initGridView() {
		mPullRefreshGridView = (ListView) findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same courses list handed to the adapter, so rows and
				// courses stay aligned.
				ExpertCourseInfo courseInfo = expertInfoResBean.getCourses()
						.get(position);
				NewCourseDetailActivity.startActivity(
						courseInfo.getCourse_name(),
						expertInfoResBean.getExpert_id(),
						courseInfo.getCourse_id(), ExpertZoneActivity.this);
			}
		});
		// Shown in place of the list when the adapter reports no courses.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("视频列表数据为空");
		mPullRefreshGridView.setEmptyView(tv);
		mAdapter = new ExpertVideoAdapter(expertInfoResBean.getExpert_id(),
				expertInfoResBean.getCourses(), ExpertZoneActivity.this);
		mPullRefreshGridView.setAdapter(mAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void sendQuestion(String question) {
		// Sends with the globally stored login token; onClick opens the question dialog only when
		// a user is logged in.
		ServerInterface.sendMessage(this, ServerUrlConfig.token, expert_id,
				question, new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						CommonResponseBean commonResponseBean = JSON
								.parseObject(response, CommonResponseBean.class);
						if (commonResponseBean.getError_code() == 0) {
							CommonUtils.showToast(ExpertZoneActivity.this,
									"提问成功");
						} else if (CommonUtils.isTokenInValid(commonResponseBean
								.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							CommonUtils.showToast(ExpertZoneActivity.this,
									"请重新登录");
						} else {
							CommonUtils.showToast(ExpertZoneActivity.this,
									commonResponseBean.getError_message());
						}

					}

					@Override
					public void onFaild(String msg) {
						CommonUtils.showToast(
								ExpertZoneActivity.this,
								ExpertZoneActivity.this
										.getResources().getString(
												R.string.network_faild_tip));
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.img_expert_albums:
			ExpertAlbumActivity.startActivity(expert_id, this);
			break;
		case R.id.btn_question:
			if (ServerUrlConfig.isUserLogin()) {
				customDialog.show();
			} else {
				CommonUtils.showLoginTipDialog(this);
			}
			break;
		case R.id.text_expert_detail:
			// A non-null ellipsize means the text is collapsed, so it expands to at most 8
			// scrolling lines; otherwise it collapses back to 5 lines ending in an ellipsis.
			if (this.text_expert_detail.getEllipsize() != null) {
				this.text_expert_detail.setMaxLines(8);
				this.text_expert_detail.setEllipsize(null);
				this.text_expert_detail.setMovementMethod(ScrollingMovementMethod
						.getInstance());
			} else {
				this.text_expert_detail.setLines(5);
				this.text_expert_detail.setEllipsize(TextUtils.TruncateAt.END);
			}
			// Requests a redraw of the root layout after the text view's lines change.
			ll_root.invalidate();
			break;
		}
	}
}
