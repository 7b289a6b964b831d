/*
 * Shows a bottom sheet holding the given message and a single OK button. OK calls the callback
 * with 0 and then dismisses, while a touch outside dismisses without calling it.
 */
package ActionSheet;

import Comman.OnActionSheetSelected;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

/**
 * 底部弹出的提示框：显示一条消息，点"确定"回调 onClick(0) 并关闭。
 */
public class ShowMsg_ActionSheet {

	public static Dialog showSheet(Context context,
			final OnActionSheetSelected actionSheetSelected, Activity aa,
			String msg) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.showmsg_actionsheet, null);

		TextView showmsgtext = (TextView) layout.findViewById(R.id.showmsgtext);
		// The message appears in the sheet exactly as passed.
		showmsgtext.setText(msg);

		Button showmsgok = (Button) layout.findViewById(R.id.showmsgok);
		showmsgok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here the callback runs before dismiss, the opposite order to the head-image
				// sheet, so the sheet is still showing while the callback executes.
				actionSheetSelected.onClick(0);
				dlg.dismiss();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 宽度铺满屏幕
		layout.setMinimumWidth(dm.widthPixels);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;// 显示在底部
		dlg.onWindowAttributesChanged(lp);
		// Closing by an outside touch skips the callback, so the caller cannot count on receiving
		// 0 every time the sheet closes.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
}
