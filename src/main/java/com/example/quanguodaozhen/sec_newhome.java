/*
 * Drives a patient's hospital visit screen as a vertical column of step blocks: choose hospital,
 * go to department, pay, examination, return to department, pay again and collect medicine. One
 * shared next-step block moves down the column as each step finishes. Next-step clicks and results
 * from launched screens send HTTP requests through PublicLinkService or DownLoadFile, each with a
 * numeric tag. Replies come back through onCallBack and are handled by tag in handler1, which
 * fills blocks, marks them done, and inserts or removes later blocks. The list allArrayListViews
 * and the children of main are changed together, so the single index nextBtnIndex locates the
 * next-step block in both, and the step under way is the block just above it. Shared state lives
 * on MyApplication (current hospital and registration) and in static PublicData lists (this and
 * the previous set of order items, orders, department locations), several of which are written out
 * with PublicData.saveObject.
 */
package com.example.quanguodaozhen;

import ActionSheet.MyDialog;

import Bean.HisRecipeDetail;
import Bean.HisRegisterBean;
import Bean.Location_Dept;
import Bean.MyView;
import Bean.OrderBean;
import Bean.OrdeyDetailBean;
import Bean.YuZhenDanCode;

import Comman.BitmapCache;
import Comman.DownLoadFile;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.daozhen_ggl.NewNeiMap;
import com.example.daozhen_ggl.SecLookActivity;
import com.example.daozhen_ggl.SecSelectCH;
import com.example.daozhen_ggl.SecTJ;
import com.example.daozhen_ggl.Sec_JsonToMoBan;
import com.example.daozhen_ggl.Sec_KeShiPaiDui;
import com.example.daozhen_ggl.Sec_ScanCode;
import com.example.daozhen_ggl.Sec_YuFuFei;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class sec_newhome extends Fragment implements PublicLinkService.ServiceCallBack
{
	/**
	 * Application object holding the current hospital, the current registration and the service
	 * app info; each request method reads its codes and base URL from it when it is called.
	 */
	private MyApplication app;
	private LayoutInflater layouts = null;
	
	/**
	 * Step blocks in display order. Each entry's typeString decides what the next-step button
	 * does, and changes to this list are made together with matching changes on main so that
	 * positions agree. The initial order is: 0 choose hospital, 1 next step, 2 go to department, 3
	 * pay, 4 examination, 5 return to department, 6 pay, 7 collect medicine.
	 */
	private ArrayList<MyView> allArrayListViews;
	
	/**
	 * The one list entry for the next-step block; ResetNextView removes and reinserts this same
	 * object, so the list never holds two of it.
	 */
	private MyView nextStepMyView;
	
	private LinearLayout main = null;
	
	private Button nextButton;
	
	/**
	 * Position of the next-step block in both the list and main; the current step sits at
	 * nextBtnIndex-1. It starts at 1 and rises by one per ResetNextView, so its value tells the
	 * stage: 3 means the first payment block is current, 5 means the return block is current, and
	 * 6 or more means a later payment block or beyond.
	 */
	private int nextBtnIndex;
	/**
	 * Inflated once and moved by ResetNextView rather than recreated, so the click listener
	 * attached to its button in onCreateView stays in place for every stage.
	 */
	private View nextStepView;
	
	private boolean IsSacnHosCode=false;//标志是否已经扫到了对应医院的条码了
	
	private LinearLayout saoma;//扫描按钮
	private LinearLayout	YY_Manual;
		
	private TextView showHosCodeTextView;//显示是否已经选择医院
	private TextView selecTextView;//显示是否已经选择医院
	private LinearLayout hoscode;
	private LinearLayout ScanAndMaual;
	private ImageView	hosintroduceImageView;//医院简介图片
	private ImageView scanImageView;//扫描条码。生成条码
	
	private RequestQueue queue;//联网用的、封装了的VOLLEY、
	private ImageLoader imageLoader;
	
	private TextView make_map;//查看地图副标签
	
	/**
	 * Dialog builder used when a pre-visit template exists; its positive button opens the template
	 * form with request code 2.
	 */
	private MyDialog.Builder builer;
	
	private double total_fee;//当前需缴费金额
	/**
	 * total_fee formatted with "#.##" in the tag 5 reply and shown in the first payment block, so
	 * the order query has to finish before the item query, which is why the tag 5 reply starts
	 * that query itself.
	 */
	private String total_feeString;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view=inflater.inflate(R.layout.sec_homefragment, container,false);
		app=(MyApplication) getActivity().getApplication();
		this.layouts=LayoutInflater.from(getActivity());
		
		//联网用变量初始化。封装好的VOLLEY框架
		queue=Volley.newRequestQueue(getActivity());
		imageLoader=new ImageLoader(queue, new BitmapCache());
		
		hosintroduceImageView=(ImageView) view.findViewById(R.id.hosintroduce);
		make_map=(TextView) view.findViewById(R.id.make_map);
		
		// Opens the map screen with no extras, unlike the department and pharmacy navigation
		// buttons, which add a destination.
		make_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), NewNeiMap.class);
				startActivity(intent);
			}
		});
		
		hosintroduceImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//跳转到医院简介页面
				Intent hostroduceIntent=new Intent(getActivity(), Sec_HosIntroduce.class);
				startActivity(hostroduceIntent);
			}
		});
		scanImageView=(ImageView) view.findViewById(R.id.scanCode);
		//定义各个块内容
		
		View yiyuanView=layouts.inflate(R.layout.sec_yiyuan, null);
		// Each block gets its own inflated view; the two payment blocks inflate the same layout
		// separately so each can show its own state.
		View keshiView=layouts.inflate(R.layout.sec_keshi, null);
		View jiaofeiView=layouts.inflate(R.layout.sec_jiaofei, null);
		View jianchaView=layouts.inflate(R.layout.sec_jiancha, null);
		View backkeshiView=layouts.inflate(R.layout.sec_backkeshi, null);
		View jiaofeiTView=layouts.inflate(R.layout.sec_jiaofei, null);
		
		View quyaoView=layouts.inflate(R.layout.sec_quyao, null);
		
		this.nextStepView=layouts.inflate(R.layout.sec_next, null);
	
		// These views belong to the hospital block; the tag 1 reply switches them from the scan or
		// manual choice to the chosen-hospital text.
		showHosCodeTextView=(TextView) yiyuanView.findViewById(R.id.showHosCode);
		selecTextView=(TextView) yiyuanView.findViewById(R.id.selectHos);
		saoma=(LinearLayout) yiyuanView.findViewById(R.id.saomaNew);
		YY_Manual=(LinearLayout) yiyuanView.findViewById(R.id.YY_Manual);
		hoscode=(LinearLayout) yiyuanView.findViewById(R.id.HosCodeNew);
		ScanAndMaual=(LinearLayout) yiyuanView.findViewById(R.id.ScanAndMaual);//扫描条码或者手动输入
		
		LinearLayout jianchaButton=(LinearLayout) jianchaView.findViewById(R.id.BtnJianChaO);
		LinearLayout jianchaButton2=(LinearLayout) jianchaView.findViewById(R.id.BtnJianChaT);
		
		//流程框架的初始化
		
		this.main=(LinearLayout) view.findViewById(R.id.content);
		
		// Blocks are appended in the order a visit normally runs, and the fixed index tests in the
		// click handler (==3, >=6) and in the tag 2 reply (<5) rely on this order.
		allArrayListViews=new ArrayList<MyView>();
		MyView yiyuanMyView=new MyView();
		yiyuanMyView.currentView=yiyuanView;
		yiyuanMyView.typeString="选医院";
		allArrayListViews.add(yiyuanMyView);
		
		this.nextStepMyView=new MyView();
		this.nextStepMyView.currentView=nextStepView;
		this.nextStepMyView.typeString="下一步";
		allArrayListViews.add(this.nextStepMyView);
		
		MyView keshiMyView=new MyView();
		keshiMyView.currentView=keshiView;
		keshiMyView.typeString="去科室";
		allArrayListViews.add(keshiMyView);
		
		MyView jiaofeiMyView=new MyView();
		jiaofeiMyView.currentView=jiaofeiView;
		jiaofeiMyView.typeString="缴费";
		allArrayListViews.add(jiaofeiMyView);//放入缴费BLOCK
		
		MyView jianchaMyView=new MyView();
		jianchaMyView.currentView=jianchaView;
		jianchaMyView.typeString="检查";
		allArrayListViews.add(jianchaMyView);//放入检查BLOCK
		
		MyView backkeshiMyView=new MyView();
		backkeshiMyView.currentView=backkeshiView;
		backkeshiMyView.typeString="回科室";
		allArrayListViews.add(backkeshiMyView);//回科室
		
		
		MyView jiaofeitMyView=new MyView();
		jiaofeitMyView.currentView=jiaofeiTView;
		jiaofeitMyView.typeString="缴费";
		allArrayListViews.add(jiaofeitMyView);
		
		MyView quyaoMyView=new MyView();
		quyaoMyView.currentView=quyaoView;
		quyaoMyView.typeString="取药";
		allArrayListViews.add(quyaoMyView);
		
		// Added in list order so that list positions and main child positions line up, as the
		// index-based removals and insertions further down expect.
		for(MyView myView:allArrayListViews)
		{
			this.main.addView(myView.currentView);
		}
		
		// Index 1 is the next-step block, directly under the hospital block.
		nextBtnIndex=1;//流程模块BLOCK操作初始化
		
		this.nextButton=(Button) nextStepView.findViewById(R.id.next_but);//下一步按钮，在各个BLOCK中共用。是常变的一个变量
		this.nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{//0选医院、1、下一步、2、去科室、
				// Does nothing when the next-step entry is the last in the list; otherwise the
				// typeString of the block above it picks the action.
				if (nextBtnIndex!=allArrayListViews.size()-1)//不等于当前最后一个模块
				{
					// Hospital step: the template request (tag 7) is sent only after the tag 1
					// reply has set IsSacnHosCode, because that request needs the department code
					// of the stored registration.
					if (allArrayListViews.get(nextBtnIndex-1).typeString.equals("选医院"))
					{//执行下一步
						if (!IsSacnHosCode)
						{
							Toast.makeText(getActivity(), "请选择医院后再点击下一步操作", Toast.LENGTH_LONG).show();
						}
						else {
							GetPerClinicTem();
						}
					}
					else if (allArrayListViews.get(nextBtnIndex-1).typeString.equals("去科室"))
					{//去科室、查询当前挂号关联的缴费订单
						
						// Department step: asks for the patient's pay orders (tag 5). That reply
						// sums the unpaid total and then requests the order items (tag 2), whose
						// reply closes this block and opens the first payment block.
						GetUserPayOrderMessageList();
	
						
					}
					else if (allArrayListViews.get(nextBtnIndex-1).typeString.equals("缴费"))
					{//第一个缴费模块判断有没有检查项，之后的缴费模块判断有没有新的处方项目，再判断有没有配药
						
						// With the initial order, 3 means the block above is the first payment
						// block; the paths that reach a later payment block leave nextBtnIndex at
						// 6 or more.
						if (nextBtnIndex==3)
						{//如果是第一个缴费模块
							// Items whose DRUG_FLAG is "2" lead to the examination block, while
							// items with "1" lead to the medicine block.
							ArrayList<HisRecipeDetail> hisRecipeDetails=new ArrayList<HisRecipeDetail>();
							Iterator<HisRecipeDetail> iterator =PublicData.thishisRecipeDetails.iterator();
							
							while (iterator.hasNext())
							{
								HisRecipeDetail hisRecipeDetail = iterator
										.next();
								if(hisRecipeDetail.DRUG_FLAG.equals("2"))
								{
									hisRecipeDetails.add(hisRecipeDetail);
								}
							}
							//有检查项，则跳到检查界面
							if(hisRecipeDetails.size()>0)
							{
								// Marking done, moving the next-step block, and then reading
								// nextBtnIndex-1 again must happen in this order. After
								// ResetNextView the same expression points one block further down,
								// at the examination block.
								SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");//还是缴费界面，不过已经缴过了
								ResetNextView();
								// For example, two examination items produce the text "您有2项检查需要做".
								SetJianCha(allArrayListViews.get(nextBtnIndex-1).currentView, 1, "您有"+hisRecipeDetails.size()+"项检查需要做");
								
							}
							else {//没有检查项，则判断有没有配药
								ArrayList<HisRecipeDetail> drugArrayList=new ArrayList<HisRecipeDetail>();
								Iterator<HisRecipeDetail> iterator1 =PublicData.thishisRecipeDetails.iterator();
								while (iterator1.hasNext())
								{
									HisRecipeDetail hisRecipeDetail = iterator1
											.next();
									if(hisRecipeDetail.DRUG_FLAG.equals("1"))
									{
										drugArrayList.add(hisRecipeDetail);
									}
								}
								
								if (drugArrayList.size()>0)//如果有取药信息，则缴费项目目前已经缴费完毕，而且跳转到取药界面
								{
									//移除缴费界面后面的检查、回科室、缴费三个界面
									main.removeViewAt(nextBtnIndex+1);
									main.removeViewAt(nextBtnIndex+1);
									main.removeViewAt(nextBtnIndex+1);
									// The list gets the same three removals as main just above.
									// With next at 3, each call takes index 4, leaving hospital,
									// department, payment, next and medicine.
									allArrayListViews.remove(nextBtnIndex+1);
									allArrayListViews.remove(nextBtnIndex+1);
									allArrayListViews.remove(nextBtnIndex+1);
									
									SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");//完成缴费界面
									ResetNextView();
									
									// After ResetNextView the list reads hospital, department,
									// payment, medicine, next, with nextBtnIndex at 4, so index 3
									// is the medicine block.
									SetQuYao(allArrayListViews.get(nextBtnIndex-1).currentView, 1);//然后添加取药界面
									
									
									
									// Takes the next-step view out of main but leaves its entry in
									// the list, so nextBtnIndex now equals the last list index and
									// the click guard stops further steps; the finish view is
									// appended after the medicine block.
									main.removeViewAt(nextBtnIndex);
									View finishView=layouts.inflate(R.layout.sec_finish, null);
									main.addView(finishView);
									
								}
								else {//没有取药则直接提示完成了
									
									//移除缴费界面的后面的界面最后添加完成界面
									main.removeViewAt(nextBtnIndex+1);
									main.removeViewAt(nextBtnIndex+1);
									main.removeViewAt(nextBtnIndex+1);
									main.removeViewAt(nextBtnIndex+1);
									// Four list removals mirror the four on main (examination,
									// return, second payment, medicine), leaving hospital,
									// department, payment and next, with next last; the payment
									// block keeps its current state.
									allArrayListViews.remove(nextBtnIndex+1);
									allArrayListViews.remove(nextBtnIndex+1);
									allArrayListViews.remove(nextBtnIndex+1);
									allArrayListViews.remove(nextBtnIndex+1);
									
									main.removeViewAt(nextBtnIndex);//移除下一步界面
									
									View finishView=layouts.inflate(R.layout.sec_finish, null);
									main.addView(finishView);
								}
								 
							}
						}
						else if (nextBtnIndex>=6)
						{//如果是第二次以后的缴费模块
							
							//判断有没有新的数据
							HashMap<String, HisRecipeDetail> lastArrayList = new HashMap<String, HisRecipeDetail>();
							HashMap<String, HisRecipeDetail> thisArrayList = new HashMap<String, HisRecipeDetail>();
							ArrayList<HisRecipeDetail> tempArrayList = new ArrayList<HisRecipeDetail>();
							Iterator iterator = PublicData.lasthisRecipeDetails.iterator();
							while (iterator.hasNext())
							{
								HisRecipeDetail hisRecipeDetail = (HisRecipeDetail) iterator.next();
								// Items are keyed by RECIPE_NO followed by RECIPE_SEQ, so "R10"
								// and "3" give "R103"; a key present now but absent from the
								// previous snapshot counts as new.
								lastArrayList.put(hisRecipeDetail.RECIPE_NO+hisRecipeDetail.RECIPE_SEQ,
										hisRecipeDetail);
							}
							iterator = PublicData.thishisRecipeDetails.iterator();
							while (iterator.hasNext())
							{
								HisRecipeDetail hisRecipeDetail = (HisRecipeDetail) iterator.next();
									thisArrayList.put(hisRecipeDetail.RECIPE_NO+hisRecipeDetail.RECIPE_SEQ,
											hisRecipeDetail);
							}
							boolean IsHaveNewDrug = false;
							iterator = thisArrayList.keySet().iterator();
							while (iterator.hasNext())
							{
								String string = (String) iterator.next();
								if (!lastArrayList.keySet().contains(string))
								{
									IsHaveNewDrug = true;
									tempArrayList.add(thisArrayList.get(string));
								}
							}
							if (!IsHaveNewDrug)
							{//如果没有新数据、则直接判断有没有配药信息，如果有则跳取药、否则直接显示完成了
								
								ArrayList<HisRecipeDetail> drugArrayList=new ArrayList<HisRecipeDetail>();
								Iterator<HisRecipeDetail> iterator1 =PublicData.thishisRecipeDetails.iterator();
								while (iterator1.hasNext())
								{
									HisRecipeDetail hisRecipeDetail = iterator1
											.next();
									if(hisRecipeDetail.DRUG_FLAG.equals("1"))
									{
										drugArrayList.add(hisRecipeDetail);
									}
								}
								
								if (drugArrayList.size()>0)//如果有取药信息，则缴费项目目前已经缴费完毕，而且跳转到取药界面
								{
									SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");//完成缴费界面
									ResetNextView();
									
									// This relies on the medicine block sitting right after the
									// next-step block. With next at 6, ResetNextView gives payment
									// at 5, medicine at 6 and next at 7, and next is then removed
									// from main.
									SetQuYao(allArrayListViews.get(nextBtnIndex-1).currentView, 1);//然后添加取药界面
									
									
									
									main.removeViewAt(nextBtnIndex);
									View finishView=layouts.inflate(R.layout.sec_finish, null);
									main.addView(finishView);
									
								}
								else {
									// Drops the medicine block, which is the entry right after the
									// next-step block, and then the next-step view, so the finish
									// view follows the payment block.
									main.removeViewAt(nextBtnIndex+1);
									
									allArrayListViews.remove(nextBtnIndex+1);
									
									
									
									main.removeViewAt(nextBtnIndex);
									View finishView=layouts.inflate(R.layout.sec_finish, null);
									main.addView(finishView);
								}
							}
							else {//如果有新数据、则判断数据有没有检查项、如果有则跳检查界面，没有检查则判断有没有取药，有取药则跳取药界面，没取药项则直接显示完成界面
								ArrayList<HisRecipeDetail> hisRecipeDetails=new ArrayList<HisRecipeDetail>();
								// Only the new items are checked for examinations here, while the
								// medicine test further down looks at every current item.
								Iterator<HisRecipeDetail> iterator1 =tempArrayList.iterator();
								
								while (iterator1.hasNext())
								{
									HisRecipeDetail hisRecipeDetail = iterator1
											.next();
									if(hisRecipeDetail.DRUG_FLAG.equals("2"))
									{
										hisRecipeDetails.add(hisRecipeDetail);
									}
								}
								if (hisRecipeDetails.size()>0)//有检查项，则增加检查 回科室 缴费
								{
									
									View jiancView=layouts.inflate(R.layout.sec_jiancha, null);
									MyView jiancMyView=new MyView();
									jiancMyView.currentView=jiancView;
									jiancMyView.typeString="检查";
									// Inserts a fresh examination, return and payment trio right
									// after the next-step block, in both list and main, so the
									// cycle can repeat. With next at 6, they land at 7, 8 and 9,
									// and the medicine block moves to 10.
									allArrayListViews.add(nextBtnIndex+1, jiancMyView);
									main.addView(jiancMyView.currentView, nextBtnIndex+1);
									
									
									View backView=layouts.inflate(R.layout.sec_backkeshi, null);
									MyView backMyView=new MyView();
									backMyView.currentView=backView;
									backMyView.typeString="回科室";
									allArrayListViews.add(nextBtnIndex+2, backMyView);
									main.addView(backMyView.currentView, nextBtnIndex+2);
									
									View  jfView=layouts.inflate(R.layout.sec_jiaofei, null);
									MyView jfMyView=new MyView();
									jfMyView.currentView=jfView;
									jfMyView.typeString="缴费";
									allArrayListViews.add(nextBtnIndex+3, jfMyView);
									main.addView(jfMyView.currentView, nextBtnIndex+3);
									
								
									///当前缴费界面设置成完成
									SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");
									// ResetNextView then puts next at 7, directly below the new
									// examination block at 6, which the following call marks as
									// current.
									ResetNextView();
									//设置检查界面为检查状态
									SetJianCha(allArrayListViews.get(nextBtnIndex-1).currentView, 1, "");
								}
								else {//没有检查项则跳到取药页面，如果没有取药，则直接跳完成信息
									
									ArrayList<HisRecipeDetail> drugArrayList=new ArrayList<HisRecipeDetail>();
									Iterator<HisRecipeDetail> iterator2 =PublicData.thishisRecipeDetails.iterator();
									while (iterator2.hasNext())
									{
										HisRecipeDetail hisRecipeDetail = iterator2
												.next();
										if(hisRecipeDetail.DRUG_FLAG.equals("1"))
										{
											drugArrayList.add(hisRecipeDetail);
										}
									}
									if (drugArrayList.size()>0)//如果有取药信息，则缴费项目目前已经缴费完毕，而且跳转到取药界面
									{
										SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");//完成缴费界面
										ResetNextView();
										
										SetQuYao(allArrayListViews.get(nextBtnIndex-1).currentView, 1);//然后添加取药界面
										
										
										
										main.removeViewAt(nextBtnIndex);
										View finishView=layouts.inflate(R.layout.sec_finish, null);
										main.addView(finishView);
										
									}
									else {//移除缴费界面的后面的界面最后添加完成界面
										
										main.removeViewAt(nextBtnIndex+1);
										
										allArrayListViews.remove(nextBtnIndex+1);
										
										
										main.removeViewAt(nextBtnIndex);//移除下一步界面
										
										View finishView=layouts.inflate(R.layout.sec_finish, null);
										main.addView(finishView);
									}
									
									
								}
							}
							
							
							
						}
					}
					else if (allArrayListViews.get(nextBtnIndex-1).typeString.equals("检查"))
					{//检查完成后，跳下一个回科室
						
						// Examination step: no request is needed. The block is closed, and the
						// return-to-department block becomes current, showing the registered
						// department's name.
						SetJianCha(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");
						ResetNextView();
						// A click with the return block current fetches the items again (tag 2),
						// and that reply compares them with the previous fetch to find new
						// examination or medicine items.
						SetBackKeShi(allArrayListViews.get(nextBtnIndex-1).currentView, 1);
						
					}
					else if (allArrayListViews.get(nextBtnIndex-1).typeString.equals("回科室")) {
						//查询有没有新的检查、取药项目
						GetJiaofei();
						
					}
					
				}
				
				
			}
		});
		
		//选择医院模块的控件事件绑定
		saoma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//跳转到扫描界面
				// Both hospital-choice screens are started with request code 1 and mark "0";
				// onActivityResult tells replies apart only by result code and reads
				// "hosCodeString" when it is 1.
				Intent intent=new Intent(getActivity(),CaptureActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mark", "0");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				
			}
		});
		
		YY_Manual.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//手动选择医院
				Intent intent=new Intent(getActivity(),SecSelectCH.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mark", "0");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				
			}
		});
		
		// Both examination buttons open the same SecTJ screen with no extras.
		jianchaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//检测按钮
				Intent intent=new Intent(getActivity(),SecTJ.class);
				startActivity(intent);
			}
		});
		jianchaButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//检测按钮
				Intent intent=new Intent(getActivity(),SecTJ.class);
				startActivity(intent);
			}
		});
		
		//已经挂号才能生成条码
		scanImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception in this check or in starting the code screen is caught and dropped
				// without a message.
				try {
					HisRegisterBean currentHisRegisterBean=app.getCurrentHisRegisterBean();
					if (currentHisRegisterBean==null) {
						Toast.makeText(getActivity(), "请选择科室后再点击生成条码", Toast.LENGTH_LONG).show();
					}else
					{
						Intent intent=new Intent(getActivity(),Sec_ScanCode.class);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				}
		});		
		
		View yufufeiView=view.findViewById(R.id.yufufeiButton);
		yufufeiView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//弹出一个预付费界面
				
				// Same registration check as the code button; the prepayment screen is started
				// with no extras.
				if (app.getCurrentHisRegisterBean()==null) 
				{
					Toast.makeText(getActivity(), "请挂号后再进行预付费操作",Toast.LENGTH_SHORT).show();
					
				}else
				{
					Intent intent=new Intent(getActivity(), Sec_YuFuFei.class);
					startActivity(intent);
					
				}
				
			}
		});
		
		return view;
	}

	
	
	/**
	 * 改变下一步操作按钮位置，下一步按钮后移一位 index=nextBtnIndex
	 */
	private void ResetNextView() 
	{
			// Removing first and then inserting at nextBtnIndex+1 swaps the next-step block with
			// the block below it. For example, [hospital, next, department, …] becomes [hospital,
			// department, next, …] and the index goes from 1 to 2. Main and the list must change
			// identically, or later lookups pick the wrong block. There must be a block below the
			// next step, or the insertion index lies past the end.
			main.removeViewAt(nextBtnIndex);
			main.addView(nextStepView,nextBtnIndex+1);
			allArrayListViews.remove(nextBtnIndex);
			allArrayListViews.add(nextBtnIndex+1, this.nextStepMyView);
			
			this.nextBtnIndex++;
			
		
	}
	
	/**
	 * 设置选择好医院后显示的信息
	 * 2 完成、1则为正常显示
	 * @param hosView 医院BLOCK的选择医院后的阴影不变动显示部分
	 */
	private void SetGoHos(View hosView,int flag)
	{
		// Both time labels get the current time whatever the flag; flag 2 hides the first panel
		// and shows the second, while flag 1 changes only the times.
		TextView yiyuanTimeoTextView=(TextView) hosView.findViewById(R.id.yiyuanTimeO);
		TextView yiyuanTimeTextView=(TextView) hosView.findViewById(R.id.yiyuanTimeT);
		
		yiyuanTimeoTextView.setText(PublicData.getSystemNowTime());
		yiyuanTimeTextView.setText(PublicData.getSystemNowTime());
		
		//2、已经选择了医院
		if (flag==2) 
		{
			RelativeLayout yiyuan_l=(RelativeLayout) hosView.findViewById(R.id.sec_yiyuan1);
			RelativeLayout yiyuan_g=(RelativeLayout) hosView.findViewById(R.id.sec_yiyuan2);

			yiyuan_l.setVisibility(View.GONE);
			yiyuan_g.setVisibility(View.VISIBLE);
			
			
		}
		
		
	}
	
	/**
	 * 设置当前医院、科室信息显示模块
	 * @param mykeshiView 当前模块的view
	 * @param flag 模块的完成、或者当前状态显示类型
	 * @param content 科室名称和地址
	 */
	private void SetGoKeShi(View mykeshiView,int flag,String content)
	{
		RelativeLayout keshi_l=(RelativeLayout) mykeshiView.findViewById(R.id.sec_qukeshi1);
		RelativeLayout keshi_g=(RelativeLayout) mykeshiView.findViewById(R.id.sec_qukeshi2);
		RelativeLayout keshi_h=(RelativeLayout) mykeshiView.findViewById(R.id.sec_qukeshi3);
        TextView depContentTextView=(TextView) mykeshiView.findViewById(R.id.DepContent);
        
        TextView keshiTextView=(TextView) mykeshiView.findViewById(R.id.keshiTimeO);
        TextView  keshioTextView=(TextView) mykeshiView.findViewById(R.id.keshiTimeT);
        
        keshiTextView.setText(PublicData.getSystemNowTime());
        keshioTextView.setText(PublicData.getSystemNowTime());
		
		Button  daohangButton=(Button) mykeshiView.findViewById(R.id.GoDaohang);
		
		ImageView keshipaiduiImageView=(ImageView) mykeshiView.findViewById(R.id.keshipaidui);
		
		keshipaiduiImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//查看科室排队情况,跳转到排队界面
				Intent intent=new Intent(getActivity(),Sec_KeShiPaiDui.class);
				startActivity(intent);
			}
		});
		
		
		// Each call replaces the listeners set by an earlier call. The department code is read
		// when the button is pressed, so a registration must be stored by then; "dizhi" "1" with
		// "code" is what the map screen receives for a department, while the medicine block sends
		// "2" without a code.
		daohangButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//去地图界面
				
				Intent intent=new Intent(getActivity(),NewNeiMap.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("dizhi", "1");
				intent.putExtra("code", app.getCurrentHisRegisterBean().getDEPT_CODE());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		
		
		//1、当前状态 2、已完成
		if (flag==1) 
		{
			
			keshi_l.setVisibility(View.VISIBLE);
			keshi_g.setVisibility(View.GONE);
			keshi_h.setVisibility(View.GONE);
			// Both callers pass the department name and its location text joined by a newline, so
			// the label shows the prefix and name, then the location on a second line.
			depContentTextView.setText("请去"+content);
		
		}
		// Flag 2 leaves the third panel as it was, unlike the other block setters, which hide it
		// in both states.
		if (flag==2) 
		{
			keshi_l.setVisibility(View.GONE);
			keshi_g.setVisibility(View.VISIBLE);
		}
		
		
		
	}
	
	/**
	 * 设置缴费信息显示模块
	 * @param myjiaofeiView 当前模块的view
	 * @param flag 模块的完成、或者当前状态显示类型
	 * @param content 显示的缴费内容
	 */
	private void SetJiaoFei(View myjiaofeiView,int flag,String content)
	{
		RelativeLayout jiaofei_l=(RelativeLayout) myjiaofeiView.findViewById(R.id.sec_jiaofei1);
		RelativeLayout jiaofei_g=(RelativeLayout) myjiaofeiView.findViewById(R.id.sec_jiaofei2);
		RelativeLayout  jiaofei_h=(RelativeLayout) myjiaofeiView.findViewById(R.id.sec_jiaofei3);
		// Both text views receive the same content, and only flag 1 writes them, so callers pass
		// an empty string when marking the block done.
		TextView jiaofeioTextView=(TextView) myjiaofeiView.findViewById(R.id.JiaoFeiTxtO);
		TextView jiaofeitTextView=(TextView) myjiaofeiView.findViewById(R.id.JiaoFeiTxtT);
		
		TextView jiaofeiTimeoTextView=(TextView) myjiaofeiView.findViewById(R.id.jiaofeiTimeO);
		TextView jiaofeiTimeTextView=(TextView) myjiaofeiView.findViewById(R.id.jiaofeiTimeT);
		
		jiaofeiTimeoTextView.setText(PublicData.getSystemNowTime());
		jiaofeiTimeTextView.setText(PublicData.getSystemNowTime());
		
		//1则为正常显示
		if (flag==1) 
		{
			jiaofei_l.setVisibility(View.VISIBLE);
			jiaofei_g.setVisibility(View.GONE);
			jiaofei_h.setVisibility(View.GONE);		
			jiaofeioTextView.setText(content);
			jiaofeitTextView.setText(content);
		}
		if (flag==2) 
		{
			jiaofei_l.setVisibility(View.GONE);
			jiaofei_g.setVisibility(View.VISIBLE);
			jiaofei_h.setVisibility(View.GONE);		
			
		}
		
		
		
	}
	
	
	/**
	 * 设置检查信息显示模块
	 * @param myjiancha 当前模块的view
	 * @param flag 模块的完成、或者当前状态显示类型
	 * @param content 检查内容
	 */
	private void SetJianCha(View myjiancha,int flag,String content) {
		RelativeLayout jiancha_l=(RelativeLayout) myjiancha.findViewById(R.id.sec_jiancha1);
		RelativeLayout jiancha_g=(RelativeLayout) myjiancha.findViewById(R.id.sec_jiancha2);
		RelativeLayout  jiancha_h=(RelativeLayout) myjiancha.findViewById(R.id.sec_jiancha3);

		TextView jianchaoTextView=(TextView) myjiancha.findViewById(R.id.ShowJianChaO);
		TextView jianchatTextView=(TextView) myjiancha.findViewById(R.id.ShowJianChaT);
		
		TextView jianchaTimeoTextView=(TextView) myjiancha.findViewById(R.id.jianchaTimeO);
		TextView jianchaTimeTextView=(TextView) myjiancha.findViewById(R.id.jianchaTimeT);
		
		jianchaTimeoTextView.setText(PublicData.getSystemNowTime());
		jianchaTimeTextView.setText(PublicData.getSystemNowTime());
		
		
		// Flag 1 fills both labels with content and shows the first panel; flag 2 shows the second
		// panel and leaves the labels untouched.
		if (flag==1) 
		{
			jiancha_l.setVisibility(View.VISIBLE);
			jiancha_g.setVisibility(View.GONE);
			jiancha_h.setVisibility(View.GONE);
			
			jianchaoTextView.setText(content);
			jianchatTextView.setText(content);
		}
		if (flag==2) 
		{
			jiancha_l.setVisibility(View.GONE);
			jiancha_g.setVisibility(View.VISIBLE);
			jiancha_h.setVisibility(View.GONE);	
		}
	
	}

	/**
	 * 设置回科室信息显示模块
	 * @param mybackKeshi 当前模块的view
	 * @param flag 模块的完成、或者当前状态显示类型
	 */
	private void SetBackKeShi(View mybackKeshi,int flag)
	{
		RelativeLayout back_l=(RelativeLayout) mybackKeshi.findViewById(R.id.sec_back1);
		RelativeLayout back_g=(RelativeLayout) mybackKeshi.findViewById(R.id.sec_back2);
		RelativeLayout  back_h=(RelativeLayout) mybackKeshi.findViewById(R.id.sec_back3);
		TextView showBackoTextView=(TextView) mybackKeshi.findViewById(R.id.ShowBackO);
		TextView showBacktTextView=(TextView) mybackKeshi.findViewById(R.id.ShowBackT);
		
		TextView backKeshiTimeoTextView=(TextView) mybackKeshi.findViewById(R.id.BackkeshiTimeO);
		TextView backKeshiTextView=(TextView) mybackKeshi.findViewById(R.id.BackkeshiTimeT);
		
		backKeshiTimeoTextView.setText(PublicData.getSystemNowTime());
		backKeshiTextView.setText(PublicData.getSystemNowTime());
		
		Button backkeshidaohangoButton=(Button) mybackKeshi.findViewById(R.id.backkeshidaohangO);
		Button backkeshidaohangtButton=(Button) mybackKeshi.findViewById(R.id.backkeshidaohangT);
		backkeshidaohangoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{//跳转到地图界面
				
				Intent intent=new Intent(getActivity(), NewNeiMap.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("dizhi", "1");
				intent.putExtra("code", app.getCurrentHisRegisterBean().getDEPT_CODE());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		backkeshidaohangtButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{//跳转到地图界面
				
				Intent intent=new Intent(getActivity(), NewNeiMap.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("dizhi", "1");
				intent.putExtra("code", app.getCurrentHisRegisterBean().getDEPT_CODE());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		
		if (flag==1) 
		{
			back_l.setVisibility(View.VISIBLE);
			back_g.setVisibility(View.GONE);
			back_h.setVisibility(View.GONE);
			
			// The department name comes from the stored registration rather than a parameter, so a
			// registration for department X shows "请回X" in both panels.
			showBacktTextView.setText("请回"+app.getCurrentHisRegisterBean().getDEPT_NAME());
			showBackoTextView.setText("请回"+app.getCurrentHisRegisterBean().getDEPT_NAME());
		}
		if (flag==2) 
		{
			back_l.setVisibility(View.GONE);
			back_g.setVisibility(View.VISIBLE);
			back_h.setVisibility(View.GONE);		
		}	
		
		
		
	}
	
	private void SetQuYao(View quyaoView,int flag)
	{
		RelativeLayout quyao_l=(RelativeLayout) quyaoView.findViewById(R.id.sec_quyao1);
		RelativeLayout quyao_g=(RelativeLayout) quyaoView.findViewById(R.id.sec_quyao2);
		
		TextView quyaoTimeoTextView=(TextView) quyaoView.findViewById(R.id.quyaoTimeO);
		quyaoTimeoTextView.setText(PublicData.getSystemNowTime());
		
		// This block has only two panels and one time label; its navigation button sends "dizhi"
		// "2" and no department code.
		Button quyaodaohangButton=(Button) quyaoView.findViewById(R.id.quyaodaohang);//去导航按钮
		
		quyaodaohangButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{//跳转到地图界面
				
				Intent intent=new Intent(getActivity(), NewNeiMap.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("dizhi", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		if (flag==1) 
		{
			quyao_l.setVisibility(View.VISIBLE);
			quyao_g.setVisibility(View.GONE);
		
		}
		if (flag==2) 
		{
			quyao_l.setVisibility(View.GONE);
			quyao_g.setVisibility(View.VISIBLE);		
		}	
		
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// Result code 1 comes back from the hospital scan or manual choice. It shows the map link
		// and hospital image, then starts the map package (tag 3), image (tag 6) and department
		// location (tag 4) requests, followed, for a non-empty code, by the registration lookup
		// (tag 1). The request code is not checked.
		if (resultCode==1)
		{
			make_map.setVisibility(View.VISIBLE);
			// getExtras() is used without a null check, so the returning screen has to put
			// "hosCodeString" into its extras.
			String result=data.getExtras().getString("hosCodeString");
			this.hosintroduceImageView.setVisibility(View.VISIBLE);
			
			Getditubao();
			downloadhosintrodueimg();//下载医院简介图片
			
			GetLoadLocation();
			if (!result.equals("")) //则是扫描成功而且成功了的
			{
				GetHosInfo();
						}
			
			
		}
		// Result code 2 comes back from the template form opened in the tag 7 dialog. It closes
		// the hospital block, moves the next-step block, opens the department block with its name
		// and location (as the tag 7 reply does when there is no template), then reloads the
		// registration.
		if (resultCode==2)
		{
			//显示正常科室相关信息
			String deptLocationString=PublicData.GetDEPTLocation(app.getCurrentHisRegisterBean().getDEPT_CODE())	
			;//拿到科室信息所在楼层
		SetGoHos(allArrayListViews.get(nextBtnIndex-1).currentView, 2);
		ResetNextView();
		SetGoKeShi(allArrayListViews.get(nextBtnIndex-1).currentView, 1, app.getCurrentHisRegisterBean().getDEPT_NAME()+"\n"+deptLocationString);
		GetHosInfo();
		}
	}
	
	
	/**
	 * 获取就诊名单模板
	 */
	private void GetPerClinicTem() {
		// Sends the SP code from the service app info and the department code from the stored
		// registration; the hospital-step guard ensures that registration exists, and the reply is
		// handled under tag 7.
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="api/BizHospNew/GetPerClinicTem?spcode="+this.app.getSpAppInfoBean().getSPCode()+"&deptcode="+this.app.getCurrentHisRegisterBean().getDEPT_CODE();
		publicLinkService.tag=7;
		publicLinkService.url=this.app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this.getActivity(), this.getActivity());
	}
	
	
	/**
	 * 联网获取当前用户扫面的条码对应的信息
	 */
	private void GetHosInfo() {
		// Looks up the registration by the current hospital's SP code; the tag 1 reply replaces
		// the stored registration and unlocks the next-step button for the hospital block.
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="api/BizHospNew/LoadHisRegister?HospCode="+this.app.getCurrentHospitalBean().getSPCode();
		publicLinkService.tag=1;
		publicLinkService.url=this.app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this.getActivity(), this.getActivity());
	}
	
	/**
	 * 获取当前挂号的检查、取药项目
	 */
	private void GetJiaofei()
	{
		// Uses the clinic code of the stored registration and always sends ischild=false. It is
		// called from the tag 5 reply and from the return-to-department step, and each reply is
		// compared with the previous one.
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="api/BizHospNew/LoadInspectionDrugTask?HospCode="+this.app.getCurrentHospitalBean().getSPCode()+"&ischild=false&BizCode="+this.app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag=2;
		publicLinkService.url=this.app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this.getActivity(), this.getActivity());
		
		
	}
	
	private void Getditubao()
	{
		//按最新地图包版本号下载地图包
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.isDownLoadFileBoolean=true;
		// The map package is requested through the web-center call with no url set here, using the
		// SP code and SPNavPkgVer from the app info, and tagged 3.
		publicLinkService.methodNameString="MobileAPIs/api/SPHosp/SPNavPkg?SPCode="+this.app.getSpAppInfoBean().getSPCode()+"&NavPkgVer="+this.app.getSpAppInfoBean().SPNavPkgVer;
		publicLinkService.tag=3;
		publicLinkService.isDownLoadFileBoolean=true;
		publicLinkService.LinkGetWebCenterService(this, getActivity(), getActivity());
	}
	
	
	
	private void GetLoadLocation()
	{
		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.isDownLoadFileBoolean=true;
		// The path carries no hospital parameter; the tag 4 reply rebuilds
		// PublicData.location_Depts from the returned array and saves it.
		publicLinkService.methodNameString="api/BizHospNew/LoadLocation";
		publicLinkService.tag=4;
		publicLinkService.isDownLoadFileBoolean=true;
		publicLinkService.url=this.app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
		
	
	}
	private void GetUserPayOrderMessageList()
	{
		//link system to select current his has pay order
		PublicLinkService publicLinkService=new PublicLinkService();
		// Filters by the hospital's SP code and the registration's clinic code; the tag 5 reply
		// sums the unpaid orders and then calls GetJiaofei.
		publicLinkService.methodNameString="api/PayUnit/GetUserPayOrderMessageList?spcode="+this.app.getCurrentHospitalBean().getSPCode()+"&CLINIC_CODE="+this.app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag=5;
		publicLinkService.url=this.app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this.getActivity(), this.getActivity());
		
		
	}
	
	/**
	 * 下载医院简介图片
	 */
	private void downloadhosintrodueimg()
	{
		DownLoadFile downLoadFile=new DownLoadFile();
		// The stored image path is encoded with the one-argument URLEncoder.encode, which uses the
		// platform default charset, so that it fits in a single filepath query value.
		downLoadFile.methodNameString="MobileAPIs/api/ManageApi/DownloadFile?filepath="+URLEncoder.encode(app.getCurrentHospitalBean().getIMAGEADDR());
		downLoadFile.tag=6;
		// The reply comes back as tag 6, for which handler1 reads hosintroduce.png from the
		// mandala folder on external storage instead of parsing JSON.
		downLoadFile.downloadfileurlString="hosintroduce.png";
		downLoadFile.LinkGetWebCenterService(this, getActivity(), getActivity());
	}
	
	/**
	 * Receives every service reply with the tag in what and the reply text in obj, then dispatches
	 * by tag. A tag of -1 shows the text as an error, and 6 shows the downloaded image. Any other
	 * tag is parsed as a JSON object with isOK, ErrorMsg and RstData, whose RstData feeds the
	 * branches for 7, 1, 2, 4 and 5. JSON errors, a reply that is not a JSON object, and a bad
	 * registration date are caught at the end and shown in a toast.
	 */
	@SuppressLint("HandlerLeak") Handler handler1=new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 页面已离开（fragment 已脱离 activity）时不再处理回复
		if (getActivity()==null)
		{
			return;
		}
		try
		{
			int tag;
			String returnValueString;
			tag=msg.what;
			returnValueString=(String) msg.obj;
			// A tag of -1 is treated as a failed request, and its text is shown as it is.
			if (tag==-1) 
			{
				//联网有错误
				
				Toast.makeText(sec_newhome.this.getActivity(), "异常："+returnValueString, Toast.LENGTH_LONG).show();
				return;
			}
		    if (tag==6) 
			{
		    	//下载医院简介图片返回
				File temppath = Environment.getExternalStorageDirectory();
				String headimgurlString= temppath.getPath()+"/mandala/hosintroduce.png";
				// Falls back to the bundled hosintroduce drawable when getDiskBitmap returns null
				// for the file.
				Bitmap bitmap=PublicData.getDiskBitmap(headimgurlString);
				if (bitmap==null) 
				{
					
					hosintroduceImageView.setImageResource(R.drawable.hosintroduce);
				}else {
					hosintroduceImageView.setImageBitmap(bitmap);
				}
				
			}else {
			JSONTokener returnJsonTokener=new JSONTokener(returnValueString);
			JSONObject dataJsonObject=(JSONObject) returnJsonTokener.nextValue();
			///解析各种值
			String isOK=dataJsonObject.getString("isOK");
			String ErrorMsg=dataJsonObject.getString("ErrorMsg");
			String RstData=dataJsonObject.getString("RstData");
				if(tag==7)
					{
					JSONArray arr=new JSONArray(RstData);
					// Only the first template in the array is used; with none the form is skipped.
					if (arr.length()>0) 
					{
						JSONObject temp=(JSONObject) arr.get(0);
						YuZhenDanCode code=new YuZhenDanCode();
						code.setAdv_FT_GUID(temp.getString("Adv_FT_GUID"));
						code.setAdv_NAME(temp.getString("Adv_NAME"));
						PublicData.currentYuZhenDanCode=code;
						// The first template is stored in PublicData.currentYuZhenDanCode before
						// the dialog opens. The positive button starts Sec_JsonToMoBan with
						// request code 2, and its result code 2 continues the flow in
						// onActivityResult.
						builer=new MyDialog.Builder(sec_newhome.this.getActivity(),sec_newhome.this.getActivity()).setPositiveButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent=new Intent(sec_newhome.this.getActivity(),Sec_JsonToMoBan.class);
								startActivityForResult(intent, 2);
								dialog.dismiss();
							}
						});
						builer.create().show();
					}else 
					{
						// With no template, the hospital block is closed and the department block
						// opened right away; with next at 1, this leaves next at 2 below the
						// department block, and the registration is then reloaded.
						String deptLocationString=PublicData.GetDEPTLocation(app.getCurrentHisRegisterBean().getDEPT_CODE())	
								;//拿到科室信息所在楼层
							SetGoHos(allArrayListViews.get(nextBtnIndex-1).currentView, 2);
							ResetNextView();
							SetGoKeShi(allArrayListViews.get(nextBtnIndex-1).currentView, 1, app.getCurrentHisRegisterBean().getDEPT_NAME()+"\n"+deptLocationString);
							GetHosInfo();
					}
				}
				
				
				if (tag==1) 
				{
					////验证数据有效性，如果没有数据，条码无效
					if (isOK.equals("false")) 
					{
						Toast.makeText(getActivity(), ErrorMsg+"请重新选择医院", Toast.LENGTH_LONG).show();
						
						return;
					}
					// RstData is itself JSON text, so it is parsed a second time, here into an
					// object.
					JSONObject RstDataJsonObject=(JSONObject) new JSONTokener(RstData).nextValue();
					HisRegisterBean tempBean=new HisRegisterBean();
					tempBean.setCLINIC_CODE(RstDataJsonObject.getString("CLINIC_CODE"));
					tempBean.setCARDNO(RstDataJsonObject.getString("CARDNO"));
					
					tempBean.setDEPT_CODE(RstDataJsonObject.getString("DEPT_CODE"));
					tempBean.setDEPT_NAME(RstDataJsonObject.getString("DEPT_NAME"));
					
					tempBean.setFeeRemark(RstDataJsonObject.getString("FeeRemark"));
					tempBean.setIDENNO(RstDataJsonObject.getString("IDENNO"));
					
					
					tempBean.setNAME(RstDataJsonObject.getString("NAME"));
					tempBean.setNOON_CODE(RstDataJsonObject.getString("NOON_CODE"));
					tempBean.setOWN_COST(RstDataJsonObject.getString("OWN_COST"));
					
					tempBean.setPAY_COST(RstDataJsonObject.getString("PAY_COST"));
					
					tempBean.setPUB_COST(RstDataJsonObject.getString("PUB_COST"));
					tempBean.setREGLEVL_NAME(RstDataJsonObject.getString("REGLEVL_NAME"));

					tempBean.setYNREGCHRG(RstDataJsonObject.getString("YNREGCHRG"));
					
					// DateFormat.parse reads only the leading year-month-day part and ignores
					// trailing text such as a time, so reformatting keeps just the date; a value
					// that does not start with that pattern throws ParseException, which is caught
					// below.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
					Date date=df.parse(RstDataJsonObject.getString("REG_DATE"));
					String timeString=df.format(date);
					
					tempBean.setREG_DATE(timeString);
					// The registration is stored and saved to hisregister.dat before the
					// department name check, so it is kept even when that check stops the step.
					app.setCurrentHisRegisterBean(tempBean);
					PublicData.saveObject("hisregister.dat", app.getCurrentHisRegisterBean(), sec_newhome.this.getActivity());
					
					if (tempBean.getDEPT_NAME()==null||tempBean.getDEPT_NAME().equals(""))
					{
						Toast.makeText(getActivity(), "没有获取到科室信息", Toast.LENGTH_LONG).show();
						return;
					}
					// Setting this flag is what allows the next-step button to leave the hospital
					// block.
					IsSacnHosCode=true;
					
					
					showHosCodeTextView.setText("您已经成功选择"+app.getCurrentHospitalBean().getSPName());
					selecTextView.setText("您已经成功选择"+app.getCurrentHospitalBean().getSPName());
					hoscode.setVisibility(View.VISIBLE);
					saoma.setVisibility(View.GONE);
					ScanAndMaual.setVisibility(View.GONE);
				}
				
				
				if (tag==2) 
				{
					//验证数据有效性
					if (isOK.equals("false")) 
					{
						Toast.makeText(getActivity(), "读取医嘱数据失败："+ErrorMsg, Toast.LENGTH_LONG).show();
						return;

					}
					
					ArrayList<HisRecipeDetail> mythisArrayList=new ArrayList<HisRecipeDetail>();
					// 上次的项目另存一份，再读入这次的，新项目才比得出来
					PublicData.lasthisRecipeDetails=new ArrayList<HisRecipeDetail>(PublicData.thishisRecipeDetails);
					// jsonToHisRecipeDetails clears PublicData.thishisRecipeDetails itself, so the
					// snapshot on the previous line has to be taken before this call.
					mythisArrayList=jsonToHisRecipeDetails(RstData);
					
					// Cleared again and refilled from the parsed list, so the shared list holds
					// exactly this reply's items.
					PublicData.thishisRecipeDetails.clear();
					
					Iterator iterator=mythisArrayList.iterator();
					HisRecipeDetail hisRecipeDetail;
					while (iterator.hasNext())
					{
						hisRecipeDetail = (HisRecipeDetail) iterator.next();
						PublicData.thishisRecipeDetails.add(hisRecipeDetail);
					}
					// Same key comparison as in the payment branch of the next-step click.
					// tempArrayList ends up with the items whose key was not in the previous
					// reply; an empty previous reply, for example, makes every item new.
					HashMap<String, HisRecipeDetail> lastArrayList=new HashMap<String, HisRecipeDetail>();
					HashMap<String, HisRecipeDetail> thisArrayList=new HashMap<String, HisRecipeDetail>();
					ArrayList<HisRecipeDetail> tempArrayList=new ArrayList<HisRecipeDetail>();
					 iterator=PublicData.lasthisRecipeDetails.iterator();
					while (iterator.hasNext())
					{
						hisRecipeDetail = (HisRecipeDetail) iterator.next();
						lastArrayList.put(hisRecipeDetail.RECIPE_NO+hisRecipeDetail.RECIPE_SEQ, hisRecipeDetail);
						
					}
					
					 iterator=PublicData.thishisRecipeDetails.iterator();
					while (iterator.hasNext())
					{
						hisRecipeDetail = (HisRecipeDetail) iterator.next();
						thisArrayList.put(hisRecipeDetail.RECIPE_NO+hisRecipeDetail.RECIPE_SEQ, hisRecipeDetail);
					}
					
					//判断新的数据项  与之前的数据项中的主键信息不一样,表示有新的数据项
					iterator = thisArrayList.keySet().iterator();
					while (iterator.hasNext())
					{
						String string = (String) iterator.next();
						if (!lastArrayList.keySet().contains(string))
						{
							tempArrayList.add(thisArrayList.get(string));
						}
					}
					
					Double totalTestCheckDouble=0.00;
					iterator=PublicData.thishisRecipeDetails.iterator();
					while (iterator.hasNext()) 
					{
						hisRecipeDetail = (HisRecipeDetail) iterator.next();
						totalTestCheckDouble=totalTestCheckDouble+hisRecipeDetail.PAY_COST;	
					}
					
					//第一次是去科室，之后是回科室
					if (nextBtnIndex<5) 
					{
						// Below 5, the block above next is the go-to-department block (next at 2);
						// otherwise it is a return block (next at 5 after an examination).
						SetGoKeShi(allArrayListViews.get(nextBtnIndex-1).currentView, 2, "");
					}else {
						SetBackKeShi(allArrayListViews.get(nextBtnIndex-1).currentView, 2);
					}
					// After this call the block above next is a payment block: index 2 on the
					// first pass, or the payment block right after the return block on later
					// passes.
					ResetNextView();
					// First pass (next now at 3): the payment block shows the amount from the tag
					// 5 reply, so a total_feeString of "42.76" gives "当前需缴费\n42.76元".
					if(nextBtnIndex<5)
					{
						//第一个缴费项
						SetJiaoFei(allArrayListViews.get(nextBtnIndex-1).currentView, 1, "当前需缴费\n"+total_feeString+"元");
						// LookO and LookT each carry the parsed item list as their view tag, and
						// pressing either opens SecLookActivity with that list as the
						// "hisRecipeDetails" extra.
						LinearLayout btnOButton=(LinearLayout) allArrayListViews.get(nextBtnIndex-1).currentView.findViewById(R.id.LookO);
						LinearLayout btnTButton=(LinearLayout) allArrayListViews.get(nextBtnIndex-1).currentView.findViewById(R.id.LookT);
						btnOButton.setTag(mythisArrayList);
						btnTButton.setTag(mythisArrayList);
						btnOButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v)
							{
								Intent intent=new Intent(getActivity(), SecLookActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("hisRecipeDetails", (ArrayList<HisRecipeDetail>) v.getTag());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						btnTButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v)
							{
								Intent intent=new Intent(getActivity(), SecLookActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("hisRecipeDetails", (ArrayList<HisRecipeDetail>) v.getTag());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						
					}else if (tempArrayList.size()==0)//没有新的数据
					{
						//如果没有新的处方项目，则直接判断取药
						ArrayList<HisRecipeDetail> drugArrayList=new ArrayList<HisRecipeDetail>();
						// Later pass with no new items: the payment block just above next is
						// dropped or left behind. When there are new items, nothing else happens
						// here, so that payment block stays current and the next click's payment
						// branch repeats the comparison.
						for(HisRecipeDetail hisRecipeDetail2:PublicData.thishisRecipeDetails)
						{
							if(hisRecipeDetail2.DRUG_FLAG.equals("1"))
							{
								drugArrayList.add(hisRecipeDetail2);
							}
							
						}
						if (drugArrayList.size()>0)//如果有取药信息，则跳转到取药界面
						{
							//移除下一步之前的两个界面
							main.removeViewAt(nextBtnIndex-1);
							main.removeViewAt(nextBtnIndex-1);
							// With next at 6, the two removals at index 5 take out the payment
							// block and then the next-step block, which has slid into 5; the
							// medicine block then sits at 5, which is nextBtnIndex-1.
							allArrayListViews.remove(nextBtnIndex-1);
							allArrayListViews.remove(nextBtnIndex-1);
							
							SetQuYao(allArrayListViews.get(nextBtnIndex-1).currentView, 1);//然后添加取药界面
						
							View finishView=layouts.inflate(R.layout.sec_finish, null);
							main.addView(finishView);
							
						}
						else {//移除缴费界面的后面的界面最后添加完成界面
							
							main.removeViewAt(nextBtnIndex+1);
							
							allArrayListViews.remove(nextBtnIndex+1);
							
							
							main.removeViewAt(nextBtnIndex);//移除下一步界面
							
							View finishView=layouts.inflate(R.layout.sec_finish, null);
							main.addView(finishView);
						}
						// Returning here skips the later tag checks; the first-pass and new-item
						// cases fall through them without matching any, since the tag is 2.
						return;
						
					}
				}
				                                                                                                                                                                                                                                                                                              
				
				
				
				if (tag==4) 
				{
					JSONArray jsonArray=new JSONArray(RstData);
					// 只留这次所选医院的科室位置
					PublicData.location_Depts.clear();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						Location_Dept location_Dept=new Location_Dept();
						// A Loaction of "3_A01" gives floor "3"; with no underscore the whole
						// value is kept.
						String floorString=jsonObject.getString("Loaction").split("_")[0];//楼层
						
						location_Dept.setDeptCode(jsonObject.getString("DeptCode"));
						location_Dept.setDeptName(jsonObject.getString("DeptName"));
						location_Dept.setLoaction(jsonObject.getString("Loaction"));
						location_Dept.setSrcBuilding(jsonObject.getString("SrcBuilding"));
						location_Dept.setDesc(jsonObject.getString("Desc"));
						location_Dept.setFloor(floorString);
						// Entries are appended to the list emptied above, and the file is
						// rewritten after each one.
						PublicData.location_Depts.add(location_Dept);
						PublicData.saveObject("location_Depts.dat", PublicData.location_Depts, getActivity());
					}
				}
				
				if (tag==5) 
				{
					// Reset for each reply, so the amount counts only this reply's orders with
					// status "0".
					total_fee=0.0;
					JSONArray jsonArray=new JSONArray(RstData);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						OrderBean orderBean=new OrderBean();
						//Card_NO”,”CLINIC_CODE”,”createtime”,”ExpireTime”,”IDCARD”,”orderguid”,”out_ser_no”,”out_trade_name”,”spcode”,”status”,”total_fee”,”uguid”,”body":[{"name”,”code”:”,”count”:0,”unitprice”:,”totalprice”:}]}]
						orderBean.setCard_NO(jsonObject.getString("Card_NO"));
						orderBean.setCLINIC_CODE(jsonObject.getString("CLINIC_CODE"));
						orderBean.setCreatetime(jsonObject.getString("createtime"));
						orderBean.setExpireTime(jsonObject.getString("ExpireTime"));
						orderBean.setIDCARD(jsonObject.getString("IDCARD"));
						orderBean.setOrderguid(jsonObject.getString("orderguid"));
						orderBean.setOut_ser_no(jsonObject.getString("out_ser_no"));
						orderBean.setOut_trade_name(jsonObject.getString("out_trade_name"));
						orderBean.setSpcode(jsonObject.getString("spcode"));
						orderBean.setStatus(jsonObject.getString("status"));

						orderBean.setTotal_fee(jsonObject.getString("total_fee"));
						orderBean.setUguid(jsonObject.getString("uguid"));
						//body数组
						String body=jsonObject.getString("body");
						// body is read as text. An empty array still has length 2 ("[]") and
						// parses to an empty detail list, while an empty string leaves the details
						// unset.
						if (body.length()>0) 
						{
							ArrayList<OrdeyDetailBean>ordeyDetailBeans=new ArrayList<OrdeyDetailBean>();
							JSONArray bodyArray=new JSONArray(body);
							for (int k = 0; k < bodyArray.length(); k++) 
							{
								JSONObject bodyJsonObject=bodyArray.getJSONObject(k);
								OrdeyDetailBean ordeyDetailBean=new OrdeyDetailBean();
								
								ordeyDetailBean.setCode(bodyJsonObject.getString("code"));
								ordeyDetailBean.setCount(bodyJsonObject.getString("count"));
								ordeyDetailBean.setName(bodyJsonObject.getString("name"));
								ordeyDetailBean.setTotalprice(bodyJsonObject.getString("totalprice"));
								ordeyDetailBean.setUnitprice(bodyJsonObject.getString("unitprice"));
								ordeyDetailBeans.add(ordeyDetailBean);
							}
							orderBean.bodyOrdeyDetailBeans=ordeyDetailBeans;
						}
						
						// Orders are appended to PublicData.orderBeans without clearing it first,
						// and the whole list is saved after each order.
						PublicData.orderBeans.add(orderBean);
						PublicData.saveObject("orderBeans.dat", PublicData.orderBeans, getActivity());
						
						if (orderBean.status.equals("0"))//状态为0的订单计入需缴费金额
						{
							total_fee+=Double.parseDouble(orderBean.getTotal_fee());
						}
					}
					// Unpaid totals of 12.5 and 30.256 sum to 42.756 and format as "42.76"; a sum
					// of 40.0 becomes "40", and no unpaid orders give "0".
					DecimalFormat df = new DecimalFormat("#.##");
					total_feeString =df.format(total_fee);
					
					
					// Started here so that the item reply (tag 2) runs only after total_feeString
					// is ready for the first payment block.
					GetJiaofei();
					
				}
			
			}
		} catch (JSONException | ClassCastException e) {
			Toast.makeText(getActivity(), "异常："+e.getMessage()+"\n异常详情："+e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (ParseException e) {
			Toast.makeText(getActivity(), "日期转换异常："+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
};
	
	/**
	 * json转JavaBena列表
	 * 
	 * @param jsonString
	 */
	private ArrayList<HisRecipeDetail> jsonToHisRecipeDetails(String jsonString)
			throws JSONException {
		// Builds one HisRecipeDetail per array element. Every listed key is required, because
		// getString and getDouble throw JSONException when one is missing, which aborts the whole
		// reply; a non-array text fails here as well.
		JSONArray jsonArray = new JSONArray(jsonString);
		ArrayList<HisRecipeDetail> mythisArrayList=new ArrayList<HisRecipeDetail>();
		
		// Clearing the shared list is a side effect callers must allow for; the tag 2 reply copies
		// it into lasthisRecipeDetails before calling this method.
		PublicData.thishisRecipeDetails.clear();
		JSONObject jsonObject;
		HisRecipeDetail hisRecipeDetail;
		for (int i = 0; i < jsonArray.length(); i++) 
		{
			jsonObject = jsonArray.getJSONObject(i);
			hisRecipeDetail = new HisRecipeDetail();
			hisRecipeDetail.CLINIC_CODE = jsonObject.getString("CLINIC_CODE");
			hisRecipeDetail.ITEM_CODE = jsonObject.getString("ITEM_CODE");
			hisRecipeDetail.ITEM_NAME = jsonObject.getString("ITEM_NAME");
			hisRecipeDetail.CHARGE_FLAG = jsonObject.getString("CHARGE_FLAG");// 若想拿到是否收费就用这个
			hisRecipeDetail.CHARGE_DATE = jsonObject.getString("CHARGE_DATE");
			hisRecipeDetail.RECIPE_NO = jsonObject.getString("RECIPE_NO");
			hisRecipeDetail.RECIPE_SEQ = jsonObject.getString("RECIPE_SEQ");
			hisRecipeDetail.SORT_ID = jsonObject.getString("SORT_ID");
			hisRecipeDetail.DRUG_FLAG = jsonObject.getString("DRUG_FLAG");
			hisRecipeDetail.PAY_COST = jsonObject.getDouble("PAY_COST");
			hisRecipeDetail.EXEC_DPCD = jsonObject.getString("EXEC_DPCD");
			hisRecipeDetail.EXEC_DPNM = jsonObject.getString("EXEC_DPNM");
			hisRecipeDetail.DOCT_CODE = jsonObject.getString("DOCT_CODE");
			hisRecipeDetail.DOCT_NAME = jsonObject.getString("DOCT_NAME");
			hisRecipeDetail.DOCT_DPCD = jsonObject.getString("DOCT_DPCD");

			hisRecipeDetail.OPER_DATE = jsonObject.getString("OPER_DATE");
			hisRecipeDetail.STATUS = jsonObject.getString("STATUS");
			hisRecipeDetail.NEED_CONFIRM = jsonObject
					.getString("NEED_CONFIRM");
			hisRecipeDetail.CONFIRM_DATE = jsonObject
					.getString("CONFIRM_DATE");
			hisRecipeDetail.CONFIRM_DEPT = jsonObject
					.getString("CONFIRM_DEPT");

			hisRecipeDetail.UNIT_PRICE = jsonObject
					.getDouble("UNIT_PRICE");
			hisRecipeDetail.QTY = jsonObject.getDouble("QTY");
			mythisArrayList.add(hisRecipeDetail);
		
		} 
		return mythisArrayList;
	}

	@Override
	public void onCallBack(String returnValue, int tag)
	{
		// Called by the service helpers with the reply and the tag given to the request. Posting
		// it to handler1 moves the handling onto the looper of the thread that created this
		// fragment, where the views are updated.
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		this.handler1.sendMessage(message);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		queue.stop();//视图销毁时停止 onCreateView 建的请求队列
	}
}
