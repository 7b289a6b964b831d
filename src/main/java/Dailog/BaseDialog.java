/*
 * An abstract AlertDialog base that keeps its Context in a public field.
 */
package Dailog;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseDialog extends AlertDialog {
	public Context context = null;
	public BaseDialog(Context context) {
		super(context);
		this.context=context;
	}
}
