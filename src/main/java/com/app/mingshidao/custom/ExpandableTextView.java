/*
 * Shows text that collapses to a limited number of lines, with a button that toggles it, for views
 * reused at different positions. setConvertText loads the text and that position's saved state
 * from a SparseBooleanArray owned by the caller, then forces a relayout. onMeasure first measures
 * the text with no line limit and hides the button when the text fits. Otherwise it shows the
 * button and, if the view is collapsed, clamps the line count and measures again. A click flips
 * the state, writes it back to the array and relayouts.
 */
package com.app.mingshidao.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.R;

/**
 * 可展开/收起的文本：超过maxCollapsedLines行时收起显示，点击切换。
 * 子View为@id/expandable_text的TextView和@id/expand_collapse的ImageButton，布局里没有按钮时自动添加。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private TextView mTv;
	private ImageButton mButton;
	/**
	 * Defaults to 3 when the maxCollapsedLines attribute is absent.
	 */
	private int mMaxCollapsedLines;
	private Drawable mExpandDrawable;
	private Drawable mCollapseDrawable;
	private boolean mCollapsed = true;
	/**
	 * Set whenever the text or the state changes, so the next onMeasure redoes the two-pass
	 * measurement. Otherwise measuring takes the plain path.
	 */
	private boolean mRelayout = false;
	/**
	 * Owned by the caller and shared across positions, so a row keeps its state when the view is
	 * reused for another position.
	 */
	private SparseBooleanArray mCollapsedStatus = null;
	private int mPosition;
	private SelfOnClickListener selfOnClickListener = null;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
		typedArray.recycle();
		mExpandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
		mCollapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTv = (TextView) findViewById(R.id.expandable_text);
		mButton = (ImageButton) findViewById(R.id.expand_collapse);
		// The layout may leave out the button. One is then created with the same id and right
		// gravity, so later code can rely on mButton being non-null.
		if (mButton == null) {
			mButton = new ImageButton(getContext());
			mButton.setId(R.id.expand_collapse);
			mButton.setBackgroundDrawable(null);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = android.view.Gravity.RIGHT;
			addView(mButton, params);
		}
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		// Both the whole layout and the button send their clicks to onClick.
		setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	/**
	 * 设置文字，position位置的展开状态记录在collapsedStatus中(默认收起)
	 */
	public void setConvertText(SparseBooleanArray collapsedStatus, int position, String text) {
		// Must run after inflation, since it uses mButton and mTv. The layout must contain a
		// TextView with id expandable_text.
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// Positions that were never toggled default to true, so a new row starts collapsed.
		mCollapsed = collapsedStatus.get(position, true);
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		mRelayout = true;
		mTv.setText(text);
		requestLayout();
	}

	public void setSelfOnClickListener(SelfOnClickListener selfOnClickListener) {
		this.selfOnClickListener = selfOnClickListener;
	}

	@Override
	public void onClick(View v) {
		// Toggles only while the button is visible, so text that fits never changes state. The
		// self listener is called either way.
		if (mButton.getVisibility() == View.VISIBLE) {
			mCollapsed = !mCollapsed;
			mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
			if (mCollapsedStatus != null) {
				mCollapsedStatus.put(mPosition, mCollapsed);
			}
			mRelayout = true;
			requestLayout();
		}
		if (selfOnClickListener != null) {
			selfOnClickListener.onClick();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Cleared before measuring, so later layout passes take the plain path until the text or
		// the state changes again.
		mRelayout = false;
		// 先不限行数测量，行数不超过maxCollapsedLines时不需要展开按钮
		mButton.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: with a limit of 3, text that wraps to 2 lines stops here with the button gone,
		// while text that wraps to 5 lines goes on.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}
		mButton.setVisibility(View.VISIBLE);
		// When expanded, the unlimited line count from the first pass is kept. The second measure
		// still runs so that the now visible button is included.
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface SelfOnClickListener {
		void onClick();
	}
}
