package cn.smssdk;

/**
 * Stand-in for the Mob SMS SDK's event callback (a sign-in service): the app overrides afterEvent.
 */
public class EventHandler {

	/** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE on success; data: the event's data. */
	public void afterEvent(int event, int result, Object data) {
	}
}
