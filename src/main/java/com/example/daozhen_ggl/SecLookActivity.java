/*
 * Shows the outpatient fee list for the current visit and lets the user go on to pay an unpaid
 * order. onCreate draws the fee rows from the "hisRecipeDetails" Intent extra into a TableLayout
 * and sums their PAY_COST values. onResume asks the server for the visit's orders. The answer
 * comes back through onCallBack, which posts it to handler1. handler1 refills the shared
 * PublicData.orderBeans and binds it to the list. The pay button reads that same shared list, so
 * it only finds an order once a fetch has filled it.
 */
package com.example.daozhen_ggl;

import Bean.HisRecipeDetail;
import Bean.OrderBean;
import Bean.OrdeyDetailBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.adapter.OrderBeanAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 作用：详细列表
 */
public class SecLookActivity extends Activity implements OnActionSheetSelected,
		PublicLinkService.ServiceCallBack {

	private ListView orderListView;
	private OrderBeanAdapter orderBeanAdapter;
	// 附带数据
	private ArrayList<HisRecipeDetail> list = new ArrayList<HisRecipeDetail>();
	private Button tojiaofeibtnButton;
	private ImageView backImageView;
	private MyApplication app;
	private TextView jiaofeitipTextView,SecLookActivityzongjine;
	/**
	 * Sum of total_fee over orders with status "0", rebuilt on each tag 5 response. Nothing on
	 * screen shows it.
	 */
	private double total_fee;
	/**
	 * Sum of PAY_COST over the fee rows. It is shown in both the payment tip and the total line.
	 */
	private Double zongfeiyongDouble;
	private TextView hosNameTextView, chargeDaTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
		setContentView(R.layout.secchakanfragment);
		app = (MyApplication) this.getApplication();
		orderListView = (ListView) findViewById(R.id.orderdata_listview);
		jiaofeitipTextView = (TextView) findViewById(R.id.jiaofeitip);
		tojiaofeibtnButton = (Button) findViewById(R.id.tojiaofeibtn);
		backImageView = (ImageView) findViewById(R.id.CK_back);
		SecLookActivityzongjine = (TextView) findViewById(R.id.SecLookActivityzongjine);

		tojiaofeibtnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SecLookActivity.this,
						Sec_ToJiaoFei.class);
				Bundle bundle = new Bundle();
				// 缴费页面付的是订单：取本次就诊未缴的订单
				for (OrderBean orderBean : PublicData.orderBeans) {
					if (orderBean.getStatus().equals("0")) {
						bundle.putSerializable("OrderBean", orderBean);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					}
				}
			}
		});
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				SecLookActivity.this.finish();
			}
		});

		Intent intent = this.getIntent();
		// The field's empty list is replaced by whatever the extra holds. That may be null, so the
		// table is only built when a list arrived.
		list = (ArrayList<HisRecipeDetail>) intent
				.getSerializableExtra("hisRecipeDetails");

		if (list != null) {
			addWegit();
		}
		hosNameTextView = (TextView) findViewById(R.id.SecLookActivityHosName);
		chargeDaTextView = (TextView) findViewById(R.id.ChargeDate);
		 // Heading and date come from the hospital and registration that MyApplication holds as
		 // current. Both must be set before this screen opens.
		 hosNameTextView.setText(app.getCurrentHospitalBean()
					.getSPName() + "门诊收费清单");
		chargeDaTextView.setText(app.getCurrentHisRegisterBean().getREG_DATE());
	}

	/**
	 * Wraps the shared PublicData.orderBeans directly, so the list shows whatever the last tag 5
	 * response put there.
	 */
	private void BandData() {
		orderBeanAdapter = new OrderBeanAdapter(this, this,
				PublicData.orderBeans, this);
		orderListView.setAdapter(orderBeanAdapter);
	}

	/**
	 * 动态添加布局
	 */
	public void addWegit() {
		TableLayout table = (TableLayout) this.findViewById(R.id.tablelayout);
		// 对所有列进行拉伸
		table.setStretchAllColumns(true);
		// Starts from zero so the total covers only the rows added in this pass.
		zongfeiyongDouble = 0.0;

		// 用这个来添加布局
		for (int i = 0; i < list.size(); i++) {
			// 创建一个row
			TableRow tablerow = new TableRow(this);
			// 设置row背景色
			tablerow.setBackgroundColor(Color.rgb(222, 220, 210));
			// Four cells per row, in order: item name, quantity, unit price and paid cost. Only
			// the paid-cost cell adds to the total.
			for (int j = 0; j < 4; j++) {
				TextView testview = new TextView(this);
				testview.setBackgroundResource(R.drawable.tablebackg);
				// 设置字体颜色
				testview.setTextColor(Color.BLACK);

				// 设置高度
				testview.setHeight(dip2px(this, 30));
				if (j == 0) {
					// 设置listdata中的对应数据
					testview.setText(list.get(i).getITEM_NAME());
				} else if (j == 1) {
					testview.setText("" + list.get(i).getQTY());
				} else if (j == 2) {
					testview.setText("" + list.get(i).getUNIT_PRICE());
				} else if (j == 3) {
					testview.setText("" + list.get(i).getPAY_COST());
					// Example: rows paying 12.5 and 7.5 give zongfeiyongDouble = 20.0, shown as
					// "当前需要缴费金额为：20.0".
					Double tempfeiyong = list.get(i).getPAY_COST();
					zongfeiyongDouble = zongfeiyongDouble + tempfeiyong;
				}
				// 设置gravity 属性
				testview.setGravity(Gravity.CENTER);
				// 每个textiview实例加入row中

				tablerow.addView(testview);
			}
			// 添加一个row给table
			table.addView(tablerow);
		}
		// 得到费用
		jiaofeitipTextView.setText("当前需要缴费金额为：" + zongfeiyongDouble);
		SecLookActivityzongjine.setText("总费用："+zongfeiyongDouble);
	}

	/**
	 * pix从dip到px转换为屏幕大小的方法
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. Example: 30 dp at density
		// 1.5 gives 45.0 + 0.5 = 45.5, which becomes 45; at density 2.0 it gives 60.5, which
		// becomes 60.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(int whichButton) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs every time the screen comes to the front, so the orders are fetched again after
		// returning from the payment page.
		GetUserPayOrderMessageList();
	}

	/**
	 * 获取一个用户的所有订单
	 */
	private void GetUserPayOrderMessageList() {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The query uses the current hospital's SPCode and the current registration's CLINIC_CODE,
		// so only this visit's orders are requested.
		publicLinkService.methodNameString = "api/PayUnit/GetUserPayOrderMessageList?spcode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&CLINIC_CODE="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		// Tag 5 is the only tag handler1 parses into orders. The server address comes from the
		// app's stored base URL.
		publicLinkService.tag = 5;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(SecLookActivity.this,
				SecLookActivity.this, SecLookActivity.this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// The result is passed as a Message, so handler1 does the parsing and the view updates on
		// the thread that created it, which is the one that built this activity.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// Tag -1 means the request failed. The toast is shown and there is no body to
				// parse.
				if (tag == -1) {
					Toast.makeText(SecLookActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// getString throws if any of these three keys is absent. That exception falls
					// into the catch below.
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					if (isOK.equals("false")) {
						Toast.makeText(SecLookActivity.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					} else {
						// An empty RstData leaves the earlier orders and the list as they were.
						if (!RstData.equals("")) {
							if (tag == 5) {
								// The shared list and the running sum are cleared first, so a
								// repeated fetch replaces the orders rather than duplicating them.
								PublicData.orderBeans.clear();
								total_fee=0;
								JSONArray jsonArray = new JSONArray(RstData);
								OrderBean orderBean;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									orderBean = new OrderBean();
									orderBean.setCard_NO(jsonObject
											.getString("Card_NO"));
									orderBean.setCLINIC_CODE(jsonObject
											.getString("CLINIC_CODE"));
									orderBean.setCreatetime(jsonObject
											.getString("createtime"));
									orderBean.setExpireTime(jsonObject
											.getString("ExpireTime"));
									orderBean.setIDCARD(jsonObject
											.getString("IDCARD"));
									orderBean.setOrderguid(jsonObject
											.getString("orderguid"));
									orderBean.setOut_ser_no(jsonObject
											.getString("out_ser_no"));
									orderBean.setOut_trade_name(jsonObject
											.getString("out_trade_name"));
									orderBean.setSpcode(jsonObject
											.getString("spcode"));
									orderBean.setStatus(jsonObject
											.getString("status"));
									orderBean.setTotal_fee(jsonObject
											.getString("total_fee"));
									orderBean.setUguid(jsonObject
											.getString("uguid"));
									// body holds a JSON array as a string. An empty string leaves
									// bodyOrdeyDetailBeans unset for that order.
									String body = jsonObject.getString("body");
									if (body.length() > 0) {
										ArrayList<OrdeyDetailBean> ordeyDetailBeans = new ArrayList<OrdeyDetailBean>();
										JSONArray bodyArray = new JSONArray(
												body);
										for (int k = 0; k < bodyArray.length(); k++) {
											JSONObject jsonObject2 = bodyArray
													.getJSONObject(k);
											OrdeyDetailBean ordeyDetailBean = new OrdeyDetailBean();
											ordeyDetailBean
													.setCode(jsonObject2
															.getString("code"));
											ordeyDetailBean
													.setCount(jsonObject2
															.getString("count"));
											ordeyDetailBean
													.setName(jsonObject2
															.getString("name"));
											ordeyDetailBean
													.setTotalprice(jsonObject2
															.getString("totalprice"));
											ordeyDetailBean
													.setUnitprice(jsonObject2
															.getString("unitprice"));
											ordeyDetailBeans
													.add(ordeyDetailBean);
										}
										orderBean.bodyOrdeyDetailBeans = ordeyDetailBeans;
									}
									PublicData.orderBeans.add(orderBean);
									// 只累计状态是0的订单金额
									if(orderBean.status.equals("0")){
									// parseDouble throws on a non-numeric fee, and the catch then
									// shows the network toast. Example: status "0" with fee "12.5"
									// plus status "1" with fee "30" gives total_fee = 12.5.
									total_fee = total_fee
											+ Double.parseDouble(orderBean
											.getTotal_fee());
									}
								}
								// 绑定一下
								BandData();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any JSON or cast failure while handling a response is shown with the same text
				// as a network failure.
				Toast.makeText(SecLookActivity.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
}
