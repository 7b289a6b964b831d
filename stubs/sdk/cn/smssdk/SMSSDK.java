package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the Mob SMS SDK (a sign-in service): it sends no SMS and checks no code; it only
 * reports "code sent" to the registered handlers. The app's server checks the code the app sends it.
 */
public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();

	/**
	 * The key and secret are ignored here, unlike the SDK, which registers the app with them.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	/** Reports the code as sent to every registered handler, as the SDK does once Mob has sent the SMS. */
	public static void getVerificationCode(String zone, String phone) {
		ArrayList<EventHandler> copy;
		synchronized (handlers) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : copy) {
			handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
		}
	}
}
