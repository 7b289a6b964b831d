/*
 * Shows one of three panels for the current appointment: the visit record, the list of reports or
 * the fee list, each loaded from the hospital server on demand. Each tab tap swaps the tab icons
 * and sends a request through PublicLinkService with a tag (1 reports, 2 record, 3 fees), using
 * the hospital code, clinic code, card number and registration date held by MyApplication.
 * onCallBack passes each reply to handler1, which parses the JSON, shows the panel for that tag
 * and hides the others. init must run before the first request, because the reply handler writes
 * to the views it looks up.
 */
package com.example.daozhen_ggl;

import Bean.HisRecipeDetail;
import Bean.HospReportBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.MyApplication;
import com.adapter.JiaoFeiAdpters;
import com.adapter.ReportAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 *@todo 当天预约详情
 */
public class DU_Today extends Activity implements PublicLinkService.ServiceCallBack, OnActionSheetSelected {
	/**
	 * Closes the screen; no other navigation happens here.
	 */
	private ImageView back;
	/**
	 * Each of the three tab images swaps to its "1" drawable when tapped and sets the other two to
	 * their "2" drawables, so only the selected tab is highlighted.
	 */
	private ImageView bingliimg;
	private ImageView baogaoImageView;// 下面报告的图片
	private ImageView feiyongImageView;// 下面费用的图片

	/**
	 * Fee panel; it is visible only after a tag 3 reply with data.
	 */
	private LinearLayout chakanfeiyongLayout;// 显示费用Layout

	/**
	 * Shows "暂无数据" in place of all panels when the server answers isOK "false" or an empty
	 * RstData.
	 */
	private TextView tipTextView;
	/**
	 * Written only by addWegit with the sum of the fee rows.
	 */
	private TextView zongjine;

	private TextView HosName;// 收费清单对应的医院名字

	private TextView lookBIZDATE;
	private TextView lookHospitalName;
	private TextView lookDepartmentName;
	private TextView lookContent;

	/**
	 * Record panel; it is visible only after a tag 2 reply with data.
	 */
	private ScrollView lookbingli;

