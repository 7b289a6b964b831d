/*
 * Shows a user's history in two tabs, medical records and submitted assessments, loaded through
 * web API calls. Every request goes through PublicLinkService with a numeric tag. onCallBack wraps
 * the JSON and the tag in a Message, and handler1 dispatches on that tag: -10 is the assessment
 * list, -5 the submit result, -2 the record headers, and any non-negative tag is the detail for
 * the header at that index. Each header starts one detail request, and the year and detail lists
 * are bound only once as many details as headers have arrived. The scroll listeners of the two
 * lists then keep each other on the same year through the shared fields i and yearnum.
 */
package com.example.daozhen_ggl;

import ActionSheet.MyDialog;
import ActionSheet.PingJia_ActionSheets;

import Bean.AssessTaskBean;
import Bean.MedicalRecordDetailBean;
import Bean.UHIDContent;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.AssessTaskAdapters;
import com.adapter.MedicalRecordDetailAdapters;
import com.adapter.MedicalRecordYearAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class DU_LiShi extends Activity implements PublicLinkService.ServiceCallBack,OnActionSheetSelected,DialogInterface.OnCancelListener {
	private ImageView back;
	private ListView mypingjiaListview;//我的评价
	/**
	 * Year whose records the detail list is showing; both scroll listeners compare against it and
	 * update it.
	 */
	private String yearnum;
	private ListView yearListView;//年份
	private ListView detailListView;//详细时间列表
	private RelativeLayout bingliLayout;
	private RelativeLayout pingjiaLayout;
	private LinearLayout mybingliLayout;//我的病历
	private LinearLayout AssessTaskLayout;//我的评价
	private View binglibottomView;
	private View pingjiabottomView;
	private MyDialog.Builder builer;
	/**
	 * Distinct four-character years in order of first appearance, one per row of yearListView.
	 */
	private ArrayList<String> yearsArrayList = new ArrayList<String>();
	/**
	 * Detail beans in the order their responses arrive, rebuilt in header-index order once all
	 * have arrived.
	 */
	private ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans = new ArrayList<MedicalRecordDetailBean>();
	private MedicalRecordYearAdapter medicalRecordYearAdapter;
	private MedicalRecordDetailAdapters medicalRecordDetailAdapter;
	/**
	 * BIZDATE of each header in header-index order, a year and month joined by '-'; detail row n
	 * reads entry n.
	 */
	private ArrayList<String> rightyearArrayList = new ArrayList<String>();
	/**
	 * One entry per header index; the completed sort rebuilds medicalRecordDetailBeans from it.
	 */
	private HashMap<Integer, MedicalRecordDetailBean> mHashMap = new HashMap<Integer, MedicalRecordDetailBean>();
	/**
	 * Record count per year, parallel to yearsArrayList; with {3,2,4} the third year's records
	 * start at detail row 3+2 = 5.
	 */
	int[] num;
	private CToast mCToast;
	/**
	 * Headers keyed by their position in the -2 response; that position is also the tag of the
	 * header's detail request.
	 */
	private HashMap<Integer, UHIDContent> uhidContents = new HashMap<Integer, UHIDContent>();
	/**
	 * Screen height in pixels, read once in onCreate and handed to the year adapter.
	 */
	private int height;
	private List<String> Listnum = new ArrayList<String>();
	private List<String> Listnums = new ArrayList<String>();
	/**
	 * Row of yearListView last selected; the detail scroll listener measures its year step from
	 * here.
	 */
	int i=0;
	boolean flag =false;
	private ArrayList<AssessTaskBean> assessTaskBeans = new ArrayList<AssessTaskBean>();
	private AssessTaskAdapters assessTaskAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.du_lishi);
		back = (ImageView) this.findViewById(R.id.du_lishi_back);//返回
		mybingliLayout = (LinearLayout) this.findViewById(R.id.mybingliLayout);
		bingliLayout = (RelativeLayout) this.findViewById(R.id.bingliLayout);//我的病例
		binglibottomView = this.findViewById(R.id.bingliBottomLine);
		pingjiaLayout = (RelativeLayout) this.findViewById(R.id.pingjiaLayout);
		pingjiabottomView = this.findViewById(R.id.pingjiaBottomLine);
		mypingjiaListview = (ListView) this.findViewById(R.id.mypingjiaListview);
		AssessTaskLayout = (LinearLayout) this.findViewById(R.id.AssessTaskLayout);
		yearListView = (ListView) this.findViewById(R.id.hisYearlistview);//年份
		detailListView= (ListView) this.findViewById(R.id.hisDetaillistviews);//具体时间
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	DU_LiShi.this.finish();
            }
        });
        bingliLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
			@Override
            public void onClick(View v) {
            	// Each tap on the records tab reloads the headers and therefore every detail.
            	GetNavUMIDS();
            	// The two bottom lines swap between color17 and color23 to mark the open tab; the
            	// other tab does the reverse.
            	binglibottomView.setBackgroundColor(getResources().getColor(R.color.color17));
            	pingjiabottomView.setBackgroundColor(getResources().getColor(R.color.color23));
            	mybingliLayout.setVisibility(View.VISIBLE);
            	AssessTaskLayout.setVisibility(View.GONE);
            }
        });
        pingjiaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	GetAssessTaskList();
            	binglibottomView.setBackgroundColor(getResources().getColor(R.color.color23));
            	pingjiabottomView.setBackgroundColor(getResources().getColor(R.color.color17));
            	mybingliLayout.setVisibility(View.GONE);
            	AssessTaskLayout.setVisibility(View.VISIBLE);
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		height = wm.getDefaultDisplay().getHeight();
		// Only the assessment list is requested at start; records load on the first tap of their
		// tab.
		GetAssessTaskList();
	}

	
	//获取病例左侧导航条数据的方法
	private void GetNavUMIDS()
	{
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="MobileAPIs/api/LifeTime/GetNavUMIDS";
		// Tag -2 sends the response to the header branch of handler1.
		publicLinkService.tag=-2;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	
	/**
	 * 获取病历详细信息
	 */
	public void getData(UHIDContent uhidContent,int tag)
	{ 
		PublicLinkService publicLinkService=new PublicLinkService();
		// UHID and SPNAME are URL-encoded; date_validated and DATESPAN are appended as they are.
		publicLinkService.methodNameString="MobileAPIs/api/LifeTime/GetNavBizResult?UHID="+PublicData.URLEncoderMethod(uhidContent.getUHID())+"&date_validated="+uhidContent.getDate_validated()+"&DATESPAN="+uhidContent.getDATESPAN()+"&SPNAME="+PublicData.URLEncoderMethod(uhidContent.getSPNAME());
		// The tag is the header index, never negative, so it cannot clash with -1, -2, -5 or -10,
		// and the handler finds the header with uhidContents.get(tag).
		publicLinkService.tag=tag;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	
	
	
	
	
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(final Message msg) {

			super.handleMessage(msg);
			try {

				int tag = msg.what;
				String jsonString = (String) msg.obj;

				// Tag -1 is treated as a network error before any parsing is tried.
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(DU_LiShi.this,
							"网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
					return;
				}
				JSONTokener jsonTokener = new JSONTokener(jsonString);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				
					// Every other response must carry all three keys; a missing key throws and
					// ends in the catch's network-error toast.
					String isOK = jsonObject.getString("isOK");
					String ErrorMsg = jsonObject.getString("ErrorMsg");
					String RstData = jsonObject.getString("RstData");
					
					
					 if(tag==-5){
					//给服务器提交评价
					if (isOK.equals("true")) {
						//重新获取评价内容			
						GetAssessTaskList();
					} else {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(DU_LiShi.this,
								"暂无数据！", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					}
				}  else if(tag==-10){
					//获取评价数据
					JSONArray jsonArray = new JSONArray(RstData);
					// An empty array leaves the previously bound assessments on screen and only
					// shows the no-data toast.
					if (jsonArray.length() > 0)
					{
						Gson gson = new Gson();
						assessTaskBeans.clear();
						//解决泛型类型的数据解析
						assessTaskBeans = gson.fromJson(RstData, new TypeToken<List<AssessTaskBean>>(){}.getType());
						BandAssessTask();
					} else
					{
						if (mCToast != null)
						{
							mCToast.hide();
						}
						mCToast = CToast.makeText(DU_LiShi.this, "暂无数据！", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					}
					
				} 
				else if(tag==-2){
					
				
					
					//navReportList左侧导航条
					if (isOK.equals("false")) {
						// Only this message opens the dialog; any other failure of the header
						// request is ignored without a message.
						if(ErrorMsg.equals("用户未认证")){		
							builer=new MyDialog.Builder(DU_LiShi.this,DU_LiShi.this).setPositiveButton(new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								
								}
							});
							 builer.create().show();
						}
						
					} else {
						
						// Everything is cleared first so that the reloaded headers restart at
						// index 0 and no old detail counts toward the new total.
						uhidContents.clear();
						rightyearArrayList.clear();
						mHashMap.clear();
						medicalRecordDetailBeans.clear();
						Listnum.clear();
						Listnums.clear();
						JSONArray jsonArray = new JSONArray(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							MedicalRecordDetailBean tMedicalRecordDetailBean = new MedicalRecordDetailBean();
							UHIDContent huidContent = new UHIDContent();//左侧导航条
							huidContent.setBIZDATE(jObject.getString("BIZDATE"));
							huidContent.setDATESPAN(jObject.getString("DATESPAN"));
							huidContent.setSPNAME(jObject.getString("SPNAME"));
							huidContent.setType(jObject.getString("Type"));
							huidContent.setUHID(jObject.getString("UHID"));
							huidContent.setUNAME(jObject.getString("UNAME"));
							huidContent.setDate_validated(jObject.getString("date_validated"));
							uhidContents.put(i, huidContent);
							// Placeholder, so each index has an entry until its detail response
							// replaces it.
							mHashMap.put(i, tMedicalRecordDetailBean);
							rightyearArrayList.add(huidContent.getBIZDATE());//格式年-月
						}
					
						for (Iterator it = uhidContents.keySet().iterator(); it.hasNext();) {
							int id = (Integer) it.next();
							// The year is the first four characters of BIZDATE.
							String year = uhidContents.get(id).getBIZDATE().substring(0, 4);//格式化年
							if (!yearsArrayList.contains(year)) {
								yearsArrayList.add(year);
							}
						}
						for (Iterator it2 = uhidContents.keySet().iterator(); it2.hasNext();) {
							int id2 = (Integer) it2.next();
							UHIDContent contents = uhidContents.get(id2);
							// One request per header, tagged with its index; the handler counts
							// the replies and sorts them by index rather than relying on arrival
							// order.
							getData(contents,id2);
						}
					
					}
				} else {
					//解析详细信息
					MedicalRecordDetailBean medicalRecordDetailBean = new MedicalRecordDetailBean();
					// The server sends the literal text "null" when a record has no detail. It
					// still counts toward the total, with empty DEPTNAME and CONTENT, and so does a
					// detail the server refuses (isOK not "true").
					if (isOK.equals("true") && !RstData.equals("null"))
					{
						JSONTokener jTokener = new JSONTokener(RstData);
						JSONObject mjsJsonObject = (JSONObject) jTokener.nextValue();
						UHIDContent mtempContent = uhidContents.get(tag);
						
						medicalRecordDetailBean.SPNAME = mtempContent.getSPNAME();
						
						medicalRecordDetailBean.DEPTNAME = mjsJsonObject.getString("DEPTNAME");
						medicalRecordDetailBean.CONTENT = mjsJsonObject.getString("CONTENT");
						
						medicalRecordDetailBean.BIZDATE = mtempContent.getBIZDATE();
						medicalRecordDetailBean.date_validated = mtempContent.getDate_validated();
						medicalRecordDetailBean.uhidContent=mtempContent;
					} else
					{
						UHIDContent mtempContent = uhidContents.get(tag);
						medicalRecordDetailBean.SPNAME = mtempContent.getSPNAME();
						medicalRecordDetailBean.DEPTNAME = "";
						medicalRecordDetailBean.CONTENT = "";
						medicalRecordDetailBean.BIZDATE = mtempContent.getBIZDATE();
						medicalRecordDetailBean.date_validated = mtempContent.getDate_validated();
						medicalRecordDetailBean.uhidContent=mtempContent;
					}

					// Replaces the placeholder stored for this header index.
					mHashMap.put(tag, medicalRecordDetailBean);

					medicalRecordDetailBeans.add(medicalRecordDetailBean);
					// Completes only when the reply count equals the header count; a reply that
					// throws before the add, or one that comes back as tag -1, keeps the count
					// short and the lists stay unbound.
					if (medicalRecordDetailBeans.size() == uhidContents.size())
					{
						List<Map.Entry<Integer, MedicalRecordDetailBean>> list = new ArrayList<Map.Entry<Integer, MedicalRecordDetailBean>>();
						list.addAll(mHashMap.entrySet());
						ValueComparator vc = new ValueComparator();
						// Sorting by header index puts the details in the same order as
						// rightyearArrayList, which the detail scroll listener relies on.
						Collections.sort(list, vc);
						medicalRecordDetailBeans.clear();
						for (Iterator<Map.Entry<Integer, MedicalRecordDetailBean>> it2 = list.iterator(); it2.hasNext();)
						{
							Map.Entry<Integer, MedicalRecordDetailBean> entry2 = it2.next();
							medicalRecordDetailBeans.add(mHashMap.get(entry2.getKey()));
						}

						// For each year, count the headers whose BIZDATE starts with it; a BIZDATE
						// without '-' makes index 1 throw and ends in the catch.
						for (String tempYear : yearsArrayList) {
							ArrayList<String> tempArrayList = new ArrayList<String>();
							for (String tempcompare : rightyearArrayList) {
								String[] tempcompares = tempcompare.split("-");
								String year = tempcompares[0];
								String month = tempcompares[1];
								if (tempYear.equals(year)) {
									tempArrayList.add(month);
								}
							}
							Listnum.add(tempArrayList.size() + "");
						}
						// The same counts as ints for the year adapter and the year scroll
						// listener.
						num = new int[Listnum.size()];
						for (int i = 0; i < Listnum.size(); i++) {
							num[i] = Integer.parseInt(Listnum.get(i));
						}
						// Running total starting at 1: counts 3, 2, 4 give "4", "6", "10".
						int nums = 1;
						for (int i = 0; i < Listnum.size(); i++) {
							nums = nums + Integer.parseInt(Listnum.get(i));
							Listnums.add(nums + "");
						}

						// The detail list starts at the first year, so the listeners begin from
						// year row 0.
						yearnum = yearsArrayList.get(0);
						bandYearAdapter();
						bandDetailAdapter();
						//滑动年份
						yearListView.setOnScrollListener(new AbsListView.OnScrollListener() {
										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState)
										{
										}
										@Override
										public void onScroll(AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {
											// The body acts only for the first visible year row j.
											// It selects that year's first detail row, which is
											// the sum of the earlier years' counts; with num
											// {3,2,4} and j = 2 this gives 5.
											for (int j = 0; j < yearsArrayList.size(); j++) {
												if (j == firstVisibleItem) {
													int he = 0;
													for (int q = 0; q < j; q++) {
														he += num[q];
													}
													detailListView
															.setSelection(he);
												}
											}
											// Records the year now shown, so the detail listener
											// sees the same year and does not move the year list
											// back.
											i = firstVisibleItem;	
											yearnum = yearsArrayList.get(firstVisibleItem);
										}
									});
						//滑动具体时间
						detailListView
								.setOnScrollListener(new AbsListView.OnScrollListener() {

									@Override
									public void onScrollStateChanged(
											AbsListView view, int scrollState) {
									}

									@Override
									public void onScroll(AbsListView view,
											int firstVisibleItem,
											int visibleItemCount,
											int totalItemCount) {
										// Detail rows follow header order, so the first visible
										// row indexes straight into rightyearArrayList.
										String thisyear = rightyearArrayList
												.get(firstVisibleItem);
										String[] thisyears = thisyear
												.split("-");
										String yearnums = thisyears[0];

										// The year step is counted in year rows, from row i to the
										// row of the record's year, so a year with no records is not
										// counted. The later years appear first, so going to an
										// earlier year moves down.
										if (yearnum.equals(yearnums)) {

										} else {
											// Example: with i = 0 and the record's year at index
											// 2, cha is 2, row 2 is selected and i becomes 2.
											int cha = yearsArrayList.indexOf(yearnums) - i;
											yearListView.setSelection(i + cha);
											yearnum = yearnums;
											i = i + cha;
										}
									}
								});

					}
				
				}
				
			} catch (Exception e) {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(DU_LiShi.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}

		}
	};
	
	
	
	
	
	/**
	 * 获取服务器评价数据
	 */
	public void GetAssessTaskList()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		// Requests page 1 with a page size of 400.
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=1&pagecount=400";
		publicLinkService.tag = -10;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}
	
	/**
	 * 提交评价内容
	 */
	private void SubmitAssessTask()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads static fields that PingJia_ActionSheets holds, so it only makes sense after the
		// sheet has filled them; it is reached only through onClick with button 0.
		map.put("assessid", PingJia_ActionSheets.myAssessTaskBean.getASSESSID());//bean 中的AssessId
		map.put("asscontent", PingJia_ActionSheets.myEditText.getText().toString());//输入的信息
		map.put("serscore", PingJia_ActionSheets.fuwuzhiliang+"");
		map.put("docscore", PingJia_ActionSheets.fuwutaidu+"");
		map.put("hosscore", PingJia_ActionSheets.yiyuanhuanjing+"");

		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/SubmitAssessTask";
		publicLinkService.map = map;
		// Tag -5 makes the handler reload the assessment list when isOK is "true".
		publicLinkService.tag = -5;
		publicLinkService.LinkPostWebCenterService(this, this, this);
	}
	
	
	
	/**
	 * 绑定年份
	 */
	private void bandYearAdapter() {
		medicalRecordYearAdapter = new MedicalRecordYearAdapter(DU_LiShi.this,
				new ArrayList<String>(yearsArrayList),height,num);
		yearListView.setAdapter(medicalRecordYearAdapter);
	}
	
	/**
	 * 绑定具体时间
	 */
	private void bandDetailAdapter() {
		// The adapter gets its own copy, as the year adapter does: a reload clears and refills
		// medicalRecordDetailBeans while the bound list is still shown.
		medicalRecordDetailAdapter = new MedicalRecordDetailAdapters(
				DU_LiShi.this, new ArrayList<MedicalRecordDetailBean>(medicalRecordDetailBeans),DU_LiShi.this);
		detailListView.setAdapter(medicalRecordDetailAdapter);
	}
	private static class ValueComparator implements
	Comparator<Map.Entry<Integer, MedicalRecordDetailBean>> {

		@Override
		public int compare(Map.Entry<Integer, MedicalRecordDetailBean> m,
				Map.Entry<Integer, MedicalRecordDetailBean> n) {
			// Keys are header indexes of 0 or more, so the subtraction cannot overflow and the
			// order is ascending.
			return (m.getKey() - n.getKey());
		}
	}
	
	/**
	 * 绑定我的评价内容
	 */
	private void BandAssessTask()
	{
		assessTaskAdapter = new AssessTaskAdapters(this, this, assessTaskBeans, this,this);
		mypingjiaListview.setAdapter(assessTaskAdapter);
	}
	
	
	
	


	@Override
	public void onCallBack(String jsonResult, int tag) {
		// Message.obtain takes a pooled message; what carries the tag and obj the raw JSON.
		Message message = Message.obtain();
		message.obj = jsonResult;
		message.what = tag;
		handler1.sendMessage(message);
		
	}


	@Override
	public void onClick(int whitchButton) {
		// Only button 0 submits; every other button is ignored.
		if(whitchButton==0){
			//点击确定提交评价
			SubmitAssessTask();		
		}
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
