/*
 * Splash screen: sets the status bar colour, starts Baidu push with the "api_key" value that
 * Utils.getMetaValue reads, then after three seconds on a background thread opens SecLogin and
 * finishes. onResume and onPause report to Baidu statistics.
 */
package com.example.quanguodaozhen;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;

import push.Utils;

public class StartActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置透明状态栏
		PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.white));
		
		setContentView(R.layout.startactivity);
		//推送初始化
		PushManager.startWork(this, 0,
				Utils.getMetaValue(StartActivity.this, "api_key"));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					Intent intent = new Intent(StartActivity.this, SecLogin.class);
					startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					// An interrupted sleep still moves on to login, so the splash screen never
					// stays open.
					Intent intent = new Intent(StartActivity.this, SecLogin.class);
					startActivity(intent);
					finish();
					
				}
				
			}
		}).start();
	
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