	private ListView mListView;// 显示报告的数据
	private ListView chakanfeiyongListView;// 显示费用数据
	private MyApplication app;
	/**
	 * Rows that addWegit turns into table rows.
	 */
	private ArrayList<HisRecipeDetail> list;
	/**
	 * Fee rows from the latest tag 3 reply; they are cleared at the start of each such reply and
	 * bound by bandFeiyongData.
	 */
	private ArrayList<HisRecipeDetail> tempArrayLists = new ArrayList<HisRecipeDetail>();
	/**
	 * Report rows from the latest tag 1 reply, bound by BandAdapter.
	 */
	private ArrayList<HospReportBean> tempArrayList = new ArrayList<HospReportBean>();
	private ReportAdapter reportAdapter;
	private Context context;
	/**
	 * Kept so that a new error toast first hides any toast that is still showing, instead of
	 * stacking them.
	 */
	private CToast mCToast;
	/**
	 * Rows added by the last addWegit call, kept so the next call can take exactly those rows out
	 * of the table before adding new ones.
	 */
	ArrayList<TableRow> tableRows = new ArrayList<TableRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.du_today);
		app = (MyApplication) getApplication();
		context = this;
		init();
		// The screen opens on the record tab, matching the default highlighted icon.
		GetNavBizResultToday();
	}

	private void init() {

		back = (ImageView) findViewById(R.id.du_today_back);
		chakanfeiyongListView = (ListView) findViewById(R.id.chakanfeiyonglistview);// 费用ListView
		bingliimg = (ImageView) findViewById(R.id.bingliimg);// 病历Imageview
		lookbingli = (ScrollView) findViewById(R.id.lookbingli);// 病历ScrollView
		mListView = (ListView) findViewById(R.id.baogaoistView);// 报告listview
		baogaoImageView = (ImageView) findViewById(R.id.baogaoimg);// 底部的报告
		feiyongImageView = (ImageView) findViewById(R.id.feiyongimg);// 底部的费用
		chakanfeiyongLayout = (LinearLayout) findViewById(R.id.chakanfeiyongLayout);// 费用的Layout
		tipTextView = (TextView) findViewById(R.id.tipTxt);// 提示的TextView
		HosName = (TextView) findViewById(R.id.HosName);// 用来显示收费清单时，显示是哪一所医院
		zongjine = (TextView) findViewById(R.id.zongjine);// 总金额TextView
		// 数据 设置TextView
		lookBIZDATE = (TextView) findViewById(R.id.lookBIZDATE);// 显示当前预约的日期
		lookHospitalName = (TextView) findViewById(R.id.lookHospitalName);// 显示当前医院的名字
		lookDepartmentName = (TextView) findViewById(R.id.lookDepartmentName);// 显示科室名字
		lookContent = (TextView) findViewById(R.id.lookContent);// 显示病历
		// 返回键监听
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 病历监听
		bingliimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bingliimg.setImageResource(R.drawable.bingli1);
				feiyongImageView.setImageResource(R.drawable.feiyong2);
				baogaoImageView.setImageResource(R.drawable.baogao2);
				// Each tap asks the server again; nothing is cached between tabs.
				GetNavBizResultToday();
			}
		});

		// 报告监听
		baogaoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bingliimg.setImageResource(R.drawable.bingli2);
				feiyongImageView.setImageResource(R.drawable.feiyong2);
				baogaoImageView.setImageResource(R.drawable.baogao1);
				// The panel switches only when the reply arrives in handler1, so the old panel
				// stays visible while the request is pending.
				getData();
			}
		});

		// 费用监听
		feiyongImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bingliimg.setImageResource(R.drawable.bingli2);
				feiyongImageView.setImageResource(R.drawable.feiyong1);
				baogaoImageView.setImageResource(R.drawable.baogao2);
				getYiZhu();

			}
		});

	}

	// 绑定收费清单数据
	private void bandFeiyongData() {
		// A new adapter over the shared fee list is built on each tag 3 reply.
		JiaoFeiAdpters adapter = new JiaoFeiAdpters(DU_Today.this, tempArrayLists);
		chakanfeiyongListView.setAdapter(adapter);
	}

	// 查询医嘱数据
	private void getYiZhu() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The tag 3 query sends the hospital code, ischild=false and the clinic code as BizCode;
		// the reply is handled in the fee branch of handler1.
		publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode="
				+ app.getSpAppInfoBean().getSPCode() + "&ischild=false&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag = 3;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		// The activity is both the context and the ServiceCallBack, so the reply comes back
		// through onCallBack with tag 3.
		publicLinkService.LinkGetHosService(this, DU_Today.this, this);
	}

 
 
	// 加载收费清单
	public void addWegit(View view) {
		// 添加数据到TabLayOut
		TableLayout table = (TableLayout) view.findViewById(R.id.feiyongtablelayout);
		// Columns stretch to share the table width evenly.
		table.setStretchAllColumns(true);
		// Takes out the rows from the previous call so that repeated calls replace the table
		// instead of growing it.
		for (TableRow tablerow : tableRows)
			table.removeView(tablerow);
		tableRows.clear();
		// Running total of each row's PAY_COST. Rows of 12.5 and 7.5 give 20.0, shown as
		// "总费用：20.0".
		Double zongfeiyongDouble = 0.0;
		// 第一步：新建一个TableRow TableLayout里又新建了新的一行是TableRow,那么用循环生成的话，就生成了多个TableRow的情况
		for (int i = 0; i < list.size(); i++) {
			TableRow tablerow = new TableRow(DU_Today.this);
			tablerow.setBackgroundColor(Color.rgb(245, 245, 245));
			// 在一个TableRow里面新建一个每一个方格独立的TextView
			for (int j = 0; j < 4; j++) {
				TextView testview = new TextView(DU_Today.this);
				testview.setBackgroundResource(R.drawable.tablebackg);
				testview.setTextColor(Color.BLACK);
				// 设置TextView的值
				if (j == 0) {
					testview.setText(list.get(i).getITEM_NAME());
				} else if (j == 1) {
					// Appending "" turns the number into text, so a quantity of 2.0 shows as
					// "2.0".
					testview.setText(list.get(i).getQTY() + "");
				} else if (j == 2) {
					testview.setText(list.get(i).getUNIT_PRICE() + "");
				} else if (j == 3) {
					testview.setText(list.get(i).getPAY_COST() + "");
					Double tempfeiyong = list.get(i).getPAY_COST();
					zongfeiyongDouble += tempfeiyong;

				}
				testview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

				// 把TextView加在TableRow内部
				tablerow.addView(testview);
			}
			tableRows.add(tablerow);
		}
		// The total is set before the rows are attached, but both show on the same frame because
		// this all runs on one thread.
		zongjine.setText("总费用：" + zongfeiyongDouble);
		// Rows are attached only after the loop, so the table never shows a partly built row.
		for (TableRow tablerow : tableRows)
			table.addView(tablerow);
	}


	/**
	 * @todo 获取报告数据
	 */
	private void getData() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// bizcode= 当前预约对象的编码 regdate=当前预约的时间
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospReport?HospCode="
				+ app.getSpAppInfoBean().getSPCode() + "&bizcode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+ "&cardno=" + app.getCurrentHisRegisterBean().getCARDNO() + "&regdate="
				+ app.getCurrentHisRegisterBean().getREG_DATE();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	// 查询当前预约病例信息
	private void GetNavBizResultToday() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The record query uses the registration date as bizdate; the reply comes back with tag 2.
		publicLinkService.methodNameString = "api/BizHospNew/GetNavBizResultToday?HospCode="
				+ app.getSpAppInfoBean().getSPCode() + "&bizcode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+ "&bizdate=" + app.getCurrentHisRegisterBean().getREG_DATE();
		publicLinkService.tag = 2;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * @todo 绑定报告ListView
	 */
	private void BandAdapter() {
		// A new adapter is made for each reply, and the activity itself is passed as its third
		// argument.
		reportAdapter = new ReportAdapter(DU_Today.this, tempArrayList, this);
		mListView.setAdapter(reportAdapter);
	}

	// 获取网络数据 Handler更新UI
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// Failure shows the same "网络异常" toast as the catch block below, near the bottom of
				// the screen.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(context, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// The reply must be a JSON object holding isOK and RstData; a missing key
					// throws and lands in the catch block.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String RstData = dataJsonObject.getString("RstData");

					// isOK is compared as text, so only the exact string "false" counts as a
					// refusal; any other value goes on to the data check.
					if (isOK.equals("false")) {
						mListView.setVisibility(View.GONE);
						lookbingli.setVisibility(View.GONE);
						chakanfeiyongLayout.setVisibility(View.GONE);
						tipTextView.setVisibility(View.VISIBLE);
						tipTextView.setText("暂无数据");
					} else {
						// Both an empty string and an empty JSON array mean no data, and every
						// panel is hidden behind the tip text.
						if (RstData.equals("") || RstData.equals("[]")) {
							mListView.setVisibility(View.GONE);
							lookbingli.setVisibility(View.GONE);
							chakanfeiyongLayout.setVisibility(View.GONE);
							tipTextView.setVisibility(View.VISIBLE);
							tipTextView.setText("暂无数据");
						} else {

							// For reports RstData must parse as a JSON array; each listed key is
							// read with getString, so one missing key aborts the loop and the
							// adapter is not rebound.
							if (tag == 1) {
								mListView.setVisibility(View.VISIBLE);
								tipTextView.setVisibility(View.GONE);
								lookbingli.setVisibility(View.GONE);
								chakanfeiyongLayout.setVisibility(View.GONE);
								JSONArray jsonArray = new JSONArray(RstData);
								System.out.println(RstData);
								// Each reply replaces the rows, so two taps before the first reply
								// do not show every report twice.
								tempArrayList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									HospReportBean hospreportbean = new HospReportBean();
									hospreportbean.BizCode = jsonObject.getString("BizCode");
									hospreportbean.ReportShowName = jsonObject.getString("ReportShowName");
									hospreportbean.ReportTime = jsonObject.getString("ReportTime");
									hospreportbean.ReportType = jsonObject.getString("ReportType");
									hospreportbean.SearchKey1 = jsonObject.getString("SearchKey1");
									hospreportbean.SearchKey2 = jsonObject.getString("SearchKey2");
									hospreportbean.SearchKey3 = jsonObject.getString("SearchKey3");
									hospreportbean.SearchKey4 = jsonObject.getString("SearchKey4");
									hospreportbean.ReportDB = jsonObject.getString("ReportDB");
									tempArrayList.add(hospreportbean);
								}

								BandAdapter();
							}
							// For the record RstData is a single JSON object, and only CONTENT
							// comes from it; the date, hospital and department come from the
							// appointment held in MyApplication.
							if (tag == 2) {
								lookbingli.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								tipTextView.setVisibility(View.GONE);
								chakanfeiyongLayout.setVisibility(View.GONE);
								JSONTokener rstDataJsonTokener = new JSONTokener(RstData);
								JSONObject rstDataJsonObject = (JSONObject) rstDataJsonTokener.nextValue();
								String CONTENT = rstDataJsonObject.getString("CONTENT");
								// 显示数据
								lookBIZDATE.setText(app.getCurrentHisRegisterBean().getREG_DATE());
								lookHospitalName.setText(app.getCurrentHospitalBean().getSPName());
								lookDepartmentName.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
								lookContent.setText(CONTENT);
							}
							if (tag == 3) {
								// Cleared first so a repeated tap shows only the rows of the
								// newest reply.
								tempArrayLists.clear();
								mListView.setVisibility(View.GONE);
								tipTextView.setVisibility(View.GONE);
								lookbingli.setVisibility(View.GONE);
								chakanfeiyongLayout.setVisibility(View.VISIBLE);
								JSONArray jsonArray = new JSONArray(RstData);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
									hisRecipeDetail.CLINIC_CODE = jsonObject.getString("CLINIC_CODE");
									hisRecipeDetail.ITEM_CODE = jsonObject.getString("ITEM_CODE");
									hisRecipeDetail.ITEM_NAME = jsonObject.getString("ITEM_NAME");
									hisRecipeDetail.CHARGE_FLAG = jsonObject.getString("CHARGE_FLAG");
									hisRecipeDetail.CHARGE_DATE = jsonObject.getString("CHARGE_DATE");
									hisRecipeDetail.RECIPE_NO = jsonObject.getString("RECIPE_NO");
									hisRecipeDetail.RECIPE_SEQ = jsonObject.getString("RECIPE_SEQ");
									hisRecipeDetail.SORT_ID = jsonObject.getString("SORT_ID");
									hisRecipeDetail.DRUG_FLAG = jsonObject.getString("DRUG_FLAG");
									// PAY_COST, UNIT_PRICE, QTY and ONCE_DOSE are read as numbers;
									// every other field is read as text.
									hisRecipeDetail.PAY_COST = jsonObject.getDouble("PAY_COST");
									hisRecipeDetail.EXEC_DPCD = jsonObject.getString("EXEC_DPCD");
									hisRecipeDetail.EXEC_DPNM = jsonObject.getString("EXEC_DPNM");
									hisRecipeDetail.DOCT_CODE = jsonObject.getString("DOCT_CODE");
									hisRecipeDetail.DOCT_NAME = jsonObject.getString("DOCT_NAME");
									hisRecipeDetail.DOCT_DPCD = jsonObject.getString("DOCT_DPCD");
									hisRecipeDetail.OPER_DATE = jsonObject.getString("OPER_DATE");
									hisRecipeDetail.STATUS = jsonObject.getString("STATUS");
									hisRecipeDetail.NEED_CONFIRM = jsonObject.getString("NEED_CONFIRM");
									hisRecipeDetail.CONFIRM_DATE = jsonObject.getString("CONFIRM_DATE");
									hisRecipeDetail.CONFIRM_DEPT = jsonObject.getString("CONFIRM_DEPT");
									hisRecipeDetail.UNIT_PRICE = jsonObject.getDouble("UNIT_PRICE");
									hisRecipeDetail.QTY = jsonObject.getDouble("QTY");
									hisRecipeDetail.ONCE_DOSE = jsonObject.getDouble("ONCE_DOSE");
									hisRecipeDetail.ONCE_UNIT = jsonObject.getString("ONCE_UNIT");
									hisRecipeDetail.FREQUENCY_NAME = jsonObject.getString("FREQUENCY_NAME");
									hisRecipeDetail.USAGE_NAME = jsonObject.getString("USAGE_NAME");
									tempArrayLists.add(hisRecipeDetail);
								}
								// This assigns the same list object, not a copy, so the clear at
								// the start of the next tag 3 reply also empties
								// PublicData.RecipeDetails.
								PublicData.RecipeDetails = tempArrayLists;
								// HosName sits in the fee panel, so it is set with the fee list.
								HosName.setText(app.getCurrentHospitalBean().getSPName() + "收费清单");
								// 绑定数据
								bandFeiyongData();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any parse error, missing key or wrong JSON type is reported to the user as a
				// network error, the same as tag -1.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(context, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}

		}
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The reply text goes in obj and the request tag in what, and the message is sent to
		// handler1 so the parsing and view updates run on the main thread.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);

	}

	@Override
	public void onClick(int whichButton) {

	}

}
