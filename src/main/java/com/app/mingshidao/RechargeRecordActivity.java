/*
 * Shows the user's recharge and withdrawal records in a pull-to-refresh list. The list is backed
 * by recordList through RechargeRecordAdapter. Only a pull from the bottom end is offered, and a
 * centered placeholder text appears while the adapter has no rows. The back bar finishes the
 * activity, and onDestroy empties the record list.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener{
	private TextView txt_title;
	/**
	 * Built at field initialization so the adapter created in initRefreshListView always receives
	 * a non-null list.
	 */
	private List<AccountRecordBean> recordList = new ArrayList<AccountRecordBean>();
	private RechargeRecordAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null; // 用来加载更多
	private int curPage = 0; // 当前是第几页
	private LinearLayout img_back_arrow = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_recharge_records);
        findViewById();
        setListener();
        initRefreshListView();
	}	
	private void findViewById() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("充值/提现记录");
		img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
	}
	private void setListener() {
		img_back_arrow.setOnClickListener(this);
	}
    public static void startActivity(Context context){
		 Intent intent = new Intent();
		 intent.setClass(context, RechargeRecordActivity.class);
		 context.startActivity(intent);
   }
    private void initRefreshListView() {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无记录");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_END enables only the pull-up gesture at the bottom of the list, which fits
		// loading a further page rather than reloading the top.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The placeholder is built in code rather than in the layout; the list view shows it in
		// place of the rows whenever the adapter reports no items.
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
					}
				});
		// The adapter must go on the inner ListView returned here, since PullToRefreshListView
		// only wraps it.
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		// The adapter holds this same list instance. Changes to recordList show up only after
		// notifyDataSetChanged.
		mAdapter = new RechargeRecordAdapter(recordList, this);
		actualListView.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.rll_image_back:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recordList.clear();
	}
}
