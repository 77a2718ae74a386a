/*
 * Base class for order list fragments. It shows orders in a list with pull-to-refresh turned off
 * and a plain "暂无订单" text as the empty view, and it opens an order's detail screen when a row is
 * tapped. Orders come only from setOrderList, which appends to the list the adapter reads. setFrom
 * records the source value that is passed to the detail screen, and each subclass supplies
 * getType.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.OrderDetailActivity;
import com.app.mingshidao.PayResultActivity;
import com.app.mingshidao.R;
import com.app.mingshidao.adapter.OrderAdapter;
import com.app.mingshidao.bean.OrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class Fragment_Order_Base extends Fragment implements View.OnClickListener{
	private OrderAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// When the source is PAY_FROM_MEDIA_PLAY, the hosting activity is finished before the
			// detail screen is started.
			if(from==PayResultActivity.PAY_FROM_MEDIA_PLAY){
				getActivity().finish();
			}
			// The tapped position is offset by one: position 1 reads orderBeanList index 0.
			OrderDetailActivity.startActivity(from,orderBeanList.get(position-1).getOrder_no(),getActivity());
		}
	};
	
	/**
	 * Defaults to 0 until setFrom is called, and it is read only when a row is tapped.
	 */
	private int from=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Appends without notifying the adapter, so orders set before onCreateView appear when the
	 * adapter is built there.
	 */
	public void setOrderList(List<OrderBean> orderList) {
		orderBeanList.addAll(orderList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		initRefreshListView(view);
		return view;
	}

	@SuppressWarnings("unchecked")
	private void initRefreshListView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		TextView tv=new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无订单");
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView.setOnItemClickListener(onClickListener);
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		// The adapter reads orderBeanList, and setOrderList fills that list.
		mAdapter = new OrderAdapter(orderBeanList, getActivity());
		actualListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the orders when the fragment is destroyed, so a later setOrderList starts from
		// an empty list.
		orderBeanList.clear();
	}

	public void setFrom(int from) {
		this.from=from;
	}

	/**
	 * Each subclass returns its own type code.
	 */
	abstract int getType();
}
