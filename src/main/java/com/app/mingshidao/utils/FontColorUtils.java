/*
 * Colors the text between the first start tag and the next end tag by placing a foreground color
 * span over that range.
 */
package com.app.mingshidao.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字颜色工具
 */
public class FontColorUtils {

	/**
	 * 给startTag与endTag之间的文字(不含两个标签)着色，例如"待支付(3)"以"("和")"为标签时只有"3"着色。
	 */
	public static SpannableStringBuilder getTextStyleByTag(String text, String startTag, String endTag, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Requires startTag to be in text and endTag to come after it; the search for endTag
		// starts right after startTag.
		int start = text.indexOf(startTag) + startTag.length();
		int end = text.indexOf(endTag, start);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
