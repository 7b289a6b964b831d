/*
 * Shows the current hospital's details and a grid of function entries, both loaded from the
 * server. onCreate sends two requests: hospital info with tag 0 and the menu list with tag 1.
 * PublicLinkService and DownLoadFile report back through onCallBack, which wraps each reply string
 * and its tag in a Message for handler1, so parsing and view updates run on the main thread. Tag 0
 * fills the text views, saves a HospitalBean on the application and starts the big-image download
 * (tag 4); tag 1 fills allArrayList, downloads missing icons and binds the grid. Downloaded files
 * are looked up by one rule: the last segment of the server's backslash path plus ".dat", under
 * the "mandala" folder of external storage.
 */
package com.example.quanguodaozhen;

import Bean.HospitalBean;
import Bean.YiYuanGN;

import Comman.DownLoadFile;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication;
import com.example.daozhen_ggl.BaiDuMap;
import com.example.daozhen_ggl.Sec_GNwebview;
import com.example.quanguodaozhen.adapter.MyGridViewAdapter;
import com.example.quanguodaozhen.view.MyGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * *通过医院编号获取医院信息Url
 * *获取导诊的功能树列表
 * */

public class Sec_HosIntroduce extends Activity implements PublicLinkService.ServiceCallBack  {
	/**
	 * Set to this in init; handler1 uses it to build toasts.
	 */
	private Context context;
	private MyGridView gridview;
	private TextView name, dengji, jieshao, dizhi;
	/**
	 * Menu entries parsed from the tag 1 reply; the grid adapter and the grid click handler both
	 * use this list, so a tapped position indexes the same entry that was drawn there.
	 */
	private ArrayList<YiYuanGN> allArrayList = new ArrayList<YiYuanGN>();
	/**
	 * Last toast shown; it is hidden before a new one is made so messages do not pile up on
	 * screen.
	 */
	private CToast mCToast;
	private MyApplication app;
	private ImageView hospitalimg;
	/**
	 * Server path of the hospital's big image, saved while handling tag 0 and read again when the
	 * tag 4 download reply arrives.
	 */
	private String urlimgtop;
	/**
	 * Layout that opens the map screen when tapped.
	 */
	private LinearLayout  BaiDuMap;
	
	
	 //收缩和展开
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    /**
     * Line limit used when the introduction text is collapsed.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;//默认文本最大显示三行
    /**
     * Each screen starts at SHRINK_UP_STATE (1), as its text starts collapsed.
     */
    private int mState = SHRINK_UP_STATE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run after setContentView, and before the listeners below, or the view fields
		// are still null; app must be set before GetHosData and GNBiao because both read its
		// SPAppInfoBean.
		super.onCreate(savedInstanceState);
		// 设置透明状态栏
		PublicData.setTranslucentStatus(getWindow(), this,getResources()
				.getColor(R.color.top));
		setContentView(R.layout.sec_hosintroduce);
		app = (MyApplication) getApplication();
		init();
		// The two requests are independent; their replies may arrive in either order because
		// handler1 dispatches on the tag alone.
		GetHosData();
		GNBiao();

