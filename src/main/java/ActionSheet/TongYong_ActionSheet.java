/*
 * Shows a bottom sheet listing the given strings. A tap stores the row index in the static
 * selectIndex, dismisses the sheet and then calls the callback with the caller's sheetId. One
 * callback can therefore serve several lists and read the choice from selectIndex. The close
 * button and a touch outside dismiss without calling back.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.TongYongAdapter;
import com.example.daozhen_ggl.R;

import java.util.ArrayList;

/**
 * 通用的底部单选列表：点一行后把行号记在 selectIndex，再以 sheetId 回调 onClick，
 * 调用方按 sheetId 分辨是哪一个列表。
 */
public class TongYong_ActionSheet {

	/** 最近一次选中的行号 */
	public static int selectIndex;

	public static Dialog showSheet(Context context,
			final OnActionSheetSelected actionSheetSelected, Activity aa,
			ArrayList<String> items, final int sheetId) {

		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tongyonglistview_actionsheet, null);

		layout.findViewById(R.id.tongyongsheetclose).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

		ListView tongyongListView = (ListView) layout
				.findViewById(R.id.tongyongListView);
		tongyongListView.setAdapter(new TongYongAdapter(context, aa, items));
		tongyongListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Written before the callback so the callback reads this tap's row. Being static,
				// it is shared by every sheet, starts at 0 and keeps the last value until the next
				// tap.
				selectIndex = position;
				dlg.dismiss();
				// The sheetId is passed, not the row; e.g. a sheet built with sheetId 3 whose row
				// 2 is tapped calls onClick(3) with selectIndex 2.
				actionSheetSelected.onClick(sheetId);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 铺满屏幕宽度，显示在底部
		layout.setMinimumWidth(dm.widthPixels);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

}
