/*
 * Shows the phone-binding screen and wires its two controls. The back image closes this activity.
 * The next button opens SecSJYZ without finishing, so this screen stays on the back stack beneath
 * it.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

// 手机绑定页
public class SecSJBD extends Activity
{
	private Button next;
	private ImageView backImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		// 状态栏置透明
		PublicData.setTranslucentStatus(getWindow(), SecSJBD.this, getResources().getColor(R.color.top));
		// The layout must be set before the findViewById calls below. Before that, they find
		// nothing and the listener calls would fail.
		setContentView(R.layout.secphone_bangding);
		
		next=(Button)findViewById(R.id.BD_next);
		backImageView = (ImageView) findViewById(R.id.secBD_back);
		backImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(SecSJBD.this,
						SecSJYZ.class);
				startActivity(intent);
			}
		});
	}
}
