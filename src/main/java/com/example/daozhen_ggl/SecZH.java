/*
 * Shows the signed-in user's account settings. It fills the telephone, user code and verification
 * state from the application's user bean. Each row's tap opens the matching screen. init must run
 * before click and the setText calls, because both use the views it looks up.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication;

public class SecZH extends Activity implements View.OnClickListener {
	private ImageView backImageView;
	private MyApplication app;
	private RelativeLayout RZ;
	private RelativeLayout MMXG;
	private RelativeLayout SJBD;
	private TextView SFRZ;
	private TextView telphoneTextView;
	private TextView usercodeTextView;
	private RelativeLayout ZH_XGSFZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(this.getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.seczhanghao_install);
		app = (MyApplication) getApplication();
		init();
		click();
		telphoneTextView.setText(app.getUserInfoBean().getTelephone());
		usercodeTextView.setText(app.getUserInfoBean().getUsercode());
		// Only status "0" and "1" are handled. For any other value, SFRZ keeps its layout text and
		// ZH_XGSFZ keeps its layout visibility.
		if (app.getUserInfoBean().getStatus().equals("0")) {
			SFRZ.setText("未认证");
			ZH_XGSFZ.setVisibility(View.VISIBLE);
		} else if (app.getUserInfoBean().getStatus().equals("1")) {
			SFRZ.setText("已认证");
			ZH_XGSFZ.setVisibility(View.GONE);
		}

	}

	private void click() {
		RZ.setOnClickListener(this);
		MMXG.setOnClickListener(this);
		SJBD.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		ZH_XGSFZ.setOnClickListener(this);
	}

	private void init() {
		RZ = (RelativeLayout) findViewById(R.id.ZH_RZ);
		MMXG = (RelativeLayout) findViewById(R.id.ZH_MMXG);
		SJBD = (RelativeLayout) findViewById(R.id.ZH_SJBD);
		ZH_XGSFZ = (RelativeLayout) findViewById(R.id.ZH_XGSFZ);
		backImageView = (ImageView) findViewById(R.id.secinstall_back);
		telphoneTextView = (TextView) findViewById(R.id.telphone);
		usercodeTextView = (TextView) findViewById(R.id.usercode);
		SFRZ = (TextView) findViewById(R.id.ZH_SFRZ);
	}

	@Override
	public void onClick(View v) {
		// One listener serves every row, and it dispatches on view id. The ZH_RZ target depends on
		// the current status: "0" opens ErWeiMa, "1" opens SecRZ, and any other value does
		// nothing.
		if (v.getId() == R.id.ZH_RZ) {
			if (app.getUserInfoBean().getStatus().equals("0")) {
				Intent intent = new Intent(SecZH.this, ErWeiMa.class);
				startActivity(intent);
			} else if (app.getUserInfoBean().getStatus().equals("1")) {
				Intent intent = new Intent(SecZH.this, SecRZ.class);
				startActivity(intent);
			}

		} else if (v.getId() == R.id.ZH_MMXG) {
			Intent intent = new Intent(SecZH.this, SecMMXG.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ZH_SJBD) {
			Intent intent = new Intent(SecZH.this, SecSJBD.class);
			startActivity(intent);
		} else if (v.getId() == R.id.secinstall_back) {
			finish();
		} else if (v.getId() == R.id.ZH_XGSFZ) {
			Intent intent = new Intent(SecZH.this, SFZ_XG.class);
			startActivity(intent);
		}
	}
}
