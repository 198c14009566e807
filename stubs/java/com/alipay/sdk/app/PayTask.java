/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app): billing answers unpaid, so pay returns the cancelled status
 * 6001. Only a test may set `payer` to code of its own that answers otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Answers an order string with a result string. */
	public interface Payer {
		String pay(String orderInfo);
	}

	public static final Payer CANCELLED = orderInfo -> "resultStatus={6001};memo={};result={}";

	/** The seam for tests; by default every payment is cancelled. */
	public static Payer payer = CANCELLED;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return payer.pay(orderInfo);
	}
}
