package com.baidu.autoupdatesdk;

import android.content.Context;

/**
 * Stand-in for the Baidu auto-update SDK: there is no update server, so the check finds no new
 * version and completes at once.
 */
public class BDAutoUpdateSDK {
	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
