/*
 * Shows one expert's photos as swipeable pages and loads more of them, page by page, when the user
 * pulls past the last photo. onCreate reads expert_id from the launching Intent, builds the pager
 * and fetches the first page behind a blocking progress dialog; each pull-up repeats the same
 * request without a dialog. A successful response goes to GetDataTask, which appends the photos to
 * the list shared with the adapter on the UI thread and ends the refresh. curPage advances only
 * when a non-empty page arrives, so an empty reply makes the next pull ask for the same page
 * again.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.ExpertAlbumAdapter;
import com.app.mingshidao.bean.AlbumInfoResBean;
import com.app.mingshidao.bean.PhotoBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.utils.CommonUtils;
import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertAlbumActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ViewPager> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<PhotoBean> photosList = new ArrayList<PhotoBean>();
	private ExpertAlbumAdapter expertAdapter = null;
	private int expert_id;
	/**
	 * Photos requested per call; static, so every instance shares it.
	 */
	private static int page_size = 20;
	/**
	 * Zero-based page index sent to the server; it grows by one after each non-empty page.
	 */
	private int curPage = 0;
	private TextView txt_page_info = null;

	private PullToRefreshViewPager mPullToRefreshViewPager = null;
	private ViewPager main_viewpager;
	/**
	 * One-based number of the photo on screen, the left side of the "n/total" counter; it is 1
	 * until a page is selected.
	 */
	private int curSelItem = 1;

	// 页面切换Listener
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int curSelIdx) {
			// ViewPager gives a zero-based index, so selecting index 2 with 20 photos loaded shows
			// "3/20".
			curSelItem = curSelIdx + 1;
			txt_page_info.setText(curSelItem + "/" + photosList.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Requests page curPage of the album. progressDialog is null for pull-up loads, so both
	 * callbacks check it before dismissing.
	 */
	private void startGetExpertAlbum(int expertId, final ProgressDialog progressDialog) {
		ServerInterface.getExpertAlbum(expertId, curPage, page_size,
				new ServerInterface.ServerAskCallBack() {

					@Override
					public void onSuccess(String response) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						AlbumInfoResBean albumInfoResBean = JSON.parseObject(
								response, AlbumInfoResBean.class);
						if (albumInfoResBean.getError_code() == 0) {
							if (albumInfoResBean.getPhotos() != null
									&& albumInfoResBean.getPhotos().size() > 0) {
								// Advancing only on a non-empty page keeps the index on the first
								// unfetched page; the task still runs on an empty page so that the
								// refresh indicator is closed.
								curPage++;
							} else {
								CommonUtils.showToast(ExpertAlbumActivity.this, "已经到最后一页");
							}
							new GetDataTask(albumInfoResBean.getPhotos())
									.execute();
						} else {
							CommonUtils.showToast(ExpertAlbumActivity.this,
									albumInfoResBean.getError_message());
							// The error paths skip GetDataTask, so the pull indicator has to be
							// ended here or it would keep spinning.
							mPullToRefreshViewPager.onRefreshComplete();
						}

					}

					@Override
					public void onFaild(String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						CommonUtils.showToast(ExpertAlbumActivity.this,
								"网络错误：" + msg);
						mPullToRefreshViewPager.onRefreshComplete();
					}
				});
	}

	private void initViewPager() {
		mPullToRefreshViewPager = (PullToRefreshViewPager) this
				.findViewById(R.id.main_viewpager);
		// Only the pull past the last page is enabled, which leads to onPullUpToRefresh.
		mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshViewPager.setOnRefreshListener(this);
		main_viewpager = mPullToRefreshViewPager.getRefreshableView();
		main_viewpager.setOnPageChangeListener(onPageChangeListener);
		// The adapter holds this same photosList, so appending to it and calling
		// notifyDataSetChanged is how new photos appear.
		expertAdapter = new ExpertAlbumAdapter(this, photosList);
		main_viewpager.setAdapter(expertAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_ablums);
		// The cast expects an Integer under expert_id, as startActivity puts it; a launch without
		// that extra fails here.
		expert_id = (Integer) getIntent().getExtras().get("expert_id");
		txt_page_info = (TextView) findViewById(R.id.txt_page_info);
		initViewPager();
		// Indeterminate and not cancelable, so the screen stays blocked until the first response
		// or failure dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...",
				"正在获取..", true, false);
		startGetExpertAlbum(expert_id,progressDialog);

	}

	public static void startActivity(int expert_id, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, ExpertAlbumActivity.class);
		intent.putExtra("expert_id", expert_id);
		packageContext.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
		// Loads the next page with no dialog; GetDataTask or the error branches close the pull
		// indicator.
		startGetExpertAlbum(expert_id,null);
	}

	/**
	 * Does no background work: doInBackground returns the list it was given, so the task only
	 * moves the append into onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<PhotoBean>> {
		List<PhotoBean> photoListPara = null;

		public GetDataTask(List<PhotoBean> photoList) {
			photoListPara = photoList;
		}

		@Override
		protected List<PhotoBean> doInBackground(Void... params) {
			return photoListPara;
		}

		@Override
		protected void onPostExecute(List<PhotoBean> result) {
			// A null photos field leaves the list and counter unchanged but still ends the
			// refresh.
			if (photoListPara != null) {
				photosList.addAll(photoListPara);
				// Recomputes the counter with the new total; on photo 1 after a second 20-photo
				// page it reads "1/40".
				txt_page_info.setText(curSelItem + "/" + photosList.size());
				expertAdapter.notifyDataSetChanged();
			}
			mPullToRefreshViewPager.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
