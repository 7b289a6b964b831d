package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's callback: called when the update check is over.
 */
public interface UICheckUpdateCallback {
	void onCheckComplete();
}
