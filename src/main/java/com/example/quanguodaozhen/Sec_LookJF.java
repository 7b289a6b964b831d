/*
 * Shows one hospital visit in three switchable panels: the medical record text, a list of reports,
 * and an itemised fee list, each fetched from a server path built from the hospital code and visit
 * fields. The initial load and each of the three image buttons pick the data source the same way:
 * the hospital, visit and app-info beans on the application object if all three are set, otherwise
 * copies read back from cached files into fields. Every request goes through PublicLinkService
 * with a tag, 1 to 3 for application beans and 4 to 6 for cached ones. Each reply comes back
 * through onCallBack, is posted to handler1 and parsed there by tag. A parsed reply leaves one of
 * four areas visible (report list, record view, fee layout or the no-data tip) and hides the other
 * three.
 */
package com.example.quanguodaozhen;

import Bean.HisRecipeDetail;
import Bean.HisRegisterBean;
import Bean.HospReportBean;
import Bean.HospitalBean;
import Bean.SPAppInfoBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.MyApplication;
import com.adapter.OrderBeanAdapter;
import com.example.quanguodaozhen.adapter.JiaoFeiAdpter;
import com.example.quanguodaozhen.adapter.ReportAdapters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * Receives every server reply through onCallBack and holds the state those replies are parsed
 * into; the views are looked up once in onCreateView and reused by the handler for every reply.
 */
public class Sec_LookJF extends Fragment implements PublicLinkService.ServiceCallBack,OnActionSheetSelected{
	/**
	 * Root view inflated in onCreateView; every view field below is found inside it.
	 */
	View tempView;
	/**
	 * Hospital bean read from the cached file when the application has no complete set of beans;
	 * the tag 4 and tag 5 replies read its name from this field, so it must be set before those
	 * requests go out.
	 */
	private HospitalBean HB;
	/**
	 * Visit bean read from the cached file; the tag 4 reply reads its registration date and
	 * department name from this field.
	 */
	private HisRegisterBean  HRB;
	/**
	 * App info read from the cached file and copied onto the application, because every request
	 * method takes its base URL from the application rather than from this field.
	 */
	private SPAppInfoBean SP;
	/**
	 * Application object holding the current hospital, visit and app info that the tag 1 to 3
	 * requests and their replies read.
	 */
	private MyApplication app;
	/**
	 * Fee items for tags 3 and 6. The same list object is cleared and refilled on each such reply,
	 * given to a new JiaoFeiAdpter, and also assigned to PublicData.RecipeDetails, so that shared
	 * reference sees every clear and refill.
	 */
	private ArrayList<HisRecipeDetail> tempArrayLists = new ArrayList<HisRecipeDetail>();
    /**
     * Report rows for tags 1 and 5. getData starts a new list before each request rather than
     * clearing this one, which the report list's adapter still shows until the reply.
     */
    private ArrayList<HospReportBean> tempArrayList = new ArrayList<HospReportBean>();
    /**
     * Fee item list inside chakanfeiyongLayout, given a new adapter by bandFeiyongData after each
     * tag 3 or 6 reply.
     */
    private ListView chakanfeiyongListView;
    /**
     * tipTextView carries the no-data text for failed or empty replies; HosName gets the hospital
     * name on report replies; zongjine shows the total summed by addWegit.
     */
    private TextView tipTextView,HosName,zongjine;
    /**
     * Report list, made visible only by tag 1 and tag 5 replies.
     */
    private ListView mListView;
    /**
     * The three tab buttons; each click sets all three images so that only the chosen tab shows
     * its selected drawable.
     */
    private ImageView bingliimg,baogaoImageView,feiyongImageView;
    /**
     * Record panel, made visible only by tag 2 and tag 4 replies.
     */
    private ScrollView lookbingli; 
    /**
     * Last error toast; it is hidden before a new one is made so that repeated failures do not
     * stack toasts.
     */
    private CToast mCToast;
    /**
     * Activity captured in onCreateView and used later by the handler to build toasts.
     */
    private Context context;
    private LinearLayout feiyongLayout,chakanfeiyongLayout;
    /**
     * Rows read by addWegit; it must be non-null before that method runs.
     */
    private ArrayList<HisRecipeDetail> list;
    private OrderBeanAdapter orderBeanAdapter;
    /**
     * Filled by tag 2 and tag 4 replies: visit date, hospital name, department name and record
     * text.
     */
    private TextView lookBIZDATE,lookHospitalName,lookDepartmentName,lookContent;
    /**
     * Replaced by BandAdapter on each report reply.
     */
    private ReportAdapters reportAdapter;
    private LayoutInflater layouts=null;
    
