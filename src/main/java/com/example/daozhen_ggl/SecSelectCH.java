/*
 * Lets the user pick a hospital from recent visits, from the current city's list, or from a name
 * search. onCreate sends the recent and city requests, and a search is sent when the keyboard's
 * search action fires. Each request carries a tag, and onCallBack passes the reply with that tag
 * to handler1, which parses it. For each hospital, the parser adds a display row to a Map list and
 * the bean to a parallel list. Tapping a row stores the bean in MyApplication and requests that
 * hospital's app info (tag 4). The parsed info is saved in the application, and when mark is "0"
 * the screen returns result code 1 with the hospital code and name.
 */
package com.example.daozhen_ggl;

import Bean.HospitalBean;
import Bean.SPAppInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * 最近就诊
 */



public class SecSelectCH extends Activity implements PublicLinkService.ServiceCallBack
{

	private TextView quxiaoTextView, hosshuliangTextView;
	private ImageView backImageView;
	private EditText selectHosEditText;
	private LinearLayout hisLayout;
	private ListView Treatment_list;
	private ListView Hospital_list;
	private CToast mCToast;
	private MyApplication app;
	private String markString;// 标识是从哪个界面跳转过来的

	/**
	 * Display rows for the SimpleAdapters. Each row is added at the same index as its HospitalBean
	 * in the matching list below, so a tapped position can be mapped back to its bean.
	 */
	ArrayList<Map<String, Object>> MyRecentBizsData = new ArrayList<Map<String, Object>>();
	ArrayList<Map<String, Object>> MyCityHospsData = new ArrayList<Map<String, Object>>();
	ArrayList<Map<String, Object>> SelectHospsData = new ArrayList<Map<String, Object>>();
	List<HospitalBean> MyRecentBizslist = new ArrayList<HospitalBean>();
	List<HospitalBean> MyCityHospslist = new ArrayList<HospitalBean>();
	List<HospitalBean> SelectHospslist = new ArrayList<HospitalBean>();
	// Hospital_list 当前显示的医院：本市医院或搜索结果
	List<HospitalBean> Hospital_listBeans = MyCityHospslist;

	private SharedPreferences sPAppInfoBeanListPreferences;
	/**
	 * Name of the last tapped hospital, sent back in the result when mark is "0".
	 */
	private String selectSPNameString;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 状态栏置透明
		PublicData.setTranslucentStatus(getWindow(), SecSelectCH.this,
				getResources().getColor(R.color.top));

		setContentView(R.layout.sec_selecthospital);

		app = (MyApplication) getApplication();

		Intent intent = getIntent();
		// The caller must pass a "mark" extra. Value "2" makes taps also set
		// PublicData.guahaoBean, and value "0" makes the app-info reply close this screen with a
		// result.
		markString = (String) intent.getExtras().getSerializable("mark");

		hisLayout = (LinearLayout) findViewById(R.id.hisLayout);

		hosshuliangTextView = (TextView) findViewById(R.id.Hosshuliangs);
		Treatment_list = (ListView) findViewById(R.id.Treatment_list);
		Hospital_list = (ListView) findViewById(R.id.Hospital_list);

