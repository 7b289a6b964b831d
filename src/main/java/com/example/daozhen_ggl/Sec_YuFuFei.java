/*
 * Lets the user enter a prepayment amount, requests an order for it from the hospital service, and
 * opens the payment page with the returned order. Submitting shows the progress dialog and posts
 * the request through PublicLinkService. The result comes back through onCallBack, which hands it
 * to handler1 as a Message. handler1 parses it, dismisses the dialog and either shows a toast or
 * starts Sec_ToJiaoFei. The shared flag PublicData.payIsSucceed is cleared on creation and checked
 * on every resume to lock the form after a completed payment.
 */
package com.example.daozhen_ggl;

import Bean.OrderBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import Dailog.MyProgressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 预付费页面
 *
 */
public class Sec_YuFuFei extends Activity implements PublicLinkService.ServiceCallBack{

	private MyApplication app;												// 全局Application
	MyProgressDialog myProgressDialog;										// 进度条，进入前显示，获取到订单信息后消失

	private EditText yufufeiEditText;										// 预付费金额输入框
	private Button yufufeiButton;											// 提交按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,  getResources().getColor(R.color.top));								// 设置颜色渐变样式
		setContentView(R.layout.sec_yufufei);
		
		app = (MyApplication) getApplication();												// 全局Application
		myProgressDialog = new MyProgressDialog(this, this);                     			// 进度条，进入前显示，获取到订单信息后消失
		
		yufufeiEditText = (EditText) findViewById(R.id.yufufeiEditText);					// 预付费金额输入框
		yufufeiButton = (Button) findViewById(R.id.yufufeiButton);							// 提交按钮
	    
