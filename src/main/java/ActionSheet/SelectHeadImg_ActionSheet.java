/*
 * Shows a full-width sheet anchored to the bottom of the screen with three actions. Take photo and
 * pick from album each dismiss the sheet and then report 0 or 1 to the OnActionSheetSelected
 * callback. Cancel and a touch outside only dismiss, so the callback hears nothing in those cases.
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
import android.widget.LinearLayout;

import com.example.quanguodaozhen.R;

/**
 * 更换头像的底部选择框：拍照回调 onClick(0)，从相册选择回调 onClick(1)，取消只关闭。
 */
public class SelectHeadImg_ActionSheet {

	public static Dialog showSheet(Context context,
			final OnActionSheetSelected actionSheetSelected, Activity aa) {

		// Uses the ActionSheet style, unlike the centred city and confirm dialogs, which use
		// ActionSheets.
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.userheadimg_actionsheet, null);

		// 拍照
		layout.findViewById(R.id.headimgpaizhao).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sheet is dismissed before the callback, so the callback runs with it
						// already closed.
						dlg.dismiss();
						actionSheetSelected.onClick(0);
					}
				});
		// 从相册选择
		layout.findViewById(R.id.headfromphoto).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						actionSheetSelected.onClick(1);
					}
				});
		// 取消
		layout.findViewById(R.id.setuserheadimgcancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

		DisplayMetrics dm = new DisplayMetrics();
		// The display width of the activity becomes the layout's minimum width, which stretches
		// the sheet from edge to edge.
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 铺满屏幕宽度，显示在底部
		layout.setMinimumWidth(dm.widthPixels);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		// Hands the bottom gravity and zero offsets to the window so the sheet sits flush against
		// the bottom edge.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

}
