// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (handmark Android-PullToRefresh):
// a container around its refreshable view that calls the refresh listeners when the user pulls at
// the start or the end of that view, as its Mode allows. Only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED(false, false), PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);

		private final boolean fromStart;
		private final boolean fromEnd;

		Mode(boolean fromStart, boolean fromEnd) {
			this.fromStart = fromStart;
			this.fromEnd = fromEnd;
		}
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// A drag this long (from the touch-down point) starts a refresh on release.
	private static final int PULL_THRESHOLD_DP = 80;

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private Mode mMode;
	private Mode mCurrentMode;
	private boolean mRefreshing;
	private boolean mIsBeingDragged;
	private float mInitialMotion;
	private float mInitialMotionOpposite;
	private int mTouchSlop;
	private int mPullThreshold;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The mode always starts as PULL_FROM_START here, because this stub ignores the library's
		// ptrMode layout attribute, which the library reads.
		mMode = Mode.PULL_FROM_START;
		mCurrentMode = Mode.PULL_FROM_START;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	// true: the pull runs along y (start = top); false: along x (start = left).
	protected abstract boolean isVerticalPull();

	// Shows the indicator of a pull from the start or the end; null hides them.
	protected void showIndicator(Mode mode) {
	}

	// The frame that holds the refreshable view (and an empty view).
	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	// Refreshes as a pull from the start would (from the end when the mode is PULL_FROM_END).
	public final void setRefreshing() {
		if (!mRefreshing) {
			mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
			startRefreshing();
		}
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			showIndicator(null);
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		showIndicator(mCurrentMode);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private float primary(MotionEvent event) {
		return isVerticalPull() ? event.getY() : event.getX();
	}

	private float opposite(MotionEvent event) {
		return isVerticalPull() ? event.getX() : event.getY();
	}

	private boolean isReadyForPull() {
		return (mMode.fromStart && isReadyForPullStart()) || (mMode.fromEnd && isReadyForPullEnd());
	}

	private void onDown(MotionEvent event) {
		mInitialMotion = primary(event);
		mInitialMotionOpposite = opposite(event);
		mIsBeingDragged = false;
	}

	// Starts a drag once the finger has moved past the touch slop along the pull direction,
	// towards the outside of an end the view rests at.
	private void checkForPull(MotionEvent event) {
		// The library by default also swallows move events during a refresh so the content cannot
		// scroll, while here they pass through to the refreshable view.
		if (mRefreshing) {
			return;
		}
		float diff = primary(event) - mInitialMotion;
		float oppositeDiff = opposite(event) - mInitialMotionOpposite;
		if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
			if (mMode.fromStart && diff >= 1f && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.fromEnd && diff <= -1f && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
			} else {
				return;
			}
			mIsBeingDragged = true;
			showIndicator(mCurrentMode);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(event);
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			checkForPull(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				onDown(event);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkForPull(event);
			}
			return mIsBeingDragged;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Nothing follows the finger here and the threshold is a fixed distance, while the
				// library scrolls its loading layout into view during the drag and measures the
				// pull against that layout's size.
				float pulled = primary(event) - mInitialMotion;
				if (mCurrentMode == Mode.PULL_FROM_END) {
					pulled = -pulled;
				}
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mPullThreshold) {
					startRefreshing();
				} else {
					showIndicator(null);
				}
				return true;
			}
			break;
		}
		return false;
	}
}
