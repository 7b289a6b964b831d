/*
 * Shows the newly registered user's name and, after a four-second countdown, logs in automatically
 * with the phone number and password that the registration screen left in the application's
 * UserInfoBean. The login reply goes through onCallBack into handler1. handler1 stores the
 * returned token, replaces the UserInfoBean with the server's profile, saves the phone number to
 * preferences and opens a login screen chosen by PublicData.Ncode. Tapping the success text
 * cancels the countdown and closes the screen without logging in.
 */
package com.example.daozhen_ggl;

import Bean.UserInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/* 导诊注册成功信息*/
public class SecRegisterSuccess extends Activity implements PublicLinkService.ServiceCallBack{
	private TextView sec_successTextView,time;
	private TimeCount times;
	private MyApplication app;
	private SharedPreferences userdataPreferences;
	private Context context;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				if (tag == 0) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String Info = dataJsonObject.getString("Info");
					String Rst = dataJsonObject.getString("Rst");
					String OtherInfo = dataJsonObject.getString("OtherInfo");
					if (isOK.equals("true")) {
						PublicLinkService publicLinkService = new PublicLinkService();
						publicLinkService.login_flag = true;
						// Rst is kept as the bearer string in PublicData and also written to
						// bearString.dat through the stored context.
						PublicData.bearString = Rst;
						PublicData.saveObject("bearString.dat",
								PublicData.bearString, context);
						// OtherInfo is itself JSON text holding the user profile, so it is parsed
						// a second time.
						dataJsonObject = (JSONObject) new JSONTokener(
								OtherInfo).nextValue();
						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.name = dataJsonObject.getString("name");
						userInfoBean.idcard = dataJsonObject.getString("idcard");
						userInfoBean.face = dataJsonObject.getString("face");
						userInfoBean.telephone = dataJsonObject
								.getString("telephone");
						userInfoBean.usercode = dataJsonObject
								.getString("usercode");
						userInfoBean.status = dataJsonObject.getString("status");
						userInfoBean.uguid = dataJsonObject.getString("uguid");
						// The server profile has no password, so the one typed at registration is
						// carried over.
						userInfoBean.pwd = app.getUserInfoBean().pwd;
						app.setUserInfoBean(userInfoBean);
						// Saves the phone number under userNumber; commit writes it before the
						// next screen is started.
						userdataPreferences = getSharedPreferences("userdataPreferences", Context.MODE_PRIVATE);
						SharedPreferences.Editor userdataEditor = userdataPreferences.edit();
						userdataEditor.putString("userNumber", app.getUserInfoBean().getTelephone());
				        // 未选记住密码（IsRememberPwd 为 0），不存密码
				        userdataEditor.putString("pwd", "");
				        userdataEditor.putString("IsRememberPwd", "0");
				        userdataEditor.commit(); 
						Intent intent = new Intent();
						// The login activity depends on PublicData.Ncode: WHXH, QG and WXFY each
						// map to a different SecLogin class name.
						if (PublicData.Ncode.equals("WHXH")) {
							intent.setClassName(getApplicationContext(),
								"com.example.tesedaozhen.SecLogin");
						} else if (PublicData.Ncode.equals("QG")) {
							intent.setClassName(getApplicationContext(),
									"com.example.quanguodaozhen.SecLogin");
						} else if (PublicData.Ncode.equals("WXFY")) {
							intent.setClassName(getApplicationContext(),
									"main.SecLogin");
						} 
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(SecRegisterSuccess.this, Info,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SecRegisterSuccess.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PublicData.setTranslucentStatus(
				getWindow(), SecRegisterSuccess.this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.secregister_success);
		app = (MyApplication) getApplication();
		context = SecRegisterSuccess.this;
		sec_successTextView = (TextView) findViewById(R.id.sec_success);
		time = (TextView) findViewById(R.id.sec_dao_time);
		// 4000 ms in 1000 ms steps; onFinish calls GetDatas to log in.
		times = new TimeCount(4000L, 1000L);
		times.start();
		TextView nameTextView = (TextView) findViewById(R.id.successname);
		nameTextView.setText(app.getUserInfoBean().getName());
		sec_successTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first keeps onFinish from firing, so no login request is sent after
				// the screen closes.
				times.cancel();
				SecRegisterSuccess.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so GetDatas is not called once the screen is gone.
		times.cancel();
	}
	
	/**
	 * Posts the phone number, the password saved at registration, the PublicData channel id and
	 * fixed client credentials to LogOnPhone with tag 0 and login_flag false; the reply reaches
	 * handler1 through onCallBack.
	 */
	private void GetDatas() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TelePhone", app.getUserInfoBean().getTelephone());
		map.put("Password", app.getUserInfoBean().getPwd());
		map.put("PhoneType", "ANDROID");
		map.put("PhoneCard", PublicData.channelId);
		map.put("ClientCode", "Appid");
		map.put("ClientSecret", "YOUR_CLIENT_SECRET");
		map.put("rememberme", "");
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/LogOnPhone";
		publicLinkService.map = map;
		publicLinkService.login_flag = false;
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(this, this, this);
	}
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	/*倒计时*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {
			GetDatas();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left, e.g. 2600 ms shows 2s.
			time
					.setText((millisUntilFinished / 1000)
							+ "s");

		}
	}

}
