// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (handmark Android-PullToRefresh):
// a ListView in a pull container. As in the library, the ListView carries the pull indicators as a
// header view (added at once, so item positions start at 1) and a footer view (added with the first
// adapter); both indicators are hidden while idle.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	// Set from createRefreshableView, which runs inside the super constructor: no initializers.
	private TextView mHeaderIndicator;
	private TextView mFooterIndicator;
	private FrameLayout mFooterFrame;
	private boolean mFooterAdded;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		FrameLayout headerFrame = new FrameLayout(context);
		// The indicators here are plain labels that never change, unlike the library's loading
		// layouts, which switch text between pulling, release and refreshing and animate an image.
		mHeaderIndicator = createIndicator(context, "下拉刷新");
		headerFrame.addView(mHeaderIndicator);
		mFooterFrame = new FrameLayout(context);
		mFooterIndicator = createIndicator(context, "上拉加载");
		mFooterFrame.addView(mFooterIndicator);

		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.addHeaderView(headerFrame, null, false);
		return lv;
	}

	private TextView createIndicator(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	protected void showIndicator(Mode mode) {
		mHeaderIndicator.setVisibility(mode == Mode.PULL_FROM_START ? View.VISIBLE : View.GONE);
		mFooterIndicator.setVisibility(mode == Mode.PULL_FROM_END ? View.VISIBLE : View.GONE);
	}

	@Override
	protected boolean isVerticalPull() {
		return true;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// Position 0 is the header, which has no height while idle.
		if (lv.getFirstVisiblePosition() <= 1) {
			return lv.getChildAt(0).getTop() >= lv.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		int lastItemPosition = lv.getCount() - 1;
		int lastVisiblePosition = lv.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition - 1) {
			View lastVisibleChild = lv.getChildAt(lastVisiblePosition - lv.getFirstVisiblePosition());
			return lastVisibleChild != null
					&& lastVisibleChild.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
		}
		return false;
	}

	// As in the library, the empty view moves into the frame around the ListView.
	public void setEmptyView(View newEmptyView) {
		ViewParent parent = newEmptyView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(newEmptyView);
		}
		getRefreshableViewWrapper().addView(newEmptyView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		getRefreshableView().setEmptyView(newEmptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	private class InternalListView extends ListView {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// The footer indicator goes in at the last moment, so it follows the app's own footers.
			if (!mFooterAdded) {
				addFooterView(mFooterFrame, null, false);
				mFooterAdded = true;
			}
			super.setAdapter(adapter);
		}
	}
}
