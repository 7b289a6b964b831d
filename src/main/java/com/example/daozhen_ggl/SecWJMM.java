/*
 * Starts password recovery from a phone number. The submit button checks that the number is
 * present and 11 characters long, then asks the server whether it exists (tag 2). The replies from
 * PublicLinkService go through onCallBack into handler1. When the check passes, handler1 asks
 * SMSSDK to send a verification code and opens Secmimashenfenyanzheng with the phone number.
 * SMSSDK results return through a separate EventHandler into handler, which only shows toasts.
 * submitData follows a tag-1 path that parses the recovery record. onDestroy unregisters the SMS
 * callbacks registered in onCreate.
 */
package com.example.daozhen_ggl;

import Bean.GetRetrievePasswordValidBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SecWJMM extends Activity implements PublicLinkService.ServiceCallBack {
	private ImageView backImageView;
	private Button secphoneSubmitTextView;
	private EditText secphoneAccountEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(SecWJMM.this.getWindow(),
				SecWJMM.this, getResources().getColor(R.color.top));
		setContentView(R.layout.secphone);
		secphoneAccountEditText = (EditText) findViewById(R.id.secphoneAccount);
		secphoneSubmitTextView = (Button) findViewById(R.id.phoneSubmit);
		backImageView = (ImageView) findViewById(R.id.secphone_back);
		SMSSDK.initSDK(SecWJMM.this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Packs the SDK event into a Message: event in arg1, result in arg2 and payload in
				// obj. handler then shows its toasts on the activity's looper instead of the SDK's
				// thread.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Must be paired with unregisterAllEventHandler in onDestroy. Otherwise the SDK keeps a
		// callback that posts to this activity's handler.
		SMSSDK.registerEventHandler(eh); // 注册短信回调
		
		secphoneSubmitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(secphoneAccountEditText.getText()
						.toString().trim())) {
					// The check counts characters after trimming. "13800000000" passes, while "138
					// 0000 0000" has 13 characters and gets the "请输入完整电话号码" toast.
					if (secphoneAccountEditText.getText().toString().trim()
							.length() == 11) {
						PhoneDate();
					} else {
						Toast.makeText(SecWJMM.this, "请输入完整电话号码",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SecWJMM.this, "请输入您的电话号码",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecWJMM.this.finish();
			}
		});
		findViewById(R.id.wjmmclearTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				secphoneAccountEditText.setText("");
			}
		});
	}

	private void submitData(){
		PublicLinkService service = new PublicLinkService();
		service.methodNameString = "MobileAPIs/api/AuthApi/GetRetrievePasswordValid"
				+ "?usercode=" + secphoneAccountEditText.getText().toString();
		service.tag = 1;
		// The reply returns through onCallBack with tag 1. handler1 then parses RstData as an
		// object of recovery fields.
		service.LinkGetWebCenterService(this, this, this);
	}
	private void PhoneDate() {
		PublicLinkService service = new PublicLinkService();
		service.methodNameString = "api/AuthApi/CheckPhone"
				+ "?telephone=" + secphoneAccountEditText.getText().toString();
		service.tag = 2;
		// Tag 2 selects the phone-check branch in handler1.
		service.LinkGetWebCenterService(this, this, this);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			// Only completed results produce a toast. Other result codes are ignored.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码校验成功",
							Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					Toast.makeText(getApplicationContext(), "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String returnValue = (String) msg.obj;
				int tag = msg.what;
				// A tag of -1 is handled as a request failure before any JSON is parsed.
				if (tag == -1) {
					Toast.makeText(SecWJMM.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					JSONTokener returnJsonTokener;
					JSONObject dataJsonObject;
					// 得到回调结果
					if (tag == 1) {
						returnJsonTokener = new JSONTokener(returnValue);
						dataJsonObject = (JSONObject) returnJsonTokener
								.nextValue();
						String isOK = dataJsonObject.getString("isOK");
						// isOK is read as text. getString turns a JSON boolean into "true" or
						// "false". Any other value falls through both branches with no feedback.
						if (isOK.equals("false")) {
							String ErrorMsg = dataJsonObject
									.getString("ErrorMsg");
							Toast.makeText(SecWJMM.this, ErrorMsg,Toast.LENGTH_LONG).show();
						} else if (isOK.equals("true")) {
							String RstData = dataJsonObject
									.getString("RstData");
							returnJsonTokener = new JSONTokener(RstData);
							JSONObject rstJsonObject = (JSONObject) returnJsonTokener
									.nextValue();
							// The user code comes from the input field, not from the reply. The
							// remaining fields are all read from the RstData object.
							String usercode =secphoneAccountEditText
									.getText().toString();
							String RetrieveGuid = rstJsonObject
									.getString("RetrieveGuid");
							String IndexListStr = rstJsonObject
									.getString("IndexListStr");
							String IsPass = rstJsonObject.getString("IsPass");
							String ErrorCount = rstJsonObject
									.getString("ErrorCount");
							String FirstRetrieveTime = rstJsonObject
									.getString("FirstRetrieveTime");
							String endRetrieveTime = rstJsonObject
									.getString("endRetrieveTime");
							String PassOverdueTime = rstJsonObject
									.getString("PassOverdueTime");
							GetRetrievePasswordValidBean bean=new GetRetrievePasswordValidBean();
							bean.setUsercode(usercode);
							bean.setEndRetrieveTime(endRetrieveTime);
							bean.setErrorCount(ErrorCount);
							bean.setFirstRetrieveTime(FirstRetrieveTime);
							bean.setIndexListStr(IndexListStr);
							bean.setIsPass(IsPass);
							bean.setPassOverdueTime(PassOverdueTime);
							bean.setRetrieveGuid(RetrieveGuid);
							
							Intent intent=new Intent(SecWJMM.this,Secmimashenfenyanzheng.class);
							startActivity(intent);
						}
					}else if (tag == 2){
						returnJsonTokener = new JSONTokener(returnValue);
						dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
						String isOK = dataJsonObject.getString("isOK");
						// ErrorMsg and RstData are read before isOK is checked. A reply that lacks
						// either key throws and shows "网络异常", even when isOK is "false".
						String ErrorMsg = dataJsonObject.getString("ErrorMsg");
						String RstData = dataJsonObject.getString("RstData");
						if (isOK.equals("false")) {
							Toast.makeText(SecWJMM.this, ErrorMsg, Toast.LENGTH_LONG).show();
						} else {
							// "0" is the only value that continues. Any other RstData, including
							// "1", shows the unregistered-number toast.
							if (RstData.equals("0")) {
								// Uses country code "86". The outcome arrives later through eh and
								// handler, independent of the activity started next.
								SMSSDK.getVerificationCode("86",secphoneAccountEditText.getText().toString());
								Intent intent = new Intent(SecWJMM.this,Secmimashenfenyanzheng.class);
								// The next screen receives the number under the "phone" extra.
								intent.putExtra("phone", secphoneAccountEditText.getText().toString());
								startActivity(intent);
							}else {
								Toast.makeText(SecWJMM.this, "此手机号码未注册！", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(SecWJMM.this, "网络异常", Toast.LENGTH_LONG).show();
			}

		}
	};
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message=Message.obtain();
		message.obj=returnValue;
		message.what=tag;
		handler1.sendMessage(message);
	}
}
