/*
 * Lists the hospital reports for the app's current registration. onCreate wires the back button
 * and calls getData, which builds a query from the hospital and registration beans held by
 * MyApplication and sends it through PublicLinkService. The reply returns through onCallBack to
 * handler1 on the UI thread. handler1 turns each RstData entry into a HospReportBean in
 * tempArrayList, then hands that list to a new ReportAdapter on the ListView.
 */
package com.example.daozhen_ggl;

import Bean.HospReportBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.MyApplication;
import com.adapter.ReportAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Sec_MyReport extends Activity implements PublicLinkService.ServiceCallBack {

	private ImageView backImageView;

	private ListView listview;

	/**
	 * Shared by getData, which empties it; handler1, which fills it; and the adapter, which
	 * displays it.
	 */
	private ArrayList<HospReportBean> tempArrayList;

	private MyApplication app;

	private ReportAdapter reportAdapter;

	public Sec_MyReport() {
		this.tempArrayList = new ArrayList<HospReportBean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.secbl);
		app = (MyApplication) getApplication();
		listview = (ListView) findViewById(R.id.secbl_listview);
		backImageView = (ImageView) findViewById(R.id.secbl_back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Sec_MyReport.this.finish();

			}
		});
		getData();
	}

	private void getData() {
		// Cleared first so a repeat request does not stack new results onto old ones.
		tempArrayList.clear();
		PublicLinkService publicLinkService = new PublicLinkService();
		// The four values come from MyApplication's current hospital and register beans and are
		// appended without URL encoding.
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospReport?"
				+ "HospCode=" + app.getCurrentHospitalBean().getSPCode()
				+ "&bizcode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+ "&cardno=" + app.getCurrentHisRegisterBean().getCARDNO()
				+ "&regdate=" + app.getCurrentHisRegisterBean().getREG_DATE();
		publicLinkService.tag = 1;
		// The host is the base URL from the app info bean rather than a fixed address.
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);

	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				if (tag == -1) {
					Toast.makeText(Sec_MyReport.this, "网络异常",
							Toast.LENGTH_LONG).show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// All three keys must exist; a missing one throws into the catch, which shows
					// the network-error toast instead of ErrorMsg.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// isOK is compared as the text false; this toast does not stop the tag 1
					// branch below, which still reads RstData as an array.
					if (isOK.equals("false")) {
						Toast.makeText(Sec_MyReport.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					}
					if (tag == 1) {
						// RstData holds the text of a JSON array; an empty array leaves the list
						// empty and the ListView blank.
						JSONArray jsonArray = new JSONArray(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							HospReportBean hospreportbean = new HospReportBean();
							hospreportbean.BizCode = jsonObject
									.getString("BizCode");// 诊间id
							hospreportbean.ReportShowName = jsonObject
									.getString("ReportShowName");// 报告名称
							hospreportbean.ReportTime = jsonObject
									.getString("ReportTime");// 报告时间
							hospreportbean.ReportType = jsonObject
									.getString("ReportType");// 2是文本
							hospreportbean.SearchKey1 = jsonObject
									.getString("SearchKey1");
							hospreportbean.SearchKey2 = jsonObject
									.getString("SearchKey2");
							hospreportbean.SearchKey3 = jsonObject
									.getString("SearchKey3");
							hospreportbean.SearchKey4 = jsonObject
									.getString("SearchKey4");
							hospreportbean.ReportDB = jsonObject
									.getString("ReportDB");
							tempArrayList.add(hospreportbean);
						}
						BandAdapter();
					}

				}
			} catch (Exception e) {
				Toast.makeText(Sec_MyReport.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}

		}
	};

	private void BandAdapter() {
		// A fresh adapter is built over the same list on every load; the activity is passed both
		// as context and as the third argument.
		reportAdapter = new ReportAdapter(this, tempArrayList, this);
		listview.setAdapter(reportAdapter);
	}

}
