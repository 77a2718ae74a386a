package com.app.mingshidao.city.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel type named by this package's listener interfaces; it draws and scrolls as the date wheel.
 */
public class WheelView extends com.app.mingshidao.date.wheelview.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
