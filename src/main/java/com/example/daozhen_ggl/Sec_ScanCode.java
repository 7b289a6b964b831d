/*
 * Shows the clinic code of the current registration, read from the application object, both as
 * text and as a QR code. The back button finishes the screen.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;
import com.google.zxing.WriterException;

/**
 * 作用：生成条码。显示当前挂号的流水号 CLINIC_CODE，文字和二维码各一份，供医院扫码
 */
public class Sec_ScanCode extends Activity {

	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.scancode);
		app = (MyApplication) getApplication();

		// 调用者已确认当前挂号信息不为空
		String clinicCode = app.getCurrentHisRegisterBean().getCLINIC_CODE();
		TextView scancodeTxt = (TextView) findViewById(R.id.scancodeTxt);
		scancodeTxt.setText(clinicCode);
		ImageView scancodeImg = (ImageView) findViewById(R.id.scancodeImg);
		try {
			// The QR bitmap size is 220 dp converted to pixels, so it keeps the same physical size
			// at any screen density. If encoding throws, the image view gets no bitmap, but the
			// text above still shows the code.
			scancodeImg.setImageBitmap(ErWeiMa.createQRCode(clinicCode,
					PublicData.Dp2Px(this, 220)));
		} catch (WriterException e) {
			e.printStackTrace();
		}

		findViewById(R.id.scancodeback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
