/*
 * Shows the settings screen and routes every tap on its rows and back image through one onClick
 * that switches on the view id. Most rows open another screen. The logout row picks a login screen
 * by the value of PublicData.Ncode, clears the cache and closes this screen.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 设置页面
 */
public class SecSZ extends Activity implements View.OnClickListener
{
	/**
	 * The settings rows, all found in init and all handled by this activity's onClick.
	 */
	private RelativeLayout ZH, HY, JS, PF, KF, TC;
	private ImageView backImageView;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 状态栏置透明
		PublicData.setTranslucentStatus(getWindow(), SecSZ.this, getResources()
				.getColor(R.color.top));

		setContentView(R.layout.secinstall);
		// init must run before click, because click calls setOnClickListener on the fields that
		// init fills in.
		init();

		click();
	}

	private void click()
	{
		ZH.setOnClickListener(this);
		HY.setOnClickListener(this);
		JS.setOnClickListener(this);
		PF.setOnClickListener(this);
		KF.setOnClickListener(this);
		TC.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	private void init()
	{
		ZH = (RelativeLayout) findViewById(R.id.SZ_ZH);
		HY = (RelativeLayout) findViewById(R.id.SZ_HY);
		JS = (RelativeLayout) findViewById(R.id.SZ_GNJS);
		PF = (RelativeLayout) findViewById(R.id.SZ_PJ);
		KF = (RelativeLayout) findViewById(R.id.SZ_KF);
		TC = (RelativeLayout) findViewById(R.id.SZ_TC);
		backImageView = (ImageView) findViewById(R.id.secshezhi_back);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0)
	{
		// Shared by the welcome-page and logout branches, which build their Intent by class-name
		// string rather than by class literal.
		Intent intent;
		// 返回键
		if (arg0.getId() == R.id.secshezhi_back)
		{
			finish();

		}
		// 账号信息
		else if (arg0.getId() == R.id.SZ_ZH)
		{
			Intent intent1 = new Intent(SecSZ.this, SecZH.class);
			startActivity(intent1);

		}
		// 欢迎页
		else if (arg0.getId() == R.id.SZ_HY)
		{
			// The target is named by a string and resolved at runtime in the package of the
			// application context, with no compile-time check that the class exists.
			intent = new Intent();
			intent.setClassName(getApplicationContext(),
					"com.fch.android.guides.GuideActivity1");
			startActivity(intent);

		}
		// 功能介绍
		else if (arg0.getId() == R.id.SZ_GNJS)
		{
			Intent manda = new Intent(SecSZ.this, Mandata.class);
			startActivity(manda);

		}
		// 评价鼓励
		else if (arg0.getId() == R.id.SZ_PJ)
		{
			Intent intent4 = new Intent(SecSZ.this, SecAdvise.class);
			startActivity(intent4);

		}
		// 客服热线
		else if (arg0.getId() == R.id.SZ_KF)
		{

		}
		// 退出登录
		else if (arg0.getId() == R.id.SZ_TC)
		{
			// The login class to return to depends on PublicData.Ncode. Each of the three known
			// codes maps to a different fully qualified class name.
			intent = new Intent();
			if (PublicData.Ncode.equals("WHXH"))
			{
				intent.setClassName(getApplicationContext(),
						"com.example.tesedaozhen.SecLogin");
			} else if (PublicData.Ncode.equals("QG"))
			{
				intent.setClassName(getApplicationContext(),
						"com.example.quanguodaozhen.SecLogin");
			} else if (PublicData.Ncode.equals("WXFY"))
			{
				intent.setClassName(getApplicationContext(), "main.SecLogin");
			}
			startActivity(intent);
			// After the login screen is launched, the cached data is cleared and this screen
			// finished, so settings is not left on the back stack after logout.
			PublicData.DeleteCache();
			finish();
		}
	}
}
