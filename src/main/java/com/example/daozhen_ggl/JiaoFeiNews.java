/*
 * Shows the patient's balance and the list of fees still to pay for the current hospital and
 * clinic code, and lets the patient pay or settle them. Four server requests are each tagged 0 to
 * 3 and go through PublicLinkService. onCallBack posts the raw reply to handler1 on the main
 * thread, which parses it and dispatches on the tag. The fee-list reply sets jiaofei_flag and the
 * balance reply sets jiaofei_flags; these gate the pay and settle buttons. Paying opens
 * Sec_ToJiaoFei, and returning from it reloads both the balance and the fee list.
 */
package com.example.daozhen_ggl;

import Bean.FeeItem;
import Bean.OrderBean;

import Comman.PublicLinkService;

import Dailog.MyProgressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.adapter.JiaoFeiNew_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class JiaoFeiNews extends Activity implements PublicLinkService.ServiceCallBack {
	private ImageView back;
	private MyApplication app;
	private TextView money;
	private TextView zongjia;
	private Button jiaofei;
	private Button jiesuan;
	private Button shuaxin;
	/**
	 * Its 10 s countdown keeps the refresh button from firing again until onFinish sets
	 * timeCountDown_flag back to true.
	 */
	private TimeCountDown timeCountDown;

	/**
	 * Kept so each new bottom toast can hide the previous one, which means only one shows at a
	 * time.
	 */
	private CToast cToast;
	MyProgressDialog myProgressDialog;

	private ListView listview;
	/**
	 * Backs the list view's adapter: a header row followed by one FeeItem per pending fee,
	 * refilled in place by each fee-list reply.
	 */
	private ArrayList<FeeItem> list = new ArrayList<FeeItem>();
	// 判断是否有缴费信息
	private boolean jiaofei_flag = false;
	// 判断是否有余额
	private boolean jiaofei_flags = false;
	/**
	 * True when a refresh may start; cleared on click and restored only by TimeCountDown.onFinish.
	 */
	private boolean timeCountDown_flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaofeinews);
		init();
		myProgressDialog = new MyProgressDialog(this, this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shuaxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks during the countdown are ignored, so at most one refresh is sent per 10
				// s.
				if (timeCountDown_flag) {
					timeCountDown_flag = false;
					timeCountDown.start();
					finData();
				}
			}
		});
		jiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pre-settlement needs a parsed fee list; without one only a toast is shown and no
				// request is sent.
				if (jiaofei_flag) {
					myProgressDialog.show();
					SubmitPreSettlement();
				} else {
					if (cToast != null) {
						cToast.hide();
					}
					cToast = CToast.makeText(JiaoFeiNews.this, "无缴费清单", 1000);
					cToast.setGravity(Gravity.BOTTOM, 20, 0);
					cToast.show();
				}
			}
		});
		jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Direct settlement needs both a fee list and a balance above zero.
				if (jiaofei_flag && jiaofei_flags) {
					myProgressDialog.show();
					SubmitPayFreeze();
				} else {
					if (cToast != null) {
						cToast.hide();
					}
					cToast = CToast.makeText(JiaoFeiNews.this, "无缴费清单或余额", 1000);
					cToast.setGravity(Gravity.BOTTOM, 20, 0);
					cToast.show();
				}
			}
		});
		// Both requests run at once; their replies may arrive in either order because each updates
		// its own views and flag.
		GetBalance();
		GetFeeList();
	}

	/**
	 * 填充列表
	 */
	private void getdate() {
		// A new adapter is built over the same list object each time, so the view always reflects
		// the list's current contents.
		JiaoFeiNew_Adapter adapter = new JiaoFeiNew_Adapter(JiaoFeiNews.this, JiaoFeiNews.this, list);
		listview.setAdapter(adapter);
	}



	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A what of -1 is shown as a network error; any other value is the tag of the
				// request whose reply this is.
				int tag = msg.what;
				String returnString = (String) msg.obj;
				if (tag == -1) {
					if (myProgressDialog != null && myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
					Toast.makeText(JiaoFeiNews.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnString);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					// Every reply is a JSON object with isOK, ErrorMsg and RstData; a missing key
					// throws and lands in the catch below.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");

					// A failure reply to any of the four requests, including the balance request,
					// clears jiaofei_flag.
					if (isOK.equals("false")) {
						jiaofei_flag = false;
						if (myProgressDialog != null && myProgressDialog.isShowing()) {
							myProgressDialog.dismiss();
						}
						Toast.makeText(JiaoFeiNews.this, ErrorMsg, Toast.LENGTH_LONG).show();
					} else {
						if (RstData.equals("") || RstData.equals("null")) {
							jiaofei_flag = false;
							if (myProgressDialog != null && myProgressDialog.isShowing()) {
								myProgressDialog.dismiss();
							}
							Toast.makeText(JiaoFeiNews.this, "暂无信息", Toast.LENGTH_LONG).show();
						} else {
							if (tag == 0) {
								
								money.setText("当前余额：" + RstData + "元");
								//判断是否有余额
								if (Float.parseFloat(RstData)>0) {
									jiaofei_flags=true;
								}else {
									jiaofei_flags=false;
								}
							}
							if (tag == 1) {
								// The first row holds column titles so the adapter can draw a
								// header; it is added before the parsed items.
								list.clear();
								FeeItem fee = new FeeItem();
								fee.setI_Count("数量");
								fee.setI_Name("名称");
								fee.setI_PerFee("单价");
								fee.setI_TotalFee("总额");
								fee.setI_Unit("单位");
								list.add(fee);

								JSONTokener RstDataReturn = new JSONTokener(RstData);
								JSONObject RstDataObject = (JSONObject) RstDataReturn.nextValue();
								String TotalFee = RstDataObject.getString("TotalFee");
								zongjia.setText("需缴费总额：" + TotalFee + "元");
								// FeeItems is read as a string and parsed again as a JSON array;
								// each element's five fields are copied as strings.
								String FeeItems = RstDataObject.getString("FeeItems");
								JSONArray jsonArray = new JSONArray(FeeItems);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									FeeItem item = new FeeItem();
									item.setI_Count(jsonObject.getString("I_Count"));
									item.setI_Name(jsonObject.getString("I_Name"));
									item.setI_PerFee(jsonObject.getString("I_PerFee"));
									item.setI_TotalFee(jsonObject.getString("I_TotalFee"));
									item.setI_Unit(jsonObject.getString("I_Unit"));
									list.add(item);
								}
								// Because the header row was added above, the list holds at least
								// one entry here, so a parsed fee list sets jiaofei_flag even when
								// FeeItems is empty.
								if (list.size() > 0) {
									jiaofei_flag = true;
								} else {
									jiaofei_flag = false;
								}
								getdate();
							}
							if (tag == 2) {
								// RstData holds the created order; its fields are copied into an
								// OrderBean and passed to the payment screen.
								JSONTokener ordermessageJsonTokener = new JSONTokener(RstData);
								JSONObject ordermessageJsonObject = (JSONObject) ordermessageJsonTokener.nextValue();
								OrderBean orderBean = new OrderBean();

								orderBean.orderguid = ordermessageJsonObject.getString("orderguid");
								orderBean.out_ser_no = ordermessageJsonObject.getString("out_ser_no");
								orderBean.out_trade_name = ordermessageJsonObject.getString("out_trade_name");
								orderBean.total_fee = ordermessageJsonObject.getString("total_fee");
								orderBean.status = ordermessageJsonObject.getString("status");
								orderBean.uguid = ordermessageJsonObject.getString("uguid");
								orderBean.createtime = ordermessageJsonObject.getString("createtime");
								orderBean.ExpireTime = ordermessageJsonObject.getString("ExpireTime");
								orderBean.spcode = ordermessageJsonObject.getString("spcode");
								orderBean.CLINIC_CODE = ordermessageJsonObject.getString("CLINIC_CODE");
								orderBean.Card_NO = ordermessageJsonObject.getString("Card_NO");
								orderBean.IDCARD = ordermessageJsonObject.getString("IDCARD");
								orderBean.OrderType = ordermessageJsonObject.getString("OrderType");

								if (myProgressDialog != null && myProgressDialog.isShowing()) {
									myProgressDialog.dismiss();
								}
								Intent intent = new Intent(JiaoFeiNews.this, Sec_ToJiaoFei.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("OrderBean", orderBean);
								intent.putExtras(bundle);
								// Request code 1 is the one onActivityResult checks before it
								// reloads the data.
								startActivityForResult(intent, 1);
							}
							if (tag == 3) {
								if (myProgressDialog != null && myProgressDialog.isShowing()) {
									myProgressDialog.dismiss();
								}
								Toast.makeText(JiaoFeiNews.this, "结算成功", Toast.LENGTH_LONG).show();
								// After a successful settlement, the table and total are reset and
								// the balance and fee list are fetched again.
								finData();
							}
						}
					}

				}
			} catch (Exception e) {
				// Any parse error, cast failure or number format error is reported as a network
				// error and closes the progress dialog.
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				Toast.makeText(JiaoFeiNews.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};

	// 回调函数
	@Override
	public void onCallBack(String returnValue, int tag) {
		// The service may call back off the main thread; posting to handler1 moves the parsing and
		// view updates onto the UI thread.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	/**
	 * 刷新数据
	 */
	private void finData() {
		// The table is emptied and the total reset to 0 before the new data arrives, so stale fees
		// never show if a request fails; pay and settle wait for the new replies.
		list.clear();
		jiaofei_flag = false;
		jiaofei_flags = false;
		JiaoFeiNew_Adapter adapter = new JiaoFeiNew_Adapter(JiaoFeiNews.this, JiaoFeiNews.this, list);
		listview.setAdapter(adapter);
		zongjia.setText("需缴费总额：0元");
		GetBalance();
		GetFeeList();
	}

	/**
	 * 获取从支付完成界面回来的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload runs for any result code, so it happens whether the payment finished or was
		// cancelled; both flags stay false until the new replies arrive.
		if (requestCode == 1) {
			list.clear();
			jiaofei_flag = false;
			jiaofei_flags = false;
			JiaoFeiNew_Adapter adapter = new JiaoFeiNew_Adapter(JiaoFeiNews.this, JiaoFeiNews.this, list);
			listview.setAdapter(adapter);
			zongjia.setText("需缴费总额：0元");
			GetBalance();
			GetFeeList();
		}
	}

	/**
	 * 获取余额
	 * 
	 */
	private void GetBalance() {
		PublicLinkService service = new PublicLinkService();
		// A GET request with the hospital code and the current registration's clinic code as query
		// parameters; tag 0 routes the reply to the balance branch.
		service.methodNameString = "api/PayUnit/GetBalance?spcode=" + app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE();
		service.tag = 0;
		service.url = app.getSpAppInfoBean().getBaseUrl();
		service.LinkGetHosService(JiaoFeiNews.this, this, this);
	}

	/**
	 * 住院待缴清单
	 * 
	 */
	private void GetFeeList() {
		PublicLinkService service = new PublicLinkService();
		// Uses the same two query parameters as GetBalance; tag 1 routes the reply to the fee-list
		// branch.
		service.methodNameString = "api/PayUnit/GetFeeList?spcode=" + app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE();
		service.tag = 1;
		service.url = app.getSpAppInfoBean().getBaseUrl();
		service.LinkGetHosService(JiaoFeiNews.this, this, this);
	}

	/**
	 * 预缴费
	 * 
	 */
	private void SubmitPreSettlement() {
		// A POST with spcode and BizCode in the body; the reply (tag 2) carries the order that is
		// opened for payment.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("spcode", app.getCurrentHospitalBean().getSPCode());
		map.put("BizCode", app.getCurrentHisRegisterBean().getCLINIC_CODE());

		PublicLinkService service = new PublicLinkService();
		service.methodNameString = "api/PayUnit/SubmitPreSettlement";
		service.map = map;
		service.tag = 2;
		service.url = app.getSpAppInfoBean().getBaseUrl();
		service.LinkPostHosService(JiaoFeiNews.this, this, this);
	}

	/**
	 * 直接缴费
	 * 
	 */
	private void SubmitPayFreeze() {
		// A POST with the same body as pre-settlement; a successful reply (tag 3) shows a toast
		// and reloads the data.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("spcode", app.getCurrentHospitalBean().getSPCode());
		map.put("BizCode", app.getCurrentHisRegisterBean().getCLINIC_CODE());

		PublicLinkService service = new PublicLinkService();
		service.methodNameString = "api/PayUnit/SubmitPayFreeze";
		service.map = map;
		service.tag = 3;
		service.url = app.getSpAppInfoBean().getBaseUrl();
		service.LinkPostHosService(JiaoFeiNews.this, this, this);
	}

	private void init() {
		app = (MyApplication) getApplication();
		// 10000 ms in total with a tick every 1000 ms.
		timeCountDown = new TimeCountDown(10000, 1000);
		back = (ImageView) findViewById(R.id.jiaofeinew_back);
		money = (TextView) findViewById(R.id.jiaofeinew_money_textview);
		zongjia = (TextView) findViewById(R.id.jiaofeinew_money_zonge);
		listview = (ListView) findViewById(R.id.jiaofeinew_listview);
		jiaofei = (Button) findViewById(R.id.jiaofeinew_jiaofei);
		jiesuan = (Button) findViewById(R.id.jiaofeinew_jiesuan);
		shuaxin = (Button) findViewById(R.id.jiaofeinew_shuaxin);
	}

	// 计时器
	class TimeCountDown extends CountDownTimer {

		/***
		 * 
		 * @param millisInFuture
		 *            要倒计时的总数
		 * @param countDownInterval
		 *            每秒减一
		 */
		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timeCountDown_flag = true;
			shuaxin.setText("刷新");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: e.g. 9400 ms / 1000 = 9 gives "9s后刷新".
			shuaxin.setText(millisUntilFinished / 1000 + "s后刷新");
		}
	}
}
