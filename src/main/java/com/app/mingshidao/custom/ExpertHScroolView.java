/*
 * Forwards every scroll-position change to at most one listener, after the base
 * HorizontalScrollView has handled it, so outside code can follow the horizontal offsets.
 */
package com.app.mingshidao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的横向滚动视图
 */
public class ExpertHScroolView extends HorizontalScrollView {
	/**
	 * A later call to the setter replaces this listener, and setting null turns forwarding off.
	 */
	private OnScrollChangedListener onScrollChangedListener = null;

	public ExpertHScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
