/*
 * Screen for picking a start and an end point inside a building and handing them to NewMap for
 * route planning. Each end is set by the KSBiao picker or a QR scan through onActivityResult; the
 * end alone can also be preset by the "dizhi" extra read in LoadMap. Each path stores a name
 * (StarId/EndId) and a floor number (StarNum/EndNum) and writes both into the matching text field.
 * LoadMap reads map.xml into C_Caches before it searches the floors. Network replies come back
 * through onCallBack, which posts them to handler1; tag 2 reloads the map after a download, and
 * tag 4 refills PublicData.location_Depts.
 */
package com.example.daozhen_ggl;

import Bean.Location_Dept;

import Comman.PublicData;
import Comman.PublicLinkService;

import Navigate.C_Caches;
import Navigate.C_Floor;
import Navigate.C_IniNavigate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.MyApplication;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class NewNeiMap extends Activity implements PublicLinkService.ServiceCallBack{

	private MyApplication app;
	private EditText qidianT;//起点
	private ImageView qidianB;//起点按钮
	private EditText zhongdianE;//终点
	private ImageView zhongdianB;//终点按钮
	private ImageView qidianM;//起点的扫一扫
	private ImageView zhongdianM;//终点的扫一扫
	/**
	 * Holds the "dizhi" extra read in LoadMap. "1" looks the end point up by department code,
	 * while "2" and "3" search the loaded map points for a fixed point ID; any other value, or
	 * null, leaves the end point unset.
	 */
	private String intentMarkString;//区分坐标按钮，药房，收费
	
	private CToast mCToast;
	
	/**
	 * StarId and StarNum are written by onActivityResult just before qidianT's text. The navigate
	 * button tests only that text, then passes these values on as extras.
	 */
	private String StarId;//起点的科室名字
	private int StarNum;//起点的楼层
	private String EndId;//终点的科室名字
	private int EndNum;//终点的楼层
	private LinearLayout buttn;//开始路径规划按钮
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				
				if(tag == -1){
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(NewNeiMap.this,"网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20,0);
					mCToast.show();
				}else if(tag==2){//地图包已下载并解压
					LoadMap();
				}else if(tag==4){//科室位点
					// The tag 4 reply is a JSON object. All three keys are read before isOK is
					// tested, so a reply missing any of them throws JSONException and ends in the
					// catch.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					
					String RstData=dataJsonObject.getString("RstData");//数据内容
					String ErrorMsg=dataJsonObject.getString("ErrorMsg");//错误返回信息
					String isOK=dataJsonObject.getString("isOK");//是否正确

					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(NewNeiMap.this,ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM,20,0);
						mCToast.show();
					}else{
						// RstData is itself JSON array text and is parsed separately; each element
						// needs all five keys read below.
						JSONArray jsonArray = new JSONArray(RstData);
						PublicData.location_Depts.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Location_Dept Location_Dept=new Location_Dept();
							// The floor is the part of Loaction before the first underscore, e.g.
							// "3_12" gives "3"; a value with no underscore yields the whole
							// string.
							String floor=jsonObject.getString("Loaction").split("_")[0];//楼层
							Location_Dept.setDeptCode(jsonObject.getString("DeptCode"));
							Location_Dept.setDeptName(jsonObject.getString("DeptName"));
							Location_Dept.setLoaction(jsonObject.getString("Loaction"));
							Location_Dept.setSrcBuilding(jsonObject.getString("SrcBuilding"));
							Location_Dept.setFloor(floor);
							// Entries are appended to PublicData.location_Depts, emptied above,
							// so loading the list twice puts no duplicates in it.
							PublicData.location_Depts.add(Location_Dept);
						}
					}
					
				}
				
				
			} catch (JSONException | ClassCastException e) {

				// A reply that is not JSON, is not an object, or lacks a key ends here and is
				// reported with the same text as tag -1.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(NewNeiMap.this,"网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM,20,0);
				mCToast.show();

			}

		};
	};

	/**
	 * 读取地图包的 map.xml，再按 "dizhi" 预设终点。打开时调用一次；地图包还没下载时，下载解压完成
	 * （tag 2）后再调用一次。
	 */
	private void LoadMap() {
		try {
			// map.xml must be read before the "dizhi" handling below, because the pharmacy and
			// billing cases search C_Caches.Floors. If the file is missing, the exception is
			// swallowed and those searches find nothing until the package arrives.
			File destDir = new File(Environment.getExternalStorageDirectory(),"/mandala/"+ app.getSpAppInfoBean().getSPCode());
			String XMLpath = destDir + "/DaoZhen/map.xml";
			FileInputStream inputStream=new FileInputStream(XMLpath);
			C_IniNavigate.InXml(inputStream,this);
		} catch (Exception e) {
			e.printStackTrace();
		}


		Intent intent=this.getIntent();
		// The extra is read as a Serializable and cast, so the caller must store a String under
		// "dizhi".
		intentMarkString=(String)intent.getSerializableExtra("dizhi");
		if (intentMarkString != null) {
			if (intentMarkString.equals("1")) {//诊室
				String code = intent.getStringExtra("code");
				
				System.out.println(code);
				String targetString=PublicData.GetDEPTLocations(code);
				// An empty result leaves the end point unset. Otherwise the text is split on "_"
				// with the floor first and the point ID second, e.g. "2_X" sets EndNum 2, EndId
				// "X" and the field to "X (2楼)". The first part must parse as an integer.
				if (!targetString.equals("")) {
					String[] targetStrings=targetString.split("_");
					EndNum=Integer.valueOf(targetStrings[0]);
					EndId=targetStrings[1];
					zhongdianE.setText(EndId + " (" + EndNum + "楼)");
				}
			}else if(intentMarkString.equals("2")){//药房
				// The scan does not stop at a match, so when several points carry this ID, the
				// last one in C_Caches.Floors order decides EndId and EndNum. With no match, or an
				// empty C_Caches.Floors, the end point stays as it was.
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors=C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_PointID.equals("药房")) {
							EndId=floors.Floor_All_Points.get(j).C_PointID;
							EndNum=floors.Floor_All_Points.get(j).C_FloorNum;
							zhongdianE.setText(EndId + " (" + EndNum + "楼)");
						}
						
					}
					
				}
			}else if (intentMarkString.equals("3")){//收费
				// Same search as the "2" branch, again with the last match winning.
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors=C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_PointID.equals("收费挂号")) {
							EndId=floors.Floor_All_Points.get(j).C_PointID;
							EndNum=floors.Floor_All_Points.get(j).C_FloorNum;
							zhongdianE.setText(EndId + " (" + EndNum + "楼)");
						}
						
					}
					
				}
				
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newneimap);
		
		app=(MyApplication)getApplication();
		
		// init must run before LoadMap and the listeners below, since both use the view fields it
		// assigns.
		init();
		
		// 地图包还没下载到本机（导诊页的下载未完成或未做）时自己下载，完成后在 tag 2 中读取
		File mapFile = new File(Environment.getExternalStorageDirectory(),"/mandala/"+ app.getSpAppInfoBean().getSPCode() + "/DaoZhen/map.xml");
		// An empty MapFilePath means there is no package to fetch, so the screen goes on without a
		// map.
		if (!mapFile.exists() && !app.getSpAppInfoBean().getMapFilePath().equals("")) {
			Getditubao();
		}
		LoadMap();

		findViewById(R.id.neimap_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		//点击起点按钮
		qidianB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewNeiMap.this,KSBiao.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("didian", "qidian");//在KSBiao里会用到判断是起点的科室还是终点的科室
				intent.putExtras(bundle);
				// Request code 1 is matched in onActivityResult to fill the start. KSBiao must
				// return "louceng" as an integer string and "didian" as the point name.
				startActivityForResult(intent, 1);
			}
		});

		//点击终点按钮
		zhongdianB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewNeiMap.this,KSBiao.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("didian", "zhongdian");//在KSBiao里会用到判断是起点的科室还是终点的科室
				intent.putExtras(bundle);
				// Request code 2 fills the end in the same way.
				startActivityForResult(intent, 2);
			}
		});

		//点击起点的扫一扫按钮
		qidianM.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewNeiMap.this,CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mark", "3");//页面判断
				intent.putExtras(bundle);
				// Request codes 3 and 4 share this scanner setup and differ only in which end the
				// scanned point fills.
				startActivityForResult(intent, 3);

			}
		});

		//点击终点的扫一扫按钮
		zhongdianM.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewNeiMap.this,CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mark", "3");//页面判断
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);

			}
		});
		
		//开始导航
		buttn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the two text fields are tested, not StarId or EndId. The values sent to
				// NewMap are whatever the last pick, scan or dizhi lookup stored, with 0 and null
				// for an end never set.
				if (qidianT.getText().toString().equals("") || zhongdianE.getText().toString().equals("") ) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(NewNeiMap.this, "地点不能为空！", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20,0);
					mCToast.show();
				}else {
					Intent intent = new Intent();
					intent.setClass(NewNeiMap.this, NewMap.class);
					
					intent.putExtra("StarNum", StarNum);
					intent.putExtra("StarId", StarId );
					intent.putExtra("EndNum", EndNum);
					intent.putExtra("EndId", EndId );
					
					startActivity(intent);
				}
			}
		});
	}
	

	private void Getditubao(){//获取地图包
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.isDownLoadFileBoolean=true;
		// The request names the package by SPCode and SPNavPkgVer. Tag 2 makes handler1 call
		// LoadMap once the reply arrives.
		publicLinkService.methodNameString="MobileAPIs/api/SPHosp/SPNavPkg?SPCode="+app.getSpAppInfoBean().getSPCode()+"&NavPkgVer="+app.getSpAppInfoBean().SPNavPkgVer;
		publicLinkService.tag=2;
		publicLinkService.isDownLoadFileBoolean=true;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	
	//获取科室位点
	private void GetLoadLocation(){
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.isDownLoadFileBoolean=true;
		// Location data comes from the base URL in the app info through LinkGetHosService; the tag
		// 4 reply replaces the contents of PublicData.location_Depts in handler1.
		publicLinkService.methodNameString="api/BizHospNew/LoadLocation";
		publicLinkService.tag=4;
		publicLinkService.isDownLoadFileBoolean=true;
		publicLinkService.url=app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is the value of Activity.RESULT_CANCELED, so the picker and the scanner
		// must finish with that code, and with data, for anything to be applied here.
		if (data != null) {

			if (requestCode==1 && resultCode == 0) {                         //返回了选择起点地址
				
				// louceng must be an integer string, as Integer.valueOf parses it here without a
				// catch.
				String num = data.getStringExtra("louceng");
				StarId=data.getStringExtra("didian");
				StarNum = Integer.valueOf(num);
				qidianT.setText(StarId +" ("+StarNum +"楼)");
			}
			if (requestCode==2 && resultCode == 0) {                         //返回了选择终点地址
				
				String num = data.getStringExtra("louceng");
				EndId=data.getStringExtra("didian");
				EndNum = Integer.valueOf(num);
				zhongdianE.setText(EndId+" ("+EndNum +"楼)");
			}

			if(requestCode == 3  && resultCode == 0){  //扫码返回         起点
				String result=data.getStringExtra("didian");//得到二维码返回值
				// The scanned text is wrapped in braces to form a JSON object, and its
				// BeepThunderboltBee value is itself JSON text holding Floor and Position. For
				// example, "BeepThunderboltBee":"{\"Floor\":\"3\",\"Position\":\"P\"}" sets
				// StarNum 3 and StarId "P" and shows "P (3楼)".
				String resultString="{"+result+"}";
				JSONTokener returnJsonTokener = new JSONTokener(resultString);
				try {
					JSONObject  returnJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String keyString=returnJsonObject.getString("BeepThunderboltBee");
					JSONTokener pointJsonTokener = new JSONTokener(keyString);
					JSONObject  pointJsonObject = (JSONObject) pointJsonTokener.nextValue();
                    String num = pointJsonObject.getString("Floor");
                    StarId=pointJsonObject.getString("Position");
                    StarNum = Integer.valueOf(num);
                    qidianT.setText(StarId +" ("+StarNum +"楼)");
				} catch (Exception e) {
					// Malformed text, a missing key or a non-integer Floor all end up here.
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(NewNeiMap.this, "地点有误！", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20,0);
					mCToast.show();
				}
				
			}
			if(requestCode ==4 && resultCode == 0){  //扫码返回     终点
				String result = data.getStringExtra("didian");
				// Same parsing as request 3, applied to the end point.
				String resultString="{"+result+"}";
				JSONTokener returnJsonTokener = new JSONTokener(resultString);
				try {
					JSONObject  returnJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String keyString=returnJsonObject.getString("BeepThunderboltBee");
					JSONTokener pointJsonTokener = new JSONTokener(keyString);
					JSONObject  pointJsonObject = (JSONObject) pointJsonTokener.nextValue();
                    String num = pointJsonObject.getString("Floor");
                    EndId=pointJsonObject.getString("Position");
                    EndNum = Integer.valueOf(num);
                    zhongdianE.setText(EndId+" ("+EndNum +"楼)");
					
				} catch (Exception e) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(NewNeiMap.this, "地点有误！", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20,0);
					mCToast.show();
				}
				
			}
		}
	}

	/**
	 * Binds the six input views and the navigate button from the layout set in onCreate.
	 */
	private void init(){
		qidianT=(EditText) findViewById(R.id.qidianE);
		qidianB=(ImageView) findViewById(R.id.xuanzekeshi_img);
		zhongdianE=(EditText) findViewById(R.id.zhongdianE);
		zhongdianB=(ImageView) findViewById(R.id.xuanzekeshi_imgs);
		qidianM=(ImageView) findViewById(R.id.qidian_erweima);
		zhongdianM=(ImageView) findViewById(R.id.zhongdian_erweima);

		buttn=(LinearLayout) findViewById(R.id.daohang_btn);
	}
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Posts the reply and tag to handler1, which is built in a field initializer when the
		// activity is constructed on the main thread, so the view updates in handleMessage run
		// there.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
}
