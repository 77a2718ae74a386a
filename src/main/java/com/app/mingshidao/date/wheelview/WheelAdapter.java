/*
 * Declares what a wheel reads from its data: item count, item text by index, maximum length.
 */
package com.app.mingshidao.date.wheelview;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
