/*
 * A loading dialog that shows the myprogressdialog layout and starts the AnimationDrawable set as
 * the loading view's background. setCancelable(false) blocks outside touches and the default back
 * handling. onBackPressed is overridden to dismiss, though, so the back key still closes the
 * dialog.
 */
package Dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import com.example.daozhen_ggl.R;

public class MyProgressDialog extends BaseDialog {
	View Loading;
	AnimationDrawable loadingAnimation;
	private Context parentContext;
	private Activity parentActivity;
	public MyProgressDialog(Context context,Activity activity) {
		super(context);
		parentContext=context;
		parentActivity=activity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myprogressdialog);
		Loading = findViewById(R.id.loading);
		loadingAnimation = (AnimationDrawable)Loading.getBackground();
		loadingAnimation.start();
		this.setCancelable(false);
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

}
