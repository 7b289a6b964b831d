/*
 * Parses the push text held in Utils.logStringCache once, in onCreate, and decides from its type
 * and target user whether to load a visit's reports or the user's assessment tasks. Each request
 * goes through PublicLinkService with a tag (0 task list, 1 submit assessment, 2 hospital
 * reports), and onCallBack hands the reply and tag to handler1. handler1 unwraps a common envelope
 * and then branches on the tag to fill assessTaskBeans or tempArrayList and bind the matching
 * adapter to the one ListView. A successful submit (tag 1) triggers a fresh task-list request, so
 * the list reflects the new assessment.
 */
package push;

import ActionSheet.PingJia_ActionSheet;

import Bean.AssessTaskBean;
import Bean.HisRegisterBean;
import Bean.HospReportBean;
import Bean.HospitalBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.adapter.AssessTaskAdapter;
import com.example.quanguodaozhen.adapter.ReportAdapters;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * Shows the latest push message from Utils. For a check-finish push meant for the logged-in user it
 * saves the registration and hospital info locally and loads that visit's reports; for an assessment
 * push it loads the assessment list.
 */
public class TestActivity extends Activity implements PublicLinkService.ServiceCallBack,OnActionSheetSelected, DialogInterface.OnCancelListener{
	/**
	 * Source of the logged-in user, checked against the push target, and of the hospital base URL
	 * used by getData.
	 */
	private MyApplication app;
	
	private TextView textView;
	
	private TextView title;
	private ListView  listView;	
	/**
	 * Single toast reference: every new message hides the previous toast first, so messages
	 * replace each other instead of stacking.
	 */
	private CToast mCToast;
	
	private ReportAdapters 		reportAdapter;
	
	private AssessTaskAdapter   assessTaskAdapter;
	private ArrayList<AssessTaskBean> assessTaskBeans=new ArrayList<AssessTaskBean>();
	private ArrayList<HospReportBean> tempArrayList=new ArrayList<HospReportBean>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		app=(MyApplication)getApplication();
		listView=(ListView) findViewById(R.id.Message_listview);
		textView=(TextView) findViewById(R.id.Message_text);
		title=(TextView) findViewById(R.id.Message_title);
		
