package com.zbar.lib;

import Bean.HospitalBean;
import Bean.SPAppInfoBean;

import Comman.PublicLinkService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.MyApplication;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Stand-in for the ZBar camera scanner (a device): instead of the camera it takes the scanned text
 * from the intent extra "scanText" and returns, in the form each caller reads.
 */
public class CaptureActivity extends Activity implements PublicLinkService.ServiceCallBack {
	/** Extra holding the text the camera would have read. */
	public static final String EXTRA_SCAN_TEXT = "scanText";
	private String hosCode;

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
			// 扫医院码（mark "0"，DaoZhen / sec_newhome / DU_DaoZhen 请求码 1）：先像 SecSelectCH 一样
			// 设置当前医院和它的 SPAppInfo，再以 resultCode 1、"hosCodeString" 返回
			hosCode = result;
			request("MobileAPIs/api/SPHosp/GetSPMessageForCode?spcode=" + hosCode, 0);
			return;
		}
		finish();
	}

	private void request(String method, int tag) {
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = method;
		publicLinkService.tag = tag;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	@Override
	public void onCallBack(final String returnValue, final int tag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyApplication app = (MyApplication) getApplication();
				try {
					JSONObject reply = new JSONObject(returnValue);
					if (reply.getString("isOK").equals("false")) {
						Toast.makeText(CaptureActivity.this, reply.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
						finish();
					} else if (tag == 0) {
						app.setCurrentHospitalBean(new Gson().fromJson(reply.getString("RstData"), HospitalBean.class));
						request("MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + hosCode, 1);
					} else {
						app.setSpAppInfoBean(new Gson().fromJson(reply.getString("RstData"), SPAppInfoBean.class));
						Intent data = new Intent();
						data.putExtra("hosCodeString", hosCode);
						setResult(1, data);
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(CaptureActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}
}
