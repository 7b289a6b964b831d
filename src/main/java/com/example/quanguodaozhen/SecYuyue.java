/*
 * Drives a two-tab screen: a timeline of the user's medical records and a list of assessment tasks
 * the user can rate. Every request goes out through PublicLinkService, and its reply is posted by
 * onCallBack to handler1, which dispatches on the tag. A record index reply starts a round: the
 * per-request state is reset and one detail request goes out for each record. Detail replies are
 * collected until every record has answered. Then the beans are put in key order, the records are
 * counted per year and the two linked lists are built. Submitting a rating from the action sheet
 * reloads the assessment list once the server accepts it.
 */
package com.example.quanguodaozhen;

import ActionSheet.MyDialog;
import ActionSheet.PingJia_ActionSheet;

import Bean.AssessTaskBean;
import Bean.MedicalRecordDetailBean;
import Bean.UHIDContent;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.quanguodaozhen.Com.PublicMenu;
import com.example.quanguodaozhen.adapter.AssessTaskAdapter;
import com.example.quanguodaozhen.adapter.MedicalRecordDetailAdapter;
import com.example.quanguodaozhen.adapter.MedicalRecordYearAdapters;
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

/**
 * Hosts two tabs: the medical record timeline and the assessment list. Every server reply comes
 * back through onCallBack with a tag. -1 means a network failure, -2 is the record index, -5 is a
 * submitted assessment and -10 is the assessment list. Any tag of 0 or more is a single record
 * detail request: tagBase plus the record's index.
 */
public class SecYuyue extends Fragment implements PublicLinkService.ServiceCallBack, OnActionSheetSelected, DialogInterface.OnCancelListener
{

	/**
	 * Binds the views and wires both tab headers. Each tap on a header refetches that tab's data
	 * before swapping the visible layout, so switching tabs always shows fresh server data.
	 */
	@Override
	@SuppressLint("CutPasteId")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		PublicData.setTranslucentStatus(getActivity().getWindow(), getActivity(), getResources().getColor(R.color.top));
		View view = inflater.inflate(R.layout.secyuyuefragment, container, false);
		mybingliLayout = (LinearLayout) view.findViewById(R.id.mybingliLayout);
		bingliLayout = (RelativeLayout) view.findViewById(R.id.bingliLayout);
		binglibottomView = view.findViewById(R.id.bingliBottomLine);
		pingjiaLayout = (RelativeLayout) view.findViewById(R.id.pingjiaLayout);
		pingjiabottomView = view.findViewById(R.id.pingjiaBottomLine);
		mypingjiaListview = (ListView) view.findViewById(R.id.mypingjiaListview);
		AssessTaskLayout = (LinearLayout) view.findViewById(R.id.AssessTaskLayout);
		yearListView = (ListView) view.findViewById(R.id.hisYearlistview);
		detailListView = (ListView) view.findViewById(R.id.hisDetaillistviews);

