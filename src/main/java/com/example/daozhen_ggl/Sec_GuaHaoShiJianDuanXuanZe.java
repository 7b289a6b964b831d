/*
 * Books a slot in one doctor's schedule. It fills a summary from the ScheduleBean passed in the
 * Intent, from PublicData.emplBean and from MyApplication, then asks the server for that
 * schedule's sub-periods. The user picks a sub-period, "初诊" or "复诊", and for "复诊" a card type and
 * card number, each through a TongYong_ActionSheet whose choice comes back through onClick(int).
 * Submitting posts every field to the Appoint endpoint, and GetRegCache queries the stored result
 * on resume when PublicData.payIsSucceed is set. All three requests answer through onCallBack,
 * which hands the reply and its tag to handler1 so that parsing and view updates run on the
 * activity's thread.
 */
package com.example.daozhen_ggl;

import ActionSheet.TongYong_ActionSheet;

import Bean.GuaHoaJieGuoBean;
import Bean.ScheduleBean;
import Bean.ScheduleSubPeriodBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import Dailog.MyProgressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

//选择挂号时间段
public class Sec_GuaHaoShiJianDuanXuanZe extends Activity implements
		OnActionSheetSelected,PublicLinkService.ServiceCallBack{
	/**
	 * Supplies the hospital, the logged-in user and the server base URL to every request and to
	 * the summary texts.
	 */
	private MyApplication app;
	//部分basicInfo
	private ImageView bottomjiantouImageView;
	private LinearLayout guizeLayout;
	private RelativeLayout guizecaozuoLayout;
	private RelativeLayout kahaozhiLayout;
	private RelativeLayout kahaoleixingLayout;
	
	//头部
	private TextView guahaotoumingchengTextView;
	//挂号单
	private TextView yuyuedanyishengmingchengTextView;
	private TextView yuyuedanyiyuanTextView;
	private TextView yuyuedankeshiTextView;
	private TextView yuyuedanshijianTextView;
	private TextView yuyuedanmenzhenleixingTextView;
	private TextView yuyuedanfeiyongTextView;
	private TextView jiuzhenrenTextView;
	private TextView shijianduanTextView;
	private TextView chufuzhenTextView;
	private TextView kahaoleixingTextView;
	private EditText kahaozhiEditText;
	
	//挂号数据
	private ScheduleBean scheduleBean;
	/**
	 * Filled only by a tag 1 reply, in server order; the sheet list built from it has the same
	 * order, so TongYong_ActionSheet.selectIndex indexes both.
	 */
	private ArrayList<ScheduleSubPeriodBean> scheduleSubPeriodBeans=new ArrayList<ScheduleSubPeriodBean>();
	/**
	 * Rebuilt with the same two entries before each sheet is shown, so onClick(int) can read the
	 * chosen text back by selectIndex.
	 */
	private ArrayList<String> chufuzhenArrayList=new ArrayList<String>();
	private ArrayList<String> guahaoleixingArrayList=new ArrayList<String>();
	/**
	 * Set only when a sub-period is picked in onClick(int); the submit handler reads its
	 * SubPeriodID and PeriodName.
	 */
	private ScheduleSubPeriodBean currentScheduleSubPeriodBean;
	//gonggong
	private MyProgressDialog diog;
	
	
	/**
	 * True while the rule panel is expanded; the click handler flips it together with the panel's
	 * visibility and the arrow icon.
	 */
	private boolean guize=false;
	/**
	 * Holds the last custom toast so that each new message first hides the one still showing
	 * instead of stacking on it.
	 */
	private CToast mCToast;
	
	/**
	 * Set from a successful-or-not tag 0 reply and sent back by GetRegCache to fetch that
	 * booking's result.
	 */
	private String RegCacheID;
	
	/**
	 * The suppression covers Resources.getColor(int), which is deprecated on newer API levels.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(this.getWindow(),this, getResources().getColor(R.color.top));
		setContentView(R.layout.sec_guahaoshijianduanxuanze);
		app=(MyApplication) getApplication();
		bottomjiantouImageView=(ImageView) findViewById(R.id.bottomjiantouImageView);
		guizeLayout=(LinearLayout) findViewById(R.id.guizeLayout);
		guizecaozuoLayout=(RelativeLayout) findViewById(R.id.guizecaozuoLayout);
		kahaozhiLayout=(RelativeLayout) findViewById(R.id.kahaozhiLayout);
		kahaoleixingLayout=(RelativeLayout) findViewById(R.id.kahaoleixingLayout);
		guahaotoumingchengTextView=(TextView) findViewById(R.id.guahaotoumingchengTextView);
		
		
		// Each click toggles between expanded and collapsed, swapping the arrow image to match the
		// new state.
		guizecaozuoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!guize) {
					guizeLayout.setVisibility(View.VISIBLE);
					guize=true;
					bottomjiantouImageView.setImageResource(R.drawable.bottomjiantoutop);
				}else {
					guizeLayout.setVisibility(View.GONE);
					guize=false;
					bottomjiantouImageView.setImageResource(R.drawable.bottomjiantou);
				}
				
			}
		});
		
		findViewById(R.id.sec_guahaoshijianduanxuanze_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Sec_GuaHaoShiJianDuanXuanZe.this.finish();
			}
		});
		
		Intent intent=getIntent();
		// The launching Intent must carry extras with a Serializable ScheduleBean under
		// "ScheduleBean"; without it the following line throws and onCreate fails.
		scheduleBean=(ScheduleBean) intent.getExtras().getSerializable("ScheduleBean");
		// The check ignores case, so "False" also gives "预约信息"; any other value, including "true",
		// gives "挂号信息".
		if (scheduleBean.getIsToday().toLowerCase().equals("false")) {
			guahaotoumingchengTextView.setText("预约信息");
		}else {
			guahaotoumingchengTextView.setText("挂号信息");
		}
		yuyuedanyishengmingchengTextView=(TextView) findViewById(R.id.yuyuedanyishengmingchengTextView);
		yuyuedanyiyuanTextView=(TextView) findViewById(R.id.yuyuedanyiyuanTextView);
		yuyuedankeshiTextView=(TextView) findViewById(R.id.yuyuedankeshiTextView);
		yuyuedanshijianTextView=(TextView) findViewById(R.id.yuyuedanshijianTextView);
		yuyuedanmenzhenleixingTextView=(TextView) findViewById(R.id.yuyuedanmenzhenleixingTextView);
		yuyuedanfeiyongTextView=(TextView) findViewById(R.id.yuyuedanfeiyongTextView);
		jiuzhenrenTextView=(TextView) findViewById(R.id.jiuzhenrenTextView);
		shijianduanTextView=(TextView) findViewById(R.id.shijianduanTextView);
		chufuzhenTextView=(TextView) findViewById(R.id.chufuzhenTextView);
		kahaoleixingTextView=(TextView) findViewById(R.id.kahaoleixingTextView);
		kahaozhiEditText=(EditText) findViewById(R.id.kahaozhiEditText);
		
		
		yuyuedanyishengmingchengTextView.setText(PublicData.emplBean.getDOCT_NAME());
		yuyuedanyiyuanTextView.setText("就诊医院   "+app.getHospitalBean().getSPName());
		yuyuedankeshiTextView.setText("就诊科室   "+PublicData.emplBean.getDEPT_NAME());
		// Joins the schedule date, the weekday that PublicData.returnWeekfromDate derives from
		// that date, and the noon name, separated by spaces.
		yuyuedanshijianTextView.setText(scheduleBean.getSC_Date()+" "+PublicData.returnWeekfromDate(scheduleBean.getSC_Date())+" "+scheduleBean.getSC_NoonName());
		yuyuedanmenzhenleixingTextView.setText("门诊类型   "+scheduleBean.getRegLevelName());
		yuyuedanfeiyongTextView.setText("挂号费用   "+scheduleBean.getSC_Price()+"元");
		jiuzhenrenTextView.setText(app.getUserInfoBean().getName());
		
		// One dialog instance is reused; it is shown by the submit handler and dismissed by
		// handler1.
		diog=new MyProgressDialog(this,this);
		
		
		findViewById(R.id.yuyuetijiaoTextView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("yuyuetijiao", "onclick");
				// Validation runs in a fixed order: a "复诊" visit with an empty card number is
				// rejected first, and only then is an empty period checked, so at most one message
				// shows per click.
				if (chufuzhenTextView.getText().equals("复诊") && kahaozhiEditText.getText().toString().equals("")) {
					if (mCToast!=null) {
						mCToast.hide();
					}
					mCToast=CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "请填写卡号!", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				}else {
					if (shijianduanTextView.getText().toString().equals("")) {
						if (mCToast!=null) {
							mCToast.hide();
						}
						mCToast=CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "请选择时间!", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					}else {
						//调用预约接口
						String RegType="";
						// The visit kind becomes a code: "初诊" sends RegType "0", and anything
						// else, including "复诊", sends "1".
						if (chufuzhenTextView.getText().equals("初诊")) {
							RegType="0";
						}else {
							RegType="1";
						}
						String HospCode =app.getHospitalBean().getSPCode();
						String IDCard =app.getUserInfoBean().getIdcard();
						String RName =app.getUserInfoBean().getName();
						String TelePhone =app.getUserInfoBean().getTelephone();
						// The card type is sent as the text the view shows, such as "病历卡号", not as
						// a code.
						String RegContentType =kahaoleixingTextView.getText().toString();
						String RegContent =kahaozhiEditText.getText().toString();
						String DeptCode =PublicData.emplBean.getDEPT_CODE();
						String DeptName =PublicData.emplBean.getDEPT_NAME();
						String DoctCode =PublicData.emplBean.getDOCT_CODE();
						String DoctName =PublicData.emplBean.getDOCT_NAME();
						String ScheduleID =scheduleBean.getScheduleID();
						// The period fields come from the sub-period chosen in the sheet, while
						// date, noon type and price come from the schedule passed in.
						String SubPeriodID =currentScheduleSubPeriodBean.getSubPeriodID();
						String SC_Date =scheduleBean.getSC_Date();
						String SC_NoonType =scheduleBean.getSC_NoonType();
						String PeriodName =currentScheduleSubPeriodBean.getPeriodName();
						String SC_Price =scheduleBean.getSC_Price();
						String IsToday =scheduleBean.getIsToday();
						// The progress dialog is shown before the request is sent, and it is
						// dismissed on a failed request or reply, in the tag 0 branches or in the
						// catch block.
						diog.show();
						Appoint(HospCode, IDCard, RName, TelePhone, RegType, RegContentType, 
								RegContent, DeptCode, DeptName, DoctCode, DoctName, 
								ScheduleID, SubPeriodID, SC_Date, SC_NoonType, PeriodName, SC_Price,IsToday);
					}
				}
			}
		});
		
		
		// Lists the loaded sub-periods by name in their stored order; before the tag 1 reply
		// arrives the list is empty.
		findViewById(R.id.xuanzeshijianduanLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ArrayList<String> tongyongArrayList=new ArrayList<String>();
				for (ScheduleSubPeriodBean scheduleSubPeriodBean : scheduleSubPeriodBeans) {
					tongyongArrayList.add(scheduleSubPeriodBean.getPeriodName());
				}
				// The trailing 1 matches the index 1 branch of onClick(int), which maps the choice
				// back into scheduleSubPeriodBeans.
				TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this
						, Sec_GuaHaoShiJianDuanXuanZe.this, tongyongArrayList,1);	
			}
		});
		findViewById(R.id.chufuzhenLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chufuzhenArrayList.clear();
				chufuzhenArrayList.add("初诊");
				chufuzhenArrayList.add("复诊");

				// The trailing 0 matches the index 0 branch of onClick(int).
				TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this
						, Sec_GuaHaoShiJianDuanXuanZe.this, chufuzhenArrayList,0);	
			}
		});
		findViewById(R.id.kahaoleixingLayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				guahaoleixingArrayList.clear();
				guahaoleixingArrayList.add("病历卡号");
				guahaoleixingArrayList.add("自费卡号");
				// The trailing 2 matches the index 2 branch of onClick(int).
				TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this
						, Sec_GuaHaoShiJianDuanXuanZe.this, guahaoleixingArrayList,2);
				
			}
		});
		
		
		// Starts the sub-period load once the views and listeners are ready, so the reply can be
		// stored before the user opens the period sheet.
		LoadScheduleSubPeriod();
	}
	//预约
	private void Appoint(String HospCode, String IDCard
			, String RName, String TelePhone, String RegType
			, String RegContentType, String RegContent
			, String DeptCode, String DeptName
			, String DoctCode, String DoctName
			, String ScheduleID, String SubPeriodID
			, String SC_Date,String  SC_NoonType
			, String PeriodName,String  SC_Price,String  IsToday) {
		Log.e("yuyuetijiao", "Appoint");
		// Each argument is put under its own parameter name as the POST form for the Appoint
		// endpoint.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("HospCode", HospCode);
		map.put("IDCard", IDCard);
		map.put("RName", RName);
		map.put("TelePhone", TelePhone);
		map.put("RegType", RegType);
		map.put("RegContentType", RegContentType);
		map.put("RegContent", RegContent);
		map.put("DeptCode", DeptCode);
		map.put("DeptName", DeptName);
		map.put("DoctCode", DoctCode);
		map.put("DoctName", DoctName);
		map.put("ScheduleID", ScheduleID);
		map.put("SubPeriodID", SubPeriodID);
		map.put("SC_Date", SC_Date);
		map.put("SC_NoonType", SC_NoonType);
		map.put("PeriodName", PeriodName);
		map.put("SC_Price", SC_Price);
		map.put("IsToday", IsToday);
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="api/BizHospNew/Appoint";
		publicLinkService.map=map;
		// Tag 0 routes the reply to the booking branch of handler1; the three requests in this
		// class use tags 0, 1 and 2.
		publicLinkService.tag=0;
		publicLinkService.url=app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkPostHosService(this, this, this);
	}
	//获取预约结果
	private void GetRegCache() {
		PublicLinkService publicLinkService=new PublicLinkService();
		// HospCode and RegCacheID are concatenated into the query string without URL encoding.
		publicLinkService.methodNameString="api/BizHospNew/GetRegCache?"
				+ "HospCode="+app.getHospitalBean().getSPCode()
				+"&RegCacheID="+RegCacheID;
		publicLinkService.tag=2;
		publicLinkService.url=app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}
	//加载号源日程号源类别
	private void LoadScheduleSubPeriod() {
		PublicLinkService publicLinkService=new PublicLinkService();
		// Only ScheduleID is URL-encoded, with the single-argument URLEncoder.encode that uses the
		// platform default charset.
		publicLinkService.methodNameString="api/BizHospNew/LoadScheduleSubPeriod?"
				+ "HospCode="+app.getHospitalBean().getSPCode()
				+"&ScheduleID="+URLEncoder.encode(scheduleBean.getScheduleID())
				+"&isToday="+scheduleBean.getIsToday();
		// Tag 1 routes the reply to the branch that refills scheduleSubPeriodBeans.
		publicLinkService.tag=1;
		publicLinkService.url=app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// PublicData.payIsSucceed is a shared static flag that this class only reads; it is not
		// cleared here, so every resume while it is true sends another GetRegCache request.
		if (PublicData.payIsSucceed) {
			GetRegCache();
		}
	}
	@Override
	public void onCallBack(String daozhenActivityBackString, int tag) {
		// Message.obtain takes a pooled message; the tag goes in what and the raw reply in obj for
		// handler1.
		Message message = Message.obtain();
		message.obj = daozhenActivityBackString;
		message.what = tag;
		handler1.sendMessage(message);
	}
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// Tag -1 marks a failed request and carries no reply body, so it is handled before
				// any JSON parsing.
				if (tag == -1) {
					if (diog!=null&&diog.isShowing()) {
						diog.dismiss();
					}
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(
							Sec_GuaHaoShiJianDuanXuanZe.this,
							"网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// getString throws when a key is absent, so a reply missing isOK, ErrorMsg or
					// RstData lands in the catch block below.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact text "false" counts as a server-side failure; "False" would
					// fall through to the tag branches.
					if (isOK.equals("false")) {
						if (diog!=null&&diog.isShowing()) {
							diog.dismiss();
						}
						Toast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this,
								ErrorMsg, Toast.LENGTH_SHORT).show();
					} else {
						//预约
						if (tag == 0) {
							
							JSONTokener resultJsonTokener = new JSONTokener(RstData);
							JSONObject resultJsonObject = (JSONObject) resultJsonTokener.nextValue();
							// RstData is itself a JSON string and is parsed a second time to reach
							// the booking result fields.
							String IsSuccess =resultJsonObject.getString("IsSuccess");
							String message =resultJsonObject.getString("message");
							// The value is discarded, but getString still requires the key, so a
							// reply without IsNeedPay or ordermessage ends in the catch block.
							resultJsonObject.getString("IsNeedPay");
							RegCacheID =resultJsonObject.getString("RegCacheID");
							resultJsonObject.getString("ordermessage");
							
							// Compared after lowercasing, so both "false" and "False" report
							// "挂号失败" followed by the server's message.
							if (IsSuccess.toLowerCase().equals("false")) {
								if (diog!=null&&diog.isShowing()) {
									diog.dismiss();
								}
								Toast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号失败"+message, Toast.LENGTH_SHORT).show();
							}else {
								if (diog!=null&&diog.isShowing()) {
									diog.dismiss();
								}
								Intent intent=new Intent(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_XuanZeGuaHaoYiYuan.class);
								// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
								// Sec_XuanZeGuaHaoYiYuan from the back stack, and this activity
								// also finishes itself.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								Sec_GuaHaoShiJianDuanXuanZe.this.finish();
							}
						}
						//加载号源日程号源类别
						if (tag == 1) {
							// Clearing first keeps a repeated load from appending duplicates; if
							// one entry lacks a key, getString throws and the list is left holding
							// only the entries before it.
							scheduleSubPeriodBeans.clear();
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i=0;i<jsonArray.length();i++) {
							   JSONObject resultJsonObject=jsonArray.getJSONObject(i);
							   ScheduleSubPeriodBean scheduleSubPeriodBean=new ScheduleSubPeriodBean();
							   scheduleSubPeriodBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
							   scheduleSubPeriodBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
							   scheduleSubPeriodBean.setPeriodName(resultJsonObject.getString("PeriodName"));
							   scheduleSubPeriodBean.setSC_Enable(resultJsonObject.getString("SC_Enable"));
							   scheduleSubPeriodBean.setSC_StopReason(resultJsonObject.getString("SC_StopReason"));
							   scheduleSubPeriodBean.setSC_Total(resultJsonObject.getString("SC_Total"));
							   scheduleSubPeriodBean.setSC_Current(resultJsonObject.getString("SC_Current"));
							   scheduleSubPeriodBean.setSC_Price(resultJsonObject.getString("SC_Price"));
							   scheduleSubPeriodBeans.add(scheduleSubPeriodBean);
							}
						}
						//获取预约结果
						if (tag == 2) {
							// This parses GetRegCache's RstData, which is handled the same way as
							// tag 0's, into a GuaHoaJieGuoBean; every listed key is required.
							JSONTokener resultJsonTokener = new JSONTokener(RstData);
							JSONObject resultJsonObject = (JSONObject) resultJsonTokener.nextValue();
							GuaHoaJieGuoBean guaHoaJieGuoBean=new GuaHoaJieGuoBean();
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
							String NoonType;
							// A SC_NoonType of "1" is the morning. Every other value is shown as
							// the afternoon.
							if (guaHoaJieGuoBean.getSC_NoonType().equals("1")) {
								NoonType="上午";
							}else {
								NoonType="下午";
							}
							// RegState "1" counts as success. Both IsToday branches then show the
							// same message built from date, noon text, hospital and department,
							// and the screen finishes.
							if (guaHoaJieGuoBean.getRegState().toLowerCase().equals("1")) {
								if (guaHoaJieGuoBean.getIsToday().toLowerCase().equals("true")) {
									if (mCToast != null) {
										mCToast.hide();
									}
									mCToast = CToast.makeText(
											Sec_GuaHaoShiJianDuanXuanZe.this,
											"挂号成功\n请于"+guaHoaJieGuoBean.getSC_Date()+NoonType+"到"+app.getHospitalBean().getSPName()
											+guaHoaJieGuoBean.getDeptName()+"就诊", 1000);
									mCToast.setGravity(Gravity.BOTTOM, 20, 0);
									mCToast.show();
								}else {
									if (mCToast != null) {
										mCToast.hide();
									}
									mCToast = CToast.makeText(
											Sec_GuaHaoShiJianDuanXuanZe.this,
											"挂号成功\n请于"+guaHoaJieGuoBean.getSC_Date()+NoonType+"到"+app.getHospitalBean().getSPName()
											+guaHoaJieGuoBean.getDeptName()+"就诊", 1000);
									mCToast.setGravity(Gravity.BOTTOM, 20, 0);
									mCToast.show();
								}
								
								//挂号成功直接finish
								finish();
							}else {
								// Any other RegState is a failure: "挂号失败" is shown when IsToday is
								// "true" (any case), and "预约失败" otherwise, with the screen left
								// open.
								if (guaHoaJieGuoBean.getIsToday().toLowerCase().equals("true")) {
									if (mCToast != null) {
										mCToast.hide();
									}
									mCToast = CToast.makeText(
											Sec_GuaHaoShiJianDuanXuanZe.this,
											"挂号失败", 1000);
									mCToast.setGravity(Gravity.BOTTOM, 20, 0);
									mCToast.show();
								}else {
									if (mCToast != null) {
										mCToast.hide();
									}
									mCToast = CToast.makeText(
											Sec_GuaHaoShiJianDuanXuanZe.this,
											"预约失败", 1000);
									mCToast.setGravity(Gravity.BOTTOM, 20, 0);
									mCToast.show();
								}

							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception in parsing, including a missing key or a reply that is not a JSON
				// object, dismisses the dialog and shows the same "网络异常" message as tag -1.
				if (diog!=null&&diog.isShowing()) {
					diog.dismiss();
				}
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(
						Sec_GuaHaoShiJianDuanXuanZe.this,
						"网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};
	@Override
	public void onClick(int index) {
		// Index 0 is the visit-kind sheet: "初诊" hides both card rows, and "复诊" (selectIndex 1)
		// shows them so a card type and number can be entered.
		if (index==0) {
			chufuzhenTextView.setText(chufuzhenArrayList.get(TongYong_ActionSheet.selectIndex));
			if (chufuzhenTextView.getText().equals("初诊")) {
				kahaozhiLayout.setVisibility(View.GONE);
				kahaoleixingLayout.setVisibility(View.GONE);
			}else {
				kahaozhiLayout.setVisibility(View.VISIBLE);
				kahaoleixingLayout.setVisibility(View.VISIBLE);
			}
		}
		
		if (index==1) {
			// Index 1 stores the chosen sub-period and shows its name; the submit handler checks
			// this text before reading currentScheduleSubPeriodBean.
			currentScheduleSubPeriodBean=scheduleSubPeriodBeans.get(TongYong_ActionSheet.selectIndex);
			shijianduanTextView.setText(currentScheduleSubPeriodBean.getPeriodName());
		}
		
		if (index==2) {
			// Index 2 shows the chosen card type, whose text is sent later as RegContentType.
			kahaoleixingTextView.setText(guahaoleixingArrayList.get(TongYong_ActionSheet.selectIndex));
		}
	}
}
