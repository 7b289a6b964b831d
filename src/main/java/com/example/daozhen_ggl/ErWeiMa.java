/*
 * Activity that renders the signed-in user's uguid as a QR code image about 250 dp square and
 * shows it, with a back button that finishes it.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.MyApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 作用：未认证用户的二维码，内容是用户唯一标识 uguid，供医院扫码认证
 */
public class ErWeiMa extends Activity {

	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.erweimacode);
		app = (MyApplication) getApplication();

		ImageView erweimaImg = (ImageView) findViewById(R.id.erweima_Img);
		try {
			// The size is converted to pixels first, e.g. density 2.0 gives 500 px; an encoding
			// failure is only printed and leaves the image empty.
			erweimaImg.setImageBitmap(createQRCode(app.getUserInfoBean()
					.getUguid(), PublicData.Dp2Px(this, 250)));
		} catch (WriterException e) {
			e.printStackTrace();
		}

		findViewById(R.id.erweima_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 生成边长 size 像素的黑白二维码
	 */
	static Bitmap createQRCode(String content, int size) throws WriterException {
		// The writer is asked for size by size pixels, but the returned matrix may be larger, so
		// its own dimensions are used below.
		BitMatrix matrix = new QRCodeWriter().encode(content,
				BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index, e.g. in a 500-wide matrix, pixel (3, 2) lands at 2 * 500 + 3 =
				// 1003.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals width because pixels has no padding between rows.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
