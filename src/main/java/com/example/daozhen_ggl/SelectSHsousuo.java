/*
 * Searches hospitals by name and, once one is tapped, fetches its app info and returns to the
 * caller. A search clears old results and calls getCity with tag 0. Tapping a row stores that
 * HospitalBean on MyApplication and calls GetHosData with tag 1. Both replies pass through
 * onCallBack into handler1. handler1 reads the JSON envelope (isOK, ErrorMsg, RstData) and
 * branches on the tag. A successful tag 1 stores an SPAppInfoBean on the application and finishes
 * with result code 1.
 */
package com.example.daozhen_ggl;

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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class SelectSHsousuo extends Activity implements PublicLinkService.ServiceCallBack {
	private ListView list;
	private EditText text;
	private Button btn;
	private TextView wuxinxi;
	private CToast mCToast;
	/**
	 * listbean holds the parsed beans and MyRecentBizsData holds the adapter rows. Both are filled
	 * in the same order, so list position i matches listbean.get(i).
	 */
	private ArrayList<HospitalBean> listbean = new ArrayList<HospitalBean>();
	ArrayList<Map<String, Object>> MyRecentBizsData = new ArrayList<Map<String, Object>>();
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secletshsousuo);
		app = (MyApplication) getApplication();
		init();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A query that is empty after trimming only shows a prompt and sends no request.
				String text1 = text.getText().toString().trim();
				if (text1.equals("")) {
					mCToast = CToast.makeText(SelectSHsousuo.this, "请填写搜索内容", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// Both lists are cleared before a new search so results from an earlier query
					// are not appended to, and the list is rebound so none of its old rows is left to tap.
					listbean.clear();
					MyRecentBizsData.clear();
					BandTuijianHostipalData();
					getCity(text1);
				}

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes listbean directly, which relies on the two lists being
				// filled in parallel. The chosen bean must be stored before GetHosData reads its
				// SPCode.
				app.setCurrentHospitalBean(listbean.get(position));
				GetHosData();
			}
		});
	}

	private void init() {
		wuxinxi = (TextView) findViewById(R.id.xuanzeyiyuan_wuxinxi);
		text = (EditText) findViewById(R.id.xuanzeyiyuan_sousuo);
		btn = (Button) findViewById(R.id.xuanzeyiyuan_sousuo_queren);
		list = (ListView) findViewById(R.id.xuanzeyiyuan_sousuo_listview);

	}

	/**
	 * Each call builds a new SimpleAdapter over MyRecentBizsData. The keys "Hospital" and "QK"
	 * fill the two TextViews of hospital_charts.
	 */
	private void BandTuijianHostipalData() {
		SimpleAdapter adapter = new SimpleAdapter(this, MyRecentBizsData, R.layout.hospital_charts,
				new String[] { "Hospital", "QK" }, new int[] { R.id.hospital_names, R.id.hospital_QK });
		list.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// 出异常
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(SelectSHsousuo.this, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
					return;
				} else {
					// All three envelope keys are read before isOK is checked. A reply missing any
					// of them throws JSONException, and the catch shows the network message.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// isOK "false" shows ErrorMsg for both tags. Only other values reach the tag
					// branches.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(SelectSHsousuo.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else if (tag == 0) {
						JSONArray jsonArray = new JSONArray(RstData);
						// An empty result shows the no-information text in place of the list. A
						// non-empty one swaps them back.
						if (jsonArray.length() == 0) {
							wuxinxi.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						} else {
							wuxinxi.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							// Each field is copied with getString, which throws on a missing key
							// and sends control to the catch.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray.getJSONObject(i);
								HospitalBean hospitalBean = new HospitalBean();
								hospitalBean.setSPID(resultJsonObject.getString("SPID"));
								hospitalBean.setSPName(resultJsonObject.getString("SPName"));
								hospitalBean.setSPCode(resultJsonObject.getString("SPCode"));
								hospitalBean.setSPState(resultJsonObject.getString("SPState"));
								hospitalBean.setSPEDGE(resultJsonObject.getString("SPEDGE"));
								hospitalBean.setACCNUMBER(resultJsonObject.getString("ACCNUMBER"));
								hospitalBean.setSPECIALFEATURES(resultJsonObject.getString("SPECIALFEATURES"));
								hospitalBean.setMANUALSORTING(resultJsonObject.getString("MANUALSORTING"));
								hospitalBean.setPROVINCE(resultJsonObject.getString("PROVINCE"));
								hospitalBean.setCITY(resultJsonObject.getString("CITY"));
								hospitalBean.setMAPCOORDINATE(resultJsonObject.getString("MAPCOORDINATE"));
								hospitalBean.setINFOURL(resultJsonObject.getString("INFOURL"));
								hospitalBean.setKEYWORDS(resultJsonObject.getString("KEYWORDS"));
								hospitalBean.setIMAGEADDR(resultJsonObject.getString("IMAGEADDR"));
								hospitalBean.setIMAGEURL(resultJsonObject.getString("IMAGEURL"));
								hospitalBean.setLOGOADDR(resultJsonObject.getString("LOGOADDR"));
								listbean.add(hospitalBean);
							}
							Map<String, Object> gl;
							// Rows are built from all of listbean, which the search click emptied,
							// so only this reply's hospitals appear. SPEDGE "A" with ACCNUMBER
							// "120" gives "A | 患者数120".
							for (HospitalBean bean : listbean) {
								gl = new HashMap<String, Object>();
								gl.put("Hospital", bean.getSPName());
								gl.put("QK", bean.getSPEDGE() + "" + " | " + "患者数" + bean.getACCNUMBER());
								MyRecentBizsData.add(gl);
							}
							// Rebinding makes the ListView show the rows that were just added.
							BandTuijianHostipalData();
						}
					} else if (tag == 1) {
						// For tag 1, RstData is itself a JSON object. Its fields are copied into a
						// new SPAppInfoBean.
						SPAppInfoBean sp = new SPAppInfoBean();
						JSONTokener jsonParser = new JSONTokener(RstData);
						// 此时还未读取任何json文本，直接读取就是一个JSONObject对象
						JSONObject rstdataJsonObject = (JSONObject) jsonParser.nextValue();
						sp.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
						sp.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
						sp.setSPCode(rstdataJsonObject.getString("SPCode"));
						sp.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
						sp.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
						sp.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
						sp.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
						sp.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
						sp.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
						sp.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
						sp.setResType(rstdataJsonObject.getString("ResType"));
						sp.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));
						app.setSpAppInfoBean(sp);
						Intent intent = new Intent();
						// Result code 1 goes back with an empty Intent. The chosen app info
						// travels only through MyApplication.
						setResult(1, intent);
						finish();
					}

				}
			} catch (Exception e) {
				// Parse failures show the same message as a failed request.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(SelectSHsousuo.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		};
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Wraps the reply and tag in a pooled Message for handler1, like the password screen does.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);

	}

	// 根据名字获取医院信息
	private void getCity(String name) {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The search name goes into the query string URL-encoded, with only the first page of 10
		// results requested.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city=&hospna=" + PublicData.URLEncoderMethod(name)
				+ "&feature=&pagenum=10";
		// Tag 0 routes the reply to the search-result branch of handler1.
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(SelectSHsousuo.this, SelectSHsousuo.this, SelectSHsousuo.this);
	}

	// 根据服务编码获取医院应用信息
	private void GetHosData() {
		// The SPCode comes from the bean stored by the row click and is appended without encoding.
		// Tag 1 selects the app-info branch.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode="
				+ app.getCurrentHospitalBean().getSPCode();
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(SelectSHsousuo.this, SelectSHsousuo.this, SelectSHsousuo.this);
	}
}
