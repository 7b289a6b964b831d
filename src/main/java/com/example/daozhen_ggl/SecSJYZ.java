/*
 * Shows the phone-verification screen. The back image closes it. The button with id YZ opens SecSZ
 * and then finishes this activity, so the verification step is not kept on the back stack.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

// 手机认证页
public class SecSJYZ extends Activity {

	private Button next;
	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 状态栏置透明
		PublicData.setTranslucentStatus(getWindow(), SecSJYZ.this, getResources().getColor(R.color.top));
		setContentView(R.layout.secphone_yanzheng);
		
		next = (Button)findViewById(R.id.YZ);
		
		backImageView = (ImageView) findViewById(R.id.secYZ_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(SecSJYZ.this,
						SecSZ.class);
				startActivity(intent);
				// Finishing right after startActivity removes this screen. Back from SecSZ
				// therefore skips it and returns to whatever screen opened this one.
				finish();
			}
		});
	}

}