    /**
     * Rows that addWegit added on its last call, kept so the next call removes exactly those and
     * leaves any rows defined in the layout itself.
     */
    ArrayList<TableRow> tableRows=new ArrayList<TableRow>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the fragment manager adds the returned view
		// itself.
		tempView = inflater.inflate(R.layout.sec_look, container, false);
		PublicData.setTranslucentStatus(getActivity().getWindow(),getActivity(),getResources().getColor(R.color.top));
		layouts=LayoutInflater.from(getActivity());
		context = getActivity();
        app = (MyApplication)getActivity().getApplication();
    	chakanfeiyongListView =(ListView) tempView.findViewById(R.id.chakanfeiyonglistview);
        bingliimg = (ImageView)tempView.findViewById(R.id.bingliimg);
        lookbingli = (ScrollView) tempView.findViewById(R.id.lookbingli);
        mListView = (ListView) tempView.findViewById(R.id.baogaoistView);
        baogaoImageView = (ImageView)tempView.findViewById(R.id.baogaoimg);
        feiyongImageView = (ImageView)tempView.findViewById(R.id.feiyongimg);
        feiyongLayout = (LinearLayout) tempView.findViewById(R.id.feiyonglayout);
        chakanfeiyongLayout = (LinearLayout)tempView.findViewById(R.id.chakanfeiyongLayout);  
        tipTextView = (TextView)tempView.findViewById(R.id.tipTxt);
        HosName =(TextView) tempView.findViewById(R.id.HosName);
        zongjine = (TextView) tempView.findViewById(R.id.zongjine);
        lookBIZDATE = (TextView) tempView.findViewById(R.id.lookBIZDATE);
        lookHospitalName = (TextView) tempView.findViewById(R.id.lookHospitalName);
        lookDepartmentName = (TextView)tempView.findViewById(R.id.lookDepartmentName);
        lookContent =(TextView)tempView.findViewById(R.id.lookContent);
        
