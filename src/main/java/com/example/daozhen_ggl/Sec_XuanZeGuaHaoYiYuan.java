/*
 * Shows, for the hospital held by MyApplication's getHospitalBean, a grid of hot departments and a
 * list of hot doctors. onCreate binds the views and starts two GET requests, tag 1 for departments
 * and tag 2 for doctors. Each reply comes back through onCallBack into handler1, which unwraps the
 * isOK/ErrorMsg/RstData envelope and fills the matching list by tag, whichever order they arrive
 * in. The department grid gets one extra trailing "更多科室" entry; network errors and empty data
 * appear as a bottom CToast replacing the previous one, while server-reported errors use a plain
 * Toast.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.adapter.Sec_XuanZeGuaHaoYiYuanAdapter;
import com.adapter.Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_XuanZeGuaHaoYiYuan extends Activity implements PublicLinkService.ServiceCallBack 
{

    /**
     * yuyue opens Sec_GuaHao_Wodeyuyue; guahaohosTextView shows the hospital name.
     */
    private TextView yuyue, guahaohosTextView;

    private ListView xuanzeguahaoyiyaunListView;

    private GridView hotGridView;

    private Sec_XuanZeGuaHaoYiYuanAdapter sec_XuanZeGuaHaoYiYuanAdapter;

    /**
     * Doctors from tag 2 replies; never cleared, so each further tag 2 reply appends to the list.
     */
    private ArrayList<EMPLBean> allArrayList = new ArrayList<EMPLBean>();

    private MyApplication app;

    /**
     * The CToast currently on screen, kept so each new message can hide it before showing its own.
     */
    private CToast mCToast;
    
    /**
     * Departments from the latest tag 1 reply plus the trailing "更多科室" entry.
     */
    private ArrayList<DeptBean> hotDeptBeans = new ArrayList<DeptBean>();
    private Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter;
    
    /**
     * Built during Activity construction, so it runs on the main looper; onCallBack feeds it every
     * PublicLinkService reply.
     */
    @SuppressLint("HandlerLeak") 
    Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            try {
                // what is 1 for hot departments, 2 for hot doctors, -1 for a failed request; obj
                // is the raw reply text.
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                System.out.println(returnValue);
                if (tag == -1) {

                    // Hides the previous CToast so messages do not stack, then shows the new one
                    // at the bottom with duration argument 1000.
                    if (mCToast != null) {
                        mCToast.hide();
                    }
                    mCToast = CToast.makeText(Sec_XuanZeGuaHaoYiYuan.this, "网络异常", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    // getString throws on a missing key, so a reply without the envelope goes to
                    // the catch and reads as a network error.
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");

                    // Only the exact text "false" is a failure; ErrorMsg is shown as given.
                    if (isOK.equals("false")) {
                        Toast.makeText(Sec_XuanZeGuaHaoYiYuan.this, ErrorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        // getString returns JSON null as the text "null", so both that and an
                        // empty string count as no data and show "暂无数据" instead.
                        if(!RstData.equals("null") && !RstData.equals("")) {
                            if (tag==1) {
                                // Cleared first so a repeated tag 1 reply replaces the grid
                                // contents instead of appending.
                                hotDeptBeans.clear();
                                JSONArray jsonArray = new JSONArray(RstData);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DeptBean deptBean = new DeptBean();
                                    deptBean.setDEPT_CODE(jsonObject.getString("DEPT_CODE"));
                                    deptBean.setDEPT_ENAME(jsonObject.getString("DEPT_ENAME"));
                                    deptBean.setDEPT_NAME(jsonObject.getString("DEPT_NAME"));
                                    deptBean.setDEPT_PY(jsonObject.getString("DEPT_PY"));
                                    deptBean.setChildDeptList(jsonObject.getString("ChildDeptList"));
                                    deptBean.setSDEPT_CODE(jsonObject.getString("SDEPT_CODE"));
                                    deptBean.setIcon(jsonObject.getString("Icon"));
                                    // Children are expanded only when ChildDeptList holds an
                                    // array; they go one level deep, each child keeping its own
                                    // ChildDeptList only as raw text.
                                    if(!jsonObject.getString("ChildDeptList").equals("null") && 
                                            !jsonObject.getString("ChildDeptList").equals("")) {
                                        JSONArray childDeptListArray = new JSONArray(jsonObject.getString("ChildDeptList"));
                                        for (int k = 0; k < childDeptListArray.length(); k++) {
                                            JSONObject childDeptListJsonObject = childDeptListArray.getJSONObject(k);
                                            DeptBean childDeptBean = new DeptBean();
                                            childDeptBean.setDEPT_CODE(childDeptListJsonObject.getString("DEPT_CODE"));
                                            childDeptBean.setDEPT_ENAME(childDeptListJsonObject.getString("DEPT_ENAME"));
                                            childDeptBean.setDEPT_NAME(childDeptListJsonObject.getString("DEPT_NAME"));
                                            childDeptBean.setDEPT_PY(childDeptListJsonObject.getString("DEPT_PY"));
                                            childDeptBean.setChildDeptList(childDeptListJsonObject.getString("ChildDeptList"));
                                            childDeptBean.setSDEPT_CODE(childDeptListJsonObject.getString("SDEPT_CODE"));
                                            childDeptBean.setIcon(childDeptListJsonObject.getString("Icon"));
                                            deptBean.deptBeans.add(childDeptBean);
                                        }
                                    }
                                    hotDeptBeans.add(deptBean);
                                }
                                // A fixed "更多科室" entry with empty codes and no icon is always
                                // added last; an empty array "[]" yields a grid with just this
                                // entry.
                                DeptBean deptBean = new DeptBean();
                                deptBean.setDEPT_CODE("");
                                deptBean.setDEPT_ENAME("");
                                deptBean.setDEPT_NAME("更多科室");
                                deptBean.setDEPT_PY("");
                                deptBean.setChildDeptList("");
                                deptBean.setSDEPT_CODE("");
                                hotDeptBeans.add(deptBean);
                                // Binds a new adapter over hotDeptBeans, replacing any earlier
                                // one.
                                BandHotKeShi();
                            }
                            if (tag == 2) {
                                 // Each array element becomes one EMPLBean; a missing key in any
                                 // element throws and stops the loop, leaving earlier elements
                                 // added but the list not rebound.
                                 JSONArray jsonArray = new JSONArray(RstData);
                                 for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                        EMPLBean EMPLBean = new EMPLBean();
                                        EMPLBean.setDOCT_CODE(resultJsonObject.getString("DOCT_CODE"));
                                        EMPLBean.setDOCT_NAME(resultJsonObject.getString("DOCT_NAME"));
                                        EMPLBean.setDEPT_CODE(resultJsonObject.getString("DEPT_CODE"));
                                        EMPLBean.setDEPT_NAME(resultJsonObject.getString("DEPT_NAME"));
                                        EMPLBean.setREGLEVL_CODE(resultJsonObject.getString("REGLEVL_CODE"));
                                        EMPLBean.setREG_LEVEL_NAME(resultJsonObject.getString("REG_LEVEL_NAME"));
                                        EMPLBean.setPhotoAddr(resultJsonObject.getString("PhotoAddr"));
                                        EMPLBean.setIsPre(resultJsonObject.getString("IsPre"));
                                        EMPLBean.setSPECIALITY(resultJsonObject.getString("SPECIALITY"));
                                        allArrayList.add(EMPLBean);
                                 }
                                 BandHotDoc();
                            }
                        } else {
                            if (mCToast != null) {
                                mCToast.hide();
                            }
                            mCToast = CToast.makeText(Sec_XuanZeGuaHaoYiYuan.this, "暂无数据", 1000);
                            mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                            mCToast.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or cast failure is shown with the same "网络异常" CToast as a failed
                // request.
                if (mCToast != null) {
                    mCToast.hide();
                }
                mCToast = CToast.makeText(Sec_XuanZeGuaHaoYiYuan.this, "网络异常", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
        setContentView(R.layout.sec_xuanzeguahaoyiyuan);

        app = (MyApplication) getApplication();
        yuyue = (TextView) findViewById(R.id.sec_yuyue);
        guahaohosTextView = (TextView) findViewById(R.id.guahaohosTextView);
        // Assumes MyApplication already holds the chosen hospital; its SPCode is also the HospCode
        // of both requests.
        guahaohosTextView.setText(app.getHospitalBean().getSPName());
        hotGridView = (GridView) findViewById(R.id.remenkeshiGridView);
        xuanzeguahaoyiyaunListView = (ListView) findViewById(R.id.xuanzeguahaoyiyuan_Listview);

        // Visibility of the appointments link depends only on PublicData.Ncode: hidden for "QG",
        // shown otherwise.
        if (PublicData.Ncode.equals("QG")) {
            yuyue.setVisibility(View.GONE);
        } else {
            yuyue.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.seguahaoyiyuan_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Sec_XuanZeGuaHaoYiYuan.this.finish();
            }
        });

        yuyue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Sec_XuanZeGuaHaoYiYuan.this, Sec_GuaHao_Wodeyuyue.class);
                Sec_XuanZeGuaHaoYiYuan.this.startActivity(intent);
            }
        });
        
        // Both requests start after the views are bound, since their replies set adapters on
        // hotGridView and the ListView.
        LoadHospHotDepts();
        LoadHotDoc();
    }

    
    private void BandHotKeShi() {
        sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter = new Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter(this, this, hotDeptBeans);
        hotGridView.setAdapter(sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter);
    }
    
    /**
     * Sets a new adapter over the whole allArrayList, including rows from earlier tag 2 replies.
     */
    private void BandHotDoc() {
        sec_XuanZeGuaHaoYiYuanAdapter = new Sec_XuanZeGuaHaoYiYuanAdapter(this, Sec_XuanZeGuaHaoYiYuan.this, allArrayList);
        xuanzeguahaoyiyaunListView.setAdapter(sec_XuanZeGuaHaoYiYuanAdapter);
    }

    private void LoadHospHotDepts() {
        PublicLinkService publicLinkService = new PublicLinkService();
        // GET with the hospital code in the query string; tag 1 routes the reply to the department
        // branch.
        publicLinkService.methodNameString = "api/BizHospNew/LoadHospHotDepts?HospCode="+app.getHospitalBean().getSPCode();
        publicLinkService.tag = 1;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, Sec_XuanZeGuaHaoYiYuan.this, Sec_XuanZeGuaHaoYiYuan.this);
    }
    
    private void LoadHotDoc() {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Sends the fixed paging values page=0 and pagenum=100 as they stand; tag 2 routes the
        // reply to the doctor branch.
        publicLinkService.methodNameString = "api/BizHospNew/LoadHotDoc?HospCode="+app.getHospitalBean().getSPCode()+"&page=0&pagenum=100";
        publicLinkService.tag = 2;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, Sec_XuanZeGuaHaoYiYuan.this, Sec_XuanZeGuaHaoYiYuan.this);
    }


    /**
     * Packs reply and tag into a Message so handler1 does the parsing and UI updates on the main
     * thread.
     */
    @Override
    public void onCallBack(String returnValue, int tag)
    {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

}
