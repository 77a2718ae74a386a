/*
 * Stand-in for the Alipay mobile payment SDK's com.alipay.sdk.app.PayTask (alipaySdk.jar).
 * Billing is not rebuilt: pay() answers as if the user left the cashier without paying
 * (resultStatus 6001), unless a test has called setNextResultPaid(true), in which case the next
 * pay() answers paid (resultStatus 9000). The answer has the SDK's result string shape:
 * resultStatus={..};memo={..};result={..}
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean nextResultPaid = false;

	/**
	 * The activity is ignored here, while the real SDK opens its cashier from it.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Test-only: the next pay() call answers paid. Taken once, then back to unpaid.
	 */
	public static synchronized void setNextResultPaid(boolean paid) {
		nextResultPaid = paid;
	}

	private static synchronized boolean takeNextResultPaid() {
		boolean paid = nextResultPaid;
		nextResultPaid = false;
		return paid;
	}

	/**
	 * Like the real SDK, this blocks until the cashier closes: call it off the UI thread.
	 */
	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		if (takeNextResultPaid()) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
