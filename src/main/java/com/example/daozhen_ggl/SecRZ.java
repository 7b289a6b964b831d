/*
 * Shows the logged-in user's verification details. onCreate reads the name and ID-card number from
 * the user info in MyApplication and fills two text views. The back icon closes the screen.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;

/**
 * 作用：认证界面
 */
public class SecRZ extends Activity {

		private ImageView backImageView;
	
		private MyApplication app;
		private TextView userNameTextView,useridTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
		setContentView(R.layout.secrenzheng);
		app=(MyApplication)SecRZ.this.getApplication();
		backImageView=(ImageView)findViewById(R.id.secRZ_back);
		userNameTextView=(TextView)findViewById(R.id.userName);
		useridTextView=(TextView)findViewById(R.id.userID);
		
		// getUserInfoBean must not be null when this screen opens, otherwise both setText calls
		// fail.
		userNameTextView.setText(app.getUserInfoBean().getName());
	
	    useridTextView.setText(app.getUserInfoBean().getIdcard());
		// 设置监听
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecRZ.this.finish();
			}
		});
	}
	}
