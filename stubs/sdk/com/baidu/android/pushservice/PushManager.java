package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Baidu Cloud Push's PushManager: there is no push server; startWork records the API key and
 * binds at once with a fixed channel id, and notificationClicked delivers a notification the user tapped.
 */
public class PushManager {
	/** The channel id every bind of the stand-in gives. */
	public static final String CHANNEL_ID = "3600000000000000001";
	public static String apiKey;

	/**
	 * Binds at once here; the SDK binds through Baidu's push server.
	 */
	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("error_msg", 0).putExtra("channel_id", CHANNEL_ID));
	}

	/** Stand-in only: what the SDK sends the app's receiver when the user taps a push notification. */
	public static void notificationClicked(Context context, String title, String description) {
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(context.getPackageName()).putExtra("notification_title", title)
				.putExtra("notification_content", description));
	}
}