		// Record tab. Uses application beans when all three are set, otherwise the cached files;
		// if the cached hospital or visit is missing, nothing is requested and the previous panel
		// stays on screen with only the images changed.
		bingliimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bingliimg.setImageResource(R.drawable.bingli1);
				feiyongImageView.setImageResource(R.drawable.feiyong2);
				baogaoImageView.setImageResource(R.drawable.baogao2);
				if(app.getSpAppInfoBean()!=null&&app.getCurrentHisRegisterBean()!=null&&app.getCurrentHospitalBean()!=null){
					GetNavBizResultToday();
				}else{
					// The cached copies go into fields because the tag 4 reply reads HRB and HB
					// from these fields, not from the application.
					HRB  = (HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat", getActivity());
					SP = (SPAppInfoBean) PublicData.getObject("spAppInfoBean.dat", getActivity());
					HB = (HospitalBean) PublicData.getObject("currentHospitalBean.dat", getActivity());
					if(HRB!=null&&HB!=null){
						// The request overloads still read the base URL from the application, so
						// the cached app info is stored there first.
						app.setSpAppInfoBean(SP);
						GetNavBizResultToday(HRB,HB);
					}
				}
			}
		});
		
		// Report tab, with the same source choice as the record tab; replies arrive as tag 1 or
		// tag 5.
		baogaoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bingliimg.setImageResource(R.drawable.bingli2);
				feiyongImageView.setImageResource(R.drawable.feiyong2);
				baogaoImageView.setImageResource(R.drawable.baogao1);
				if(app.getSpAppInfoBean()!=null&&app.getCurrentHisRegisterBean()!=null&&app.getCurrentHospitalBean()!=null){
					getData();
				}else{
					HRB  = (HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat", getActivity());
					SP = (SPAppInfoBean) PublicData.getObject("spAppInfoBean.dat", getActivity());
					HB = (HospitalBean) PublicData.getObject("currentHospitalBean.dat", getActivity());
					if(HB!=null&&HRB!=null){
						app.setSpAppInfoBean(SP);
						// Also stores the cached hospital on the application; the tag 5 reply
						// itself reads the hospital name from field HB.
						app.setCurrentHospitalBean(HB);
						getData(HB,HRB);
					}
				}
			}
		});
		
		// Fee tab, with the same source choice; replies arrive as tag 3 or tag 6, and neither fee
		// reply reads HB or HRB.
		feiyongImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bingliimg.setImageResource(R.drawable.bingli2);
				feiyongImageView.setImageResource(R.drawable.feiyong1);
				baogaoImageView.setImageResource(R.drawable.baogao2);
				if(app.getSpAppInfoBean()!=null&&app.getCurrentHisRegisterBean()!=null&&app.getCurrentHospitalBean()!=null){
					getYiZhu();
				}else{
					HRB  = (HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat", getActivity());
					SP = (SPAppInfoBean) PublicData.getObject("spAppInfoBean.dat", getActivity());
					HB = (HospitalBean) PublicData.getObject("currentHospitalBean.dat", getActivity());
					if(HB!=null&&HRB!=null){
						app.setSpAppInfoBean(SP);
						getYiZhu(HB,HRB);
					}
				}
			}
		});

		// Initial load shows the record panel, chosen the same way as the record tab.
		if(app.getSpAppInfoBean()!=null&&app.getCurrentHisRegisterBean()!=null&&app.getCurrentHospitalBean()!=null){
			GetNavBizResultToday();//获取病历数据
		}else{
			HRB  = (HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat", getActivity());
			SP = (SPAppInfoBean) PublicData.getObject("spAppInfoBean.dat", getActivity());
			HB = (HospitalBean) PublicData.getObject("currentHospitalBean.dat", getActivity());
			if(HRB!=null&&HB!=null){
				app.setSpAppInfoBean(SP);
				GetNavBizResultToday(HRB,HB);
			}else {
				mListView.setVisibility(View.GONE);
	        	lookbingli.setVisibility(View.GONE);
	        	chakanfeiyongLayout.setVisibility(View.GONE);
	        	tipTextView.setVisibility(View.VISIBLE);
	        	tipTextView.setText("暂无数据");
			}
		}
		return tempView;
	}
    //绑定费用数据
    private void bandFeiyongData(){
    	JiaoFeiAdpter jiaoFeiAdpter=new JiaoFeiAdpter(getActivity(),tempArrayLists);
    	chakanfeiyongListView.setAdapter(jiaoFeiAdpter);
    }
    
    //按钮查看检验收费清单
    private void getYiZhu(){
		PublicLinkService osh = new PublicLinkService();
		// For hospital code H1 and clinic code C9 the path becomes
		// api/BizHospNew/LoadInspectionDrugTask?HospCode=H1&ischild=false&BizCode=C9.
		osh.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode=" + app.getCurrentHospitalBean().getSPCode()+"&ischild=false&BizCode="+app.getCurrentHisRegisterBean().getCLINIC_CODE();
		osh.tag = 3;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
    //按钮查看检验收费清单
    private void getYiZhu(HospitalBean HB ,HisRegisterBean HRB){
		PublicLinkService osh = new PublicLinkService();
		osh.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode=" + HB.getSPCode()+"&ischild=false&BizCode="+HRB.getCLINIC_CODE();
		osh.tag = 6;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
//动态构建TableLayout
    public void addWegit(View view)
    {
    	// The table is looked up in the view passed in, not in tempView, so the caller must pass a
    	// view that contains feiyongtablelayout.
    	TableLayout table=(TableLayout) view.findViewById(R.id.feiyongtablelayout);
    	table.setStretchAllColumns(true);
		// Removing only the tracked rows keeps rows declared in the layout, such as a header, from
		// being removed.
		for(TableRow tablerow:tableRows)
		{
			table.removeView(tablerow);
		}
		tableRows.clear();
		// Boxed Double running total; it starts at 0.0 on every call, so totals do not carry over
		// between rebuilds.
		Double zongfeiyongDouble=0.0;
		for(int i=0;i<list.size();i++)
		{
			TableRow tablerow =new TableRow(getActivity());
			tablerow.setBackgroundColor(Color.rgb(245, 245, 245) );
			// The column index picks the field: 0 item name, 1 quantity, 2 unit price, 3 paid
			// cost, which is also added to the total.
			for(int j=0;j<4;j++)
			{
				TextView testview =new TextView(getActivity());
				testview.setBackgroundResource(R.drawable.tablebackg);
				testview.setTextColor(Color.BLACK);
				if(j==0)
				{
					testview.setText(list.get(i).getITEM_NAME());
				}else if(j==1)
				{
					testview.setText(list.get(i).getQTY()+"");
				}else if(j==2){
					testview.setText(list.get(i).getUNIT_PRICE()+"");
				}else if(j==3)
				{
					testview.setText(list.get(i).getPAY_COST()+"");
					Double tempfeiyong=Double.valueOf(list.get(i).getPAY_COST());
					zongfeiyongDouble+=tempfeiyong;
				}
				testview.setGravity(Gravity.CENTER);
				tablerow.addView(testview);
			}
			tableRows.add(tablerow);
		}
		zongjine.setText("总费用："+zongfeiyongDouble);
		// Rows are attached only after all of them are built and the total is set.
		for(TableRow tablerow:tableRows)
		{
			table.addView(tablerow);
		}
    }
    
    
    /**
     * Asks for the report list of the current visit. The answer comes back as tag 1. A new list
     * is started now so the response does not add to old rows.
     */
    private void getData() {
        tempArrayList = new ArrayList<HospReportBean>();
		PublicLinkService osh = new PublicLinkService();
		// The report query carries the hospital code, clinic code, card number and registration
		// date of the visit held on the application.
		osh.methodNameString = "api/BizHospNew/LoadHospReport?HospCode=" + app.getCurrentHospitalBean().getSPCode()+"&bizcode="+app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+"&cardno="+app.getCurrentHisRegisterBean().getCARDNO()+"&regdate="+app.getCurrentHisRegisterBean().getREG_DATE();
		osh.tag = 1;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
    /**
     * Same report query built from the given cached beans; the reply arrives as tag 5, whose
     * handler reads the hospital name from field HB, which the caller sets before calling.
     */
    private void getData(HospitalBean HB, HisRegisterBean HRB) {
        tempArrayList = new ArrayList<HospReportBean>();
		PublicLinkService osh = new PublicLinkService();
		osh.methodNameString = "api/BizHospNew/LoadHospReport?HospCode=" + HB.getSPCode()+"&bizcode="+HRB.getCLINIC_CODE()
				+"&cardno="+HRB.getCARDNO()+"&regdate="+HRB.getREG_DATE();
		osh.tag = 5;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
    /**
     * Asks for the medical record of the current visit by hospital code, clinic code and
     * registration date; the reply arrives as tag 2 and fills the record panel from application
     * beans plus the returned text.
     */
    private void GetNavBizResultToday() {
		PublicLinkService osh = new PublicLinkService();
		osh.methodNameString = "api/BizHospNew/GetNavBizResultToday?HospCode=" + app.getCurrentHospitalBean().getSPCode()+"&bizcode="+app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+"&bizdate="+app.getCurrentHisRegisterBean().getREG_DATE();
		osh.tag = 2;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
    /**
     * Cached-bean version of the record request; the reply arrives as tag 4, which reads date,
     * hospital and department from fields HRB and HB rather than from these parameters.
     */
    private void GetNavBizResultToday(HisRegisterBean HRB,HospitalBean HB) {
		PublicLinkService osh = new PublicLinkService();
		osh.methodNameString = "api/BizHospNew/GetNavBizResultToday?HospCode=" + HB.getSPCode()+"&bizcode="+HRB.getCLINIC_CODE()
				+"&bizdate="+HRB.getREG_DATE();
		osh.tag = 4;
		osh.url = app.getSpAppInfoBean().getBaseUrl();
		osh.LinkGetHosService(this, getActivity(),getActivity());
    }
    /**
     * A new adapter is needed because getData replaces tempArrayList with a new object, and an
     * adapter built earlier would still point to the old list.
     */
    private void BandAdapter() {
    	reportAdapter = new ReportAdapters(getActivity(),tempArrayList, getActivity());
        mListView.setAdapter(reportAdapter);
    }
	/**
	 * Created without a looper argument, so messages are handled on the looper of the thread that
	 * constructs this fragment; onCallBack posts here instead of touching views itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// msg.what carries the request tag and msg.obj the raw reply text, both set by
				// onCallBack.
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// A tag of -1 is treated as a network failure: only a toast appears, and the
				// panels keep whatever they showed before.
				if (tag == -1) {
					if (mCToast != null) mCToast.hide();
                    mCToast = CToast.makeText(context, "网络异常", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                } else {
        			// The reply must be a JSON object with isOK, ErrorMsg and RstData keys;
        			// non-object text or a missing key throws and ends in the catch below.
        			JSONTokener returnJsonTokener = new JSONTokener(returnValue);
        			JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
        			String isOK = dataJsonObject.getString("isOK");
        			String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // A failed result and an empty result both hide the three content areas and
                    // show the no-data tip, whichever tab asked. Only an empty string or "[]"
                    // counts as empty, so "{}" still goes on to the tag branches.
                    if(isOK.equals("false")){
                    	mListView.setVisibility(View.GONE);
                    	lookbingli.setVisibility(View.GONE);
                    	chakanfeiyongLayout.setVisibility(View.GONE);
                    	tipTextView.setVisibility(View.VISIBLE);
                    	tipTextView.setText("暂无数据");
                    }else if(RstData.equals("")||RstData.equals("[]")){
                    	mListView.setVisibility(View.GONE);
                    	lookbingli.setVisibility(View.GONE);
                    	chakanfeiyongLayout.setVisibility(View.GONE);
                    	tipTextView.setVisibility(View.VISIBLE);
                    	tipTextView.setText("暂无数据");
                    }else{
                    	// Only one of the tag branches below can match a given message; their
                    	// visibility changes run before parsing, so a parse failure leaves the new
                    	// panel shown with its old content.
                    	if (tag == 1) {//查看报告的单子
                    		mListView.setVisibility(View.VISIBLE);
                    		tipTextView.setVisibility(View.GONE);
                    		lookbingli.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.GONE);
                            // RstData must be a JSON array, and each element must carry all nine
                            // keys; a missing key throws, the rows read so far stay in
                            // tempArrayList, and BandAdapter is not reached.
                            JSONArray jsonArray = new JSONArray(RstData);
                            System.out.println(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HospReportBean hospreportbean = new HospReportBean();
                                hospreportbean.setBizCode(jsonObject.getString("BizCode"));
                                hospreportbean.setReportShowName(jsonObject.getString("ReportShowName"));
                                hospreportbean.setReportTime(jsonObject.getString("ReportTime"));
                                hospreportbean.setReportType(jsonObject.getString("ReportType"));
                                hospreportbean.setSearchKey1(jsonObject.getString("SearchKey1"));
                                hospreportbean.setSearchKey2(jsonObject.getString("SearchKey2"));
                                hospreportbean.setSearchKey3(jsonObject.getString("SearchKey3"));
                                hospreportbean.setSearchKey4(jsonObject.getString("SearchKey4"));
                            	hospreportbean.setReportDB(jsonObject.getString("ReportDB"));
                                tempArrayList.add(hospreportbean);
                            }
                            BandAdapter();//绑定数据
                            // The hospital name comes from the application bean, not from the
                            // reply.
                            HosName.setText(app.getCurrentHospitalBean().getSPName()+"收费清单");
                        }
                    	// RstData is parsed as a single object. Only CONTENT is displayed, but ID
                    	// through YEAR are still read with getString, so a record lacking any of
                    	// them fails into the catch; date, hospital and department come from
                    	// application beans.
                    	if (tag == 2) {//查看病历的单子
                    		lookbingli.setVisibility(View.VISIBLE);
                    		mListView.setVisibility(View.GONE);
                    		tipTextView.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.GONE);
                            JSONTokener dataJsonTokener2 = new JSONTokener(RstData);
                			JSONObject dataJsonObject2 = (JSONObject) dataJsonTokener2.nextValue(); 
                			String ID = dataJsonObject2.getString("ID");
                			String UHID = dataJsonObject2.getString("UHID");
                			String DATE_VALIDATED = dataJsonObject2.getString("DATE_VALIDATED");
                			String UGUID = dataJsonObject2.getString("UGUID");
                			String SPCODE = dataJsonObject2.getString("SPCODE");
                			String YEAR = dataJsonObject2.getString("YEAR");
                			String CONTENT = dataJsonObject2.getString("CONTENT");
                			lookBIZDATE.setText(app.getCurrentHisRegisterBean().getREG_DATE());
                			lookHospitalName.setText(app.getCurrentHospitalBean().getSPName());
                			lookDepartmentName.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
                            lookContent.setText(CONTENT);
                        }
                    	// Clearing first keeps repeated fee clicks from adding the same items
                    	// twice to the shared list.
                    	if (tag == 3) {//查看检验清单
                    		tempArrayLists.clear();
                    		mListView.setVisibility(View.GONE);
                    		tipTextView.setVisibility(View.GONE);
                    		lookbingli.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
                                hisRecipeDetail.setCLINIC_CODE(jsonObject.getString("CLINIC_CODE"));
                                hisRecipeDetail.setITEM_CODE(jsonObject.getString("ITEM_CODE"));
                                hisRecipeDetail.setITEM_NAME(jsonObject.getString("ITEM_NAME"));
                                hisRecipeDetail.setCHARGE_FLAG(jsonObject.getString("CHARGE_FLAG"));
                                hisRecipeDetail.setCHARGE_DATE(jsonObject.getString("CHARGE_DATE"));
                                hisRecipeDetail.setRECIPE_NO(jsonObject.getString("RECIPE_NO"));
                                hisRecipeDetail.setRECIPE_SEQ(jsonObject.getString("RECIPE_SEQ"));
                                hisRecipeDetail.setSORT_ID(jsonObject.getString("SORT_ID"));
                                hisRecipeDetail.setDRUG_FLAG(jsonObject.getString("DRUG_FLAG"));
                                // PAY_COST, UNIT_PRICE, QTY and ONCE_DOSE are read as numbers;
                                // getDouble also accepts numeric strings and throws on other text,
                                // which ends the whole reply in the catch.
                                hisRecipeDetail.setPAY_COST(jsonObject.getDouble("PAY_COST"));
                                hisRecipeDetail.setEXEC_DPCD(jsonObject.getString("EXEC_DPCD"));
                                hisRecipeDetail.setEXEC_DPNM(jsonObject.getString("EXEC_DPNM"));
                                hisRecipeDetail.setDOCT_CODE(jsonObject.getString("DOCT_CODE"));
                                hisRecipeDetail.setDOCT_NAME(jsonObject.getString("DOCT_NAME"));
                                hisRecipeDetail.setDOCT_DPCD(jsonObject.getString("DOCT_DPCD"));
                                hisRecipeDetail.setOPER_DATE(jsonObject.getString("OPER_DATE"));
                                hisRecipeDetail.setSTATUS(jsonObject.getString("STATUS"));
                                hisRecipeDetail.setNEED_CONFIRM(jsonObject.getString("NEED_CONFIRM"));
                                hisRecipeDetail.setCONFIRM_DATE(jsonObject.getString("CONFIRM_DATE"));
                                hisRecipeDetail.setCONFIRM_DEPT(jsonObject.getString("CONFIRM_DEPT"));
                                hisRecipeDetail.setUNIT_PRICE(jsonObject.getDouble("UNIT_PRICE"));
                                hisRecipeDetail.setQTY(jsonObject.getDouble("QTY"));
                                hisRecipeDetail.setONCE_DOSE(jsonObject.getDouble("ONCE_DOSE"));
                                hisRecipeDetail.setONCE_UNIT(jsonObject.getString("ONCE_UNIT"));
                                hisRecipeDetail.setFREQUENCY_NAME(jsonObject.getString("FREQUENCY_NAME"));
                                hisRecipeDetail.setUSAGE_NAME(jsonObject.getString("USAGE_NAME"));
                                tempArrayLists.add(hisRecipeDetail);
                            }
                            // Assigns the same list object, not a copy, so the next clear in tag 3
                            // or 6 also empties what PublicData.RecipeDetails refers to.
                            PublicData.RecipeDetails=tempArrayLists;
                            bandFeiyongData();
                        }
                    	// Same parsing as tag 2, but date, hospital and department come from
                    	// fields HRB and HB, which the cached-bean path set before the request.
                    	if (tag == 4) {//查看病历的单子（本地缓存的挂号与医院）
                    		lookbingli.setVisibility(View.VISIBLE);
                    		mListView.setVisibility(View.GONE);
                    		tipTextView.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.GONE);
                            JSONTokener dataJsonTokener2 = new JSONTokener(RstData);
                			JSONObject dataJsonObject2 = (JSONObject) dataJsonTokener2.nextValue(); 
                			String ID = dataJsonObject2.getString("ID");
                			String UHID = dataJsonObject2.getString("UHID");
                			String DATE_VALIDATED = dataJsonObject2.getString("DATE_VALIDATED");
                			String UGUID = dataJsonObject2.getString("UGUID");
                			String SPCODE = dataJsonObject2.getString("SPCODE");
                			String YEAR = dataJsonObject2.getString("YEAR");
                			String CONTENT = dataJsonObject2.getString("CONTENT");
                			lookBIZDATE.setText(HRB.getREG_DATE());
                			lookHospitalName.setText(HB.getSPName());
                			lookDepartmentName.setText(HRB.getDEPT_NAME());
                            lookContent.setText(CONTENT);
                        }
                    	// Same parsing as tag 1; the hospital name comes from field HB.
                    	if (tag == 5) {//查看报告的单子（本地缓存的挂号与医院）
                    		mListView.setVisibility(View.VISIBLE);
                    		tipTextView.setVisibility(View.GONE);
                    		lookbingli.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            System.out.println(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HospReportBean hospreportbean = new HospReportBean();
                                hospreportbean.setBizCode(jsonObject.getString("BizCode"));
                                hospreportbean.setReportShowName(jsonObject.getString("ReportShowName"));
                                hospreportbean.setReportTime(jsonObject.getString("ReportTime"));
                                hospreportbean.setReportType(jsonObject.getString("ReportType"));
                                hospreportbean.setSearchKey1(jsonObject.getString("SearchKey1"));
                                hospreportbean.setSearchKey2(jsonObject.getString("SearchKey2"));
                                hospreportbean.setSearchKey3(jsonObject.getString("SearchKey3"));
                                hospreportbean.setSearchKey4(jsonObject.getString("SearchKey4"));
                            	hospreportbean.setReportDB(jsonObject.getString("ReportDB"));
                                tempArrayList.add(hospreportbean);
                            }
                            BandAdapter();//绑定数据
                            HosName.setText(HB.getSPName()+"收费清单");
                        }
                    	// Same parsing as tag 3, filling the same shared list.
                    	if (tag == 6) {//查看检验清单
                    		tempArrayLists.clear();
                    		mListView.setVisibility(View.GONE);
                    		tipTextView.setVisibility(View.GONE);
                    		lookbingli.setVisibility(View.GONE);
                    		chakanfeiyongLayout.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
                                hisRecipeDetail.setCLINIC_CODE(jsonObject.getString("CLINIC_CODE"));
                                hisRecipeDetail.setITEM_CODE(jsonObject.getString("ITEM_CODE"));
                                hisRecipeDetail.setITEM_NAME(jsonObject.getString("ITEM_NAME"));
                                hisRecipeDetail.setCHARGE_FLAG(jsonObject.getString("CHARGE_FLAG"));
                                hisRecipeDetail.setCHARGE_DATE(jsonObject.getString("CHARGE_DATE"));
                                hisRecipeDetail.setRECIPE_NO(jsonObject.getString("RECIPE_NO"));
                                hisRecipeDetail.setRECIPE_SEQ(jsonObject.getString("RECIPE_SEQ"));
                                hisRecipeDetail.setSORT_ID(jsonObject.getString("SORT_ID"));
                                hisRecipeDetail.setDRUG_FLAG(jsonObject.getString("DRUG_FLAG"));
                                hisRecipeDetail.setPAY_COST(jsonObject.getDouble("PAY_COST"));
                                hisRecipeDetail.setEXEC_DPCD(jsonObject.getString("EXEC_DPCD"));
                                hisRecipeDetail.setEXEC_DPNM(jsonObject.getString("EXEC_DPNM"));
                                hisRecipeDetail.setDOCT_CODE(jsonObject.getString("DOCT_CODE"));
                                hisRecipeDetail.setDOCT_NAME(jsonObject.getString("DOCT_NAME"));
                                hisRecipeDetail.setDOCT_DPCD(jsonObject.getString("DOCT_DPCD"));
                                hisRecipeDetail.setOPER_DATE(jsonObject.getString("OPER_DATE"));
                                hisRecipeDetail.setSTATUS(jsonObject.getString("STATUS"));
                                hisRecipeDetail.setNEED_CONFIRM(jsonObject.getString("NEED_CONFIRM"));
                                hisRecipeDetail.setCONFIRM_DATE(jsonObject.getString("CONFIRM_DATE"));
                                hisRecipeDetail.setCONFIRM_DEPT(jsonObject.getString("CONFIRM_DEPT"));
                                hisRecipeDetail.setUNIT_PRICE(jsonObject.getDouble("UNIT_PRICE"));
                                hisRecipeDetail.setQTY(jsonObject.getDouble("QTY"));
                                hisRecipeDetail.setONCE_DOSE(jsonObject.getDouble("ONCE_DOSE"));
                                hisRecipeDetail.setONCE_UNIT(jsonObject.getString("ONCE_UNIT"));
                                hisRecipeDetail.setFREQUENCY_NAME(jsonObject.getString("FREQUENCY_NAME"));
                                hisRecipeDetail.setUSAGE_NAME(jsonObject.getString("USAGE_NAME"));
                                tempArrayLists.add(hisRecipeDetail);
                            }
                            PublicData.RecipeDetails=tempArrayLists;
                            bandFeiyongData();
                        }
                	}
				}
			} catch (Exception e) {
				if (mCToast != null) mCToast.hide();
                mCToast = CToast.makeText(context, "网络异常", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
			}
		}
	};
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Wraps the reply text and tag in a pooled Message for handler1, so that parsing and view
		// updates happen on the handler's thread rather than on the thread that delivered the
		// reply.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	@Override
	public void onClick(int whichButton) {
	}
}
