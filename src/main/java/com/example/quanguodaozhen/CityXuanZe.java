/*
 * Lets the user pick a region from the full location list. onCreate wires the views, shows the
 * current city held in PublicData.City, and requests the LoadAllLocation endpoint with tag 1. The
 * service answers through onCallBack, which hands the raw string and tag to handler1 as a Message
 * so that parsing and view updates run on the handler's thread. handler1 splits the entries into
 * provinces and cities and binds only the provinces to the grid. Tapping a province opens
 * City_ActionSheet with the whole city list and that province's LOC_GUID.
 */
package com.example.quanguodaozhen;

import ActionSheet.City_ActionSheet;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.quanguodaozhen.adapter.CityAdapter;
import com.example.quanguodaozhen.bean.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

@SuppressLint("HandlerLeak")
public class CityXuanZe extends Activity implements PublicLinkService.ServiceCallBack{
	
	private GridView gridview;
	private Button dangqian_city;
	private Context context;
	private Activity activity;
	private TextView quxiao;//取消
	/**
	 * Top-level entries, in response order; grid positions index straight into this list because
	 * the adapter is built from it.
	 */
	private ArrayList<City> shengfen=new ArrayList<City>();//省份集合
	/**
	 * Every entry that has a parent; passed whole to the action sheet.
	 */
	private ArrayList<City> chengshi=new ArrayList<City>();//城市集合
	private CToast mCToast; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		init();
		
		dangqian_city.setText(PublicData.City);
		
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   finish();	
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is valid for shengfen only because SetAdapter binds shengfen to the
				// grid.
				City_ActionSheet.showSheet(context,activity,chengshi,shengfen.get(position).getLOC_GUID());
			}
		});
		
		// Runs after init, because the handler that receives the reply uses context and gridview.
		getCity();
	}
	/**
	 * 初始化
	 */
	private void init() {
		context=this;
		activity=this;
		quxiao=(TextView) findViewById(R.id.city_quxiao);
		dangqian_city=(Button) findViewById(R.id.dangqian_City);
		gridview=(GridView) findViewById(R.id.city_gridview);
	}
	/**
	 * 获取全部地区信息
	 */
	private void getCity() {
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="MobileAPIs/api/SPHosp/LoadAllLocation";
		publicLinkService.tag=1;
		publicLinkService.LinkGetWebCenterService(this,this,this);
	}
	Handler handler1=new Handler(){
		
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			int tag=msg.what;
			String returnValue=(String) msg.obj;
		
			// -1 is the tag reported for a failed connection.
			if(tag==-1){
				// The previous toast is hidden first so repeated errors replace each other instead
				// of stacking.
				if(mCToast!=null){
					mCToast.hide();
				}
				mCToast=CToast.makeText(context, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}else if(tag==1){
				JSONTokener returnJsonTokener=new JSONTokener(returnValue);
				JSONObject dataJsonObject=(JSONObject) returnJsonTokener.nextValue();
				
				String isOK=dataJsonObject.getString("isOK");
				String ErrorMsg=dataJsonObject.getString("ErrorMsg");
				String RstData=dataJsonObject.getString("RstData");
				
				// Only the exact string "false" aborts; any other value is treated as success.
				if(isOK.equals("false")){
					if(mCToast!=null){
						mCToast.hide();
					}
					mCToast=CToast.makeText(context, ErrorMsg, 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
					return;
				}
				
				JSONArray jsonArray=new JSONArray(RstData);
				
				// Both lists are cleared so that a second reply does not append duplicates.
				chengshi.clear();
				shengfen.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					City city=new City();
					city.setLOC_GUID(jsonObject.getString("LOC_GUID"));
					city.setLOC_GUID_P(jsonObject.getString("LOC_GUID_P"));
					city.setLOC_Name(jsonObject.getString("LOC_Name"));
					city.setLOC_CODE(jsonObject.getString("LOC_CODE"));
					// For example, an entry whose LOC_GUID_P is "" becomes a province; one whose
					// LOC_GUID_P holds a province's LOC_GUID becomes a city.
					if(jsonObject.getString("LOC_GUID_P").equals("")){
					  shengfen.add(city);
					}else{
					  chengshi.add(city);
					}
				}
				
				SetAdapter();
			}
		} catch (Exception e) {
			if(mCToast!=null){
				mCToast.hide();
			}
			mCToast=CToast.makeText(context, "网络异常", 1000);
			mCToast.setGravity(Gravity.BOTTOM, 20, 0);
			mCToast.show();
		}
		}

		// A new adapter is built on each load, so the grid always reflects the freshly filled
		// shengfen.
		private void SetAdapter() {
			CityAdapter adapter=new CityAdapter(context,shengfen);
			gridview.setAdapter(adapter);
		}

	};
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		handler1.sendMessage(message);
	}
	
}