		/*点击返回按钮事件*/
		findViewById(R.id.yufufei_back).setOnClickListener(new View.OnClickListener() {			// 返回键
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*提交按钮点击事件*/
		yufufeiButton.setOnClickListener(new View.OnClickListener() {									// 提交按钮
			
			@Override
			public void onClick(View v) {
				// Only the trimmed text is tested for emptiness, so input made only of spaces is
				// rejected with a toast and no request is sent.
				if(!yufufeiEditText.getText().toString().trim().equals("")){						// 若输入框不为空
					myProgressDialog.show();														// 进度条，进入前显示，获取到订单信息后消失
					SubmitPreChargemessage();														// 网络访问，获取订单信息
				}else {
					Toast.makeText(Sec_YuFuFei.this, "请输入金额", Toast.LENGTH_LONG).show();             // 提示框提示信息
				}
			}
		});
		
		// Cleared here so the lock in onResume only applies once a payment made after this page
		// opened has set the flag again.
		PublicData.payIsSucceed = false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the user comes back from a successful payment, the amount field and button are
		// disabled so the same prepayment cannot be submitted twice from this page.
		if (PublicData.payIsSucceed) {											// 若支付成功，即从支付成功页面返回，则将输入框和按钮设为不能点击
			this.yufufeiEditText.setEnabled(false);
			this.yufufeiButton.setEnabled(false);
		}
	}

	
	/**
	 * 网络访问，获取订单信息
	 */
	private void SubmitPreChargemessage() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CardNo", app.getCurrentHisRegisterBean().getCLINIC_CODE());
		// The raw field text is sent, not the trimmed value used in the emptiness check.
		map.put("total_fee", yufufeiEditText.getText().toString());
		map.put("spcode", app.getCurrentHospitalBean().getSPCode());

		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/PayUnit/SubmitPreChargemessage";
		publicLinkService.map = map;
		// Tag 0 comes back as msg.what in handler1 and selects the order-parsing branch there.
		publicLinkService.tag = 0;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		// The reply arrives later through onCallBack, not as a return value, so the progress
		// dialog stays up until handler1 runs.
		publicLinkService.LinkPostHosService(this, this, this);
	}
	
	
    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that built the
     * activity and its UI calls happen there, whichever thread invoked onCallBack.
     */
    @SuppressLint("HandlerLeak")
	Handler handler1 = new Handler()
    {
    	@Override
    	public void handleMessage (Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				System.out.println(returnValue);
				// Tag -1 means the request failed, so there is no JSON body to parse.
				if (tag == -1) {																   // 网络出现异常，提示“网络异常”
					
					if (myProgressDialog != null && myProgressDialog.isShowing()) {                // 访问网络的进度条，进入前显示，获取到订单信息后消失                  
						myProgressDialog.dismiss(); 
					}
					
					Toast.makeText(Sec_YuFuFei.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					/*有返回值*/
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// getString throws if any of these three keys is missing, which lands in the
					// catch block and shows the network error toast.
					String isOK = dataJsonObject.getString("isOK");				 // 是否有异常
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");		 // 异常信息
					String RstData = dataJsonObject.getString("RstData");        // 返回数据，即订单信息
					// Only the exact string "false" counts as an error, so any other isOK value
					// falls through to the success handling.
					if (isOK.equals("false")) {
						/*有异常*/
						
						if (myProgressDialog != null && myProgressDialog.isShowing()) {                // 访问网络的进度条，进入前显示，获取到订单信息后消失                  
							myProgressDialog.dismiss(); 
						}
						
						Toast.makeText(Sec_YuFuFei.this, ErrorMsg, Toast.LENGTH_LONG).show();
						
					} else {
						// A JSON null in RstData comes back from getString as the text "null", so
						// both the empty and "null" cases count as no data.
						if (!RstData.equals("") && !RstData.equals("null")) {
							if (tag == 0) {
								/*获取订单信息成功,并跳转*/
				    	        OrderBean orderBean = new OrderBean();						// 订单Bean对象，用于存储订单信息，之后传递给提交支付页面
								
								/*解析订单信息*/
								JSONTokener ordermessageJsonTokener = new JSONTokener(
										RstData);
								JSONObject ordermessageJsonObject = (JSONObject) ordermessageJsonTokener
										.nextValue();
								orderBean.orderguid = ordermessageJsonObject
										.getString("orderguid");
								orderBean.out_ser_no = ordermessageJsonObject
										.getString("out_ser_no");
								orderBean.out_trade_name = ordermessageJsonObject
										.getString("out_trade_name");
								orderBean.total_fee = ordermessageJsonObject
										.getString("total_fee");
								ordermessageJsonObject.getString("body");
								orderBean.status = ordermessageJsonObject
										.getString("status");
								orderBean.uguid = ordermessageJsonObject
										.getString("uguid");
								orderBean.createtime = ordermessageJsonObject
										.getString("createtime");
								orderBean.ExpireTime = ordermessageJsonObject
										.getString("ExpireTime");
								orderBean.spcode = ordermessageJsonObject
										.getString("spcode");
								orderBean.CLINIC_CODE = ordermessageJsonObject
										.getString("CLINIC_CODE");
								orderBean.Card_NO = ordermessageJsonObject.getString("Card_NO");
								orderBean.IDCARD = ordermessageJsonObject.getString("IDCARD");

								if (myProgressDialog != null && myProgressDialog.isShowing()) {          // 访问的网络的进度条，进入前显示，获取到订单信息后消失                  
									myProgressDialog.dismiss(); 
								}

								/*页面跳转，跳转到预付费提交页面*/
								Intent intent = new Intent(Sec_YuFuFei.this,
										Sec_ToJiaoFei.class);
								Bundle bundle = new Bundle();
								// Sec_ToJiaoFei is expected to read the order back from the extras
								// under the key "OrderBean".
								bundle.putSerializable("OrderBean", orderBean); // 将订单Bean对象传递给预付费提交页面
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} else {
							/*返回值为空*/
							if (myProgressDialog != null && myProgressDialog.isShowing()) {     // 访问的网络的进度条，进入前显示，获取到订单信息后消失                  
								myProgressDialog.dismiss(); 
							}
							
							Toast.makeText(Sec_YuFuFei.this, "暂无信息",
									Toast.LENGTH_LONG).show();
						}

					}
				}
			} catch (Exception e) {
				// Any JSON parse failure or cast error ends here, and the user sees the same toast
				// as for a network failure.
				if (myProgressDialog != null && myProgressDialog.isShowing()) {          // 访问的网络的进度条，进入前显示，获取到订单信息后消失                  
					myProgressDialog.dismiss(); 
				}

				Toast.makeText(Sec_YuFuFei.this, "网络异常", Toast.LENGTH_LONG).show();
			}
    	}
    };


	/*
	 * 构建回调handler
	 * @param returnValue		返回值
	 * @param tag				返回类型
	 * @see Comman.PublicLinkService.ServiceCallBack#onCallBack(java.lang.String, int)
	 */
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message.obtain reuses a pooled message; what carries the tag and obj the raw reply
		// string for handler1.
		Message msg = Message.obtain();				// 构建一个Message对象
		msg.obj = returnValue;						// 返回值
		msg.what = tag;								// 返回类型
		handler1.sendMessage(msg);					// 调用处理信息的对象
	}
	
}
