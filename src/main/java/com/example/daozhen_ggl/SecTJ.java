/*
 * Loads the inspection and drug items for the current hospital and registration, then shows only
 * the items whose DRUG_FLAG is "2" in a pull-to-refresh list. getData sends the request with tag
 * 1. onCallBack hands the reply to handler1, which parses it on the main looper and calls
 * BandAdapter. BandAdapter creates the list adapter, the refresh listener and mHandler. So
 * onRefresh and onLoad depend on one successful reply having been bound first.
 */
package com.example.daozhen_ggl;

import Bean.HisRecipeDetail;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.ListViewAdapter;
import view.XListView;

public class SecTJ extends Activity implements XListView.IXListViewListener, PublicLinkService.ServiceCallBack {
	private ImageView backImageView;
	private LinearLayout lookReportLayout;
	private Button btnLookReportButton;
	/**
	 * Gets one entry per array element with DRUG_FLAG "2". BandAdapter passes it to the adapter as
	 * the list's data.
	 */
	private ArrayList<HisRecipeDetail> tempArrayList=new ArrayList<HisRecipeDetail>();
	private MyApplication app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(this.getWindow(), this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.sectijian);
		app = (MyApplication) getApplication();
		lookReportLayout=(LinearLayout)findViewById(R.id.LookReport);
		btnLookReportButton=(Button)findViewById(R.id.btnLookReport);
		backImageView=(ImageView)findViewById(R.id.sectijian_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnLookReportButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecTJ.this, Sec_MyReport.class);
				startActivity(intent);
			}
		});
		// Starts an asynchronous request. The list stays unbound until the reply reaches handler1.
		getData();
	}

	private void getData(){
		PublicLinkService service = new PublicLinkService();
		// The query takes the hospital's SPCode and the registration's CLINIC_CODE, with ischild
		// fixed to false. For example, SPCode H1 and clinic code C9 give
		// "...?HospCode=H1&ischild=false&BizCode=C9".
		service.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&ischild=false"
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		// The tag comes back unchanged in onCallBack. It picks the branch that parses the reply in
		// handler1.
		service.tag = 1;
		service.url = app.getSpAppInfoBean().getBaseUrl();
		service.LinkGetHosService(this, this, this);
	}
	/**
	 * Runs one second after a pull-to-refresh. It shows the report layout, ends the refresh
	 * animation and labels the last refresh "刚刚". It does not request the data again.
	 */
	private void onLoad() {
		lookReportLayout.setVisibility(View.VISIBLE);
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject dataJsonObject = (JSONObject) returnJsonTokener
						.nextValue();
				// getString also returns the text of a nested array. The JSONArray constructor
				// below therefore accepts RstData whether it arrives as an array or as a string
				// holding one.
				String RstData = dataJsonObject.getString("RstData");
				JSONArray jsonArray;
				// Replies with any other tag are ignored.
				if (tag == 1) {
					jsonArray = new JSONArray(RstData);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HisRecipeDetail detail = new HisRecipeDetail();
						// 主索引号
						 detail.CLINIC_CODE = jsonObject
								.getString("CLINIC_CODE");
						// 项目代码
						 detail.ITEM_CODE = jsonObject.getString("ITEM_CODE");
						// 项目名称
						 detail.ITEM_NAME = jsonObject.getString("ITEM_NAME");
						// 收费标志
						 detail.CHARGE_FLAG = jsonObject
								.getString("CHARGE_FLAG");
						// 收费日期
						 detail.CHARGE_DATE = jsonObject
								.getString("CHARGE_DATE");
						// 处方号
						 detail.RECIPE_NO = jsonObject.getString("RECIPE_NO");
						// 处方流水号
						 detail.RECIPE_SEQ = jsonObject.getString("RECIPE_SEQ");
						// 顺序号
						detail.SORT_ID = jsonObject.getString("SORT_ID");
						// 药品标志
						detail.DRUG_FLAG = jsonObject.getString("DRUG_FLAG");
						// 金额
						detail.PAY_COST = jsonObject.getDouble("PAY_COST");
						// 执行科室代号
						detail.EXEC_DPCD = jsonObject.getString("EXEC_DPCD");
						// 执行科室名称
						detail.EXEC_DPNM = jsonObject.getString("EXEC_DPNM");
						// 医生代码
						detail.DOCT_CODE = jsonObject.getString("DOCT_CODE");
						// 医生姓名
						detail.DOCT_NAME = jsonObject.getString("DOCT_NAME");
						// 医生科室代号
						detail.DOCT_DPCD = jsonObject.getString("DOCT_DPCD");
						// 操作日期
						detail.OPER_DATE = jsonObject.getString("OPER_DATE");
						// 处方状态
						detail.STATUS = jsonObject.getString("STATUS");
						// 是否需要确认
						detail.NEED_CONFIRM = jsonObject
								.getString("NEED_CONFIRM");
						// 确认日期
						detail.CONFIRM_DATE = jsonObject
								.getString("CONFIRM_DATE");
						// 确认科室
						detail.CONFIRM_DEPT = jsonObject
								.getString("CONFIRM_DEPT");
						// 单价
						detail.UNIT_PRICE = jsonObject.getDouble("UNIT_PRICE");
						// 数量
						detail.QTY = jsonObject.getDouble("QTY");
						// 用量
						detail.ONCE_DOSE = jsonObject.getDouble("ONCE_DOSE");
						// 单位
						detail.ONCE_UNIT = jsonObject.getString("ONCE_UNIT");
						// 频率
						detail.FREQUENCY_NAME = jsonObject
								.getString("FREQUENCY_NAME");
						// 用法
						detail.USAGE_NAME = jsonObject.getString("USAGE_NAME");
						// Every field is parsed first, so an element that fails to parse aborts
						// the loop even if it would have been filtered out. Elements with
						// DRUG_FLAG "1" or "0" are dropped.
						if(detail.DRUG_FLAG.equals("2")){
							tempArrayList.add(detail);
						}
					}
				// Runs once per tag-1 reply, even when no element passed the filter. An empty list
				// is bound in that case.
				BandAdapter();
				}
			} catch (Exception e) {
				Toast.makeText(SecTJ.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	private XListView mListView;
	private ListViewAdapter mAdapter;
	private Handler mHandler;
	@Override
	public void onRefresh() {
		// mHandler exists only after BandAdapter. The refresh listener is attached in that same
		// method, so this is only reachable after data was bound.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Posts the reply to handler1, so parsing and view updates run on its looper whatever
		// thread PublicLinkService calls back on.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	/**
	 * Rebinds on each call. It replaces both the adapter and mHandler with new instances.
	 */
	private void BandAdapter() {
		mListView = (XListView) findViewById(R.id.xListView);
		mAdapter = new ListViewAdapter(this,tempArrayList,this);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

}
