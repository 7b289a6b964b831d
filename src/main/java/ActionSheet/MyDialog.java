/*
 * Builder-made dialog with a confirm button and a close button. setPositiveButton stores a
 * listener, and create inflates the layout, wires both buttons and returns the dialog without
 * showing it, so callers must call show() themselves. A touch outside does not close it.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.example.quanguodaozhen.R;

/**
 * 提示框（温馨提示：请先完善信息）。在填写预诊单之前（sec_newhome）和用户未认证时（SecYuyue、DU_LiShi）弹出；
 * “确定”调用调用者给的 positive 监听，“关闭”只关掉对话框。
 */
public class MyDialog extends Dialog {

	/**
	 * Private, so instances come only from Builder.create, which applies the ActionSheets style.
	 */
	private MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context, Activity activity) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context, R.style.ActionSheets);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog, null);
			// 确定：交给调用者（由它关闭对话框）
			layout.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set, this button does not dismiss; the listener receives the
					// dialog and BUTTON_POSITIVE and must close it itself. Without a listener the
					// button just dismisses.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			// 关闭
			layout.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
