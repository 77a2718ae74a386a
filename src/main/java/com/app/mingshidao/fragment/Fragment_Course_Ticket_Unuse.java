/*
 * Shows the user's unused coupons in a list that has pull-to-refresh turned off. onCreate makes
 * one CourseTicketUnusedController bound to this fragment as its view. Each onCreateView inflates
 * the layout, empties couponList, binds the adapter and asks the controller for the coupons. Data
 * arrives through setCourseTicketData, the ICourseTicketUnusedView callback, which appends to
 * couponList, shows the title bar once there is a coupon and refreshes the list.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.mingshidao.R;
import com.app.mingshidao.adapter.CourseTicketUnuseAdapter;
import com.app.mingshidao.bean.Coupon;
import com.app.mingshidao.view.ICourseTicketUnusedView;
import com.app.mingshidao.viewcontroller.CourseTicketUnusedController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment_Course_Ticket_Unuse extends BaseFrame implements View.OnClickListener,ICourseTicketUnusedView{
	private CourseTicketUnuseAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private List<Coupon> couponList = new ArrayList<Coupon>();
	private RelativeLayout rll_title=null;
	private CourseTicketUnusedController courseTicketController=null;
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance in onCreate, which runs before onCreateView uses it to
		// request the list.
		courseTicketController=new CourseTicketUnusedController(this,getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_ticket_unuse, container, false);
		rll_title=(RelativeLayout)view.findViewById(R.id.rll_title);
		// A recreated view loads the list again, so the rows of the old view are dropped first.
		couponList.clear();
		initRefreshListView(view);
		courseTicketController.getUnusedCouponsList();
		return view;
	}

	@SuppressWarnings("unchecked")
	private void initRefreshListView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Mode.DISABLED turns off both pull gestures, so the empty refresh callbacks below are
		// never reached by pulling.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		LinearLayout empty_view=(LinearLayout)view.findViewById(R.id.ll_empty_view);
		// The list shows ll_empty_view whenever the adapter has no rows, for example before the
		// controller has delivered anything.
		pullToRefreshListView.setEmptyView(empty_view);
		pullToRefreshListView.setOnItemClickListener(onClickListener);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			
		});
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		// The adapter reads couponList directly, so adding to it and notifying is enough to
		// refresh.
		mAdapter = new CourseTicketUnuseAdapter(couponList, getActivity());
		actualListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the list when the fragment itself is destroyed.
		couponList.clear();
	}

	@Override
	public void setCourseTicketData(List<Coupon> unusedTicketList) {
		// Appends rather than replaces, so the single request per view relies on the clear in
		// onCreateView to avoid doubled rows.
		couponList.addAll(unusedTicketList);
		// An empty result leaves rll_title as the layout set it, because this method never hides
		// it.
		if(couponList.size()>0){
			rll_title.setVisibility(View.VISIBLE);
		}
		// Without this notify the list would keep showing its old row count.
		mAdapter.notifyDataSetChanged();
	}
}
