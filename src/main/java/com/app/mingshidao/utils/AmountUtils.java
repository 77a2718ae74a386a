/*
 * Subtracts two doubles through BigDecimals built from their decimal string form, so 0.3 minus 0.1
 * gives exactly 0.2 instead of 0.19999999999999998.
 */
package com.app.mingshidao.utils;

import java.math.BigDecimal;

/**
 * 金额计算，用BigDecimal避免double的精度误差
 */
public class AmountUtils {

	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
