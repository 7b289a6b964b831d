/*
 * Searches hospitals by name and, once one is picked, loads that hospital's app settings and moves
 * to the hospital-selection screen. The search button sends the query with tag 0; the reply fills
 * listbean and the list, or shows the empty-result view. Tapping a row stores that hospital on the
 * application and sends a tag 1 request, whose reply becomes an SPAppInfoBean saved on the
 * application before Sec_XuanZeGuaHaoYiYuan starts and this screen finishes. Replies pass through
 * onCallBack to handler1; tag -1, an isOK of "false" or any parse failure shows a toast.
 */
package com.example.quanguodaozhen;

import Bean.HospitalBean;
import Bean.SPAppInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.example.daozhen_ggl.Sec_XuanZeGuaHaoYiYuan;
import com.example.quanguodaozhen.adapter.Sec_GuaHao_TuiJianAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sousuo extends Activity implements PublicLinkService.ServiceCallBack {
	private Button btn;
	private EditText text;
	/**
	 * Hospitals from the last search; a tapped list position indexes this list.
	 */
	private ArrayList<HospitalBean> listbean = new ArrayList<HospitalBean>();
	private ListView list;

	private CToast mCToast;

	private MyApplication app;
	/**
	 * Shown in place of the list when a search returns no hospitals.
	 */
	private TextView wuxinxi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuo);
		app = (MyApplication) getApplication();

		init();

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, so it gets the prompt
				// instead of a request.
				String text1 = text.getText().toString().trim();
				if (text1.equals("")) {
					mCToast = CToast.makeText(Sousuo.this, "请填写搜索内容", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();

				} else {
					getCity(text1);
				}

			}

		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The hospital must be stored first, because GetHosData reads its SP code from the
				// application.
				app.setHospitalBean(listbean.get(arg2));
				GetHosData();

			}

		});

	}

	private void BandTuijianHostipalData() {
		// Builds a new adapter over listbean each time results arrive.
		Sec_GuaHao_TuiJianAdapter sec_GuaHao_TuiJianAdapter = new Sec_GuaHao_TuiJianAdapter(
				Sousuo.this, Sousuo.this, listbean);
		list.setAdapter(sec_GuaHao_TuiJianAdapter);

	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				int tag = msg.what;
				String returnValue = (String) msg.obj;

				// Tag -1 marks a failed request, reported as a network error.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(Sousuo.this, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();

				} else {

					/*
					 * 解析 返回的数据
					 */
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();

					// isOK, ErrorMsg and RstData are all read before isOK is checked, so a reply
					// missing any of them lands in the catch block.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData;
					RstData = dataJsonObject.getString("RstData");
					// isOK is compared as the string "false", not as a JSON boolean.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(Sousuo.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						// 搜索结果
						if (tag == 0) {
							JSONArray jsonArray = new JSONArray(RstData);
							// Results are cleared when the new ones come, so a new search does not
							// add to the old list, and the rows still shown keep their hospitals
							// until then.
							listbean.clear();
							// An empty array shows the no-information view and hides the list
							// instead of binding an adapter.
							if(jsonArray.length()==0){
								wuxinxi.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							}else{
								wuxinxi.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject resultJsonObject = jsonArray
											.getJSONObject(i);
	
									HospitalBean hospitalBean = new HospitalBean();
									hospitalBean.setSPID(resultJsonObject
											.getString("SPID"));
									hospitalBean.setSPName(resultJsonObject
											.getString("SPName"));
									hospitalBean.setSPCode(resultJsonObject
											.getString("SPCode"));
									hospitalBean.setSPState(resultJsonObject
											.getString("SPState"));
									hospitalBean.setSPEDGE(resultJsonObject
											.getString("SPEDGE"));
									hospitalBean.setACCNUMBER(resultJsonObject
											.getString("ACCNUMBER"));
									hospitalBean
											.setSPECIALFEATURES(resultJsonObject
													.getString("SPECIALFEATURES"));
									hospitalBean
											.setMANUALSORTING(resultJsonObject
													.getString("MANUALSORTING"));
									hospitalBean.setPROVINCE(resultJsonObject
											.getString("PROVINCE"));
									hospitalBean.setCITY(resultJsonObject
											.getString("CITY"));
									hospitalBean
											.setMAPCOORDINATE(resultJsonObject
													.getString("MAPCOORDINATE"));
									hospitalBean.setINFOURL(resultJsonObject
											.getString("INFOURL"));
									hospitalBean.setKEYWORDS(resultJsonObject
											.getString("KEYWORDS"));
									hospitalBean.setIMAGEADDR(resultJsonObject
											.getString("IMAGEADDR"));
									hospitalBean.setIMAGEURL(resultJsonObject
											.getString("IMAGEURL"));
									hospitalBean.setLOGOADDR(resultJsonObject
											.getString("LOGOADDR"));
									listbean.add(hospitalBean);
								}
	
								BandTuijianHostipalData();
								
							}
								
						} else if (tag == 1) {
							SPAppInfoBean sp = new SPAppInfoBean();
							// For this reply RstData is a JSON object string, parsed a second
							// time.
							JSONTokener rstdataJsonTokener = new JSONTokener(
									RstData);
							JSONObject rstdataJsonObject = (JSONObject) rstdataJsonTokener
									.nextValue();
							sp.setBaseUrl(rstdataJsonObject
									.getString("BaseUrl"));
							sp.setSPAppMenuVer(rstdataJsonObject
									.getString("SPAppMenuVer"));
							sp.setSPCode(rstdataJsonObject.getString("SPCode"));
							sp.setSPNavPkgVer(rstdataJsonObject
									.getString("SPNavPkgVer"));
							sp.setDataFilePath(rstdataJsonObject
									.getString("DataFilePath"));
							sp.setDeptInfoFilePath(rstdataJsonObject
									.getString("DeptInfoFilePath"));
							sp.setDeptInfoVer(rstdataJsonObject
									.getString("DeptInfoVer"));
							sp.setDocInfoFilePath(rstdataJsonObject
									.getString("DocInfoFilePath"));
							sp.setDocInfoVer(rstdataJsonObject
									.getString("DocInfoVer"));
							sp.setMapFilePath(rstdataJsonObject
									.getString("MapFilePath"));
							sp.setResType(rstdataJsonObject.getString("ResType"));
							sp.setSP_PayType(rstdataJsonObject
									.getString("SP_PayType"));
							// The settings are stored on the application before leaving; finish
							// removes the search screen from the back stack.
							app.setAppInfoBean(sp);
							// 只有成功 获取到 导诊的 appinfo 才能跳转页面
							Intent intent = new Intent(Sousuo.this,
									Sec_XuanZeGuaHaoYiYuan.class);
							startActivity(intent);
							finish();
						}
					}
				}
			} catch (Exception e) {
				// Parse errors and missing keys show the same message as a network failure.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(Sousuo.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();

			}

		}
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Forwards the reply and tag to handler1, so parsing and view updates run on the main
		// thread.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	private void getCity(String sp) {
		PublicLinkService publicLinkService = new PublicLinkService();
		// Always asks for page 1 of 10 results with city and feature empty; the search text goes
		// into the URL encoded.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city=&hospna="
				+ PublicData.URLEncoderMethod(sp) + "&feature=&pagenum=10";
		// Tag 0 routes the reply to the search-result parsing in handler1.
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(this, Sousuo.this,
				Sousuo.this);

	}

	private void GetHosData() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// Uses the SP code of the hospital last stored on the application; tag 1 routes the reply
		// to the settings parsing.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode="
				+ app.getHospitalBean().getSPCode();
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(Sousuo.this, Sousuo.this,
				Sousuo.this);

	}

	private void init() {
		wuxinxi=(TextView)findViewById(R.id.chawuxinxi);
		text = (EditText) findViewById(R.id.sousuoyiyuans);
		btn = (Button) findViewById(R.id.sousuo_but_queren);
		list = (ListView) findViewById(R.id.SOUSUO_Listview);
	}
}