		bingliLayout.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v)
			{
				// Each tap starts a new index round, which advances tagBase in the handler, so
				// detail replies still in flight from an earlier tap are dropped.
				GetNavUMIDS();
				// The tapped tab's underline gets color17 and the other gets color23; the
				// assessment click below swaps the two colours.
				binglibottomView.setBackgroundColor(getResources().getColor(R.color.color17));
				pingjiabottomView.setBackgroundColor(getResources().getColor(R.color.color23));
				mybingliLayout.setVisibility(View.VISIBLE);
				AssessTaskLayout.setVisibility(View.GONE);

			}
		});

		pingjiaLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GetAssessTaskList();
				binglibottomView.setBackgroundColor(getResources().getColor(R.color.color23));
				pingjiabottomView.setBackgroundColor(getResources().getColor(R.color.color17));
				mybingliLayout.setVisibility(View.GONE);
				AssessTaskLayout.setVisibility(View.VISIBLE);
			}
		});

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The display height is kept only to pass to MedicalRecordYearAdapters in bandYearAdapter.
		height = wm.getDefaultDisplay().getHeight();

		// On creation only the assessment list is requested; the record index is first fetched
		// when the record tab is tapped.
		GetAssessTaskList();

		return view;
	}

	/**
	 * Acts only when a push has set PublicMenu.isPushMsgBoolean. It shows the assessment layout
	 * and opens the rating sheet for the pushed ASSESSID, then clears the flag so the same push
	 * opens the sheet once.
	 */
	public void showmsg()
	{
		if (PublicMenu.isPushMsgBoolean)
		{
			binglibottomView.setBackgroundColor(getResources().getColor(R.color.color17));
			pingjiabottomView.setBackgroundColor(getResources().getColor(R.color.color23));
			mybingliLayout.setVisibility(View.GONE);
			AssessTaskLayout.setVisibility(View.VISIBLE);
			AssessTaskBean myAssessTaskBean = new AssessTaskBean();
			myAssessTaskBean.setASSESSID(PublicData.pushMsgASSESSID);
			// This fragment is passed as the sheet's listeners; when the sheet reports button 0 to
			// onClick, the rating is submitted.
			PingJia_ActionSheet.showSheet(getActivity(), this, this, getActivity(), myAssessTaskBean, "no");
			PublicMenu.isPushMsgBoolean = false;
		}
	}

	private int height;

	private LinearLayout mybingliLayout, AssessTaskLayout;
	private RelativeLayout bingliLayout;
	private View binglibottomView;
	private RelativeLayout pingjiaLayout;
	private View pingjiabottomView;
	private ListView mypingjiaListview;
	private ListView yearListView;
	private ListView detailListView;
	/**
	 * Holds the distinct years, each taken as the first four characters of a record's BIZDATE; one
	 * row of the year list per entry.
	 */
	private ArrayList<String> yearsArrayList = new ArrayList<String>();
	private ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans = new ArrayList<MedicalRecordDetailBean>();
	private MedicalRecordYearAdapters medicalRecordYearAdapter;
	private MedicalRecordDetailAdapter medicalRecordDetailAdapter;
	/**
	 * Holds each record's BIZDATE in index-reply order. After the final sort, position i here
	 * matches row i of the detail list, and the detail scroll listener relies on that.
	 */
	private ArrayList<String> rightyearArrayList = new ArrayList<String>();
	/**
	 * Maps the record key to its detail bean. It is prefilled with empty beans when the index
	 * arrives, and each detail reply replaces its entry.
	 */
	private HashMap<Integer, MedicalRecordDetailBean> mHashMap = new HashMap<Integer, MedicalRecordDetailBean>();
	/**
	 * Maps the record key, its position in the index reply, to the request parameters of that
	 * record.
	 */
	private HashMap<Integer, UHIDContent> uhidContents = new HashMap<Integer, UHIDContent>();
	/**
	 * Holds the number of records per year as strings, in yearsArrayList order.
	 */
	private List<String> Listnum = new ArrayList<String>();
	/**
	 * Holds running totals of Listnum starting from 1; for example, counts 2 and 1 give "3" and
	 * "4".
	 */
	private List<String> Listnums = new ArrayList<String>();
	private CToast mCToast;
	/**
	 * Holds the per-year counts as ints. The year scroll listener sums them to find the first
	 * detail row of a year.
	 */
	int[] num;
	/**
	 * Holds the year-list row currently taken as the top one; the two scroll listeners keep it in
	 * step.
	 */
	int yearRow = 0;
	/** 本轮详情请求的起始 tag；之前各轮的回复 tag 小于它，到达时丢弃 */
	private int tagBase = 0;
	boolean flag = false;
	/**
	 * Holds the year currently shown; the detail scroll listener moves the year list only when the
	 * top detail row's year differs from it.
	 */
	private String yearnum;
	private MyDialog.Builder builer;

	/**
	 * Requests the record index under tag -2; the reply starts a new round of detail requests in
	 * handler1.
	 */
	private void GetNavUMIDS()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavUMIDS";
		publicLinkService.tag = -2;
		publicLinkService.LinkGetWebCenterService(this, getActivity(), getActivity());
	}

	/**
	 * The tag passed here is tagBase plus the record's key in uhidContents, and the handler uses
	 * it to match the reply to its record. UHID and SPNAME are URL-encoded; date_validated and
	 * DATESPAN are sent as they are.
	 */
	public void getData(UHIDContent uhidContent, int tag)
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavBizResult?UHID="
				+ PublicData.URLEncoderMethod(uhidContent.getUHID()) + "&date_validated="
				+ uhidContent.getDate_validated() + "&DATESPAN=" + uhidContent.getDATESPAN() + "&SPNAME="
				+ PublicData.URLEncoderMethod(uhidContent.getSPNAME());
		publicLinkService.tag = tag;
		publicLinkService.LinkGetWebCenterService(this, getActivity(), getActivity());
	}


	// 获取评价列表
	public void GetAssessTaskList()
	{
		PublicLinkService publicLinkService = new PublicLinkService();
		// Asks for page 1 with up to 400 items, so the list is always fetched as a single page.
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=" + 1 + "&pagecount=" + 400;
		publicLinkService.tag = -10;
		publicLinkService.LinkGetWebCenterService(this, getActivity(), getActivity());
	}

	// 提交评论
	private void SubmitAssessTask()
	{
		// Reads the action sheet's static fields, so this must run while the sheet still holds the
		// chosen task, the typed text and the three scores. The scores are sent as their string
		// forms.
		HashMap<String, String> map = new HashMap<>();
		map.put("assessid", PingJia_ActionSheet.myAssessTaskBean.getASSESSID());
		map.put("asscontent", PingJia_ActionSheet.myEditText.getText().toString());
		map.put("serscore", "" + PingJia_ActionSheet.fuwuzhiliang);
		map.put("docscore", "" + PingJia_ActionSheet.fuwutaidu);
		map.put("hosscore", "" + PingJia_ActionSheet.yiyuanhuanjing);
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/SubmitAssessTask";
		publicLinkService.map = map;
		publicLinkService.tag = -5;
		publicLinkService.LinkPostWebCenterService(this, getActivity(), getActivity());
	}

	/**
	 * onCallBack posts each reply here, so parsing and every view update run on the thread whose
	 * looper this handler was built on, one reply at a time.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// 页面已离开（fragment 已脱离 activity）时不再处理回复
			if (getActivity() == null)
			{
				return;
			}
			try
			{
				int tag = msg.what;
				String returnValue = (String) msg.obj;

				if (tag == -1)
				{
					if (mCToast != null)
					{
						mCToast.hide();
					}
					mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				}

				else
				{

					// Every reply except a network failure must be a JSON object with isOK,
					// ErrorMsg and RstData. A missing key or a non-object throws, and the catch
					// below shows the network-error toast.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");

					if (tag == -5)
					{
						if (isOK.equals("true"))
						{
							GetAssessTaskList();
						}
						else
						{
							if (mCToast != null)
							{
								mCToast.hide();
							}
							mCToast = CToast.makeText(getActivity(), "暂无数据！", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
						}
					}
					else if (tag == -10)
					{
						// RstData is parsed as an array only to test for emptiness. An empty list
						// leaves the previously bound list on screen and just shows a toast.
						if (new JSONArray(RstData).length() > 0)
						{
							Gson gson = new Gson();
							assessTaskBeans.clear();
							// Gson returns a new list, so BandAssessTask builds a fresh adapter
							// around it rather than notifying the old one.
							assessTaskBeans = gson.fromJson(RstData, new TypeToken<List<AssessTaskBean>>()
							{
							}.getType());
							BandAssessTask();
						}
						else
						{
							if (mCToast != null)
							{
								mCToast.hide();
							}
							mCToast = CToast.makeText(getActivity(), "暂无数据！", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
						}
					}
					else if (tag == -2)
					{
						// On failure only the "user not verified" message gets a dialog; any other
						// error text is ignored without feedback.
						if (isOK.equals("false"))
						{
							if (ErrorMsg.equals("用户未认证"))
							{
								builer = new MyDialog.Builder(getActivity(), getActivity()).setPositiveButton(new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								builer.create().show();
							}

						}
						else
						{
							// All per-request state is reset before a new round of detail
							// requests, because the completion check below compares sizes.
							// The lists shown drop their rows and scroll listeners until this
							// round's view is built, and this round's tags start after the
							// last round's.
							detailListView.setOnScrollListener(null);
							yearListView.setOnScrollListener(null);
							detailListView.setAdapter(null);
							yearListView.setAdapter(null);
							// Worked example: a first round of 5 records uses tags 0 to 4. The
							// next round sets tagBase to 5 and uses tags 5 and up. A late reply
							// tagged 3 becomes 3 - 5 = -2 and is discarded.
							tagBase += uhidContents.size();
							uhidContents.clear();
							yearsArrayList.clear();
							rightyearArrayList.clear();
							mHashMap.clear();
							medicalRecordDetailBeans.clear();
							Listnum.clear();
							Listnums.clear();
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								MedicalRecordDetailBean tempBean = new MedicalRecordDetailBean();
								UHIDContent uhidContent = new UHIDContent();
								uhidContent.setBIZDATE(jsonObject.getString("BIZDATE"));
								uhidContent.setDATESPAN(jsonObject.getString("DATESPAN"));
								uhidContent.setSPNAME(jsonObject.getString("SPNAME"));
								uhidContent.setType(jsonObject.getString("Type"));
								uhidContent.setUHID(jsonObject.getString("UHID"));
								uhidContent.setUNAME(jsonObject.getString("UNAME"));
								uhidContent.setDate_validated(jsonObject.getString("date_validated"));
								// The key is the position in the reply. With tagBase added it is
								// the request tag, so detail replies can arrive in any order and
								// still map back to their record.
								uhidContents.put(i, uhidContent);
								// The placeholder bean guarantees every key has an entry when the
								// map is sorted, even before its reply arrives.
								mHashMap.put(i, tempBean);
								rightyearArrayList.add(uhidContent.getBIZDATE());
							}

							Iterator itera = uhidContents.keySet().iterator();
							while (itera.hasNext())
							{
								int id = (Integer) itera.next();
								// substring(0, 4) assumes BIZDATE has at least four characters; a
								// shorter value throws and ends in the network-error toast.
								String year = uhidContents.get(id).getBIZDATE().substring(0, 4);
								if (!yearsArrayList.contains(year))
								{
									yearsArrayList.add(year);
								}
							}

							itera = uhidContents.keySet().iterator();
							while (itera.hasNext())
							{
								int id = (Integer) itera.next();
								UHIDContent uhidContent = uhidContents.get(id);
								// If the index lists no records, no detail requests are sent, the
								// completion check below never fires and both lists stay empty.
								getData(uhidContent, tagBase + id);
							}
						}

					}
					else
					{
						// A reply of an earlier round is dropped.
						tag -= tagBase;
						if (tag < 0)
						{
							return;
						}
						MedicalRecordDetailBean medicalRecordDetailBean = new MedicalRecordDetailBean();
						// The server sends the literal text "null" when a record has no detail.
						// Such a record still gets a row, with an empty department and content, so
						// the count can still reach the total; so does a detail the server refuses.
						if (isOK.equals("true") && !RstData.equals("null"))
						{
							// Here RstData is a JSON object whose DEPTNAME and CONTENT fill the
							// row; the other fields come from the record's index entry.
							JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
							UHIDContent tempContent = uhidContents.get(tag);
							medicalRecordDetailBean.SPNAME = tempContent.getSPNAME();

							medicalRecordDetailBean.DEPTNAME = RstDataJsonObject.getString("DEPTNAME");
							medicalRecordDetailBean.CONTENT = RstDataJsonObject.getString("CONTENT");
							medicalRecordDetailBean.BIZDATE = tempContent.getBIZDATE();
							medicalRecordDetailBean.date_validated = tempContent.getDate_validated();
							medicalRecordDetailBean.uhidContent = tempContent;

						}
						else
						{
							UHIDContent tempContent = uhidContents.get(tag);
							medicalRecordDetailBean.SPNAME = tempContent.getSPNAME();
							medicalRecordDetailBean.DEPTNAME = "";
							medicalRecordDetailBean.CONTENT = "";
							medicalRecordDetailBean.BIZDATE = tempContent.getBIZDATE();
							medicalRecordDetailBean.date_validated = tempContent.getDate_validated();
							medicalRecordDetailBean.uhidContent = tempContent;

						}
						mHashMap.put(tag, medicalRecordDetailBean);
						// The count in this list, not the map, decides completion, which is why
						// the round reset clears it before new requests go out.
						medicalRecordDetailBeans.add(medicalRecordDetailBean);
						// Once every record has answered, rebuild the list in key order
						if (medicalRecordDetailBeans.size() == uhidContents.size())
						{
							List<Map.Entry<Integer, MedicalRecordDetailBean>> list = new ArrayList<Map.Entry<Integer, MedicalRecordDetailBean>>();
							// Sorting by key puts the rows back in index-reply order, whatever
							// order the detail replies came in.
							list.addAll(mHashMap.entrySet());

							ValueComparator vc = new ValueComparator();
							Collections.sort(list, vc);
							medicalRecordDetailBeans.clear();
							for (Map.Entry<Integer, MedicalRecordDetailBean> e : list)
							{
								medicalRecordDetailBeans.add(mHashMap.get(e.getKey()));
							}

							// Counts records per year by splitting each BIZDATE on "-". For
							// example, dates 2019-03-01, 2019-07-02 and 2018-05-05 with years
							// [2019, 2018] give Listnum ["2", "1"]. A date without a dash throws
							// at tempStrings[1].
							for (String year : yearsArrayList)
							{
								String yearString;
								String monthString;
								ArrayList<String> tempArrayList = new ArrayList<String>();
								for (String tempString : rightyearArrayList)
								{
									String[] tempStrings = tempString.split("-");
									yearString = tempStrings[0];
									monthString = tempStrings[1];

									if (year.equals(yearString))
									{
										tempArrayList.add(monthString);
									}
								}
								Listnum.add(tempArrayList.size() + "");
							}

							num = new int[Listnum.size()];
							for (int i = 0; i < Listnum.size(); i++)
							{
								num[i] = Integer.parseInt(Listnum.get(i));
							}

							// Starting from 1, counts 2 and 1 produce Listnums "3" then "4".
							int nums = 1;
							for (int i = 0; i < Listnum.size(); i++)
							{
								nums += Integer.parseInt(Listnum.get(i));
								Listnums.add(nums + "");
							}

							// The year list starts scrolled to its first entry, so the tracked
							// year begins as the first year found.
							yearnum = yearsArrayList.get(0);

							bandYearAdapter();
							bandDetailAdapter();

							yearListView.setOnScrollListener(new AbsListView.OnScrollListener()
							{

								@Override
								public void onScrollStateChanged(AbsListView view, int scrollState)
								{

								}

								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
								{

									// The detail row for the top year is the sum of the counts of
									// the years before it. For example, with num [2, 1] and year
									// row 1 at the top, he = 2 and the detail list jumps to row 2.
									for (int j = 0; j < yearsArrayList.size(); j++)
									{

										if (j == firstVisibleItem)
										{
											int he = 0;
											for (int q = 0; q < j; q++)
											{

												he = he + num[q];
											}
											detailListView.setSelection(he);

										}

									}
									yearRow = firstVisibleItem;
									yearnum = yearsArrayList.get(firstVisibleItem);
								}
							});

							detailListView.setOnScrollListener(new AbsListView.OnScrollListener()
							{

								@Override
								public void onScrollStateChanged(AbsListView view, int scrollState)
								{

								}

								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
								{
									// Because rows and rightyearArrayList share indexes, the top
									// detail row's year can be read directly from its BIZDATE.
									String yearString = rightyearArrayList.get(firstVisibleItem).split("-")[0];
									if (!yearnum.equals(yearString))
									{
										// The row offset in the year list is the difference of the
										// two years' rows, so years without records are not counted.
										int cha = yearsArrayList.indexOf(yearString) - yearRow;

										// yearRow + cha equals the index of the new year in
										// yearsArrayList, so the year list lands on that year's
										// row.
										yearListView.setSelection(yearRow + cha);
										yearnum = yearString;
										yearRow = yearRow + cha;
									}
								}
							});
						}
					}
				}
			}
			catch (Exception e)
			{
				if (mCToast != null)
				{
					mCToast.hide();
				}
				mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	private static class ValueComparator implements Comparator<Map.Entry<Integer, MedicalRecordDetailBean>>
	{
		@Override
		public int compare(Map.Entry<Integer, MedicalRecordDetailBean> m, Map.Entry<Integer, MedicalRecordDetailBean> n)
		{
			// Sorts by ascending key. Keys are small non-negative positions, so the subtraction
			// cannot overflow.
			return m.getKey() - n.getKey();

		}

	}

	private void bandYearAdapter()
	{
		// The year adapter receives the per-year counts and the display height along with the year
		// labels.
		medicalRecordYearAdapter = new MedicalRecordYearAdapters(getActivity(), yearsArrayList, height, num);
		yearListView.setAdapter(medicalRecordYearAdapter);
	}

	private void bandDetailAdapter()
	{
		medicalRecordDetailAdapter = new MedicalRecordDetailAdapter(getActivity(), medicalRecordDetailBeans, getActivity());
		detailListView.setAdapter(medicalRecordDetailAdapter);
	}

	private AssessTaskAdapter assessTaskAdapter;
	private ArrayList<AssessTaskBean> assessTaskBeans = new ArrayList<AssessTaskBean>();

	private void BandAssessTask()
	{
		// This fragment is passed as two listeners to the adapter, so actions from its rows can
		// reach onClick and onCancel here.
		assessTaskAdapter = new AssessTaskAdapter(getActivity(), getActivity(), assessTaskBeans, this, this);
		mypingjiaListview.setAdapter(assessTaskAdapter);
	}

	@Override
	public void onCallBack(String returnValue, int tag)
	{
		// The tag travels in what and the reply text in obj; a network failure arrives with tag
		// -1.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{

	}

	@Override
	public void onClick(int whichButton)
	{
		// Only button 0 does anything: it submits the rating, and the -5 reply then reloads the
		// list.
		switch (whichButton)
		{
		case 0:
			SubmitAssessTask();
			break;
		}
	}

}
