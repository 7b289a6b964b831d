/*
 * Guides a patient through an outpatient visit as a series of step panels (choose hospital,
 * department, payment, examination, back to department, pick up medicine) shown one at a time
 * inside linear_view. Button taps and activity results send HTTP requests through
 * PublicLinkService or DownLoadFile, each marked with a numeric tag. Replies come back through
 * onCallBack, which posts them to handler1, where they are parsed by tag and often trigger the
 * next request (tag 3 leads to tag 1, which in turn leads to 5, 6 or 8). zhuangtai holds the last
 * accepted task type, and the reply for tag 1 compares against it to choose the next panel.
 * Panels, status and the app reference are static so that stopdaozhen can reset the screen from
 * outside, and init must have run before it is called. Countdown timers lock the refresh and next
 * buttons for a few seconds after each use.
 */
package com.example.quanguodaozhen;

import ActionSheet.Dialog_normal;

import Bean.HisRecipeDetail;
import Bean.HisRegisterBean;
import Bean.Location_Dept;
import Bean.MyView;
import Bean.SPAppInfoBean;
import Bean.YuZhenDanCode;

import Comman.DownLoadFile;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication;
import com.example.daozhen_ggl.JiaoFeiNews;
import com.example.daozhen_ggl.NewNeiMap;
import com.example.daozhen_ggl.SecSelectCH;
import com.example.daozhen_ggl.Sec_JsonToMoBan;
import com.example.daozhen_ggl.Sec_MyReport;
import com.example.daozhen_ggl.Sec_ScanCode;
import com.example.daozhen_ggl.Sec_YuFuFei;
import com.example.quanguodaozhen.adapter.JianChaAdpter;
import com.example.quanguodaozhen.adapter.JiaoFeiAdpter;
import com.example.quanguodaozhen.adapter.YaoPinAdpter;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * Receives network replies as a ServiceCallBack and all button taps through the single onClick
 * switch, so every listener registered in init points back to this instance.
 */
