/*
 * Shows a confirmation dialog with two buttons: confirm calls the static DaoZhen.stopdaozhen() and
 * then dismisses, while cancel only dismisses. A touch outside also closes it without stopping
 * anything.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.quanguodaozhen.DaoZhen;
import com.example.quanguodaozhen.R;

/**
 * 结束就诊确认框：“确定”通过 DaoZhen.stopdaozhen() 结束本次就诊并回到“准备就诊”，“取消”只关掉对话框。
 */
public class Dialog_normal {

	public static Dialog showSheet(Context context, Activity aa) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheets);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
		layout.findViewById(R.id.dialog_normal_queren).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// stopdaozhen runs before dismiss, so the dialog is still on screen while it
				// executes; being static, it needs no activity reference here.
				DaoZhen.stopdaozhen();
				dlg.dismiss();
			}
		});
		layout.findViewById(R.id.dialog_normal_quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.setContentView(layout);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}
}
