/*
 * Runs the registration screen: the user enters a name, an ID number, a phone number, a password
 * twice and an SMS code, and the form is posted to the server. Getting a code takes two steps.
 * First the phone number is checked with the server (tag 2). Only a number that is not yet
 * registered triggers the SMS SDK request and a 59-second countdown, which blocks repeat requests
 * through the daojishi flag. Server replies arrive through onCallBack and go to handler1, which
 * branches on the tag; SMS SDK events travel separately through handler, and a successful
 * registration leaves the form values in the application's UserInfoBean for SecRegisterSuccess.
 */
package com.example.daozhen_ggl;

import Bean.UserInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.MyApplication;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

//注册
public class SecRegister extends Activity implements PublicLinkService.ServiceCallBack,
		View.OnClickListener {
	/**
	 * Form fields read by checkEdit and Register, and copied into the UserInfoBean after a
	 * successful registration.
	 */
	private EditText passwordFirsText, passwordSecondEditText, relNameEditText,
			IDcard;
	private TextView getcode;
	private Button register;
	private EditText telPhoneEditText, yanzhen_code;
	private ImageView backImageView, agreeImageView, eye1, eye2;
	private TextView mandalaUserAgreementTextView;
	private MyApplication app;
	/**
	 * eyes and eyes2 are true while the matching password field shows plain text, xuanzes is true
	 * while the agreement is accepted, and daojishi is true when no countdown is running and a new
	 * SMS code may be requested.
	 */
	private boolean eyes = false, eyes2 = false, xuanzes = true,
			daojishi = true, phoneflag = false;
	/**
	 * Countdown started after a code request and kept so onDestroy can cancel it; it stays null
	 * until the first request.
	 */
	private TimeCount times;

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				System.out.println(returnValue);
				if (tag == 0) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					dataJsonObject.getString("RstData");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					// getString turns a JSON boolean into the text true or false, so this
					// comparison works whether the server sends a boolean or a string.
					if (isOK.equals("true")) {
						// Stores what the user typed, including the trimmed password, because
						// SecRegisterSuccess logs in with this telephone and pwd; usercode stays
						// empty until that login returns the server's profile.
						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.name = relNameEditText.getText()
								.toString();
						userInfoBean.idcard = IDcard.getText().toString().trim();
						userInfoBean.telephone = telPhoneEditText.getText()
								.toString().trim();
						userInfoBean.usercode = "";
						userInfoBean.pwd = passwordFirsText.getText()
								.toString().trim();
						app.setUserInfoBean(userInfoBean);
						Intent intents = new Intent(SecRegister.this,
								SecRegisterSuccess.class);
						startActivity(intents);
						// finish closes the form, so pressing back on the success screen does not
						// return to it.
						finish();
					} else {
						Toast.makeText(SecRegister.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					}
				}
				if (tag == 1) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String Info = dataJsonObject.getString("Info");
					if (isOK.equals("true")) {
						// Info "0" means the name already exists; any other value shows nothing.
						if (Info.equals("0")) {
							Toast.makeText(SecRegister.this, "此用户名已经存在",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(SecRegister.this, "检查用户名操作失败",
								Toast.LENGTH_LONG).show();
					}
				}
				if (tag == 2) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					if (isOK.equals("false")) {
						Toast.makeText(SecRegister.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					} else {
						// RstData "0" means the number is already registered; any other value lets
						// the SMS request go ahead.
						if (RstData.equals("0")) {
							Toast.makeText(SecRegister.this, "此手机号码已注册！",
									Toast.LENGTH_LONG).show();
						} else {
							// Sends only when no countdown is running, so further phone-check
							// replies during the 59 seconds send no second SMS.
							if (daojishi) {
								// Requests the code with country code 86 for the phone text as
								// typed.
								SMSSDK.getVerificationCode(
										"86",
										telPhoneEditText.getText().toString());
								daojishi = false;
								// 59000 ms in 1000 ms steps: the label counts 59s, 58s and so on,
								// and onFinish sets daojishi back to true.
								times = new TimeCount(59000L, 1000L);
								times.start();
							}

						}

					}
				}
			} catch (Exception e) {
				Toast.makeText(SecRegister.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	// 短信SDK事件回调：arg1 为事件类型，arg2 为结果（-1 表示成功）
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			// Only completed events show a toast; any other result is ignored.
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PublicData.setTranslucentStatus(getWindow(), SecRegister.this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.secregister);
		app = (MyApplication) getApplication();
		// 当前类注册成为校验验证码结果的监听者
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// afterEvent is passed on through handler, so the toasts run on the main thread that
		// created handler.
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// 注册监听期
		SMSSDK.registerEventHandler(eh);
		// init must run before click and the listeners below, because they use the views it looks
		// up.
		init();
		// 调用点击事件
		click();
		// Checks the phone number locally before asking the server: after trimming it must be
		// non-empty and exactly 11 characters, so a 10-digit entry shows the incomplete-number
		// toast and sends nothing.
		getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils
						.isEmpty(telPhoneEditText.getText().toString().trim())) {// 判断是否为空
					if (telPhoneEditText.getText().toString().trim().length() == 11) {// 判断长度
						// 验证手机号是否注册了
						PhoneDate();
					} else {
						Toast.makeText(SecRegister.this, "请输入完整电话号码",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SecRegister.this, "请输入您的电话号码",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Set after click(), so this listener replaces the one click() put on the register button;
		// Register runs only when checkEdit returns true, and an exception while building the
		// request shows its message.
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkEdit())
					try {
						Register();
					} catch (Exception e) {
						Toast.makeText(SecRegister.this, "注册失败：" + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
			}

		});
		/* 注册界面的协议点击事件*/
		mandalaUserAgreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SecRegister.this,
						Sec_UserAgreement.class);
				startActivity(intent);
			}
		});
		/* 是否同意协议的点击事件*/
		agreeImageView.setOnClickListener(new View.OnClickListener() {
			// Each tap toggles acceptance; while the agreement is not accepted the button is made
			// unclickable, so register taps are ignored until the user taps again.
			public void onClick(View v) {
				if (xuanzes) {
					agreeImageView
							.setImageResource(R.drawable.login_xh);
					xuanzes = false;
					register.setClickable(false);
				} else {
					agreeImageView
							.setImageResource(R.drawable.login_xl);
					xuanzes = true;
					register.setClickable(true);
				}

			}
		});
	}

	/* 获取手机验证码*/
	private void PhoneDate() {
		// Asks the server whether the phone number is already registered; the reply comes back
		// with tag 2, and handler1 then requests the SMS code.
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "api/AuthApi/CheckPhone?telephone="
				+ telPhoneEditText.getText().toString().trim();
		publicLinkService.tag = 2;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	/**
	 * Posts the form to UserRegister with tag 0: user name, email, register IP and phone card are
	 * sent empty, and the phone type is fixed to ANDROID. The reply is handled by the tag 0 branch
	 * of handler1.
	 */
	private void Register() {
		// 与 checkEdit 一样去掉首尾空格
		String userName = "", password = passwordFirsText.getText().toString().trim(), eMail = "", mobilePhone = telPhoneEditText
				.getText().toString().trim(), registerIP = "";
		// The real name is sent untrimmed, the same text handler1 later stores.
		String realname = relNameEditText.getText().toString();
		String idcard = IDcard.getText().toString().trim();
		String PhoneCard = "", PhoneType = "ANDROID";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("password", password);
		map.put("eMail", eMail);
		map.put("mobilePhone", mobilePhone);
		map.put("registerIP", registerIP);
		map.put("realname", realname);
		map.put("idcard", idcard);
		map.put("PhoneCard", PhoneCard);
		map.put("PhoneType", PhoneType);
		map.put("userName", userName);
		// The SMS code is sent as typed; checkEdit only made sure it is non-empty after trimming.
		map.put("VerifyCode", yanzhen_code.getText().toString());
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UserRegister";
		publicLinkService.map = map;
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(this, this, this);
	}

	// 获取id
	private void init() {
		passwordFirsText = (EditText) findViewById(R.id.passwordfirst);
		passwordSecondEditText = (EditText) findViewById(R.id.passwordsecond);
		relNameEditText = (EditText) findViewById(R.id.RelName);
		IDcard = (EditText) findViewById(R.id.IDcard);
		telPhoneEditText = (EditText) findViewById(R.id.registertelPhone);
		yanzhen_code = (EditText) findViewById(R.id.yanzhengcode);
		getcode = (TextView) findViewById(R.id.getcode);
		register = (Button) findViewById(R.id.secregisters);
		backImageView = (ImageView) findViewById(R.id.secregister_back);
		eye1 = (ImageView) findViewById(R.id.secbut_eye1);
		eye2 = (ImageView) findViewById(R.id.secbut_eye2);
		mandalaUserAgreementTextView = (TextView) findViewById(R.id.MandalaUserAgreement);
		agreeImageView = (ImageView) findViewById(R.id.agree);
	}

	// 点击事件
	private void click() {
		backImageView.setOnClickListener(this);
		register.setOnClickListener(this);
		eye1.setOnClickListener(this);
		eye2.setOnClickListener(this);
	}

	// 对注册填写框的判断
	private boolean checkEdit() {
		// Shows one toast for the first rule that fails and returns true only when the ID, phone,
		// passwords and SMS code all pass. The ID must be 15 digits, 18 digits, or 17 digits plus
		// a digit or X/x, and its birth month and day must be at most 12 and 31.
		boolean result = true;
		Pattern idNumPattern = Pattern
				.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
		String shenfenNum = IDcard.getText().toString().trim();
		Matcher idNumMatcher = idNumPattern.matcher(shenfenNum);
		boolean SFbool = idNumMatcher.matches();
		boolean SFbools = false;
		if (SFbool) {
			// 15 位身份证的出生年份只有两位
			Pattern birthDatePattern = Pattern
					.compile(shenfenNum.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*");

			Matcher birthDateMather = birthDatePattern.matcher(shenfenNum);

			if (birthDateMather.find()) {
				String month = birthDateMather.group(2);
				String date = birthDateMather.group(3);
				if (Integer.parseInt(month) <= 12
						&& Integer.parseInt(date) <= 31) {
					SFbools = true;
				} else {
					SFbools = false;
				}
			}
		}
		boolean DHbool = false;
		// The phone number must start with 1; an empty phone number leaves DHbool false.
		if (!telPhoneEditText.getText().toString().trim().equals("")) {
			if (telPhoneEditText.getText().toString().substring(0, 1)
					.equals("1")) {
				DHbool = true;
			} else {
				DHbool = false;
			}
		}
		// SFbools can be true only when the format matched too, so any bad ID format or date shows
		// this toast before the phone and password checks.
		if (!SFbools) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_LONG).show();
		} else if (!SFbool) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_LONG).show();
		} else if (telPhoneEditText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else if (!DHbool) {
			Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
		} else if (telPhoneEditText.getText().toString().trim().length() != 11) {
			Toast.makeText(this, "手机号必须十一位", Toast.LENGTH_LONG).show();
		} else if (IDcard.getText().toString().trim().equals("")) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
		} else if (IDcard.getText().toString().trim().length() != 18
				&& IDcard.getText().toString().trim().length() != 15) {
			Toast.makeText(this, "身份证号十八位或十五位", Toast.LENGTH_LONG).show();
		} else if (passwordFirsText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (passwordFirsText.getText().toString().trim().length() < 6) {
			Toast.makeText(this, "密码不能小于6个字符", Toast.LENGTH_LONG).show();
		} else if (!passwordFirsText.getText().toString().trim()
				.equals(passwordSecondEditText.getText().toString().trim())) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
		} else {
			// Every earlier rule has passed here, and result is still true.
			if (!yanzhen_code.getText().toString().trim().equals("")) {
				return result;
			} else {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Handles the back icon and the two eye icons; register taps go to the listener set in
		// onCreate.
		if (v.getId() == R.id.secregister_back) {
			this.finish();
		} else if (v.getId() == R.id.secbut_eye1) {
			// Each tap switches between masked and plain text and swaps the icon to match.
			if (eyes) {
				eye1.setImageResource(R.drawable.login_yh);
				passwordFirsText
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				eyes = false;
			} else {
				eye1.setImageResource(R.drawable.login_yl);
				passwordFirsText
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				eyes = true;
			}
		} else if (v.getId() == R.id.secbut_eye2) {
			if (eyes2) {
				eye2.setImageResource(R.drawable.login_yh);
				passwordSecondEditText
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				eyes2 = false;
			} else {
				eye2.setImageResource(R.drawable.login_yl);
				passwordSecondEditText
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				eyes2 = true;
			}
		}

	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message消息机制：Message里面携带了返回的json
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	/* 倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {
			// Allows code requests again and restores the label text and colour.
			daojishi = true;
			getcode.setText("获取验证码");
			getcode.setTextColor(getResources().getColor(R.color.top));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left in red, e.g. 42500 ms shows 42s重新获取.
			getcode.setText(millisUntilFinished / 1000 + "s重新获取");
			getcode.setTextColor(Color.RED);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the SMS SDK listeners so events no longer reach handler; cancelling the timer
		// stops ticks from updating views after destroy.
		SMSSDK.unregisterAllEventHandler();
		if (times != null) {
			times.cancel();
		}
	}
}
