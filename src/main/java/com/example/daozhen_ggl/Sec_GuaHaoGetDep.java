/*
 * Shows a hospital's departments as two linked lists: parent departments in one, and the child
 * departments of the selected parent in the other. onCreate reads the HospCode extra, wires the
 * click listeners and calls GetAllDepts, which sends a tag-1 request with this activity as the
 * callback. onCallBack posts the reply to handler1, which parses it into deptBeans (each parent
 * holds its parsed children), binds the parent list and selects row 0. The click listeners read
 * the shared deptBeans and childDeptBeans fields by position, so those lists must match what the
 * adapters show.
 */
package com.example.daozhen_ggl;

import Bean.DeptBean;

import Comman.MyListView;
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

import com.MyApplication;
import com.adapter.ChildDeptAdapter;
import com.adapter.DeptAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoGetDep extends Activity implements PublicLinkService.ServiceCallBack {
	/**
	 * Parent departments in response order; a tap position in deptListView indexes straight into
	 * this list.
	 */
	private ArrayList<DeptBean> deptBeans=new ArrayList<DeptBean>();
	/**
	 * Points at the selected parent's child list and is reassigned on each selection; tap
	 * positions in childdeptListView index into it.
	 */
	private ArrayList<DeptBean> childDeptBeans=new ArrayList<DeptBean>();
	private MyListView deptListView;
	private MyListView childdeptListView;
	private DeptAdapter deptAdapter;
	private ChildDeptAdapter childdeptAdapter;
	private CToast mCToast;
	private MyApplication app;
	@SuppressLint({ "HandlerLeak", "CutPasteId" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, this.getResources().getColor(R.color.top));
		setContentView(R.layout.sec_guahaogetdep);
		app=(MyApplication)getApplication();
		deptListView=(MyListView)findViewById(R.id.BdeptListView);
		childdeptListView=(MyListView)findViewById(R.id.SdeptListView);
		Intent intent=getIntent();
		// The launching intent must carry a HospCode extra; it is appended unencoded to the
		// request query string.
		String HospCode=(String)intent.getExtras().getSerializable("HospCode");
		
		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row position picks the parent, so tapping row 2 shows the children of
				// deptBeans.get(2).
				childDeptBeans=deptBeans.get(arg2).getDeptBeans();
				// 设置选中
				deptAdapter.setSelectedPosition(arg2);
				// Redraws the parent list so the highlight moves to the new selection.
				deptAdapter.notifyDataSetInvalidated();
				
				BandChildAdapter();
			}
		});
		childdeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The whole bean goes to the doctor list as the "DeptBean" extra, and that screen
				// reads its name and code from it.
				DeptBean deptBean=childDeptBeans.get(arg2);
				Intent intent =new Intent(Sec_GuaHaoGetDep.this,Sec_GuaHaoYiShengLieBiao.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("DeptBean", deptBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		findViewById(R.id.seguahaodep_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Sec_GuaHaoGetDep.this.finish();
			}
		});
		GetAllDepts(HospCode);
	}
	
	/**
	 * Message contract: what carries the request tag, where -1 means the request failed, and obj
	 * carries the raw response text.
	 */
	Handler handler1=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag=msg.what;
				String returnValue=(String)msg.obj;
				if (tag==-1) {//网络异常
					// Hides any toast still showing so that a new message replaces it.
					if (mCToast!=null) {
						mCToast.hide();
					}
					mCToast=CToast.makeText(Sec_GuaHaoGetDep.this, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM,20, 0);
					mCToast.show();
				}else {
					JSONTokener returnJsonTokener=new JSONTokener(returnValue);
					// A reply that is not a JSON object fails the cast or parse here and ends in
					// the catch block.
					JSONObject dataJsonObject=(JSONObject)returnJsonTokener.nextValue();
					// getString throws if a key is missing, so each of the three envelope keys
					// must be present even on failure.
					String isOK=dataJsonObject.getString("isOK");
					String ErrorMsg=dataJsonObject.getString("ErrorMsg");
					String RstData=dataJsonObject.getString("RstData");
					// Only the exact string "false" counts as failure; any other value takes the
					// success path.
					if (isOK.equals("false")) {//执行失败
						if (mCToast!=null) {
							mCToast.hide();
						}
						mCToast=CToast.makeText(Sec_GuaHaoGetDep.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM,20, 0);
						mCToast.show();
					}else {//执行成功
						if (tag==1) {
							// Clearing first keeps a repeated reply from duplicating rows.
							deptBeans.clear();
		                    JSONArray jsonArray=new JSONArray(RstData);
		                    for (int i=0;i<jsonArray.length();i++) {
		                    	JSONObject jsonObject=jsonArray.getJSONObject(i);
		                    	DeptBean deptBean=new DeptBean();
		                    	deptBean.setDEPT_CODE(jsonObject.getString("DEPT_CODE"));
		                    	deptBean.setDEPT_ENAME(jsonObject.getString("DEPT_ENAME"));
		                    	deptBean.setDEPT_NAME(jsonObject.getString("DEPT_NAME"));
		                    	deptBean.setDEPT_PY(jsonObject.getString("DEPT_PY"));
		                    	deptBean.setChildDeptList(jsonObject.getString("ChildDeptList"));
		                    	deptBean.setSDEPT_CODE(jsonObject.getString("SDEPT_CODE"));
		                    	// An empty ChildDeptList string means no children; otherwise the
		                    	// string is itself a JSON array and is parsed as one.
		                    	if (jsonObject.getString("ChildDeptList").length()>0) {//小科室是否有数据
		                    		 JSONArray childDeptListArray=new JSONArray(jsonObject.getString("ChildDeptList"));
		                    		 for (int k=0;k<childDeptListArray.length();k++) {
		                    			 JSONObject childDeptListJsonObject=childDeptListArray.getJSONObject(k);
		                    			 DeptBean childDeptBean=new DeptBean();
		                    			 childDeptBean.setDEPT_CODE(childDeptListJsonObject.getString("DEPT_CODE"));
		                        		 childDeptBean.setDEPT_ENAME(childDeptListJsonObject.getString("DEPT_ENAME"));
		                        		 childDeptBean.setDEPT_NAME(childDeptListJsonObject.getString("DEPT_NAME"));
		                        		 childDeptBean.setDEPT_PY(childDeptListJsonObject.getString("DEPT_PY"));
		                        		 childDeptBean.setChildDeptList(childDeptListJsonObject.getString("ChildDeptList"));
		                        		 childDeptBean.setSDEPT_CODE(childDeptListJsonObject.getString("SDEPT_CODE"));
		                        		 // Only one level is expanded: each child's own
		                        		 // ChildDeptList is kept as raw text and not parsed.
		                        		 deptBean.deptBeans.add(childDeptBean);
									}
								}
		                    	deptBeans.add(deptBean);
							}
		                    // The adapter is bound before selectDefult runs, because selectDefult
		                    // calls into deptAdapter and would fail if it were still null. A hospital
		                    // with no departments keeps both lists empty.
		                    BandAdapter();
		                    if (deptBeans.size()>0) {
		                    	selectDefult();
		                    }
						}
					}
				}
			}catch (Exception e) {
				// Any exception during parsing shows the network error toast; deptBeans may then
				// hold the rows parsed before the failure, without being rebound.
				if (mCToast!=null) {
					mCToast.hide();
				}
				mCToast=CToast.makeText(Sec_GuaHaoGetDep.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM,20, 0);
				mCToast.show();
			}
		};
	};
	private void GetAllDepts(String HospCode) {
		PublicLinkService publicLinkService=new PublicLinkService();
		// Tag 1 is what handler1 checks before parsing the department array.
		publicLinkService.methodNameString="api/BizHospNew/GetAllDepts?HospCode="+HospCode;
		publicLinkService.tag=1;
		publicLinkService.url=app.getAppInfoBean().getBaseUrl();
		// Completion is reported through onCallBack with the same tag, or with -1 on a network
		// failure.
		publicLinkService.LinkGetHosService(Sec_GuaHaoGetDep.this,this,Sec_GuaHaoGetDep.this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The reply goes through handler1, so the parsing and all adapter and view changes happen
		// in handleMessage.
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		handler1.sendMessage(message);
	}
	/**
	 * Builds a new adapter over the same deptBeans list on each call.
	 */
	private void BandAdapter() {
		deptAdapter=new DeptAdapter(Sec_GuaHaoGetDep.this,Sec_GuaHaoGetDep.this,deptBeans);
		deptListView.setAdapter(deptAdapter);
	  }
	/**
	 * Rebinds the child list to whatever childDeptBeans currently points at.
	 */
	private void BandChildAdapter() {
		childdeptAdapter=new ChildDeptAdapter(Sec_GuaHaoGetDep.this,Sec_GuaHaoGetDep.this,childDeptBeans);
		childdeptListView.setAdapter(childdeptAdapter);
	  }
	
	/**
	 * Does what a tap on row 0 does, so the first parent starts selected and its children are
	 * listed.
	 */
	private void selectDefult(){
		// 设置选中
		deptAdapter.setSelectedPosition(0);
		deptAdapter.notifyDataSetInvalidated();
		// Runs only after a successful parse that gave at least one department.
		childDeptBeans=deptBeans.get(0).getDeptBeans();
		childdeptAdapter=new ChildDeptAdapter(Sec_GuaHaoGetDep.this,Sec_GuaHaoGetDep.this,childDeptBeans);
		childdeptListView.setAdapter(childdeptAdapter);
	}
	
}
