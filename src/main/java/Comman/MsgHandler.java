/*
 * Shows each message it receives as a short toast, reading the message's obj as the text to
 * display.
 */
package Comman;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class MsgHandler extends Handler {
	private Activity activity;

	public MsgHandler(Activity ctx) {
		WeakReference<Activity> wr = new WeakReference<Activity>(ctx);
		activity = wr.get();
	}

	@Override
	public void handleMessage(Message msg) {
		// The sender must put a String in obj.
		String info = (String) msg.obj;
		
		showInfo(info);
		
		super.handleMessage(msg);
	}
	
	public void showInfo(String msg){
		Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT)
		.show();
	}

}
