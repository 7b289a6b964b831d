package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service): nothing is paid; pay() answers
 * "6001" (user cancelled) unless a test itself sets answerPaid, then it answers "9000".
 */
public class PayTask {
	/** Set only by a test's own call. */
	public static boolean answerPaid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * This returns at once and shows nothing, while the SDK opens its own payment screen.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
