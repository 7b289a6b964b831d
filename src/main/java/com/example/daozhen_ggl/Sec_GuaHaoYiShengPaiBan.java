/*
 * Shows one doctor's schedule, split into today's sessions and later bookable sessions. onCreate
 * reads the doctor from the launching intent into the shared PublicData.emplBean, fills the header
 * from it and from the application's hospital bean, and then requests the schedule with tag 1. The
 * reply arrives in onCallBack, which forwards it as a Message to handler1, so parsing and list
 * binding run on that handler's looper. handler1 sorts each entry into one of two lists by its
 * isToday flag, and BandData then binds both lists and sizes each ListView to its row count. Tag
 * -1, an isOK of "false", and any exception during parsing each end in a toast instead.
 */
package com.example.daozhen_ggl;

import Bean.EMPLBean;
import Bean.ScheduleBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.adapter.Sec_GuaHaoYiShengPaiBanAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoYiShengPaiBan extends Activity implements PublicLinkService.ServiceCallBack{
	
	/**
	 * Holds entries whose isToday is anything other than "false" (case ignored); these are shown
	 * in guahaoListView.
	 */
	private ArrayList<ScheduleBean> guahaoArrayList = new ArrayList<ScheduleBean>();
	/**
	 * Holds entries whose isToday is "false" in any case; these are shown in yuyueListView.
	 */
	private ArrayList<ScheduleBean> yuyueArrayList = new ArrayList<ScheduleBean>();
	private ListView guahaoListView,yuyueListView;
	private Sec_GuaHaoYiShengPaiBanAdapter sec_GuaHaoYiShengPaiBan_GuaHaoAdapter;
	private Sec_GuaHaoYiShengPaiBanAdapter sec_GuaHaoYiShengPaiBan_YuYueAdapter;
	private ImageLoader imageLoader;
	private MyApplication app;
	/**
	 * Created in onCreate for this screen alone; it backs imageLoader for the doctor photo and is
	 * stopped in onDestroy.
	 */
	private RequestQueue queue;
	
	/**
	 * 调用Toast提示
	 */
	private CToast mCToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,getResources().getColor(R.color.top));
		setContentView(R.layout.sec_guahaoyishegnpaiban);
		app = (MyApplication) getApplication();
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		Intent intent = getIntent();
		// The intent must carry a Serializable EMPLBean under the key "EMPLBean"; without extras,
		// getExtras() returns null and this line throws. The bean goes into the shared
		// PublicData.emplBean, which the header code and the schedule request below both read.
		PublicData.emplBean = (EMPLBean) intent.getExtras().getSerializable("EMPLBean");
		
		
		
		TextView paibantouyisheng = (TextView) findViewById(R.id.paibantouyisheng);
		TextView paibantouyiyuan = (TextView) findViewById(R.id.paibantouyiyuan);
		TextView paibantoukeshi = (TextView) findViewById(R.id.paibantoukeshi);
		CircleNetworkImage paibanyishengtouxiang = (CircleNetworkImage) findViewById(R.id.paibanyishengtouxiang);
		
		
		// The URL is the app base URL plus a download endpoint that takes the stored photo path.
		// It is requested only when that path is non-empty; otherwise the default head image
		// serves as both the placeholder and the error image.
		String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath="+PublicData.emplBean.getPhotoAddr();
		if (!PublicData.emplBean.getPhotoAddr().equals("")) {
			paibanyishengtouxiang.setImageUrl(imgURL, imageLoader);	
		}else {
			paibanyishengtouxiang
					.setDefaultImageResId(R.drawable.headimgs);
			paibanyishengtouxiang
					.setErrorImageResId(R.drawable.headimgs);
		}
		
		//医生姓名级别
		paibantouyisheng.setText(PublicData.emplBean.getDOCT_NAME()+"   "+PublicData.emplBean.getREG_LEVEL_NAME());
		paibantouyiyuan.setText(app.getHospitalBean().getSPName());
		paibantoukeshi.setText(PublicData.emplBean.getDEPT_NAME());
		findViewById(R.id.seguahaopaiban_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		guahaoListView = (ListView) findViewById(R.id.yishengguahao_Listview);
		yuyueListView = (ListView) findViewById(R.id.yishengyuyue_Listview);
		findViewById(R.id.yuyueguizeLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Sec_GuaHaoYiShengPaiBan.this,Sec_ZhuanJiaYuYueGuiZe.class);
				startActivity(intent);
			}
		});
		
		// Runs last, after both ListViews are looked up, because the reply path binds adapters to
		// them.
		LoadHospHotDepts();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screen's own image request queue stops with it.
		queue.stop();
	}
	/**
	 * 绑定数据
	 */
	private void BandData() {
		
		// Each call builds fresh adapters over the two member lists instead of refreshing existing
		// ones.
		sec_GuaHaoYiShengPaiBan_GuaHaoAdapter = new Sec_GuaHaoYiShengPaiBanAdapter(Sec_GuaHaoYiShengPaiBan.this,Sec_GuaHaoYiShengPaiBan.this,guahaoArrayList);
		guahaoListView.setAdapter(sec_GuaHaoYiShengPaiBan_GuaHaoAdapter);
		// The height is fixed at 65 dp per row, converted to pixels. For example, 3 entries give
		// 195 dp, and an empty list gets height 0 and takes no space.
		LinearLayout.LayoutParams layoutParams_guahaoListview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(this,guahaoArrayList.size()*65));
		guahaoListView.setLayoutParams(layoutParams_guahaoListview);
		
		sec_GuaHaoYiShengPaiBan_YuYueAdapter = new Sec_GuaHaoYiShengPaiBanAdapter(Sec_GuaHaoYiShengPaiBan.this,Sec_GuaHaoYiShengPaiBan.this,yuyueArrayList);
		yuyueListView.setAdapter(sec_GuaHaoYiShengPaiBan_YuYueAdapter);
		LinearLayout.LayoutParams layoutParams_yuyueListview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(this,yuyueArrayList.size()*65));
		yuyueListView.setLayoutParams(layoutParams_yuyueListview);
	}
	/**
	 * 获取排班信息
	 */
	private void LoadHospHotDepts() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The query joins the hospital code from the application with the doctor and department
		// codes of the passed-in doctor.
		publicLinkService.methodNameString = "api/BizHospNew/LoadSchedule?HospCode="+app.getHospitalBean().getSPCode()+"&docid="+PublicData.emplBean.getDOCT_CODE()+"&deptid="+PublicData.emplBean.getDEPT_CODE();
		// Tag 1 is the only success tag that handler1 parses into schedules.
		publicLinkService.tag = 1;
		publicLinkService.url = app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		// The message carries the tag in what and the raw reply in obj, so handler1 can tell a
		// failed request (-1) from a result.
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
				// Any earlier toast is hidden before the network-error toast is shown, so toasts
				// do not stack.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
							"网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// The reply must be a JSON object with isOK, ErrorMsg and RstData fields. A
					// missing key or a non-object value throws, and control lands in the catch
					// below.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact string "false" counts as failure; any other isOK value goes
					// on to parsing.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
								ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						// 获取医院排班信息
						if (tag == 1) {
							// Both lists are emptied first, so a repeated reply replaces the
							// entries instead of adding to them.
							guahaoArrayList.clear();
							yuyueArrayList.clear();
							// RstData must be a JSON array, and each element needs all twelve keys
							// read below. A single missing key throws out of the loop before
							// BandData runs.
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray
										.getJSONObject(i);
								ScheduleBean scheduleBean = new ScheduleBean();
								scheduleBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
								scheduleBean.setSC_Date(resultJsonObject.getString("SC_Date"));
								scheduleBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
								scheduleBean.setSC_NoonName(resultJsonObject.getString("SC_NoonName"));
								scheduleBean.setSC_Enable(resultJsonObject.getString("SC_Enable"));
								scheduleBean.setSC_StopReason(resultJsonObject.getString("SC_StopReason"));
								scheduleBean.setSC_Total(resultJsonObject.getString("SC_Total"));
								scheduleBean.setSC_Current(resultJsonObject.getString("SC_Current"));
								scheduleBean.setSC_Price(resultJsonObject.getString("SC_Price"));
								scheduleBean.setIsToday(resultJsonObject.getString("isToday"));
								scheduleBean.setRegLevelCode(resultJsonObject.getString("RegLevelCode"));
								scheduleBean.setRegLevelName(resultJsonObject.getString("RegLevelName"));
								String isToday = resultJsonObject.getString("isToday");
								// For example, "False" or "false" go to the appointment list,
								// while "true" or any other text goes to today's list.
								if (isToday.toLowerCase().equals("false")) {
									yuyueArrayList.add(scheduleBean);
								}else {
									guahaoArrayList.add(scheduleBean);	
								}

							}
							// Binding waits until every entry has been sorted, so the list heights
							// use the final counts.
							BandData();
						}
					}
				}
			} catch (Exception e) {
				// A parse failure or wrong cast shows the same toast as a network failure.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
						"网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};
}