		quxiaoTextView = (TextView) findViewById(R.id.quxiaos);
		selectHosEditText = (EditText) findViewById(R.id.selectHo);
		selectHosEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(SecSelectCH.this,
						SelectSHsousuo.class);
				// Uses request code 1. onActivityResult checks only the result code, not this
				// request code.
				startActivityForResult(intent, 1);

			}
		});

		sPAppInfoBeanListPreferences = getSharedPreferences(
				"sPAppInfoBeanListPreferences", Context.MODE_PRIVATE);

		Treatment_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						// arg2 indexes MyRecentBizslist because Treatment_list's adapter is built
						// from MyRecentBizsData in the same order.
						String spcode = MyRecentBizslist.get(arg2).getSPCode();
						selectSPNameString = MyRecentBizslist.get(arg2)
								.getSPName();
						app.setCurrentHospitalBean(MyRecentBizslist.get(arg2));

						if (markString.equals("2"))
						{
							PublicData.guahaoBean = MyRecentBizslist.get(arg2);
						}

						// The reply arrives in handler1 under tag 4.
						GetHosData(spcode);

					}
				});
		Hospital_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						// arg2 indexes the list Hospital_list shows (city hospitals or search
						// results).
						String spcode = Hospital_listBeans.get(arg2).getSPCode();
						selectSPNameString = Hospital_listBeans.get(arg2)
								.getSPName();
						app.setCurrentHospitalBean(Hospital_listBeans.get(arg2));

						if (markString.equals("2"))
						{
							PublicData.guahaoBean = Hospital_listBeans.get(arg2);
						}

						GetHosData(spcode);

					}
				});

		backImageView = (ImageView) findViewById(R.id.hospital_yuyue_back);
		backImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// Cancel clears the search text, shows the city count again, and reattaches the city
		// adapter, which also points Hospital_listBeans back at the city beans.
		quxiaoTextView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				selectHosEditText.setText("");
				hosshuliangTextView.setText("" + MyCityHospsData.size());
				GetMyCityHospsAdapter();

			}
		});

		selectHosEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				boolean flag = false;
				// Only the IME search action is consumed by returning true. Other actions return
				// false and get the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					GetSearchHosps();
					flag = true;
				}
				return flag;
			}
		});

		// Both requests are sent at once and may answer in either order. This is harmless because
		// each tag fills its own lists and list view.
		GetMyRecentBizs();
		GetMyCityHosps();

	}

	/**
	 * Requests one hospital's app configuration by its SP code. Tags map to handler1 branches as
	 * follows: 1 is recent visits, 2 is city hospitals, 3 is search and 4 is app info.
	 */
	@SuppressWarnings("deprecation")
	private void GetHosData(String SPCode)
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?spcode="
				+ SPCode;
		publicLinkService.tag = 4;
		publicLinkService.LinkGetWebCenterService(this, SecSelectCH.this,
				SecSelectCH.this);
	}

	@SuppressWarnings("deprecation")
	private void GetSearchHosps()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		// The typed name is URL-encoded like the city; only page 1 is requested.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city="
				+ PublicData.URLEncoderMethod(PublicData.City) + "&hospna=" + PublicData.URLEncoderMethod(selectHosEditText.getText().toString()) + "&feature=";
		publicLinkService.tag = 3;
		publicLinkService.LinkGetWebCenterService(this, SecSelectCH.this,
				SecSelectCH.this);
	}

	/**
	 * The recent-visits request takes no parameters.
	 */
	@SuppressWarnings("deprecation")
	private void GetMyRecentBizs()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/GetMyRecentBizsGroupSP";
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, SecSelectCH.this,
				SecSelectCH.this);
	}

	/**
	 * Only page 1 is requested, with pagenum=50, so the city list holds at most what the server
	 * returns for that single page.
	 */
	@SuppressWarnings("deprecation")
	private void GetMyCityHosps()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/MyCityHosps?cityname="
				+ PublicData.URLEncoderMethod(PublicData.City) + "&nxtpg=1&pagenum=50";
		publicLinkService.tag = 2;
		publicLinkService.LinkGetWebCenterService(this, SecSelectCH.this,
				SecSelectCH.this);
	}
	
	/**
	 * Recent rows use the key "Hospital", while city and search rows use "hospital_name". Each
	 * adapter's from-keys must match the keys handler1 puts in.
	 */
	private void GetMyRecentBizsAdapter()
	{
		SimpleAdapter adapter = new SimpleAdapter(this, MyRecentBizsData,
				R.layout.hospital_charts, new String[]
				{ "Hospital", "QK" }, new int[]
				{ R.id.hospital_names, R.id.hospital_QK });
		Treatment_list.setAdapter(adapter);
	}

	private void GetMyCityHospsAdapter()
	{
		SimpleAdapter adapters = new SimpleAdapter(this, MyCityHospsData,
				R.layout.hospital_charts, new String[]
				{ "hospital_name", "QK" }, new int[]
				{ R.id.hospital_names, R.id.hospital_QK });
		Hospital_list.setAdapter(adapters);
		// The bean list is switched together with the adapter, so Hospital_list clicks index the
		// list currently shown.
		Hospital_listBeans = MyCityHospslist;
	}

	private void GetSelectHospsAdapter()
	{
		SimpleAdapter adapters = new SimpleAdapter(this, SelectHospsData,
				R.layout.hospital_charts, new String[]
				{ "hospital_name", "QK" }, new int[]
				{ R.id.hospital_names, R.id.hospital_QK });
		Hospital_list.setAdapter(adapters);
		// After a search, clicks resolve against the search results until cancel restores the city
		// list.
		Hospital_listBeans = SelectHospslist;
	}

	/**
	 * A result code of 1 from the search page is forwarded to this screen's caller, also with code
	 * 1. The hospital code comes from the application's SpAppInfoBean and the name from its
	 * current HospitalBean, so both must already hold the chosen hospital.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 从搜索页选定医院后返回
		if (resultCode == 1)
		{
			Intent intent = new Intent();

			intent.putExtra("hosCodeString", app.getSpAppInfoBean().getSPCode());
			intent.putExtra("selectSPNameString", app.getCurrentHospitalBean().getSPName());

			setResult(1, intent);

			finish();
		}
	}

	/**
	 * The reply body becomes msg.obj and the tag becomes msg.what. The Handler was created when
	 * this Activity was built, so handleMessage runs on that thread, where the views can be
	 * touched.
	 */
	@Override
	public void onCallBack(String returnValue, int tag)
	{
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			try
			{
				String returnValue = (String) msg.obj;
				int tag = msg.what;
				// A tag of -1 signals a failed request instead of a reply.
				if (tag == -1)
				{
					Toast.makeText(SecSelectCH.this, "网络异常",
							Toast.LENGTH_LONG).show();
				} else
				{
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject returnJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// Every reply is an envelope with isOK, ErrorMsg and RstData. A missing key
					// makes getString throw, and the catch reports that as a network error. When
					// isOK is "false", only ErrorMsg is shown and no list changes.
					String isOK = returnJsonObject.getString("isOK");
					String ErrorMsg = returnJsonObject.getString("ErrorMsg");
					String RstData = returnJsonObject.getString("RstData");
					if (isOK.equals("false"))
					{
						Toast.makeText(SecSelectCH.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					} else
					{
						if (tag == 1)
						{

							if (isOK.equals("false"))
							{
								hisLayout.setVisibility(View.VISIBLE);
							} else
							{

								Gson gson = new Gson();
								List<HospitalBean> mrbs = gson
										.fromJson(
												RstData,
												new TypeToken<List<HospitalBean>>()
												{
												}.getType());

								MyRecentBizslist.clear();
								for (HospitalBean p : mrbs)
								{
									Map<String, Object> item = new HashMap<String, Object>();
									item.put("Hospital", p.getSPName());
									// The second line joins the SPEDGE value and the patient
									// count. For example, SPEDGE "A" and ACCNUMBER 12 give "A |
									// 患者数12".
									item.put("QK", p.getSPEDGE() + " | 患者数"
											+ p.getACCNUMBER());
									MyRecentBizsData.add(item);
									MyRecentBizslist.add(p);
								}
								GetMyRecentBizsAdapter();
							}
						}

						if (tag == 2)
						{
							Gson gson = new Gson();
							List<HospitalBean> mrbs = gson
									.fromJson(
											RstData,
											new TypeToken<List<HospitalBean>>()
											{
											}.getType());

							MyCityHospslist.clear();
							for (HospitalBean p : mrbs)
							{
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("hospital_name", p.getSPName());
								item.put("QK", p.getSPEDGE() + " | 患者数"
										+ p.getACCNUMBER());
								item.put("code", p.getSPCode());
								MyCityHospsData.add(item);
								MyCityHospslist.add(p);
							}
							// The count label shows how many city hospitals were parsed from this
							// reply.
							hosshuliangTextView.setText("" + MyCityHospslist.size());
							GetMyCityHospsAdapter();
						}

						if (tag == 3)
						{
							Gson gson = new Gson();
							List<HospitalBean> mrbs = gson
									.fromJson(
											RstData,
											new TypeToken<List<HospitalBean>>()
											{
											}.getType());

							// Both search lists are cleared, so a new search replaces the previous
							// results instead of appending to them.
							SelectHospslist.clear();
							SelectHospsData.clear();
							for (HospitalBean p : mrbs)
							{
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("hospital_name", p.getSPName());
								item.put("QK", p.getSPEDGE() + " | 患者数"
										+ p.getACCNUMBER());
								item.put("code", p.getSPCode());
								SelectHospsData.add(item);
								SelectHospslist.add(p);

							}

							hosshuliangTextView
									.setText("" + SelectHospslist.size());
							GetSelectHospsAdapter();

							// An empty result still installs the empty adapter and sets the count
							// to 0. The previous CToast is hidden first, so repeated empty
							// searches do not stack messages.
							if (mrbs.size() == 0)
							{
								if (mCToast != null)
								{
									mCToast.hide();
								}
								mCToast = CToast.makeText(SecSelectCH.this,
										"没有查到符合条件的医院数据", 1000);
								mCToast.setGravity(Gravity.BOTTOM, 20, 0);
								mCToast.show();
							}

						}

						if (tag == 4)
						{
							// Each field is read with getString, so a missing key throws before
							// setSpAppInfoBean runs. The application's previous bean then stays in
							// place and the catch shows the error.
							SPAppInfoBean sp = new SPAppInfoBean();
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
							sp.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));

							app.setSpAppInfoBean(sp);

							ArrayList<SPAppInfoBean> spAppInfoBeans = new ArrayList<SPAppInfoBean>();

							JSONObject object = new JSONObject();
							object.put("key", spAppInfoBeans);
							object.toString();

							// For marks other than "0", the bean is stored and the screen stays
							// open.
							if (markString.equals("0"))
							{
								Intent intent = new Intent();

								intent.putExtra("hosCodeString", sp.getSPCode());
								intent.putExtra("selectSPNameString",
										selectSPNameString);

								setResult(1, intent);

								finish();
							}
						}

					}
				}

			} catch (Exception e)
			{
				// Any exception here is reported with the same message as a failed request,
				// including malformed JSON, a non-object RstData or a Gson parse error.
				Toast.makeText(SecSelectCH.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}

	};
}
