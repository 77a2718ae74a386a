/*
 * A vertical picker that draws the adapter's items around a highlighted center row and changes the
 * current item when the user drags or flings. Touch moves feed doScroll, which keeps a pixel
 * offset smaller than one item and steps currentItem whenever that offset passes half an item. On
 * release, a fast enough gesture starts the Scroller, and computeScroll feeds doScroll the fling
 * deltas until it stops, then snaps the offset to zero. Every change of currentItem, whether from
 * touch, fling or setCurrentItem, notifies the changing listeners.
 */
package com.app.mingshidao.date.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期滚轮：中间一行是当前项，上下拖动或甩动切换，切换时通知OnWheelChangedListener
 */
public class WheelView extends View {
	/**
	 * Number of rows that fit in the measured height; the current item is the middle one.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter = null;
	private int currentItem = 0;
	/** 拖动中未满一项的偏移(像素)，正数表示内容向下移动 */
	private float offset = 0;
	private float lastY = 0;
	/**
	 * Scroller Y value already applied, so that computeScroll passes only the new delta.
	 */
	private int lastFlingY = 0;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private final Scroller scroller;
	private VelocityTracker velocityTracker = null;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		centerPaint.setColor(Color.parseColor("#3300A0E9"));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的index不处理
	 */
	public void setCurrentItem(int index) {
		// Setting the index that is already current notifies no listener, and nothing happens
		// while no adapter is set.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// currentItem is updated before listeners run, so a listener that reads getCurrentItem
		// sees the new value.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setTextSize(int px) {
		textPaint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		// Each row is twice the text size, so 18sp text gives rows 36sp high.
		return (int) (textPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Width allows one text size per character of the widest item, and height fits
		// VISIBLE_ITEMS rows.
		int width = (int) (maxLength * textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float center = getHeight() / 2f;
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, centerPaint);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Distance from the row center to the baseline that centers the glyphs vertically.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// Draws one extra row above and below the visible five, so rows sliding in during a drag
		// are already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, center + i * itemHeight + offset + baseline, textPaint);
		}
	}

	/**
	 * 移动dy像素：过半项即切换到相邻项，两端最多超出半项
	 */
	private void doScroll(float dy) {
		int itemHeight = getItemHeight();
		offset += dy;
		// Rounds to whole items. With 36 px rows, an offset of 20 px gives one step, which moves
		// currentItem up by one and leaves -16 px.
		int steps = Math.round(offset / itemHeight);
		// Clamps to the list ends; whatever cannot become steps stays in offset.
		int newItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
		offset -= (currentItem - newItem) * itemHeight;
		// Reached only when clamping left extra offset; stopping the scroller ends a fling that
		// has run into an end.
		if (Math.abs(offset) > itemHeight / 2f) {
			offset = Math.signum(offset) * itemHeight / 2f;
			scroller.forceFinished(true);
		}
		setCurrentItem(newItem);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// The tracker is created for each gesture and recycled on UP or CANCEL.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			// Keeps a scrolling parent from taking over vertical drags inside the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second; a downward fling is positive, which matches the
			// sign of offset.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				lastFlingY = 0;
				// Flings from Y 0 with very wide bounds, so only the velocity matters; doScroll
				// applies the deltas and stops the fling at a list end.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				// A slow release snaps straight back onto the current row.
				offset = 0;
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				// 停下时对齐到当前项
				offset = 0;
			}
			// Keeps requesting frames while the scroller is still running.
			postInvalidate();
		}
	}
}
