/*
 * Shows the appointment rules page, putting the current hospital's name from the application's
 * hospital bean into the title text, with a back button that closes the page.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.MyApplication;

/**
 * 介绍预约规则的页面
 *
 */
public class Sec_ZhuanJiaYuYueGuiZe extends Activity {

	private MyApplication app;
	
	private TextView guize_spname;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,  getResources().getColor(R.color.top));				// 设置颜色渐变样式
		setContentView(R.layout.sec_zhuanjiayuyueguize);
		
		app = (MyApplication) getApplication();
		
		guize_spname = (TextView) findViewById(R.id.yuyueguize_spname);					// 医院名字
		guize_spname.setText(app.getHospitalBean().getSPName());
		
		/*点击返回按钮事件*/
		findViewById(R.id.yuyueguize_back).setOnClickListener(new View.OnClickListener() {     //返回按钮

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