public class DaoZhen extends Fragment implements PublicLinkService.ServiceCallBack,
		View.OnClickListener {
	/**
	 * The six step panels, inflated once in init and wrapped in MyView entries in viewlist. Only
	 * one of them is attached to linear_view at any time.
	 */
	private View zhunbei, keshi, jiaofei, jiancha, quyao, keshiback;
	/**
	 * Two sections of the prepare panel. Every reset makes zhunbei_1 visible and hides zhunbei_2.
	 * They are static so stopdaozhen can reach them.
	 */
	private static LinearLayout zhunbei_1, zhunbei_2;
	private LayoutInflater layouts = null;
	/**
	 * Container for the current step panel. Every switch removes dangqianView, looks up the new
	 * panel by its type label, stores it in dangqianView and adds it, so dangqianView must always
	 * be the attached view.
	 */
	private static LinearLayout linear_view;
	private static View dangqianView = null;
	private RelativeLayout next;
	private Button zhunbei_saomiao, zhunbei_seclect;
	/**
	 * Set true once a hospital selection result arrives in onActivityResult, and cleared on reset.
	 * While it is false, tapping the top image does nothing.
	 */
	private static boolean SP_flag = false;
	/**
	 * Last task type accepted from a tag 1 reply. It is "" before any reply and after a reset. A
	 * reply with the same value is treated as an unfinished task.
	 */
	private static String zhuangtai = "";
	private TextView zhunbei_yiyuanl;
	private ImageView zhunbei_yiwen, zhunbei_ma, zhunbei_dianji;
	/**
	 * Static so the static stopdaozhen can clear the selected hospital and registration.
	 */
	private static MyApplication app;
	private static TextView next_text;
	private CToast mCToast;

	/**
	 * Panels keyed by their typeString label. The list is static and cleared at the start of init,
	 * so inflating the view again does not leave duplicate or stale panels.
	 */
	private static ArrayList<MyView> viewlist = new ArrayList<MyView>();
	private static TextView danqian, code, liushui;
	private static ImageView hospimage;
	private ImageView yiweima;
	private static TextView daozhenmap;
	private static Button chongzhi;
	private static Button jiaofei_zhifu;
	private static TextView leyun;
	private Button jiaofei_ref, jiaofei_map;
	private Button jiancha_ref, jiancha_map, jiancha_baogao;
	private Button quyao_map, quyao_no;
	private Button keshiback_map, keshiback_stop;
	private TextView keshiback_text;
	private Button keshi_ref, keshi_map, keshi_yuzhen;
	private ListView jiaofei_list, jiancha_list, quyao_list;
	/**
	 * Four timers throttle four kinds of taps, each paired with a boolean gate that is cleared
	 * when the timer starts and set again in its onFinish.
	 */
	private TimeCount timeCounts;
	private TimeCounts timeCountss;
	private TimeCountDown timeCountDown;
	private QYCountDown QYCountDown;
	/**
	 * Gate shared by the payment and examination refresh buttons. Both buttons use TimeCount, so
	 * refreshing one locks the other for the same 30 s.
	 */
	private boolean timefalg = true;
	/**
	 * Gate for the department refresh button, held false for the 30 s of TimeCounts.
	 */
	private boolean timefalgs = true;
	/**
	 * Gate for the next-step button, held false for the 16 s of TimeCountDown.
	 */
	private boolean timecount = true;
	/**
	 * Gate for the medicine refresh button, held false for the 30 s of QYCountDown.
	 */
	private boolean quyao_flag = true;
	/**
	 * Whole seconds left at the latest tick of whichever of TimeCountDown or QYCountDown ticked
	 * last.
	 */
	private long time;
	/**
	 * True when the tag 5 reply found a pre-consultation template for the department. Only then
	 * does the pre-consultation button open the form.
	 */
	private boolean flag = false;
	/**
	 * True when the pre-consultation step is satisfied: either the form returned result code 2 or
	 * tag 5 found no template. While zhuangtai is "0", the next button requires it.
	 */
	private boolean flags = false;
	private TextView keshi_deptname, keshi_houzhen, keshi_paidui,
			keshi_didian, keshiback_didian;

	/**
	 * Every row of the last tag 6 reply, shown in the payment list and also published as
	 * PublicData.RecipeDetails.
	 */
	private ArrayList<HisRecipeDetail> tempArrayList = new ArrayList<HisRecipeDetail>();
	/**
	 * Rows whose DRUG_FLAG is "1", shown in the medicine list. A row here is the same object as
	 * the one in tempArrayList.
	 */
	private ArrayList<HisRecipeDetail> tempArrayList1 = new ArrayList<HisRecipeDetail>();
	/**
	 * Rows whose DRUG_FLAG is "2", shown in the examination list.
	 */
	private ArrayList<HisRecipeDetail> tempArrayList2 = new ArrayList<HisRecipeDetail>();// 检查项目
	/**
	 * EXEC_DPCD of the last tapped examination or medicine row. It stays null until a row is
	 * tapped and is passed as "code" to the map screen.
	 */
	private String jiancha_code = null;
	private String quyao_code = null;

	/**
	 * Inflates the layout, builds every panel through init, then restores the hospital info saved
	 * by an earlier selection so its map package version can be compared later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daozhen_new, container, false);
		app = (MyApplication) getActivity().getApplication();
		init(view);
		// Reads the file that onActivityResult writes. When no file exists, PublicData.map_var
		// keeps whatever value it already had.
		SPAppInfoBean SP = (SPAppInfoBean) PublicData.getObject(
				"spAppInfoBean.dat", getActivity());
		if (SP != null) {
			PublicData.map_var = SP;
		}
		// Positions index into tempArrayList2 because getDatelist2 builds this list's adapter on
		// that list. The examination map button later uses the stored code.
		jiancha_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				jiancha_code = tempArrayList2.get(position)
						.getEXEC_DPCD();
			}
		});
		// Positions index into tempArrayList1, the list behind the medicine adapter built by
		// getDatelist1.
		quyao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				quyao_code = tempArrayList1.get(position)
						.getEXEC_DPCD();
			}
		});
		return view;
	}

	/**
	 * Routes every registered tap by view id. Map, report, payment and pre-charge screens open
	 * directly. Refresh buttons are throttled by their gate and timer. Hospital selection buttons
	 * wait for a result with request code 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查询地图
		case R.id.daozhen_new_map:
			Intent intentmap = new Intent(getActivity(), NewNeiMap.class);
			startActivity(intentmap);
			break;
		// 乐孕
		case R.id.daozhen_new_leyun:
			try {
				PackageManager packageManager = getActivity()
						.getPackageManager();

				// getLaunchIntentForPackage yields no intent when that package is absent. Any
				// exception from the launch lands in the catch, which shows an install prompt.
				Intent intents = new Intent();
				// 获取指定包名的应用程序启动入口的实例(说白了就是拿到了该应用的操作对象)
				intents = packageManager
						.getLaunchIntentForPackage("com.mandala.fuyou");
				// 启动应用
				startActivity(intents);

			} catch (Exception e) {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(getActivity(), "请安装乐孕", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();

			}
			break;
		// 开启二维码扫描
		case R.id.daozhen_new_scan:
			// Scanning needs a current registration. Otherwise the user is asked to choose a
			// hospital first.
			if (app.getCurrentHisRegisterBean() != null) {
				Intent intentyiwei = new Intent(getActivity(),
						Sec_ScanCode.class);
				startActivity(intentyiwei);
			} else {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(getActivity(), "请选择医院！", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}

			break;
		// 医院图片
		case R.id.daozhen_new_top_img:
			if (SP_flag == true) {
				Intent hostroduceIntent = new Intent(getActivity(),
						Sec_HosIntroduce.class);
				startActivity(hostroduceIntent);
			}
			break;
		// 下一步
		case R.id.daozhen_new_bottom:
			// Both hospital info and a registration must exist. The timer starts before any check,
			// so even a rejected tap locks the button for 16 s.
			if (app.getSpAppInfoBean() != null
					&& app.getCurrentHisRegisterBean() != null) {
				if (timecount == true) {
					timecount = false;
					timeCountDown.start();
					// In the department step ("0"), the task flow is queried only after the
					// pre-consultation step is satisfied. In every other state it is queried
					// directly.
					if (zhuangtai.equals("0")) {
						if (flags == true) {
							GetCurrTaskFlow();
						} else {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast
									.makeText(getActivity(), "请填写预诊单！", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
						}
					} else {
						GetCurrTaskFlow();
					}
				}

			} else {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(getActivity(), "请选择医院或挂号！", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
			break;
		// 预充值
		case R.id.daozhen_new_yuchongzhi:
			Intent intentzhifu = new Intent(getActivity(), Sec_YuFuFei.class);
			startActivity(intentzhifu);
			break;
		// 检查刷新
		case R.id.daozhen_new_jiancha_ref:
			// One getData call refreshes payment, examination and medicine lists together. After
			// it runs, the shared 30 s lock begins.
			if (timefalg) {
				getData();
				timefalg = false;
				timeCounts.start();
			}
			break;
		// 检查地图
		case R.id.daozhen_new_jiancha_map:
			Intent intentjiancha = new Intent(getActivity(), NewNeiMap.class);
			Bundle intentjianchas = new Bundle();
			// The map screen receives "dizhi" as a serialized String. Examination, department and
			// medicine taps send "1" together with a department code, while the payment map sends
			// "3" and no code.
			intentjianchas.putSerializable("dizhi", "1");
			intentjiancha.putExtras(intentjianchas);
			// jiancha_code is null until an examination row has been tapped.
			intentjiancha.putExtra("code", jiancha_code);
			startActivity(intentjiancha);
			break;
		// 查看报告
		case R.id.daozhen_new_jiancha_baogao:
			Intent intentbaogao = new Intent(getActivity(), Sec_MyReport.class);
			startActivity(intentbaogao);
			break;
		// 缴费刷新
		case R.id.daozhen_new_jiaofei_ref:
			if (timefalg) {
				getData();
				timefalg = false;
				timeCounts.start();
			}
			break;
		// 缴费地图
		case R.id.daozhen_new_jiaofei_map:
			Intent intentjiaofei = new Intent(getActivity(), NewNeiMap.class);
			Bundle bundlejiaofei = new Bundle();
			bundlejiaofei.putSerializable("dizhi", "3");
			intentjiaofei.putExtras(bundlejiaofei);
			startActivity(intentjiaofei);
			break;
		// 缴费
		case R.id.daozhen_new_jiaofei_zhifu:
			Intent intentjiesuan = new Intent(getActivity(), JiaoFeiNews.class);
			startActivity(intentjiesuan);
			break;
		// 科室刷新
		case R.id.daozhen_new_keshi_ref:
			if (timefalgs) {
				GetPaiNum();
				timefalgs = false;
				timeCountss.start();
			}
			break;
		// 科室地图
		case R.id.daozhen_new_keshi_map:
			Intent intentkeshi = new Intent(getActivity(), NewNeiMap.class);
			Bundle bundlekeshi = new Bundle();
			bundlekeshi.putSerializable("dizhi", "1");
			intentkeshi.putExtras(bundlekeshi);
			// Reads the registration without a null check, so this button is only expected on
			// panels reached after a registration exists.
			intentkeshi.putExtra("code",
					app.getCurrentHisRegisterBean().getDEPT_CODE());
			startActivity(intentkeshi);
			break;
		// 科室预诊
		case R.id.daozhen_new_keshi_yuzhen:
			// Opens the form only when tag 5 found a template. When the form returns result code
			// 2, onActivityResult sets flags.
			if (flag == true) {
				Intent intentYY = new Intent(getActivity(),
						Sec_JsonToMoBan.class);
				startActivityForResult(intentYY, 2);
			}
			break;
		// 结束就诊
		case R.id.daozhen_new_ksback_stop:
			// Shown on the back-to-department panel to end the visit.
			Dialog_normal.showSheet(getActivity(), getActivity());
			break;
		// 回科室地图
		case R.id.daozhen_new_keshiback_map: {
			Intent intentkeshiback = new Intent(getActivity(), NewNeiMap.class);
			Bundle bundlekeshiback = new Bundle();
			bundlekeshiback.putSerializable("dizhi", "1");
			intentkeshiback.putExtras(bundlekeshiback);
			intentkeshiback.putExtra("code",
					app.getCurrentHisRegisterBean().getDEPT_CODE());
			startActivity(intentkeshiback);
		}
			break;
		case R.id.daozhen_new_quyao_shuaxin:
			// The medicine refresh has its own gate and timer, so it is independent of the payment
			// and examination lock.
			if (quyao_flag == true) {
				getData();
				quyao_flag = false;
				QYCountDown.start();
			}
			break;
		case R.id.daozhen_new_quyao_map:
			Intent intentquyao = new Intent(getActivity(), NewNeiMap.class);
			Bundle bundlequyao = new Bundle();
			bundlequyao.putSerializable("dizhi", "1");
			intentquyao.putExtras(bundlequyao);
			intentquyao.putExtra("code", quyao_code);
			startActivity(intentquyao);
			break;
		// 准备 扫码
		case R.id.daozhen_new_zb_ma:
			// The two scan buttons and the two select buttons below all pass mark "0" and request
			// code 1. onActivityResult handles their outcome when resultCode is 1.
			Intent intent_ma = new Intent(getActivity(), CaptureActivity.class);
			Bundle bundle_ma = new Bundle();
			bundle_ma.putSerializable("mark", "0");
			intent_ma.putExtras(bundle_ma);
			startActivityForResult(intent_ma, 1);
			break;
		case R.id.daozhen_new_zb_saomiao:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mark", "0");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		// 准备 点击
		case R.id.daozhen_new_zb_dianji:
			Intent dianji = new Intent(getActivity(), SecSelectCH.class);
			Bundle bundle_dianji = new Bundle();
			bundle_dianji.putSerializable("mark", "0");
			dianji.putExtras(bundle_dianji);
			startActivityForResult(dianji, 1);
			break;
		case R.id.daozhen_new_zb_seclects:
			Intent intent1 = new Intent(getActivity(), SecSelectCH.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("mark", "0");
			intent1.putExtras(bundle1);
			startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Static reset to the prepare panel, matching the TaskType "5" branch of handler1 except for
	 * the toast. It clears the app's hospital and registration beans and PublicData.RecipeDetails.
	 * The static views are assigned only by init, so a fragment must have built its view first.
	 */
	public static void stopdaozhen() {
		linear_view.removeView(dangqianView);

		// The panel is found by its "选医院" label, which init gives to the first entry.
		for (int i = 0; i < viewlist.size(); i++) {
			if (viewlist.get(i).typeString.equals("选医院")) {
				dangqianView = viewlist.get(i).currentView;
				break;
			}
		}
		SP_flag = false;
		danqian.setText("准备就诊");
		linear_view.addView(dangqianView);
		zhunbei_1.setVisibility(View.VISIBLE);
		zhunbei_2.setVisibility(View.GONE);
		zhuangtai = "";
		app.setSpAppInfoBean(null);
		app.setCurrentHisRegisterBean(null);
		app.setCurrentHospitalBean(null);
		PublicData.RecipeDetails = null;
		hospimage.setImageResource(com.example.quanguodaozhen.R.drawable.hosintroduce);
		daozhenmap.setVisibility(View.GONE);
		liushui.setVisibility(View.GONE);
		chongzhi.setVisibility(View.GONE);
		jiaofei_zhifu.setVisibility(View.GONE);
		code.setText("");

	}

	/**
	 * Each refresh builds a new adapter over the same list object that handler1 has just refilled.
	 */
	private void getDatelist() {
		JiaoFeiAdpter adapter = new JiaoFeiAdpter(getActivity(), tempArrayList);
		jiaofei_list.setAdapter(adapter);
	}

	private void getDatelist1() {
		YaoPinAdpter adapter = new YaoPinAdpter(getActivity(), tempArrayList1);
		quyao_list.setAdapter(adapter);
	}

	private void getDatelist2() {
		JianChaAdpter adapter = new JianChaAdpter(getActivity(), tempArrayList2);
		jiancha_list.setAdapter(adapter);
	}

	/**
	 * Result code 1 means a hospital was chosen. It shows the map link, downloads the hospital
	 * image, downloads the map package when needed, loads department locations, loads the
	 * registration, saves the beans and sets the pay buttons. Result code 2 comes from the
	 * pre-consultation form.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// An empty hosCodeString skips the registration lookup below, so no tag 3 or tag 1
			// chain starts.
			String result = data.getExtras().getString("hosCodeString");

			daozhenmap.setVisibility(View.VISIBLE);
			downloadheadimg();

			// The map package is fetched when the saved version differs from the new one. For
			// example, a saved version "3" against a new "4" downloads the package. With equal
			// versions, or with nothing saved, it downloads only when the DaoZhen folder under
			// this hospital's SPCode directory is missing.
			if (PublicData.map_var != null
					&& !PublicData.map_var.getSPNavPkgVer().equals(
							app.getSpAppInfoBean().getSPNavPkgVer())) {
				Getditubao();
			} else {
				File destDir = new File(Environment
						.getExternalStorageDirectory(), "/mandala/"
						+ app.getSpAppInfoBean().getSPCode() + "/DaoZhen");
				if (!destDir.exists()) {
					Getditubao();
				}
			}
			// Location rows replace PublicData.location_Depts in tag 4. They are used later to
			// find the department's place description.
			GetLoadLocation();
			if (!result.equals("")) {
				GetHosInfo();
			}
			// From here on, tapping the hospital image opens the introduction screen.
			SP_flag = true;
			// This is the file read back in onCreateView on the next launch, which gives the next
			// map version comparison its old version.
			PublicData.saveObject("spAppInfoBean.dat", app.getSpAppInfoBean(),
					getActivity());
			PublicData.saveObject("currentHospitalBean.dat",
					app.getCurrentHospitalBean(), getActivity());
			// SP_PayType "0" hides both buttons, "1" shows only pre-charge, "2" shows only
			// payment, and "3" shows both. Any other value leaves them as they were.
			if (app.getSpAppInfoBean().getSP_PayType().equals("0")) {
				jiaofei_zhifu.setVisibility(View.GONE);
				chongzhi.setVisibility(View.GONE);
			} else if (app.getSpAppInfoBean().getSP_PayType().equals("1")) {
				jiaofei_zhifu.setVisibility(View.GONE);
				chongzhi.setVisibility(View.VISIBLE);
			} else if (app.getSpAppInfoBean().getSP_PayType().equals("2")) {
				jiaofei_zhifu.setVisibility(View.VISIBLE);
				chongzhi.setVisibility(View.GONE);
			} else if (app.getSpAppInfoBean().getSP_PayType().equals("3")) {
				jiaofei_zhifu.setVisibility(View.VISIBLE);
				chongzhi.setVisibility(View.VISIBLE);
			}
		}
		if (resultCode == 2) {
			flags = true;
		}
	}

	/**
	 * Requests queue information (tag 8) for the current registration's clinic code and card
	 * number. The values are concatenated into the query as they stand.
	 */
	private void GetPaiNum() {
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadPatient?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+ "&CardNo="
				+ app.getCurrentHisRegisterBean().getCARDNO();
		publicLinkService.tag = 8;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * 下载医院图片
	 */
	private void downloadheadimg() {
		// An empty address skips the download, so tag 7 never fires and the image stays as it was.
		String url = app.getCurrentHospitalBean().getIMAGEADDR();

		if (!url.equals("")) {
			// Backslashes become "%5C" and the text is split on that, so the file name is the last
			// path piece. For example, "a\b\c.jpg" becomes "a%5Cb%5Cc.jpg", which splits to [a, b,
			// c.jpg] and gives "c.jpg", saved as "c.jpg.dat". Tag 7 repeats this to find the file.
			String urls = url.replace("\\", "%5C");

			String[] segments = urls.split("%5C");
			String fileName = segments[segments.length - 1];
			DownLoadFile downLoadFile = new DownLoadFile();
			downLoadFile.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath="
					+ urls;
			downLoadFile.tag = 7;
			downLoadFile.downloadfileurlString = fileName + ".dat";
			downLoadFile.LinkGetWebCenterService(this, getActivity(),
					getActivity());
		}
	}

	/**
	 * 
	 * 获取待缴费
	 */
	private void getData() {
		// A single request (tag 6) returns all pending items for the clinic code. The handler then
		// splits them into the payment, medicine and examination lists.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&ischild="
				+ false
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag = 6;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * 预诊数据
	 */
	private void GetPerClinicTem() {
		// Asks for the department's pre-consultation template (tag 5). The reply either opens the
		// form or marks the step as not needed.
		PublicLinkService publicLinkService = new PublicLinkService();

		publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTem?spcode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&deptcode="
				+ app.getCurrentHisRegisterBean().getDEPT_CODE();
		publicLinkService.tag = 5;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * 获取当前状态
	 */
	private void GetCurrTaskFlow() {
		// Asks for the visit's task flow (tag 1). handler1 uses the last entry of the reply to
		// choose the next panel.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/BizHospNew/GetCurrTaskFlow?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * 下载地图包
	 */
	private void Getditubao() {
		// The request goes only when the hospital has a map file path. It goes through
		// LinkGetWebCenterService as a file download with tag 2, and no base url is set on it.
		if (!app.getSpAppInfoBean().getMapFilePath().equals("")) {
			PublicLinkService publicLinkService = new PublicLinkService();
			publicLinkService.isDownLoadFileBoolean = true;
			publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPNavPkg?SPCode="
					+ app.getCurrentHospitalBean().getSPCode()
					+ "&NavPkgVer="
					+ app.getSpAppInfoBean().SPNavPkgVer;
			publicLinkService.tag = 2;
			publicLinkService.isDownLoadFileBoolean = true;
			publicLinkService.LinkGetWebCenterService(this, getActivity(),
					getActivity());
		}
	}

	/**
	 * 获取挂号信息
	 */
	private void GetHosInfo() {
		// Loads the registration for the chosen hospital (tag 3). A successful reply with a
		// department name chains into GetCurrTaskFlow.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadHisRegister?HospCode="
				+ app.getCurrentHospitalBean().getSPCode();
		publicLinkService.tag = 3;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * 获取医院地图定位位置
	 */
	private void GetLoadLocation() {
		// No query parameters are sent. The tag 4 reply replaces the whole location list.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.isDownLoadFileBoolean = true;
		publicLinkService.methodNameString = "api/BizHospNew/LoadLocation";
		publicLinkService.tag = 4;
		publicLinkService.isDownLoadFileBoolean = true;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, getActivity(), getActivity());
	}

	/**
	 * Resets the static status, creates the timers, inflates and wires the six panels, and
	 * registers them in viewlist. TimeCount, TimeCounts and QYCountDown run 30 s and TimeCountDown
	 * runs 16 s, all ticking every 1 s.
	 */
	private void init(View view) {
		// viewlist and zhuangtai are static and survive a new view. They are cleared here so the
		// panels belong to this inflation.
		viewlist.clear();
		zhuangtai = "";
		SP_flag = false;
		// The timers are created here and nowhere else, so onClick must not run before init.
		timeCounts = new TimeCount(30000, 1000);
		timeCountss = new TimeCounts(30000, 1000);
		timeCountDown = new TimeCountDown(16000, 1000);
		QYCountDown = new QYCountDown(30000, 1000);
		layouts = LayoutInflater.from(getActivity());
		linear_view = (LinearLayout) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_view);
		next = (RelativeLayout) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_bottom);
		next_text = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_text);
		danqian = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_dangqian);
		code = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_code);
		liushui = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_liushui);
		hospimage = (ImageView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_top_img);
		yiweima = (ImageView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_scan);
		daozhenmap = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_map);
		chongzhi = (Button) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_yuchongzhi);
		leyun = (TextView) view
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_leyun);

		leyun.setOnClickListener(this);

		next.setOnClickListener(this);
		hospimage.setOnClickListener(this);
		yiweima.setOnClickListener(this);
		daozhenmap.setOnClickListener(this);
		chongzhi.setOnClickListener(this);
		/**
		 * 准备就诊
		 */
		zhunbei = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_zb, null);
		keshi = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_ks, null);
		jiaofei = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_jiaofei, null);
		jiancha = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_jiancha, null);
		quyao = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_quyao, null);
		keshiback = layouts.inflate(com.example.quanguodaozhen.R.layout.daozhen_new_ksback, null);

		zhunbei_saomiao = (Button) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_saomiao);
		zhunbei_seclect = (Button) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_seclects);
		zhunbei_1 = (LinearLayout) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_liear1);
		zhunbei_2 = (LinearLayout) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_liear2);

		zhunbei_yiyuanl = (TextView) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_yiyuan);
		zhunbei_yiwen = (ImageView) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_yiwen);
		zhunbei_ma = (ImageView) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_ma);
		zhunbei_dianji = (ImageView) zhunbei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_zb_dianji);

		zhunbei_ma.setOnClickListener(this);
		zhunbei_dianji.setOnClickListener(this);
		zhunbei_saomiao.setOnClickListener(this);
		zhunbei_seclect.setOnClickListener(this);
		zhunbei_yiwen.setOnClickListener(this);

		/**
		 * 科室
		 */
		keshi_ref = (Button) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_keshi_ref);
		keshi_map = (Button) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_keshi_map);
		keshi_yuzhen = (Button) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_keshi_yuzhen);
		keshi_deptname = (TextView) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ks_deptname);
		keshi_houzhen = (TextView) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ks_houzhen);
		keshi_paidui = (TextView) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ks_paidui);
		keshi_didian = (TextView) keshi
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ke_didian);
		keshi_ref.setOnClickListener(this);
		keshi_map.setOnClickListener(this);
		keshi_yuzhen.setOnClickListener(this);

		/**
		 * 缴费
		 */
		jiaofei_ref = (Button) jiaofei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiaofei_ref);
		jiaofei_map = (Button) jiaofei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiaofei_map);
		jiaofei_zhifu = (Button) jiaofei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiaofei_zhifu);
		jiaofei_list = (ListView) jiaofei
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiaofei_list);

		jiaofei_ref.setOnClickListener(this);
		jiaofei_map.setOnClickListener(this);
		jiaofei_zhifu.setOnClickListener(this);

		/**
		 * 检查
		 */
		jiancha_ref = (Button) jiancha
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiancha_ref);
		jiancha_map = (Button) jiancha
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiancha_map);
		jiancha_baogao = (Button) jiancha
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiancha_baogao);
		jiancha_list = (ListView) jiancha
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_jiancha_list);

		jiancha_ref.setOnClickListener(this);
		jiancha_map.setOnClickListener(this);
		jiancha_baogao.setOnClickListener(this);

		/**
		 * 取药
		 */
		quyao_map = (Button) quyao
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_quyao_map);
		quyao_no = (Button) quyao
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_quyao_shuaxin);
		quyao_list = (ListView) quyao
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_quyao_list);
		quyao_map.setOnClickListener(this);
		quyao_no.setOnClickListener(this);
		/**
		 * 回科室
		 */
		keshiback_map = (Button) keshiback
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_keshiback_map);
		keshiback_stop = (Button) keshiback
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ksback_stop);
		keshiback_text = (TextView) keshiback
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_ksback_text);
		keshiback_didian = (TextView) keshiback
				.findViewById(com.example.quanguodaozhen.R.id.daozhen_new_keback_didian);

		keshiback_map.setOnClickListener(this);
		keshiback_stop.setOnClickListener(this);

		// These labels are the keys that stopdaozhen and handler1 search for. Any change here must
		// match those strings exactly.
		MyView zhunbeiMyView = new MyView();
		zhunbeiMyView.currentView = zhunbei;
		zhunbeiMyView.typeString = "选医院";
		viewlist.add(zhunbeiMyView);

		MyView keshiMyView = new MyView();
		keshiMyView.currentView = keshi;
		keshiMyView.typeString = "科室";
		viewlist.add(keshiMyView);

		MyView jiaofeiMyView = new MyView();
		jiaofeiMyView.currentView = jiaofei;
		jiaofeiMyView.typeString = "缴费";
		viewlist.add(jiaofeiMyView);

		MyView jianchaMyView = new MyView();
		jianchaMyView.currentView = jiancha;
		jianchaMyView.typeString = "检查";
		viewlist.add(jianchaMyView);

		MyView keshibackView = new MyView();
		keshibackView.currentView = keshiback;
		keshibackView.typeString = "回科室";
		viewlist.add(keshibackView);

		MyView quyaoMyView = new MyView();
		quyaoMyView.currentView = quyao;
		quyaoMyView.typeString = "取药";
		viewlist.add(quyaoMyView);

		// The visit always starts on the prepare panel, and it stays the tracked dangqianView
		// until a tag 1 reply or a reset swaps it.
		linear_view.addView(viewlist.get(0).currentView);
		dangqianView = viewlist.get(0).currentView;
		next_text.setText("门诊就诊");
	}

	/**
	 * Hands the reply to handler1 with the tag as what and the body as obj, so parsing and view
	 * updates happen on the thread that created the fragment.
	 */
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Handles replies by tag. Any exception while parsing or updating views, including a
		// missing JSON key, an empty array or an unparseable date, is caught once and shown as a
		// network error toast.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 页面已离开（fragment 已脱离 activity）时不再处理回复
			if (getActivity() == null) {
				return;
			}
			int tag = msg.what;
			String returnValue = (String) msg.obj;
			try {
				if (tag == 1) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String RstDataString = dataJsonObject.getString("RstData");

					JSONArray jsonArray = new JSONArray(RstDataString);

					// The last array entry is the current task. For example, with three entries,
					// index 2 is used. An empty array asks for index -1, which throws and ends in
					// the catch.
					JSONObject jsonObject = jsonArray.getJSONObject(jsonArray
							.length() - 1);

					String TaskType = jsonObject.getString("TaskType");
					// An unchanged task type means the current step has not advanced, so the panel
					// stays.
					if (zhuangtai.equals(TaskType)) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(getActivity(), "您当前任务未完成！",
								1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						// When the recorded state is "0" or "3", any changed reply goes to the
						// payment panel and records "1", whatever TaskType says. For example, with
						// zhuangtai "0" and a reply of "2", the payment panel is shown and
						// zhuangtai becomes "1".
						if (zhuangtai.equals("0")) {
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("缴费")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							danqian.setText("缴费");
							linear_view.addView(dangqianView);
							getData();
							zhuangtai = "1";
						} else if (zhuangtai.equals("3")) {
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("缴费")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							danqian.setText("缴费");
							linear_view.addView(dangqianView);
							getData();
							zhuangtai = "1";
						} else {
							// Otherwise the reply's type is adopted. "0" through "5" each pick a
							// panel or the reset. Any other value is recorded while the current
							// panel stays.
							zhuangtai = TaskType;
							if (TaskType.equals("0")) {
								linear_view.removeView(dangqianView);
								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("科室")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}

								// The department's place text comes from the first location whose
								// DeptCode equals the registration's DEPT_CODE. If no location
								// matches, or the list is still empty, both place labels are
								// cleared.
								String targetString = app
										.getCurrentHisRegisterBean()
										.getDEPT_CODE();

								String locationString = "";

								for (Location_Dept location_Dept : PublicData.location_Depts) {

									if (location_Dept.getDeptCode().equals(targetString)) {
										locationString = location_Dept.getDesc();
										break;
									}
								}

								keshi_didian.setText(locationString);
								keshiback_didian.setText(locationString);
								linear_view.addView(dangqianView);
								danqian.setText("科室");
								keshi_deptname.setText(app
										.getCurrentHisRegisterBean()
										.getDEPT_NAME());
								// The department step needs two follow-ups: the queue number (tag
								// 8) and the template (tag 5), which may open the form at once.
								GetPaiNum();
								GetPerClinicTem();

							} else if (TaskType.equals("1")) {
								linear_view.removeView(dangqianView);
								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("缴费")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}
								danqian.setText("缴费");
								linear_view.addView(dangqianView);

								getData();
							} else if (TaskType.equals("2")) {
								linear_view.removeView(dangqianView);
								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("检查")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}
								danqian.setText("检查");
								linear_view.addView(dangqianView);
								getData();
							} else if (TaskType.equals("3")) {
								// The back-to-department step repeats the place lookup and also
								// refreshes the pending lists through getData.
								linear_view.removeView(dangqianView);

								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("回科室")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}

								String targetString = app
										.getCurrentHisRegisterBean()
										.getDEPT_CODE();

								String locationString = "";

								for (Location_Dept location_Dept : PublicData.location_Depts) {

									if (location_Dept.getDeptCode().equals(targetString)) {
										locationString = location_Dept.getDesc();
										break;
									}
								}
								keshi_didian.setText(locationString);
								keshiback_didian.setText(locationString);
								keshiback_text.setText(app
										.getCurrentHisRegisterBean()
										.getDEPT_NAME());
								danqian.setText("返回科室");
								linear_view.addView(dangqianView);
								getData();
							} else if (TaskType.equals("4")) {
								linear_view.removeView(dangqianView);
								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("取药")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}
								danqian.setText("取药");
								linear_view.addView(dangqianView);
								getData();
							} else if (TaskType.equals("5")) {
								// 就诊结束，重置为准备就诊
								if (mCToast != null) {
									mCToast.hide();
								}
								mCToast = CToast
										.makeText(getActivity(), "您就诊结束，祝您身体健康",
												1000);
								mCToast.setGravity(Gravity.BOTTOM, 20, 0);
								mCToast.show();

								linear_view.removeView(dangqianView);
								for (int i = 0; i < viewlist.size(); i++) {
									String type = viewlist.get(i).typeString;
									if (type.equals("选医院")) {
										dangqianView = viewlist.get(i).currentView;
										break;
									}
								}
								SP_flag = false;
								danqian.setText("准备就诊");
								linear_view.addView(dangqianView);
								zhunbei_1.setVisibility(View.VISIBLE);
								zhunbei_2.setVisibility(View.GONE);
								zhuangtai = "";
								app.setSpAppInfoBean(null);
								app.setCurrentHisRegisterBean(null);
								app.setCurrentHospitalBean(null);

								PublicData.RecipeDetails = null;

								hospimage
										.setImageResource(com.example.quanguodaozhen.R.drawable.hosintroduce);
								daozhenmap.setVisibility(View.GONE);
								liushui.setVisibility(View.GONE);
								chongzhi.setVisibility(View.GONE);
								jiaofei_zhifu.setVisibility(View.GONE);
								code.setText("");

							}
						}

					}
				} else if (tag == 3) {

					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// isOK is compared as text, so only the exact string "false" counts as
					// failure. The prepare panel controls are then reset, but the attached panel
					// and zhuangtai are left as they are.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(getActivity(), ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
						daozhenmap.setVisibility(View.GONE);
						zhunbei_1.setVisibility(View.VISIBLE);
						zhunbei_2.setVisibility(View.GONE);
						danqian.setText("准备就诊");
						code.setText("");
						liushui.setVisibility(View.GONE);
						chongzhi.setVisibility(View.GONE);
						jiaofei_zhifu.setVisibility(View.GONE);
					} else {
						JSONTokener RstData_JsonTokener = new JSONTokener(
								RstData);
						JSONObject RstData_JsonObject = (JSONObject) RstData_JsonTokener
								.nextValue();

						HisRegisterBean tempBean = new HisRegisterBean();
						tempBean.setCLINIC_CODE(RstData_JsonObject
								.getString("CLINIC_CODE"));
						tempBean.setCARDNO(RstData_JsonObject.getString("CARDNO"));
						tempBean.setDEPT_CODE(RstData_JsonObject
								.getString("DEPT_CODE"));
						tempBean.setDEPT_NAME(RstData_JsonObject
								.getString("DEPT_NAME"));
						tempBean.setFeeRemark(RstData_JsonObject
								.getString("FeeRemark"));
						tempBean.setIDENNO(RstData_JsonObject.getString("IDENNO"));
						tempBean.setNAME(RstData_JsonObject.getString("NAME"));
						tempBean.setNOON_CODE(RstData_JsonObject
								.getString("NOON_CODE"));
						tempBean.setOWN_COST(RstData_JsonObject
								.getString("OWN_COST"));
						tempBean.setPAY_COST(RstData_JsonObject
								.getString("PAY_COST"));
						tempBean.setPUB_COST(RstData_JsonObject
								.getString("PUB_COST"));
						tempBean.setREGLEVL_NAME(RstData_JsonObject
								.getString("REGLEVL_NAME"));
						tempBean.setYNREGCHRG(RstData_JsonObject
								.getString("YNREGCHRG"));

						// Parsing and formatting again with the same pattern keeps only the
						// leading date, because parse stops after the pattern and ignores any
						// trailing time part. A value that does not start with a date throws and
						// ends in the catch.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date date = df.parse(RstData_JsonObject
								.getString("REG_DATE"));
						String timeString = df.format(date);
						tempBean.setREG_DATE(timeString);

						// The registration is stored in the app and saved to disk before its
						// department name is checked, so even a registration without a department
						// is kept.
						app.setCurrentHisRegisterBean(tempBean);
						// 保存挂号信息
						PublicData.saveObject("currentHisRegisterBean.dat",
								app.getCurrentHisRegisterBean(), getActivity());
						// Without a department name the chain stops here. Otherwise the clinic
						// code is shown and the task flow is requested, which continues with tag
						// 1.
						if (tempBean.getDEPT_NAME() == null
								|| tempBean.getDEPT_NAME().equals("")) {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(getActivity(), "未获取到科室信息",
									1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
							daozhenmap.setVisibility(View.GONE);
						} else {
							code.setText(app.getCurrentHisRegisterBean()
									.getCLINIC_CODE());
							liushui.setVisibility(View.VISIBLE);
							GetCurrTaskFlow();
						}
					}
				} else if (tag == 4) {
					// 获取医院地图位置
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();

					String RstDataString = dataJsonObject.getString("RstData");

					JSONArray jsonArray = new JSONArray(RstDataString);
					// 只留这次所选医院的科室位置
					PublicData.location_Depts.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Location_Dept location_Dept = new Location_Dept();

						// The floor is the text before the first underscore. For example, "F2_A"
						// gives "F2", and a value with no underscore is used whole.
						String floorString = jsonObject.getString("Loaction")
								.split("_")[0];
						location_Dept.setDeptCode(jsonObject
								.getString("DeptCode"));
						location_Dept.setDeptName(jsonObject
								.getString("DeptName"));
						location_Dept.setLoaction(jsonObject
								.getString("Loaction"));
						location_Dept.setSrcBuilding(jsonObject
								.getString("SrcBuilding"));
						location_Dept.setDesc(jsonObject.getString("Desc"));
						// 楼层
						location_Dept.setFloor(floorString);
						// Rows are appended to location_Depts, emptied above for this
						// selection.
						PublicData.location_Depts.add(location_Dept);
					}

				} else if (tag == 5) {
					// 预诊

					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();

					String RstDataString = dataJsonObject.getString("RstData");
					JSONArray jsonArray = new JSONArray(RstDataString);

					// Only the first template is used. Finding one sets flag, clears flags and
					// opens the form at once with request code 2, so the next step waits for its
					// result.
					if (jsonArray.length() > 0) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(0);
						YuZhenDanCode yuZhenDanCode = new YuZhenDanCode();
						yuZhenDanCode.setAdv_FT_GUID(jsonObject
								.getString("Adv_FT_GUID"));
						yuZhenDanCode.setAdv_NAME(jsonObject
								.getString("Adv_NAME"));
						PublicData.currentYuZhenDanCode = yuZhenDanCode;
						flag = true;
						flags = false;

						Intent intent = new Intent(getActivity(),
								Sec_JsonToMoBan.class);
						startActivityForResult(intent, 2);

					} else {
						// No template means no form is needed, so the next-step check in onClick
						// passes.
						flag = false;
						flags = true;
					}

				} else if (tag == 6) {
					// 缴费回调
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String RstDataString = dataJsonObject.getString("RstData");

					// The three lists are emptied before parsing. Because the adapters hold these
					// same objects, a parse error part way leaves the lists partly filled until
					// the next refresh.
					tempArrayList.clear();
					tempArrayList1.clear();
					tempArrayList2.clear();
					JSONArray jsonArray = new JSONArray(RstDataString);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
						hisRecipeDetail.CLINIC_CODE = jsonObject
								.getString("CLINIC_CODE");
						hisRecipeDetail.ITEM_CODE = jsonObject
								.getString("ITEM_CODE");
						hisRecipeDetail.ITEM_NAME = jsonObject
								.getString("ITEM_NAME");
						hisRecipeDetail.CHARGE_FLAG = jsonObject
								.getString("CHARGE_FLAG");
						hisRecipeDetail.CHARGE_DATE = jsonObject
								.getString("CHARGE_DATE");
						hisRecipeDetail.RECIPE_NO = jsonObject
								.getString("RECIPE_NO");
						hisRecipeDetail.RECIPE_SEQ = jsonObject
								.getString("RECIPE_SEQ");
						hisRecipeDetail.SORT_ID = jsonObject
								.getString("SORT_ID");
						hisRecipeDetail.DRUG_FLAG = jsonObject
								.getString("DRUG_FLAG");
						hisRecipeDetail.PAY_COST = jsonObject
								.getDouble("PAY_COST");
						hisRecipeDetail.EXEC_DPCD = jsonObject
								.getString("EXEC_DPCD");
						hisRecipeDetail.EXEC_DPNM = jsonObject
								.getString("EXEC_DPNM");
						hisRecipeDetail.DOCT_CODE = jsonObject
								.getString("DOCT_CODE");
						hisRecipeDetail.DOCT_NAME = jsonObject
								.getString("DOCT_NAME");
						hisRecipeDetail.DOCT_DPCD = jsonObject
								.getString("DOCT_DPCD");
						hisRecipeDetail.OPER_DATE = jsonObject
								.getString("OPER_DATE");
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
						hisRecipeDetail.ONCE_DOSE = jsonObject
								.getDouble("ONCE_DOSE");
						hisRecipeDetail.ONCE_UNIT = jsonObject
								.getString("ONCE_UNIT");
						hisRecipeDetail.FREQUENCY_NAME = jsonObject
								.getString("FREQUENCY_NAME");
						hisRecipeDetail.USAGE_NAME = jsonObject
								.getString("USAGE_NAME");
						tempArrayList.add(hisRecipeDetail);
						// Every row goes into the payment list. DRUG_FLAG "1" also puts it into
						// the medicine list and "2" into the examination list, while any other
						// flag leaves it only in the payment list.
						if (hisRecipeDetail.DRUG_FLAG.equals("1")) {
							tempArrayList1.add(hisRecipeDetail);
						}
						if (hisRecipeDetail.DRUG_FLAG.equals("2")) {
							tempArrayList2.add(hisRecipeDetail);
						}
					}
					// This shares the list object rather than a copy, so the next tag 6 reply
					// refills what PublicData.RecipeDetails sees as well.
					PublicData.RecipeDetails = tempArrayList;
					getDatelist();
					getDatelist1();
					getDatelist2();
				} else if (tag == 7) {
					// 医院图片显示
					String[] segments = app
							.getCurrentHospitalBean()
							.getIMAGEADDR()
							.replace("\\", "%5C").split("%5C");
					String fileName = segments[segments.length - 1];
					File temppath = Environment.getExternalStorageDirectory();

					Bitmap bitmap = PublicData.getDiskBitmap(temppath.getPath()
							+ "/mandala/" + fileName + ".dat");
					if (bitmap == null) {
						hospimage
								.setImageResource(com.example.quanguodaozhen.R.drawable.daozhen_new_img_img);
					} else {
						hospimage.setImageBitmap(bitmap);
					}
				} else if (tag == 8) {
					// 获取排队号
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// RstData holds a JSON object encoded as a string, so it is parsed a second
					// time.
					String RstData = dataJsonObject.getString("RstData");

					JSONTokener returnDateJsonTokener = new JSONTokener(RstData);
					JSONObject returnDateJsonObject = (JSONObject) returnDateJsonTokener
							.nextValue();
					String appointinfo = returnDateJsonObject
							.getString("appointinfo");
					String SortNo = returnDateJsonObject.getString("SortNo");

					// A JSON null comes back from getString as the text "null". It is shown as 无,
					// the same as a missing value.
					if (appointinfo != null && !appointinfo.equals("null")) {
						keshi_houzhen.setText(appointinfo);
					} else {
						keshi_houzhen.setText("无");
					}
					if (SortNo != null && !SortNo.equals("null")) {
						keshi_paidui.setText(SortNo);
					} else {
						keshi_paidui.setText("无");
					}

				} else if (tag == -1) {
					// Tag -1 comes from the network layer. It shows the same toast as a parsing
					// failure.
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				}
			} catch (Exception e) {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(getActivity(), "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	/**
	 * Locks the department refresh button. While it runs, the button shows the seconds remaining,
	 * and when it finishes the button is re-enabled and its label restored.
	 */
	class TimeCounts extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            总时长
		 * @param countDownInterval
		 *            时间间隔
		 */
		public TimeCounts(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timefalgs = true;
			keshi_ref.setText("刷新状态");

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Integer division drops the fraction. For example, 12400 ms left shows "12s后可刷新".
			keshi_ref.setText(millisUntilFinished / 1000 + "s后可刷新");

		}
	}

	/**
	 * Drives the lock shared by the payment and examination refresh buttons, so both labels count
	 * down together and unlock together.
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            总时长
		 * @param countDownInterval
		 *            时间间隔
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timefalg = true;
			jiaofei_ref.setText("刷新状态");
			jiancha_ref.setText("刷新状态");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			jiaofei_ref.setText(millisUntilFinished / 1000 + "s后可刷新");
			jiancha_ref.setText(millisUntilFinished / 1000 + "s后可刷新");
		}
	}

	/**
	 * Drives the 16 s lock on the next-step button. When it finishes, the bottom label becomes
	 * "下一步", replacing the "门诊就诊" that init sets.
	 */
	class TimeCountDown extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            总时长
		 * @param countDownInterval
		 *            时间间隔
		 */
		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timecount = true;
			next_text.setText("下一步");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// This writes the same field as QYCountDown, so time reflects whichever timer ticked
			// last.
			time = millisUntilFinished / 1000;
			next_text.setText(millisUntilFinished / 1000 + "s后下一步");
		}
	}

	/**
	 * Drives the 30 s lock on the medicine refresh button, independent of the lock on the payment
	 * and examination buttons.
	 */
	class QYCountDown extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            总时长
		 * @param countDownInterval
		 *            时间间隔
		 */
		public QYCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			quyao_flag = true;
			quyao_no.setText("刷新状态");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			time = millisUntilFinished / 1000;
			quyao_no.setText(millisUntilFinished / 1000 + "s后可刷新");
		}
	}
}
