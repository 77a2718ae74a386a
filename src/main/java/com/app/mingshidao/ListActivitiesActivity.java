/*
 * Shows a pull-to-refresh list of activity records for a date range, with two popup date pickers
 * to set the range and a share button that posts a summary through Umeng. A picked date is written
 * into a text view in year/month/day display form; getListActivities reads both views back,
 * converts them to yyyy-MM-dd, clears activitiesList and asks ServerInterface for 20 records of
 * page curPage. Every server outcome ends in a GetDataTask, which appends any returned records on
 * the UI thread, refreshes the adapter and ends the pull-to-refresh animation. activitiesList is
 * shared between the adapter and that task and is only changed in place.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.ActivitiesAdapter;
import com.app.mingshidao.bean.ActivitiesInfo;
import com.app.mingshidao.bean.ListActivitiesResponse;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.calendar.DatePopupWindow;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.umeng.Umeng;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

public class ListActivitiesActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set only by shareActivities from the value Umeng.share returns; onActivityResult reads it to
	 * forward single-sign-on results.
	 */
	private UMSocialService mController;
	private TextView txt_title;
	private TextView txt_start_date;
	private TextView txt_end_date;
	/**
	 * The same list instance is handed to ActivitiesAdapter, so it is changed with clear and
	 * addAll and never reassigned.
	 */
	private List<ActivitiesInfo> activitiesList = new ArrayList<ActivitiesInfo>();
	private ActivitiesAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Page index sent with each request; this class never changes it, so every request asks for
	 * page 0.
	 */
	private int curPage = 0;
	private Button btn_confirm = null;
	private LinearLayout Rl_all = null;
	private LinearLayout ll_date_sel_area = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activities);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("学迹卡");

		txt_start_date = (TextView) findViewById(R.id.txt_start_date);
		txt_end_date = (TextView) findViewById(R.id.txt_end_date);
		Rl_all = (LinearLayout) findViewById(R.id.Rl_all);
		ll_date_sel_area = (LinearLayout) findViewById(R.id.ll_date_sel_area);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		txt_start_date.setOnClickListener(this);
		txt_end_date.setOnClickListener(this);

		btn_confirm.setOnClickListener(this);

		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);
		ImageView img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(this);

		initRefreshListView();
		// The dialog is indeterminate and cannot be cancelled, so the user waits until a server
		// callback dismisses it; later reloads pass null and show no dialog.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...",
				"正在获取数据..", true, false);
		getListActivities(progressDialog);
	}

	/**
	 * PULL_FROM_START allows only pull-down, which reloads with no dialog; the centered text view
	 * is shown while the list is empty.
	 */
	private void initRefreshListView() {
		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无记录");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getListActivities(null);
					}

				});

		ListView actualListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new ActivitiesAdapter(activitiesList,
				ListActivitiesActivity.this);
		actualListView.setAdapter(mAdapter);
	}

	/**
	 * Turns the display text written by updateStartDateDisplay or updateEndDateDisplay into the
	 * yyyy-MM-dd form the server call receives, e.g. month "03" and day "05" become "-03-05"; if
	 * the text does not parse, the exception is printed and "" is returned.
	 */
	private String dateFormat(String dateText) {
		DateFormat srcFormat = new SimpleDateFormat("yyyy年MM月dd日");
		DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
		String result = "";
		try {
			Date date = srcFormat.parse(dateText);
			result = destFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Takes its date range from the text views rather than from parameters, so a date must be
	 * picked before calling; the optional dialog is dismissed in whichever callback runs.
	 */
	private void getListActivities(final ProgressDialog progressDialog) {
		final String startDate = dateFormat(txt_start_date.getText()
				.toString());
		final String endDate = dateFormat(txt_end_date.getText().toString());
		if (TextUtils.isEmpty(startDate)
				|| TextUtils.isEmpty(endDate)
				|| DateUtils.isAfterDate(startDate, endDate)) {
			// The list is emptied before the request, so the records that arrive replace what was
			// shown rather than adding to it.
			activitiesList.clear();
			mAdapter.notifyDataSetChanged();
			ServerInterface.listActivities(ListActivitiesActivity.this,
					ServerUrlConfig.token, startDate, endDate, curPage, 20,
					new ServerInterface.ServerAskCallBack() {
						@Override
						public void onSuccess(String response) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							final ListActivitiesResponse listActivities = JSON
									.parseObject(response,
											ListActivitiesResponse.class);
							// An error_code of 0 means success; the activities list, which may be
							// null, goes to GetDataTask.
							if (listActivities.getError_code() == 0) {
								if (listActivities.getActivities() != null
										&& listActivities.getActivities()
												.size() > 0) {
								}
								new GetDataTask(listActivities.getActivities())
										.execute();
							} else {
								// For an invalid token the stored login token is cleared and the
								// user is told to log in again; GetDataTask(null) still runs so
								// the list redraws and the refresh indicator stops.
								if (CommonUtils.isTokenInValid(listActivities
										.getError_code())) {
									ServerUrlConfig.clearLoginToken();
									CommonUtils.showToast(
											ListActivitiesActivity.this,
											"请重新登录");
									new GetDataTask(null).execute();
								} else {
									CommonUtils
											.showToast(
													ListActivitiesActivity.this,
													listActivities
															.getError_message());
									new GetDataTask(null).execute();
								}
							}
						}

						@Override
						public void onFaild(String msg) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							CommonUtils.showToast(ListActivitiesActivity.this,
									"网络连接失败");
							new GetDataTask(null).execute();
						}
					});
		} else {
			// On this branch nothing is requested and no GetDataTask runs, so the list keeps its
			// contents.
			CommonUtils.showToast(ListActivitiesActivity.this, "时间选择有误");
		}

	}

	/**
	 * Fetches share text and a target URL from the server, then opens the Umeng share flow; the
	 * returned controller is kept for onActivityResult.
	 */
	private void shareActivities() {
		final ProgressDialog progressDialog = ProgressDialog.show(this,
				"请稍候...", "正在获取数据...", true, false);
		ServerInterface.getShareActivitiesContent(ServerUrlConfig.token,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String response) {
						progressDialog.dismiss();
						final ShareVideoResponse shareVideoRes = JSON.parseObject(
								response, ShareVideoResponse.class);
						if (shareVideoRes.getError_code() == 0) {
							mController = Umeng.share(
									ListActivitiesActivity.this,
									shareVideoRes.getContent(),
									shareVideoRes.getTaget_url());
						} else {
							CommonUtils.showToast(ListActivitiesActivity.this,
									shareVideoRes.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						progressDialog.dismiss();
						CommonUtils.showToast(
								ListActivitiesActivity.this,
								getResources().getString(
										R.string.network_faild_tip));
					}
				});
	}

	/**
	 * Both picker callbacks get a zero-based month, which the update methods raise by one.
	 */
	private DatePopupWindow.ISelectDateCallBack startDateSetListener = new DatePopupWindow.ISelectDateCallBack() {

		public void selDate(int year, int month, int day) {
			updateStartDateDisplay(year, month, day);
		}
	};

	private DatePopupWindow.ISelectDateCallBack endDateSetListener = new DatePopupWindow.ISelectDateCallBack() {

		public void selDate(int year, int month, int day) {
			updateEndDateDisplay(year, month, day);
		}
	};

	/**
	 * Pads month and day to two digits, e.g. month 0 and day 7 give "01月07日", matching the pattern
	 * that dateFormat parses.
	 */
	private void updateStartDateDisplay(int mYear, int mMonth, int mDay) {
		txt_start_date.setText(new StringBuilder().append(mYear).append("年")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("月").append((mDay < 10) ? "0" + mDay : mDay)
				.append("日"));
	}

	private void updateEndDateDisplay(int mYear, int mMonth, int mDay) {
		txt_end_date.setText(new StringBuilder().append(mYear).append("年")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("月").append((mDay < 10) ? "0" + mDay : mDay)
				.append("日"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.img_share:
			shareActivities();
			break;
		case R.id.txt_start_date:
			DatePopupWindow datePopWindow = new DatePopupWindow(this);
			datePopWindow.setSelectDateCallback(startDateSetListener);
			// The start picker opens 30 pixels from the left of the date area.
			datePopWindow.showDialog(ll_date_sel_area, 30, 0);
			break;
		case R.id.txt_end_date:
			datePopWindow = new DatePopupWindow(this);
			datePopWindow.setSelectDateCallback(endDateSetListener);
			// The end picker's x offset is the screen width minus the popup width, so its right
			// edge lines up with the screen's right edge.
			datePopWindow.showDialog(ll_date_sel_area,
					CommonUtils.getScreenWidth(this) - datePopWindow.getWidth(),
					0);
			break;
		case R.id.btn_confirm:
			checkIsSendRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks only that neither text view is blank; the date checks happen in getListActivities.
	 */
	private void checkIsSendRequest() {
		String startDate = txt_start_date.getText().toString();
		String endDate = txt_end_date.getText().toString();
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
			getListActivities(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activitiesList.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
	
	    // Forward the result to the Umeng SSO handler
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;  
	    if(ssoHandler != null){  
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
	    }  
	} 
	
	
	/**
	 * doInBackground does no work and returns the shared list; onPostExecute runs on the UI
	 * thread, appends activitiesListPara when it is not null (error paths pass null), notifies the
	 * adapter and stops the refresh animation. It never clears the list, because getListActivities
	 * clears it before sending the request.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<ActivitiesInfo>> {
		private List<ActivitiesInfo> activitiesListPara = null;

		public GetDataTask(List<ActivitiesInfo> activitiesList) {
			this.activitiesListPara = activitiesList;
		}

		@Override
		protected List<ActivitiesInfo> doInBackground(Void... params) {
			return activitiesList;
		}

		@Override
		protected void onPostExecute(List<ActivitiesInfo> result) {
			if (activitiesListPara != null) {
				activitiesList.addAll(activitiesListPara);
			}
			mAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
