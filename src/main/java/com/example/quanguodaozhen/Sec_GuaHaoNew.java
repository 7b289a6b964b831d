/*
 * A Fragment for choosing a hospital for a registration: it shows the user's past registrations
 * and the hospitals recommended for the current city. onCreateView wires the views and fires two
 * requests through PublicLinkService, tagged 1 and 2. Replies come back in onCallBack, which posts
 * them to handler1; handler1 parses each reply into a shared list and rebinds the matching
 * ListView. Tapping a row in either list stores a HospitalBean in MyApplication and sends a tag 4
 * request. When that reply succeeds, its SPAppInfoBean is saved and the hospital's registration
 * screen opens.
 */
package com.example.quanguodaozhen;

import Bean.HospitalBean;
import Bean.SPAppInfoBean;
import Bean.Sec_LiShiGuaHaoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.example.daozhen_ggl.Sec_GuaHao_Wodeyuyue;
import com.example.daozhen_ggl.Sec_XuanZeGuaHaoYiYuan;
import com.example.quanguodaozhen.adapter.Sec_GuaHao_LiShiAdapter;
import com.example.quanguodaozhen.adapter.Sec_GuaHao_TuiJianAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * Receives every reply through onCallBack, with the same tag that the request method set, so each
 * request's tag must match a branch in handler1.
 */
public class Sec_GuaHaoNew extends Fragment implements PublicLinkService.ServiceCallBack{

    /**
     * Application-wide holder for the chosen HospitalBean and its SPAppInfoBean, which later
     * screens read.
     */
    private MyApplication app;
    private View view_2;
    private ListView lishiListView;
    private ListView tuijianListView;

    private EditText sousuo;

    private TextView city;

    private Sec_GuaHao_LiShiAdapter sec_GuaHao_LiShiAdapter;
    private Sec_GuaHao_TuiJianAdapter sec_GuaHao_TuiJianAdapter;

    /**
     * Keeps the last toast so that each new message hides the one before it instead of stacking.
     */
    private CToast mCToast;
    /**
     * Filled only by the tag 1 branch and read by position in the history row click. Indexes line
     * up because the adapter is built from this same list.
     */
    private ArrayList<Sec_LiShiGuaHaoBean> allSec_LiShiGuaHaoBeans = new ArrayList<Sec_LiShiGuaHaoBean>();
    /**
     * Filled only by the tag 2 branch and read by position in the recommended row click.
     */
    private ArrayList<HospitalBean> allSec_TuiJianYiYuanBeans = new ArrayList<HospitalBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requests are sent only after every view and listener is set up, because a reply can
        // rebind lishiListView or tuijianListView.
        view_2 = inflater.inflate(R.layout.sec_guahaonew, container, false);
        app = (MyApplication) getActivity().getApplication();

        city = (TextView) view_2.findViewById(R.id.city);
        sousuo = (EditText) view_2.findViewById(R.id.sousuoyiyuan);
        lishiListView = (ListView) view_2.findViewById(R.id.lishi_Listview);
        tuijianListView = (ListView) view_2.findViewById(R.id.tuijian_Listview);


