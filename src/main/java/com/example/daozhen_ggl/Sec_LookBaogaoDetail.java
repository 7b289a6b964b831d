/*
 * Shows one lab report's detail. onCreate takes the record and report beans from the launching
 * Intent, and GetData requests the report by UHID and record GUID. The service's reply comes back
 * through onCallBack, which hands the raw string to handler1. handler1 parses it into a
 * Data_LisBean holding a list of Lis_NodeBean items and passes that to BandData, which fills the
 * title, the time and one table row per item. Any parsing failure ends in the same network-error
 * toast as a tag -1 reply.
 */
package com.example.daozhen_ggl;

import Bean.Data_LisBean;
import Bean.JianchabaogaoBean;
import Bean.Lis_NodeBean;
import Bean.MedicalRecordDetailBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 *类(实现功能的简要描述) :检查报告详细
 */
public class Sec_LookBaogaoDetail extends Activity implements PublicLinkService.ServiceCallBack {

	private ImageView lookbaogaodetailbackImageView;

	private TextView lis_NameTextView;

	private TextView lis_TimeTextView;

	/**
	 * Read from the Intent in onCreate; GetData dereferences its uhidContent, so the launching
	 * Intent must supply this extra.
	 */
	private MedicalRecordDetailBean medicalRecordDetailBean;

	private JianchabaogaoBean jianchabaogaoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.sec_lookbaogaodetail);
		lis_NameTextView = (TextView) findViewById(R.id.Lis_Name);
		lis_TimeTextView = (TextView) findViewById(R.id.Lis_Time);
		lookbaogaodetailbackImageView = (ImageView) findViewById(R.id.lookbaogaodetailback);
		lookbaogaodetailbackImageView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Sec_LookBaogaoDetail.this.finish();
			}
		});
		Intent intent = getIntent();
		medicalRecordDetailBean = (MedicalRecordDetailBean) intent
				.getSerializableExtra("MedicalRecordDetailBean");
		jianchabaogaoBean = (JianchabaogaoBean) intent
				.getSerializableExtra("JianchabaogaoBean");
		// Runs only after both beans are read, because the request URL is built from them.
		GetData();
	}

	private void GetData() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// Only the UHID is URL-encoded; the record GUID is appended exactly as the bean returns
		// it.
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavRecord_Lis_Details?UHID="
				+ PublicData.URLEncoderMethod(medicalRecordDetailBean.uhidContent.getUHID())
				+ "&record_guid="
				+ jianchabaogaoBean.getRecord_Guid();
		// Tag 1 comes back in onCallBack and selects the parsing branch in handler1.
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Posts the reply to handler1, which was created with the activity on the UI thread, so
		// parsing and view updates run there and not on whatever thread called back.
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
				// The reply is parsed as a JSON object before the tag is checked, so a tag -1
				// reply that is not object text also lands in the catch and shows the same toast.
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject dataJsonObject = (JSONObject) returnJsonTokener
						.nextValue();
				String RstData = dataJsonObject.getString("RstData");
				if (tag == -1) {
					Toast.makeText(Sec_LookBaogaoDetail.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				} else if (tag == 1) {
					JSONTokener rstDataJsonTokener = new JSONTokener(RstData);
					JSONObject rstDataJsonObject = (JSONObject) rstDataJsonTokener
							.nextValue();
					Data_LisBean data_LisBean = new Data_LisBean();
					data_LisBean.setRecord_Lis_Guid_String(rstDataJsonObject
							.getString("Record_Lis_Guid_String"));
					data_LisBean.setLis_Name(rstDataJsonObject
							.getString("Lis_Name"));
					data_LisBean.setLis_Time(rstDataJsonObject
							.getString("Lis_Time"));
					ArrayList<Lis_NodeBean> lis_NodeBeans = new ArrayList<Lis_NodeBean>();
					// getString on a value that is itself an array returns its JSON text, so this
					// parse works whether List_Nodes arrives as a nested array or as a string
					// holding one.
					String List_Nodes = rstDataJsonObject
							.getString("List_Nodes");
					JSONArray jsonArray = new JSONArray(List_Nodes);
					// Each node needs all five keys; one missing key throws before BandData is
					// reached, so no part of the report is shown.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Lis_NodeBean lis_NodeBean = new Lis_NodeBean();
						lis_NodeBean
								.setLis_Node_Name(jsonObject
										.getString("Lis_Node_Name"));
						lis_NodeBean
								.setLis_Node_Code(jsonObject
										.getString("Lis_Node_Code"));
						lis_NodeBean.setLis_Node_Value(jsonObject
								.getString("Lis_Node_Value"));
						lis_NodeBean.setLis_Node_Normal_Value(jsonObject
								.getString("Lis_Node_Normal_Value"));
						lis_NodeBean.setLis_Node_Summary(jsonObject
								.getString("Lis_Node_Summary"));
						lis_NodeBeans.add(lis_NodeBean);
					}
					data_LisBean.setLis_NodeBeans(lis_NodeBeans);
					BandData(data_LisBean);
				}
			} catch (Exception e) {
				// Malformed JSON, a wrong value type and a missing key all end here with the same
				// network-error message.
				Toast.makeText(Sec_LookBaogaoDetail.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};

	private void BandData(Data_LisBean data_LisBean) {
		lis_NameTextView.setText(data_LisBean.getLis_Name());
		lis_TimeTextView.setText(data_LisBean.getLis_Time());
		// Rows are only appended, never cleared, so a second BandData call would add the same
		// items again below the first set.
		TableLayout table = (TableLayout) findViewById(R.id.Listablelayout);
		table.setStretchAllColumns(true);
		for (int i = 0; i < data_LisBean.getLis_NodeBeans().size(); i++) {
			TableRow tablerow = new TableRow(this);
			tablerow.setBackgroundColor(Color.rgb(245, 245, 245));
			Lis_NodeBean lis_NodeBean = data_LisBean.getLis_NodeBeans().get(i);

			// Builds five cells per item in fixed order: name, code, value, normal value, summary;
			// an empty node list adds no rows at all.
			for (int j = 0; j < 5; j++) {
				// 循环组装TextView
				TextView testview = new TextView(this);
				testview.setTextColor(Color.BLACK);
				if (j == 0) {// 1
					testview.setText(lis_NodeBean.getLis_Node_Name());
				} else if (j == 1) {
					testview.setText(lis_NodeBean.getLis_Node_Code());// 2

				} else if (j == 2) {
					testview.setText(lis_NodeBean.getLis_Node_Value());// 3
				} else if (j == 3) {
					testview.setText(lis_NodeBean.getLis_Node_Normal_Value());
				} else if (j == 4) {
					testview.setText(lis_NodeBean.getLis_Node_Summary());
				}
				testview.setGravity(Gravity.CENTER);
				tablerow.addView(testview);
			}
			table.addView(tablerow);
		}
	}
}
