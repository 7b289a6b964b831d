/*
 * Handles push service callbacks. A successful bind stores the channel id in PublicData. A
 * notification tap copies its title and text into Utils' static fields and then opens
 * TestActivity.
 */
package push;

import Comman.PublicData;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * 百度推送消息接收：绑定成功后保存channelId（登录时作为PhoneCard上传）；
 * 点击推送通知后把标题和内容存到Utils，并打开消息页TestActivity
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// A non-zero error code leaves any earlier channel id untouched.
		if (errorCode == 0) {
			PublicData.channelId = channelId;
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Utils.logStringTitle = title;
		Utils.logStringCache = description;
		Intent intent = new Intent(context, TestActivity.class);
		// NEW_TASK is required because the start comes from a receiver's context rather than an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
