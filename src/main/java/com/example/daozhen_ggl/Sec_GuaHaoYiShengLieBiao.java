/*
 * Lists the doctors of one department. onCreate reads the DeptBean extra, shows its name as the
 * title and calls LoadHotDoc. LoadHotDoc requests doctors using the application's hospital code
 * and the department code. onCallBack posts the reply to handler1, which turns each array element
 * into an EMPLBean in allArrayList. BandHotDoc then shows either the list or the empty-state
 * layout.
 */
package com.example.daozhen_ggl;

import Bean.DeptBean;
import Bean.EMPLBean;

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
import com.adapter.Sec_GuaHaoYiShengLieBiaoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoYiShengLieBiao extends Activity implements PublicLinkService.ServiceCallBack {

	/**
	 * Shown in place of the list when the reply has no doctors.
	 */
	private LinearLayout guahaoyishengliebiaokongzhiLayout;
	private TextView guahaoyishengliebiaoTextView;
	private ListView guahaolishengliebiao_Listview;
	private DeptBean deptBean;
	private MyApplication app;
	private CToast mCToast;
	/**
	 * Filled by handler1 and read by BandHotDoc to choose which view to show.
	 */
	private ArrayList<EMPLBean> allArrayList=new ArrayList<EMPLBean>();
	private Sec_GuaHaoYiShengLieBiaoAdapter sec_GuaHaoYiShengLieBiaoAdapter;
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, this.getResources().getColor(R.color.top));
		setContentView(R.layout.sec_guahaoyishengliebiao);
		app=(MyApplication)getApplication();
		guahaoyishengliebiaokongzhiLayout=(LinearLayout)findViewById(R.id.guahaoyishengliebiaokongzhiLayout);
		// Tapping this layout closes the screen.
		findViewById(R.id.guahaoyishengliebiaoLayout).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Sec_GuaHaoYiShengLieBiao.this.finish();
			}
		});
		guahaoyishengliebiaoTextView=(TextView)findViewById(R.id.guahaoyishengliebiaoTextView);
		guahaolishengliebiao_Listview=(ListView)findViewById(R.id.guahaolishengliebiao_Listview);
		Intent intent=getIntent();
		// Requires the "DeptBean" extra that Sec_GuaHaoGetDep sends when a child department is
		// tapped.
		deptBean=(DeptBean)intent.getExtras().getSerializable("DeptBean");
		guahaoyishengliebiaoTextView.setText(deptBean.getDEPT_NAME());
		LoadHotDoc();
	}
	private void LoadHotDoc() {
		PublicLinkService publicLinkService=new PublicLinkService();
		// The hospital code comes from the application's hospital bean rather than this intent;
		// the department code comes from the passed bean.
		publicLinkService.methodNameString="api/BizHospNew/GetDoctors?HospCode="+app.getHospitalBean().getSPCode()+"&deptcode="+deptBean.getDEPT_CODE();
		publicLinkService.tag=1;
		publicLinkService.url=app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(Sec_GuaHaoYiShengLieBiao.this,this,Sec_GuaHaoYiShengLieBiao.this);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler1=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag=msg.what;
				String returnValue=(String)msg.obj;
				// A tag of -1 means the request failed, and obj holds no usable body.
				if (tag==-1) {//网络异常
					if (mCToast!=null) {
						mCToast.hide();
					}
					mCToast=CToast.makeText(Sec_GuaHaoYiShengLieBiao.this, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20, 0);
					mCToast.show();
				}else {
					JSONTokener returnJsonTokener=new JSONTokener(returnValue);
					JSONObject dataJsonObject=(JSONObject)returnJsonTokener.nextValue();
					String isOK=dataJsonObject.getString("isOK");
					String ErrorMsg=dataJsonObject.getString("ErrorMsg");
					String RstData=dataJsonObject.getString("RstData");
					// The envelope is read the same way as on the department screen: only "false"
					// is treated as failure, and ErrorMsg is shown as the toast text.
					if (isOK.equals("false")) {//执行失败
						if (mCToast!=null) {
							mCToast.hide();
						}
						mCToast=CToast.makeText(Sec_GuaHaoYiShengLieBiao.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM,20, 0);
						mCToast.show();
					}else {//执行成功
						if (tag==1) {
		                    // Each element becomes one EMPLBean; a missing key throws before
		                    // BandHotDoc runs, so nothing new is bound.
		                    JSONArray jsonArray=new JSONArray(RstData);
		                    for (int i=0;i<jsonArray.length();i++) {
		                    	JSONObject resultJsonObject=jsonArray.getJSONObject(i);
		                    	EMPLBean eMPLBean=new EMPLBean();
		                    	eMPLBean.setDOCT_CODE(resultJsonObject.getString("DOCT_CODE"));
		                    	eMPLBean.setDOCT_NAME(resultJsonObject.getString("DOCT_NAME"));
		                    	eMPLBean.setDEPT_CODE(resultJsonObject.getString("DEPT_CODE"));
		                    	eMPLBean.setDEPT_NAME(resultJsonObject.getString("DEPT_NAME"));
		                    	eMPLBean.setREGLEVL_CODE(resultJsonObject.getString("REGLEVL_CODE"));
		            			eMPLBean.setREG_LEVEL_NAME(resultJsonObject.getString("REG_LEVEL_NAME"));
		            			eMPLBean.setPhotoAddr(resultJsonObject.getString("PhotoAddr"));
		            			eMPLBean.setIsPre(resultJsonObject.getString("IsPre"));
		            			eMPLBean.setSPECIALITY(resultJsonObject.getString("SPECIALITY"));
		                    	allArrayList.add(eMPLBean);
		                    }
		                    BandHotDoc();
						}
					}
				}
			}catch (Exception e) {
				// Parse errors show the same toast as a network failure.
				if (mCToast!=null) {
					mCToast.hide();
				}
				mCToast=CToast.makeText(Sec_GuaHaoYiShengLieBiao.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM,20, 0);
				mCToast.show();
			}
		};
	};
	
	private void BandHotDoc() {
		// An empty array such as RstData "[]" leaves size 0, so the placeholder shows and the list
		// is hidden.
		if (allArrayList.size()==0) {
			guahaoyishengliebiaokongzhiLayout.setVisibility(View.VISIBLE);
			guahaolishengliebiao_Listview.setVisibility(View.GONE);
		}else {
			// A new adapter is built over allArrayList, and the visibility of both views is set
			// explicitly in each branch.
			sec_GuaHaoYiShengLieBiaoAdapter=new Sec_GuaHaoYiShengLieBiaoAdapter(Sec_GuaHaoYiShengLieBiao.this,Sec_GuaHaoYiShengLieBiao.this,allArrayList);
			guahaolishengliebiao_Listview.setAdapter(sec_GuaHaoYiShengLieBiaoAdapter);
			guahaolishengliebiao_Listview.setVisibility(View.VISIBLE);
			guahaoyishengliebiaokongzhiLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Passes the reply and tag to handler1, so parsing and view updates happen in
		// handleMessage.
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		handler1.sendMessage(message);
	}
}
