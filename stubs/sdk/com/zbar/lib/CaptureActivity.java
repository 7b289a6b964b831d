package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ZBar camera scanner (a device): instead of the camera it takes the scanned text
 * from the intent extra "scanText" and returns at once, in the form each caller reads.
 */
public class CaptureActivity extends Activity {
	/** Extra holding the text the camera would have read. */
	public static final String EXTRA_SCAN_TEXT = "scanText";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
		if (result == null) {
			// 没有扫到内容：如同用户按返回
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bundle extras = getIntent().getExtras();
		Object mark = extras.getSerializable("mark");
		Intent data = new Intent();
		if ("3".equals(mark)) {
			// 院内地图扫点位（NewNeiMap 请求码 3/4）：resultCode 0，"didian"
			data.putExtra("didian", result);
			setResult(0, data);
		} else {
			// 扫医院码（mark "0"，DaoZhen / sec_newhome / DU_DaoZhen 请求码 1）：resultCode 1，"hosCodeString"
			data.putExtra("hosCodeString", result);
			setResult(1, data);
		}
		finish();
	}
}
