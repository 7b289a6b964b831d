/*
 * Shows an update prompt. The confirm button opens UPDATE_SERVER with an ACTION_VIEW intent, and
 * the decline button only dismisses the dialog.
 */
package updateAPK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新：提示有新版本，确定后打开新版本的下载地址
 */
public class UpAPK {
	/**
	 * The caller must set this before the confirm button is tapped, since it is parsed only at
	 * click time.
	 */
	public String UPDATE_SERVER;
	private Activity activity;

	public UpAPK(Activity activity, Context context) {
		this.activity = activity;
	}

	public void doNewVersionUpdate() {
		new AlertDialog.Builder(activity).setTitle("软件更新").setMessage("发现新版本，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UPDATE_SERVER)));
					}
				}).setNegativeButton("暂不更新", null).show();
	}
}
