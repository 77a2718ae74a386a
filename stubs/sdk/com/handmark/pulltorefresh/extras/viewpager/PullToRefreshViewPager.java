// Stand-in for com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager (handmark
// Android-PullToRefresh extras): a support-v4 ViewPager in a pull container; a pull from the start
// is a drag to the right on the first page, a pull from the end a drag to the left on the last page.
package com.handmark.pulltorefresh.extras.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		// Its own id, not the container's id from the layout.
		viewPager.setId(View.generateViewId());
		return viewPager;
	}

	@Override
	protected boolean isVerticalPull() {
		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ViewPager viewPager = getRefreshableView();
		return viewPager.getAdapter() != null && viewPager.getCurrentItem() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager viewPager = getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter != null && viewPager.getCurrentItem() == adapter.getCount() - 1;
	}
}