		findViewById(R.id.secintroduce_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Opens the map screen with no extras.
		BaiDuMap.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Sec_HosIntroduce.this,
						BaiDuMap.class);
				startActivity(intent);
			}
			
		});
		
		// Only entries whose MDTYPE is "外接" react: they open Sec_GNwebview with the entry's
		// URLADDRESS as "url" and MDNAME as "name".
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (allArrayList.get(arg2).getMDTYPE().equals("外接")) {

					Intent intent = new Intent(Sec_HosIntroduce.this,
							Sec_GNwebview.class);
					intent.putExtra("url", allArrayList.get(arg2)
							.getURLADDRESS());
					intent.putExtra("name", allArrayList.get(arg2).getMDNAME());
					startActivity(intent);

				} else if (allArrayList.get(arg2).getMDTYPE().equals("内联")) {

				}
			}

		});
		
		
		// Each tap flips the text between 3 visible lines and Integer.MAX_VALUE (no limit), then
		// records the new state so the next tap does the opposite.
		jieshao.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 文本展开和收缩
                if (mState == SPREAD_STATE) {//展开状态变收缩
                	jieshao.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                	jieshao.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {//收缩状态变展开
                	jieshao.setMaxLines(Integer.MAX_VALUE);
                	jieshao.requestLayout();
                    mState = SPREAD_STATE;
                }
			}});
	}

	/**
	 * Binds the view fields; findViewById only finds these after setContentView has run.
	 */
	private void init() {
		context = this;
		gridview = (MyGridView) findViewById(R.id.sec_HI_gird);
		name = (TextView) findViewById(R.id.YYJS_name);
		dengji = (TextView) findViewById(R.id.YYJS_dengji);
		jieshao = (TextView) findViewById(R.id.YYJS_nneirong);
		dizhi = (TextView) findViewById(R.id.YY_dizhi);
		hospitalimg = (ImageView) findViewById(R.id.hospital_img);
		BaiDuMap=(LinearLayout)findViewById(R.id.BaiMaps);
	}
	
	/**
	 * 获取医院的信息
	 */
	private void GetHosData() {
		// Asks for the hospital matching the SP code held in the application's SPAppInfoBean; tag
		// 0 routes the reply to the hospital parsing in handler1.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/GetSPMessageForCode?spcode="
				+ app.getSpAppInfoBean().getSPCode();
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(this, this,
				Sec_HosIntroduce.this);
	}

	// 获取功能样表的信息
	private void GNBiao() {
		// Backslashes in the data file path become %5C, the URL encoding of a backslash, so the
		// path fits in the query string; for example "a\b\menu.xml" is sent as "a%5Cb%5Cmenu.xml".
		String urls = app.getSpAppInfoBean().getDataFilePath()
				.replace("\\", "%5C");
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/ManageApi/GetSPAppMenu?modelfilepath="
				+ urls;
		// Tag 1 routes the reply to the menu parsing in handler1.
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, this,
				Sec_HosIntroduce.this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {

		// Message.obtain takes a message from the system pool; the reply rides in obj and the tag
		// in what.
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

				String returnValue = (String) msg.obj;
				int tag = msg.what;
				
				// Tag -1 marks a failed request, reported as a network error.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(context, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
					
				} else {
					// Rebuilds the local file name the same way yyimg named the download; for
					// example "D:\img\hosp.jpg" becomes "D:%5Cimg%5Chosp.jpg", splits to
					// "hosp.jpg" and is read from ".../mandala/hosp.jpg.dat". A path without
					// backslashes uses the whole string as the name.
					if(tag==4)
					{
						
						    String urls = urlimgtop
									.replace("\\", "%5C");
							String[] a = urls.split("%5C");
							String s = a[a.length - 1];
							File temppath = Environment
									.getExternalStorageDirectory();
							String headimgurlString;
							headimgurlString = temppath.getPath() + "/mandala/"
									+ s + ".dat";
							
							Bitmap bitmap = PublicData.getDiskBitmap(headimgurlString);
						    Drawable drawable = new BitmapDrawable(bitmap);
						    hospitalimg.setBackgroundDrawable(drawable);
						
					}
					if(tag==2)
					{
						// 功能图标下载完成，重画九宫格
						gridview.invalidateViews();
					}
					if(tag==0)
					{
						// The reply is a JSON object whose RstData field is itself a JSON string,
						// so it is parsed twice.
						JSONTokener returnJsonTokener = new JSONTokener(returnValue);
						String RstData;
						
						
							JSONObject returnJsonObject = (JSONObject) returnJsonTokener.nextValue();

						 RstData = returnJsonObject.getString("RstData");
						
						JSONTokener rstdataJsonTokener = new JSONTokener(RstData);
						JSONObject rstdataJsonObject = (JSONObject) rstdataJsonTokener.nextValue();
						
						// getString throws when a key is missing, which jumps to the catch block,
						// so a partial reply leaves the remaining fields unset and shows the
						// network-error toast.
						String spname = rstdataJsonObject.getString("SPName");
						String SPedge = rstdataJsonObject.getString("SPEDGE");
						String neirong = rstdataJsonObject.getString("INFOURL");
						String dizhi1 = rstdataJsonObject.getString("SPADDRESS");
						String yyimg = rstdataJsonObject.getString("BIGIMAGEADDR");
						rstdataJsonObject.getString("MAPIMAGEADDR");
						// 记录医院大图地址，下载完成后据此显示
						urlimgtop=yyimg;
						// The image download starts before the text is filled; its reply comes
						// back later as tag 4.
						yyimg(yyimg);
						
						name.setText(spname);
						dengji.setText("  【"+SPedge+"】");
						jieshao.setText(neirong);
						dizhi.setText(dizhi1);
						// The hospital is also stored on the application as the current hospital,
						// built from this same reply.
						HospitalBean HB=new HospitalBean();
						HB.setSPID(rstdataJsonObject.getString("SPID"));
						HB.setSPName(rstdataJsonObject.getString("SPName"));
						HB.setSPCode(rstdataJsonObject.getString("SPCode"));
						HB.setSPState(rstdataJsonObject.getString("SPState"));
						HB.setSPEDGE(rstdataJsonObject.getString("SPEDGE"));
						HB.setIMAGEADDR(rstdataJsonObject.getString("IMAGEADDR"));
						HB.setIMAGEURL(rstdataJsonObject.getString("IMAGEURL"));
						HB.setLOGOADDR(rstdataJsonObject.getString("LOGOADDR"));
						HB.setMAPCOORDINATE(rstdataJsonObject.getString("MAPCOORDINATE"));
						app.setCurrentHospitalBean(HB);
					}
					// Unlike tag 0, this reply carries isOK and ErrorMsg, and its RstData is a
					// JSON array of menu entries.
					if (tag == 1) {
						JSONTokener returnJsonTokener = new JSONTokener(
								returnValue);
						String RstData;

						JSONObject returnJsonObject = (JSONObject) returnJsonTokener
										.nextValue();

						String isOK = returnJsonObject.getString("isOK");
						String ErrorMsg = returnJsonObject
								.getString("ErrorMsg");
						// An isOK of "false" shows ErrorMsg and stops there.
						if (isOK.equals("false")) {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(context, ErrorMsg, 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
							return;
						}
						RstData = returnJsonObject.getString("RstData");

						// 处理各种返回情况 返回的是数组
						JSONArray jsonArray = new JSONArray(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject resultJsonObject = jsonArray
									.getJSONObject(i);
							YiYuanGN YY = new YiYuanGN();
							YY.setMDNAME(resultJsonObject.getString("MDNAME"));
							YY.setMDIMAGE((resultJsonObject.getString("MDIMAGE")));
							YY.setMDTYPE((resultJsonObject.getString("MDTYPE")));
							YY.setURLADDRESS((resultJsonObject.getString("URLADDRESS")));
							allArrayList.add(YY);
						}

						// Runs over the whole list once every entry has been added.
						for (int i = 0; i < allArrayList.size(); i++) {

							String urls = allArrayList.get(i).getMDIMAGE()
									.replace("\\", "%5C");
							String[] a = urls.split("%5C");
							String s = a[a.length - 1];
							File temppath = Environment
									.getExternalStorageDirectory();
							String headimgurlString;
							headimgurlString = temppath.getPath() + "/mandala/"
									+ s + ".dat";
							

							// Each icon is fetched only when its cached ".dat" file is absent; the
							// download replies with tag 2, which redraws the grid.
							File file = new File(headimgurlString);
							if (!file.exists()) {
								downloadheadimg(allArrayList.get(i).getMDIMAGE(), allArrayList.get(i).getMDNAME());

							}

						}

						// The grid is bound at once; icons still downloading show up when their
						// tag 2 reply redraws the grid.
						getdata();

					}
				}
			} catch (Exception e) {
				// Any parse error or missing key ends up here and shows the same message as a
				// network failure.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(context,
						"网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
			

		}


	};

	private void getdata() {

		// Each call builds a new adapter over the shared allArrayList.
		MyGridViewAdapter adapter = new MyGridViewAdapter(this, allArrayList);

		gridview.setAdapter(adapter);
	}

	
	private void downloadheadimg(String url,String name) {
		// Sends the server path with backslashes as %5C and saves the file as its last segment
		// plus ".dat", the name the tag 1 handling checks for; tag 2 marks the reply as an icon
		// download.
		String urls = url.replace("\\",
				"%5C");
		String[] a = urls.split("%5C");
		String s = a[a.length - 1];
		DownLoadFile downLoadFile = new DownLoadFile();
		downLoadFile.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath="
				+ urls;
		downLoadFile.tag = 2;
		downLoadFile.downloadfileurlString = s + ".dat";
		downLoadFile.LinkGetWebCenterService(this, Sec_HosIntroduce.this, Sec_HosIntroduce.this);

	}
	private void yyimg(String urll) {
		// Same naming as downloadheadimg, but with tag 4, so the reply is handled as the
		// hospital's big image.
		String urls = urll
				.replace("\\", "%5C");
		String[] a = urls.split("%5C");
		String s = a[a.length - 1];
		DownLoadFile downLoadFile = new DownLoadFile();
		downLoadFile.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath="
				+ urls;
		downLoadFile.tag = 4;
		downLoadFile.downloadfileurlString = s + ".dat";
		downLoadFile.LinkGetWebCenterService(this, Sec_HosIntroduce.this,
				Sec_HosIntroduce.this);

	}
	
}
