/*
 * Shows a paged list of account records. The controller is created in onCreate and asks for page
 * curPage of page_size records on every resume and on pull-up. It answers through
 * setAccoundRecords, which appends the rows to recordList, the list the adapter reads, and moves
 * curPage on only when a non-empty page arrives.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.adapter.RechargeRecordAdapter;
import com.app.mingshidao.bean.AccountRecordBean;
import com.app.mingshidao.view.IAccountRecordView;
import com.app.mingshidao.viewcontroller.AccountRecordController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordActivity extends BaseActivity implements View.OnClickListener, IAccountRecordView{
	private TextView txt_title;
	/**
	 * This same list instance is handed to the adapter, so it is only changed in place (addAll,
	 * clear); assigning a new list would leave the adapter showing the old one.
	 */
	private List<AccountRecordBean> recordList = new ArrayList<AccountRecordBean>();
	private RechargeRecordAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Counts the non-empty pages received so far. After two pages of 20 rows it is 2, so the next
	 * request asks for page 2.
	 */
	private int curPage = 0;
	private int page_size = 20;
	
	private LinearLayout img_back_arrow = null;
	
	private AccountRecordController controller = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_recharge_records);
		
		// Built before onResume runs, because onResume calls the controller straight away.
		controller = new AccountRecordController(this, this);
		
		findViewById();
		setListener();
		// Has to run before any result arrives, since setAccoundRecords uses pullToRefreshListView
		// and mAdapter.
		initRefreshListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Asks again with the current curPage each time the screen comes back to the foreground,
		// not only on first show.
		controller.getAccountRecords(curPage, page_size);
	}
	
	private void findViewById() {
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("资金记录");
		
		img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
	}
	
	private void setListener() {
		img_back_arrow.setOnClickListener(this);
	}
	
	public static void startActivity(Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, AccountRecordActivity.class);
		packageContext.startActivity(intent);
	}

	private void initRefreshListView() {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无记录");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// DISABLED turns off both pull gestures, so the refresh listener below does not fire while
		// this mode holds.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The centered text view is shown in place of the list whenever the adapter has no rows.
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				controller.getAccountRecords(curPage, page_size);
			}

		});
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new RechargeRecordAdapter(recordList, this);
		actualListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rll_image_back:
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recordList.clear();
	}
	
	@Override
	public void setAccoundRecords(final List<AccountRecordBean> recordsList) {
		// Runs the update 300 ms later on the list view's message queue, so the list and adapter
		// change on the UI thread. onRefreshComplete is called whether or not rows came back, so
		// any refresh indicator is reset.
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A null or empty page leaves curPage as it is, so the next request asks for the
				// same page again.
				if( recordsList != null && recordsList.size() > 0  ) {
					recordList.addAll(recordsList);
					mAdapter.notifyDataSetChanged();
					curPage++;
				}
				pullToRefreshListView.onRefreshComplete();
			}
		}, 300);
	}
	

}
