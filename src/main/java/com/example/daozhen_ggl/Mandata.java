/*
 * Shows the app's version name from the package manager under a back button that closes the
 * screen.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Mandata extends Activity {
	private ImageView back;
	private TextView banben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mandata);
		back = (ImageView) findViewById(R.id.mandata_back);
		banben = (TextView) findViewById(R.id.daozhen_dangqianbanben);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String newVerName = info.versionName;
			banben.setText("当前版本：" + newVerName);
		} catch (Exception e) {
			banben.setText("当前版本：");
		}
	}
}