        // Tapping the search field opens the Sousuo activity rather than taking typed text here.
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),Sousuo.class);
                startActivity(intent);
            }
        });

        // The city picker presumably changes PublicData.City; onResume then notices the change and
        // reloads.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CityXuanZe.class);
                startActivity(intent);
            }
        });

        // A history row carries only the hospital code and name, so a minimal HospitalBean with
        // just those two fields is built for the app.
        lishiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sec_LiShiGuaHaoBean sec_LiShiGuaHaoBean = allSec_LiShiGuaHaoBeans.get(position);

                HospitalBean hospitalBean = new HospitalBean();
                hospitalBean.setSPCode(sec_LiShiGuaHaoBean.getSPCode());
                hospitalBean.setSPName(sec_LiShiGuaHaoBean.getSPName());
                // Must run before GetHosData, which reads the SPCode back from
                // app.getHospitalBean().
                app.setHospitalBean(hospitalBean);

                GetHosData();

            }
        });

        tuijianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The recommended row's full HospitalBean is stored as is, unlike the history
                // path.
                HospitalBean hospitalBean = allSec_TuiJianYiYuanBeans.get(position);
                app.setHospitalBean(hospitalBean);

                GetHosData();

            }
        });

        view_2.findViewById(R.id.wodeyuyueLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),Sec_GuaHao_Wodeyuyue.class);
                startActivity(intent);
            }
        });


        // The order of these two calls doesn't fix the order of the replies; each reply is handled
        // by its own tag.
        GetMyCityHosps();
        MyRecentDoct();

        return view_2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都显示当前城市（从选择城市页返回时已改变），城市变了就重新加载医院
        if (!PublicData.City.equals(city.getText().toString()) && city.length() > 0)
            GetMyCityHosps();
        // Runs after the comparison, which needs the old header text. Example: header "A",
        // PublicData.City "B" → reload, then the header shows "B". An empty header skips the
        // reload, leaving the list that onCreateView requested.
        city.setText(PublicData.City);
    }

    /**
     * 获取我的历史挂号信息
     */
    private void MyRecentDoct(){
        // A new service object per request, so each call carries its own path and tag.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/MyRecentDoct";
        // Tag 1 routes the reply to the history-parsing branch of handler1.
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this,getActivity(),getActivity());
    }

    /**
     * 根据城市获取医院信息
     */
    private void GetMyCityHosps(){
        PublicLinkService publicLinkService = new PublicLinkService();
        // Asks for page 1 with 50 hospitals per page of the city shown in the header.
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/MyCityHosps?cityname=" + PublicData.URLEncoderMethod(PublicData.City) + "&nxtpg=1&pagenum=50";
        // Tag 2 routes the reply to the recommended-hospitals branch. The city name is URL-encoded
        // so non-ASCII names fit the query string.
        publicLinkService.tag = 2;
        publicLinkService.LinkGetWebCenterService(this,getActivity(),getActivity());
    }

    /**
     * 查询医院的数据信息
     */
    private  void GetHosData(){

        PublicLinkService publicLinkService = new PublicLinkService();
        // Reads the code just stored through app.setHospitalBean by either row-click listener.
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + app.getHospitalBean().getSPCode();
        publicLinkService.tag = 4; //查询标志
        publicLinkService.LinkGetWebCenterService(this,getActivity(),getActivity());

    }

    /**
     * 历史挂号的适配器
     */
    private void BandAdapter() {
        // A new adapter is created on every reply instead of updating the old one.
        sec_GuaHao_LiShiAdapter = new Sec_GuaHao_LiShiAdapter(getActivity(),getActivity(),allSec_LiShiGuaHaoBeans);
        // Sets the list to a fixed height of 75 dp per record. For example, 4 records give 300 dp,
        // which Dp2Px converts to pixels. An empty list gets height 0.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(getActivity(),allSec_LiShiGuaHaoBeans.size()*75));
        lishiListView.setLayoutParams(llp);
        lishiListView.setAdapter(sec_GuaHao_LiShiAdapter);

    }

    /**
     * 推荐医院的适配器
     */
    private void BandTuijianHostipalData() {
        sec_GuaHao_TuiJianAdapter = new Sec_GuaHao_TuiJianAdapter(getActivity(),getActivity(),allSec_TuiJianYiYuanBeans);
        // Uses the same 75 dp per row sizing as the history list, so 10 hospitals give 750 dp.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(getActivity(),allSec_TuiJianYiYuanBeans.size()*75));
        tuijianListView.setLayoutParams(llp);
        tuijianListView.setAdapter(sec_GuaHao_TuiJianAdapter);
    }




    /**
     * Built with the Looper of the thread that constructed the fragment, so handleMessage runs
     * there and can touch the views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面已离开（fragment 已脱离 activity）时不再处理回复
            if (getActivity() == null) {
                return;
            }
            try{
                // msg.what holds the request tag; -1 means the network call failed, and obj then
                // carries no JSON that is used.
                int tag = msg.what;

                String returnValue = (String)msg.obj;
                if(tag == -1){
                    if(mCToast!=null)
                        mCToast.hide();
                    mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                }
                if(tag == 1){//历史挂号信息
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    // The cast throws if the reply is not a JSON object; the catch below then
                    // shows the network toast.
                    JSONObject dataJsonObject = (JSONObject)returnJsonTokener.nextValue();
                    // org.json turns a JSON boolean into the text "false" here. Only that exact
                    // text counts as failure; any other value goes down the success path.
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if(isOK.equals("false")){
                        if(mCToast!=null)
                            mCToast.hide();
                        mCToast = CToast.makeText(getActivity(), ErrorMsg, 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                    }else{

                        // Cleared before parsing, so a second reply replaces the records instead
                        // of adding to them.
                        allSec_LiShiGuaHaoBeans.clear();
                        // RstData was read as a string and holds a JSON array. Each element must
                        // contain every key below, or getString throws and control jumps to the
                        // catch.
                        JSONArray jsonArray = new JSONArray(RstData);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject resultJsonObject = jsonArray.getJSONObject(i);

                            //获取我的历史挂号消息实体
                            Sec_LiShiGuaHaoBean sec_LiShiGuaHaoBean = new Sec_LiShiGuaHaoBean();
                            sec_LiShiGuaHaoBean.setBizCode(resultJsonObject.getString("BizCode"));
                            sec_LiShiGuaHaoBean.setBizDate(resultJsonObject.getString("BizDate"));
                            sec_LiShiGuaHaoBean.setSPCode(resultJsonObject.getString("SPCode"));
                            sec_LiShiGuaHaoBean.setSPName(resultJsonObject.getString("SPName"));
                            sec_LiShiGuaHaoBean.setBizCount(resultJsonObject.getString("BizCount"));
                            sec_LiShiGuaHaoBean.setCARDNO(resultJsonObject.getString("CARDNO"));
                            sec_LiShiGuaHaoBean.setNOON_CODE(resultJsonObject.getString("NOON_CODE"));
                            sec_LiShiGuaHaoBean.setREGLEVL_NAME(resultJsonObject.getString("REGLEVL_NAME"));
                            sec_LiShiGuaHaoBean.setDEPT_CODE(resultJsonObject.getString("DEPT_CODE"));
                            sec_LiShiGuaHaoBean.setDEPT_NAME(resultJsonObject.getString("DEPT_NAME"));
                            sec_LiShiGuaHaoBean.setFeeRemark(resultJsonObject.getString("FeeRemark"));
                            sec_LiShiGuaHaoBean.setOWN_COST(resultJsonObject.getString("OWN_COST"));
                            sec_LiShiGuaHaoBean.setPUB_COST(resultJsonObject.getString("PUB_COST"));
                            sec_LiShiGuaHaoBean.setPAY_COST(resultJsonObject.getString("PAY_COST"));
                            sec_LiShiGuaHaoBean.setYNREGCHRG(resultJsonObject.getString("YNREGCHRG"));
                            sec_LiShiGuaHaoBean.setDOCT_CODE(resultJsonObject.getString("DOCT_CODE"));
                            sec_LiShiGuaHaoBean.setDOCT_NAME(resultJsonObject.getString("DOCT_NAME"));
                            sec_LiShiGuaHaoBean.setREGLEVL_CODE(resultJsonObject.getString("REGLEVL_CODE"));
                            sec_LiShiGuaHaoBean.setLOGOADDR(resultJsonObject.getString("LOGOADDR"));

                            allSec_LiShiGuaHaoBeans.add(sec_LiShiGuaHaoBean);
                        }

                        // Rebinds the list only after every element was parsed.
                        BandAdapter();
                    }
                }
                if(tag == 2){//城市推荐医院
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject)returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if(isOK.equals("false")){
                        if(mCToast!=null)
                            mCToast.hide();
                        mCToast = CToast.makeText(getActivity(), ErrorMsg, 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();

                    }else{
                        // Replaces the previous city's hospitals, which matters after onResume
                        // reloads for a new city.
                        allSec_TuiJianYiYuanBeans.clear();
                        JSONArray jsonArray = new JSONArray(RstData);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject resultJsonObject = jsonArray.getJSONObject(i);

                            //实例化推荐医院数据
                            HospitalBean hospitalBean = new HospitalBean();
                            hospitalBean.setSPID(resultJsonObject.getString("SPID"));
                            hospitalBean.setSPName(resultJsonObject.getString("SPName"));
                            hospitalBean.setSPCode(resultJsonObject.getString("SPCode"));
                            hospitalBean.setSPState(resultJsonObject.getString("SPState"));
                            hospitalBean.setSPEDGE(resultJsonObject.getString("SPEDGE"));
                            hospitalBean.setACCNUMBER(resultJsonObject.getString("ACCNUMBER"));
                            hospitalBean.setSPECIALFEATURES(resultJsonObject.getString("SPECIALFEATURES"));
                            hospitalBean.setMANUALSORTING(resultJsonObject.getString("MANUALSORTING"));
                            hospitalBean.setPROVINCE(resultJsonObject.getString("PROVINCE"));
                            hospitalBean.setCITY(resultJsonObject.getString("CITY"));
                            hospitalBean.setMAPCOORDINATE(resultJsonObject.getString("MAPCOORDINATE"));
                            hospitalBean.setINFOURL(resultJsonObject.getString("INFOURL"));
                            hospitalBean.setKEYWORDS(resultJsonObject.getString("KEYWORDS"));
                            hospitalBean.setIMAGEADDR(resultJsonObject.getString("IMAGEADDR"));
                            hospitalBean.setIMAGEURL(resultJsonObject.getString("IMAGEURL"));
                            hospitalBean.setLOGOADDR(resultJsonObject.getString("LOGOADDR"));

                            allSec_TuiJianYiYuanBeans.add(hospitalBean);
                        }
                        //推荐医院的适配器
                        BandTuijianHostipalData();

                    }
                }
                if(tag == 4){//查询医院信息
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject)returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if(isOK.equals("false")){
                        if(mCToast!=null)
                            mCToast.hide();
                        mCToast = CToast.makeText(getActivity(), ErrorMsg, 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                    }else{

                        SPAppInfoBean sp = new SPAppInfoBean();
                        // Here RstData holds a single JSON object, not an array as in tags 1 and
                        // 2.
                        JSONTokener rstdataJsonTokener = new JSONTokener(RstData);
                        JSONObject rstdataJsonObject = (JSONObject)rstdataJsonTokener.nextValue();
                        sp.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
                        sp.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
                        sp.setSPCode(rstdataJsonObject.getString("SPCode"));
                        sp.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
                        sp.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
                        sp.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
                        sp.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
                        sp.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
                        sp.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
                        sp.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
                        sp.setResType(rstdataJsonObject.getString("ResType"));
                        sp.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));

                        //保存
                        app.setAppInfoBean(sp);
                        // Started only after the app info is stored, so the new screen can read it
                        // from MyApplication.
                        Intent intent = new Intent(getActivity(), Sec_XuanZeGuaHaoYiYuan.class);
                        getActivity().startActivity(intent);

                    }
                }

            }catch(Exception e){
                // Catches JSON parsing errors, missing keys and bad casts from any branch, and
                // reports them all as a network error.
                if(mCToast!=null)
                    mCToast.hide();
                mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = returnValue;
        msg.what = tag;
        // Moves the reply onto handler1's thread; the parsing and the UI updates both happen
        // there.
        handler1.sendMessage(msg);
    }

}
