/*
 * Lists the registrations returned by GetMyRegCache and cancels one on request. onCreate sends the
 * list request with tag 1, and handler1 rebuilds allArrayList from the reply and binds it through
 * BandAdapter. A cancel is two requests in order: GetHosData stores the row index in the field i
 * and fetches the hospital's app info with tag 3. The tag 3 branch saves that info on the
 * application, and QuXiaoYY then posts the cancel with tag 2 to the base URL that info holds. A
 * successful cancel triggers the tag 1 load again. The static ListView, adapter, context and
 * activity let the static xiugaiUI rebind the list with another array once onCreate has set them.
 */
package com.example.daozhen_ggl;

import Bean.GuaHoaJieGuoBean;
import Bean.SPAppInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.MyApplication;
import com.adapter.Sec_GuaHaoLieBiaoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHao_Wodeyuyue extends Activity implements PublicLinkService.ServiceCallBack{
	/**
	 * These are static so xiugaiUI can reach them without an instance; each onCreate overwrites
	 * them with the newest screen's objects.
	 */
	private static ListView guahaojieguoliebiao_Listview;
	private static Sec_GuaHaoLieBiaoAdapter sec_GuaHaoLieBiaoAdapter;
	private static Context context;
	private MyApplication app;
	private static Activity activity;
	/**
	 * Row index of the registration being cancelled. GetHosData sets it and the tag 3 reply reads
	 * it, so a second GetHosData before that reply replaces the row that gets cancelled.
	 */
	private int i;
	/**
	 * Static, so it is shared by every instance of this screen; each tag 1 reply clears and
	 * refills it.
	 */
	private static ArrayList<GuaHoaJieGuoBean> allArrayList = new ArrayList<GuaHoaJieGuoBean>();
	/**
	 * 调用Toast提示
	 */
	private CToast mCToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,getResources().getColor(R.color.top));
		setContentView(R.layout.sec_guahao_wodeyuyue);
		app = (MyApplication) getApplication();
		context = this;
		activity = this;
		guahaojieguoliebiao_Listview = (ListView) findViewById(R.id.guahaojieguoliebiao_Listview);
		findViewById(R.id.wodeyuyue_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GetMyRegCache();
	}
	/**
	 * 修改UI
	 */
	public static void xiugaiUI(ArrayList<GuaHoaJieGuoBean> allArrayLists) {
		// Precondition: onCreate must have run, so that context, activity and the ListView are
		// set. The given list may differ from allArrayList, and the next tag 1 reply rebinds
		// allArrayList over it.
		sec_GuaHaoLieBiaoAdapter = new Sec_GuaHaoLieBiaoAdapter(context,activity,allArrayLists);
		guahaojieguoliebiao_Listview.setAdapter(sec_GuaHaoLieBiaoAdapter);
	}
	private void BandAdapter() {
		// A new adapter over allArrayList replaces the old one on each reload.
		sec_GuaHaoLieBiaoAdapter = new Sec_GuaHaoLieBiaoAdapter(Sec_GuaHao_Wodeyuyue.this,Sec_GuaHao_Wodeyuyue.this,allArrayList);
		guahaojieguoliebiao_Listview.setAdapter(sec_GuaHaoLieBiaoAdapter);
	}
	/**
	 * Tag 3 fetches the hospital app info; its success path then cancels the appointment at index
	 * i of allArrayList.
	 */
	public void GetHosData(String SPCode, int i) {
		this.i = i;
		PublicLinkService publicLinkService = new PublicLinkService();
		// The SP code chooses which hospital's info comes back. This request goes through
		// LinkGetWebCenterService, while the cancel uses LinkPostHosService with an explicit url.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode="+SPCode;
		publicLinkService.tag = 3;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	/**
	 * 获取我登陆的预约号
	 */
	private void GetMyRegCache() {
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	/**
	 * Precondition: i is a valid index into allArrayList, and the application already holds the SP
	 * app info for that row's hospital. The tag 3 branch sets that info just before calling this.
	 */
	private void QuXiaoYY(int i) {
		HashMap<String, String> map = new HashMap<String, String>();
		
		// The row's hospital code and RegCacheID are sent as the request map of the POST.
		map.put("HospCode",allArrayList.get(i).getSPCODE());
		map.put("RegCacheID",allArrayList.get(i).getRegCacheID());
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/BizHospNew/CancelAppoint";
		publicLinkService.map = map;
		publicLinkService.tag = 2;
		// The cancel goes to the hospital base URL read back from the application, not to a URL
		// built from the row.
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkPostHosService(this, this, this);
	}
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		 // The message carries the tag in what and the raw reply in obj, so handler1 can branch on
		 // the request type.
		 Message message = Message.obtain();
		 message.obj = returnValue;
		 message.what = tag;
		 handler1.sendMessage(message);
	}
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// Tag -1 replaces any visible toast with the network-error toast.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(Sec_GuaHao_Wodeyuyue.this,
							"网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// The reply must be a JSON object with isOK, ErrorMsg and RstData fields;
					// otherwise the catch below runs.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact string "false" is treated as failure, and the server's
					// ErrorMsg is shown as the toast text.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(Sec_GuaHao_Wodeyuyue.this,
								ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						// 获取我登陆的预约号
						if (tag == 1) {
							// The list is emptied before refilling, so a reload after a cancel
							// shows only what the server returns.
							allArrayList.clear();
							// Each element needs all 27 keys below, including IsToday with a
							// capital I, or getString throws and the catch runs before the adapter
							// is rebound.
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray
										.getJSONObject(i);
								GuaHoaJieGuoBean guaHoaJieGuoBean = new GuaHoaJieGuoBean();
								guaHoaJieGuoBean.setRegCacheID(resultJsonObject.getString("RegCacheID"));
								guaHoaJieGuoBean.setRegCacheTime(resultJsonObject.getString("RegCacheTime"));
								guaHoaJieGuoBean.setIDCard(resultJsonObject.getString("IDCard"));
								guaHoaJieGuoBean.setRName(resultJsonObject.getString("RName"));
								guaHoaJieGuoBean.setTelePhone(resultJsonObject.getString("TelePhone"));
								guaHoaJieGuoBean.setRegType(resultJsonObject.getString("RegType"));
								guaHoaJieGuoBean.setRegContentType(resultJsonObject.getString("RegContentType"));
								guaHoaJieGuoBean.setRegContent(resultJsonObject.getString("RegContent"));
								guaHoaJieGuoBean.setDeptCode(resultJsonObject.getString("DeptCode"));
								guaHoaJieGuoBean.setDeptName(resultJsonObject.getString("DeptName"));
								guaHoaJieGuoBean.setDoctCode(resultJsonObject.getString("DoctCode"));
								guaHoaJieGuoBean.setDoctName(resultJsonObject.getString("DoctName"));
								guaHoaJieGuoBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
								guaHoaJieGuoBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
								guaHoaJieGuoBean.setSC_Date(resultJsonObject.getString("SC_Date"));
								guaHoaJieGuoBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
								guaHoaJieGuoBean.setPeriodName(resultJsonObject.getString("PeriodName"));
								guaHoaJieGuoBean.setSC_Price(resultJsonObject.getString("SC_Price"));
								guaHoaJieGuoBean.setRegState(resultJsonObject.getString("RegState"));
								guaHoaJieGuoBean.setCLINIC_CODE(resultJsonObject.getString("CLINIC_CODE"));
								guaHoaJieGuoBean.setREG_DATE(resultJsonObject.getString("REG_DATE"));
								guaHoaJieGuoBean.setIsToday(resultJsonObject.getString("IsToday"));
								guaHoaJieGuoBean.setSPName(resultJsonObject.getString("SPName"));
								guaHoaJieGuoBean.setSPCODE(resultJsonObject.getString("SPCODE"));
								guaHoaJieGuoBean.setOUT_SER_NO(resultJsonObject.getString("OUT_SER_NO"));
								guaHoaJieGuoBean.setMESSAGE(resultJsonObject.getString("MESSAGE"));
								guaHoaJieGuoBean.setUGUID(resultJsonObject.getString("UGUID"));

								allArrayList.add(guaHoaJieGuoBean);

							}
							BandAdapter();
						}
						// Here RstData is itself a JSON object with IsSuccess and message.
						// getBoolean also accepts the strings "true" and "false".
						if (tag == 2) {

							JSONTokener RstDataJsonTokener = new JSONTokener(RstData);
							JSONObject RstDataJsonObject = (JSONObject) RstDataJsonTokener.nextValue();
							boolean bool = RstDataJsonObject.getBoolean("IsSuccess");
							String message = RstDataJsonObject.getString("message");
							if (bool) {									
								// On success the whole list is fetched again instead of the row
								// being removed locally.
								GetMyRegCache();
							}else {
								// On failure the server's message is shown and the list is left
								// unchanged.
								if (mCToast != null) {
									mCToast.hide();
								}
								mCToast = CToast.makeText(Sec_GuaHao_Wodeyuyue.this,
										message, 1000);
								mCToast.setGravity(Gravity.BOTTOM, 20, 0);
								mCToast.show();
							}
						}
						if (tag == 3) {
							// The parsed info is stored on the application, whose SP app info gives
							// the cancel request its URL.
							SPAppInfoBean sp = new SPAppInfoBean();
							JSONTokener rstdataJsonTokener = new JSONTokener(RstData);
							JSONObject rstdataJsonObject = (JSONObject) rstdataJsonTokener
									.nextValue();
							 // Every one of these twelve keys must be present; a missing one
							 // throws before the cancel request is sent.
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
							 // This is set before QuXiaoYY runs, because QuXiaoYY reads the base
							 // URL back from the application.
							 app.setSpAppInfoBean(sp);
							 // Uses the field i that GetHosData set, not the loop variable of tag 1.
							 QuXiaoYY(i);
						}
					}
				}
			} catch (Exception e) {
				// Any parse or cast failure in every branch ends here with the same network-error
				// toast.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(Sec_GuaHao_Wodeyuyue.this,
						"网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};
	
}
