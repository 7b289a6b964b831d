/*
 * Wraps a Toast so callers can pass a duration in milliseconds and cancel the toast early with
 * hide(). Durations over 2000 become LENGTH_LONG and others LENGTH_SHORT; for example, 3000 gives
 * long and 2000 gives short.
 */
package view;

import android.content.Context;
import android.widget.Toast;

/**
 * 可以提前隐藏的提示框
 */
public class CToast {
	private Toast toast;

	public static CToast makeText(Context context, String text, int duration) {
		CToast cToast = new CToast();
		cToast.toast = Toast.makeText(context, text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return cToast;
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}

	public void hide() {
		toast.cancel();
	}
}