		// Shows the raw push text with each full-width comma turned into a line break.
		textView.setText(Utils.logStringCache.replace("，", "\r\n"));
		title.setText(Utils.logStringTitle);
		try
		{
			String content=Utils.logStringCache;
			// The push must be a JSON object carrying all three keys; any parse failure or missing
			// key falls into the catch below, leaving only the raw text on screen.
			JSONObject dataJsonObject = (JSONObject) new JSONTokener(content).nextValue();
			 String Data = dataJsonObject.getString("BeepMsgContent");
			 String BeepMsgUGuid = dataJsonObject.getString("BeepMsgUGuid");
			 String BeepMsgType = dataJsonObject.getString("BeepMsgType");	
			// Acts only when a user is logged in and the push's BeepMsgUGuid equals that user's
			// Uguid; pushes for anyone else are just displayed.
			if(app.getUserInfoBean()!=null&&app.getUserInfoBean().getUguid().equals(BeepMsgUGuid))
			{
				//检查完成后将登记信息和医院信息存储在本地文件中
				if(BeepMsgType.equals("BeepCheckFinish"))
				{
					// BeepMsgContent is itself a JSON string, so it is parsed a second time to
					// reach the visit fields.
					JSONObject JsonObject = (JSONObject) new JSONTokener(Data).nextValue();
				    String spcode = JsonObject.getString("spcode");
				    String BizCode = JsonObject.getString("BizCode");
				    String CardNo = JsonObject.getString("CardNo");
				    String RegDate = JsonObject.getString("RegDate");
				    JsonObject.getString("Reportno");
				    
				    HisRegisterBean hrb=new HisRegisterBean();
				    // Only card number, clinic code and registration date are set; the bean's
				    // other fields keep their defaults.
				    hrb.setCARDNO(CardNo);
				    hrb.setCLINIC_CODE(BizCode);
				    hrb.setREG_DATE(RegDate);
				    PublicData.saveObject("currentHisRegisterBean.dat", hrb, TestActivity.this);
				    
				    HospitalBean hb=new HospitalBean();
				    hb.setSPCode(spcode);
				    PublicData.saveObject("currentHospitalBean.dat", hb, TestActivity.this);
				    // 加载这次就诊的报告列表
				    getData(spcode, BizCode, CardNo, RegDate);
				}
				else if(BeepMsgType.equals("BeepAssess"))//满意度评价
				{
					GetAssessTaskList();
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * GET for page 1 with up to 400 tasks; tag 0 routes the reply to the branch that rebuilds the
	 * assessment list.
	 */
	public void GetAssessTaskList()
	   {		
		 PublicLinkService publicLinkService = new PublicLinkService();
		
		  publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=1&pagecount=400"; 
		  publicLinkService.tag = 0;
		  publicLinkService.LinkGetWebCenterService(TestActivity.this, this, TestActivity.this);
	   }
	/**
	 * Reads its input from static state on PingJia_ActionSheet (the selected task, the typed text
	 * and three scores), so that sheet must have been filled in before onClick calls this; scores
	 * become strings through "" + concatenation.
	 */
	private void SubmitAssessTask()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("assessid",PingJia_ActionSheet.myAssessTaskBean.getASSESSID());//评价id
		map.put("asscontent", PingJia_ActionSheet.myEditText.getText().toString());//评价内容
		map.put("serscore",""+PingJia_ActionSheet.fuwuzhiliang);//服务质量
		map.put("docscore", ""+PingJia_ActionSheet.fuwutaidu);//服务态度
		map.put("hosscore", ""+PingJia_ActionSheet.yiyuanhuanjing);//医院环境

		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString ="MobileAPIs/api/LifeTime/SubmitAssessTask";
		publicLinkService.map = map;
		publicLinkService.tag = 1;
        publicLinkService.LinkPostWebCenterService(TestActivity.this, this, TestActivity.this);
	}
	private void getData(String HospCode,String bizcode,String cardno,String regdate)
    {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Parameters are appended to the query string as given, and the request goes to the
        // hospital base URL rather than the web center service.
        publicLinkService.methodNameString = "api/BizHospNew/LoadHospReport?HospCode="+HospCode+"&bizcode="+bizcode+"&cardno="+cardno+"&regdate="+regdate;
        publicLinkService.tag = 2;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(TestActivity.this, this, TestActivity.this);
    }
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	@SuppressLint("HandlerLeak")
	   Handler handler1 = new Handler() {
		   @Override
		   public void handleMessage(Message msg) {
			   super.handleMessage(msg);  
			   try
				{					
					int tag=msg.what;
				   //没有网络
				   if(tag==-1)
				   {
					   if (mCToast != null)
					   {					    	  
						   mCToast.hide();
					   }
					    mCToast = CToast.makeText(TestActivity.this, "网络异常", 1000);
				        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				        mCToast.show();
				        return;
				   }
				   String returnValue=(String)msg.obj;
				   JSONTokener jsonParser = new JSONTokener(returnValue);
				   JSONObject dataJsonObject = (JSONObject) jsonParser.nextValue();				   
				   // Every reply is an envelope with isOK, ErrorMsg and RstData; if any key is
				   // missing, getString throws and the catch shows the generic network-error
				   // toast.
				   String isOK = dataJsonObject.getString("isOK");
				   String ErrorMsg = dataJsonObject.getString("ErrorMsg");
				   String RstData = dataJsonObject.getString("RstData");	
				   if(isOK.equals("false"))
				   {					
					   if (mCToast != null)
					   {					 	     	  
						   mCToast.hide();
					   }
					    mCToast = CToast.makeText(TestActivity.this, ErrorMsg, 1000);
				        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				        mCToast.show(); 
				        return;
				   }			
				   // Applies to every tag, so a submit reply with empty or "null" RstData shows
				   // the no-data toast and does not refetch the task list.
				   if(RstData.equals("") || RstData.equals("null"))
				   { 
					   if (mCToast != null)
					   {					    	  
						   mCToast.hide();
					   }
					    mCToast = CToast.makeText(TestActivity.this,"暂无数据", 1000);
				        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				        mCToast.show();
				        return;
				   }	
				   else
				   {
					   JSONArray jsonArray=null;
					   JSONObject jsonObject=null;
	
						   if(tag==0)
						   {  
								   // The length check uses org.json; Gson then parses the same
								   // text into a new list that replaces assessTaskBeans before the
								   // adapter is rebuilt.
								   jsonArray = new JSONArray(RstData);  
								   if(jsonArray.length()>0)
								   {
									   // The raw push text gives way to the list once there are
									   // rows to show.
									   textView.setVisibility(android.view.View.GONE);
									   listView.setVisibility(android.view.View.VISIBLE);
									   Gson gson=new Gson();
									   assessTaskBeans.clear();
									   assessTaskBeans=gson.fromJson(RstData, new TypeToken<List<AssessTaskBean>>(){}.getType());
									   BandAssessTask();
								   }
								   else
								   {
									   if (mCToast != null)
									   {					    	
										   mCToast.hide();
									   }
									   mCToast = CToast.makeText(TestActivity.this, "暂无数据！", 1000);
									   mCToast.setGravity(Gravity.BOTTOM, 20, 0);
									   mCToast.show();
									   return;
								   }
						   }
						   else if(tag == 1)//提交服务评价
						   {						
								//重新获取评价任务列表
							    GetAssessTaskList();
						   }
						   
						   else if(tag == 2)//LoadHospReport
						   {  
							   // Emptied first so reports from an earlier reply are not mixed with
							   // this one.
							   tempArrayList.clear();
							  
							   jsonArray = new JSONArray(RstData);
							   if(jsonArray.length()>0)
							   {
								   textView.setVisibility(android.view.View.GONE);
								   listView.setVisibility(android.view.View.VISIBLE);
								   for (int i=0;i<jsonArray.length();i++ )  
							       {  
							        // Each report object must carry all nine keys; one missing key
							        // throws and ends in the network-error toast, with no list
							        // bound.
							        jsonObject = jsonArray.getJSONObject(i);  
							        HospReportBean hospreportbean=new HospReportBean();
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
						   }
				   }
				}
				catch(Exception e)
				{
					// Reached by malformed JSON, missing keys or a failed cast as well as by real
					// network trouble, yet the same message is shown for all of them.
					if (mCToast != null) {
			     		  
			     		  mCToast.hide();
			     	  }
			     	 mCToast = CToast.makeText(TestActivity.this, "网络异常！", 1000);
			     	 
			     	 mCToast.setGravity(Gravity.BOTTOM, 20, 0);
			     	 mCToast.show();
					
				}
		   }};
		private void BandAssessTask()
		{
			// A new adapter is built for each reply rather than refreshing the old one; the
			// activity fills several constructor slots because it implements the three callback
			// interfaces.
			assessTaskAdapter=new AssessTaskAdapter(TestActivity.this, TestActivity.this, assessTaskBeans, TestActivity.this, TestActivity.this);
			listView.setAdapter(assessTaskAdapter);
		}
		private void BandAdapter()
		{
			reportAdapter=new ReportAdapters(TestActivity.this, tempArrayList, TestActivity.this);
			listView.setAdapter(reportAdapter);
		}
	
	@Override
	public void onClick(int whichButton) {
		// Only button index 0 submits the assessment; any other index does nothing.
		if(whichButton==0)
		{
			SubmitAssessTask();
		}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
