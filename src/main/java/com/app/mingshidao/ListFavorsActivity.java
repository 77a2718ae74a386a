/*
 * Shows the user's favorite videos in a pull-to-refresh list that pages in both directions, opens
 * a tapped favorite in the video player, and removes a favorite through the adapter's delete
 * button. getListFavors asks for 10 favors of page curPage. Pull-down resets curPage to 0 and
 * replaces the list, and pull-up appends the next page. Every server outcome ends in GetDataTask,
 * which applies the result on the UI thread and stops the refresh animation. A successful
 * unfavorite reloads the list from page 0.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.FavorsAdapter;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.FavorBean;
import com.app.mingshidao.bean.FavorList;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ListFavorsActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_title;
	private List<FavorBean> favorList = new ArrayList<FavorBean>();
	private FavorsAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Next page to request: reset to 0 by pull-down and by a successful unfavorite, and raised by
	 * one only after a page comes back non-empty. After two full pages it is 2, and an empty reply
	 * leaves it at 2, so the next pull-up asks for page 2 again.
	 */
	private int curPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_favors);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的收藏");

		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);

		initRefreshListView();
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...",
				"正在获取数据..", true, false);
		// The first load passes isRefresh true, so its results replace the list.
		getListFavors(progressDialog, true);
	}

	private void initRefreshListView() {
		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无收藏视频");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up, which the two OnRefreshListener2 methods below
		// handle.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						curPage = 0;
						getListFavors(null, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getListFavors(null, false);
					}
				});

		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is one higher than the index in favorList, so
						// position 1 opens the first favor.
						final FavorBean favorBean = favorList
								.get(position - 1);
						// Builds a one-item playlist from the favor's video and course ids and
						// course name; curIdx 0 makes the player start on that item.
						List<VideoBean> videoList = new ArrayList<VideoBean>();
						VideoBean videoBean = new VideoBean(favorBean.getVideo_id(), 
								favorBean.getCourse_id(), "" , favorBean.getCourse_name());
						videoList.add(videoBean);
						VideoListInfo videoListInfo = new VideoListInfo();
						videoListInfo.setCurIdx(0);
						videoListInfo.setVideoList(videoList);
						PlayVideoActivity.startActivity(videoListInfo, ListFavorsActivity.this);
					}
				});

		ListView actualListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new FavorsAdapter(favorList, ListFavorsActivity.this);
		// The delete button passes the id that unFavVideo sends to the server as the video to
		// unfavorite.
		mAdapter.setIOnDeleteButtonOnCLick(new FavorsAdapter.IOnDeleteButtonOnCLick() {
			@Override
			public void onclick(int id) {
				unFavVideo(id);
			}
		});

		actualListView.setAdapter(mAdapter);
	}

	/**
	 * isRefresh is passed on to GetDataTask and decides whether the list is cleared before the new
	 * favors are added.
	 */
	private void getListFavors(final ProgressDialog progressDialog, final boolean isRefresh) {
		ServerInterface.listFavors(ListFavorsActivity.this,
				ServerUrlConfig.token,  curPage, 10,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String response) {
						final FavorList favorResponse = JSON.parseObject(
								response, FavorList.class);
						if (favorResponse.getError_code() == 0) {
							if (favorResponse.getFavors() != null
									&& favorResponse.getFavors().size() > 0) {
								// Advancing only on a non-empty page means an empty reply at the
								// end of the data does not skip a page.
								curPage++;
							}
							new GetDataTask(favorResponse.getFavors(), isRefresh).execute();
						} else {
							// For an invalid token the stored token is cleared and the user is
							// told to log in again; GetDataTask still runs to stop the refresh
							// animation.
							if (CommonUtils.isTokenInValid(favorResponse
									.getError_code())) {
								ServerUrlConfig.clearLoginToken();
								CommonUtils.showToast(
										ListFavorsActivity.this,
										"请重新登录");
								new GetDataTask(null, isRefresh).execute();
							} else {
								CommonUtils
										.showToast(
												ListFavorsActivity.this,
												favorResponse
														.getError_message());
								new GetDataTask(null, isRefresh).execute();
							}
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFaild(String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						CommonUtils.showToast(ListFavorsActivity.this,
								"网络连接失败");
						new GetDataTask(null, isRefresh).execute();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * On success the list is reloaded from page 0 so the removed favor disappears; an invalid
	 * token only clears the stored token without a toast, and any other error shows the server's
	 * message.
	 */
	public void unFavVideo(int video_id) {
		ServerInterface.cancelFavVideo(ListFavorsActivity.this , ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				final CommonResponseBean commonResponseBean = JSON.parseObject(response,
						CommonResponseBean.class);
				if (commonResponseBean.getError_code() == 0) {
					curPage = 0;
					getListFavors(null, true);
				} else if (CommonUtils.isTokenInValid(commonResponseBean
						.getError_code())) {
					ServerUrlConfig.clearLoginToken();
				} else {
					showToast(commonResponseBean.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				showNetworkFaildToast();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		favorList.clear();
	}

	/**
	 * doInBackground does no work and returns the shared list; all changes happen in onPostExecute
	 * on the UI thread. With isRefresh true the list is cleared even when favorListPara is null,
	 * so a failed pull-down leaves the empty view showing.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<FavorBean>> {
		private List<FavorBean> favorListPara = null;
		private boolean isRefresh = false;

		public GetDataTask(List<FavorBean> favorList, boolean isRefresh) {
			this.favorListPara = favorList;
			this.isRefresh = isRefresh;
		}

		@Override
		protected List<FavorBean> doInBackground(Void... params) {
			return favorList;
		}

		@Override
		protected void onPostExecute(List<FavorBean> result) {
			if(isRefresh){
				favorList.clear();
			}
			
			if (favorListPara != null) {
				favorList.addAll(favorListPara);
			}
			mAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
