package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu Cloud Push's PushManager: there is no push server; startWork only records the
 * API key it was started with.
 */
public class PushManager {
	public static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}
}
