/*
 * Lets a user set a new password after an earlier retrieval step and then sends them to a login
 * screen. initView reads phone and RetrieveGuid from the launching Intent and wires the controls.
 * The confirm button checks the two entries before submit posts them to the server. The server
 * reply reaches onCallBack, which passes it as a Message to handler1, so the UI work runs on the
 * thread that created the handler. Tag 0 marks the reset request and -1 a failed request. Each eye
 * icon switches only its own field between masked and plain text.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

//新设置密码
public class Secnewpassword extends Activity implements PublicLinkService.ServiceCallBack {
	private EditText newpwdEditText, newpwdtwoEditText;// 新密码输入框
	private TextView submitTextView;
	private ImageView setnewpwdeyeImageView, setnewpwdtwoeyeImageView;
	/**
	 * Each flag is true while its field shows plain text. Both start false, matching the masked
	 * default of the fields.
	 */
	private boolean newpwdeyebool = false;
	private boolean newpwdtwoeyebool = false;
	private CToast mCToast;
	/**
	 * Both are read once in initView and sent unchanged in submit. getStringExtra yields null for
	 * an extra the Intent lacks.
	 */
	private String phone, RetrieveGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明
		PublicData.setTranslucentStatus(this.getWindow(), this, getResources().getColor(R.color.top));
		setContentView(R.layout.secnewpassword);
		initView();
	}

	// 初始化组件
	private void initView() {
		submitTextView = (TextView) findViewById(R.id.secnewpwdsubmit);
		newpwdEditText = (EditText) findViewById(R.id.setnewpwd);
		newpwdtwoEditText = (EditText) findViewById(R.id.setnewpwdtwo);
		setnewpwdeyeImageView = (ImageView) findViewById(R.id.setnewpwdeye);
		setnewpwdtwoeyeImageView = (ImageView) findViewById(R.id.setnewpwdtwoeye);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		RetrieveGuid = intent.getStringExtra("RetrieveGuid");
		setnewpwdeyeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the text is shown, the click masks it and sets login_yh. Otherwise it
				// unmasks the text and sets login_yl. PublicData.setSelection runs after either
				// branch.
				if (newpwdeyebool) {
					setnewpwdeyeImageView.setImageResource(R.drawable.login_yh);
					newpwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newpwdeyebool = false;
				} else {
					setnewpwdeyeImageView.setImageResource(R.drawable.login_yl);
					newpwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newpwdeyebool = true;
				}
				PublicData.setSelection(newpwdEditText);
			}
		});
		setnewpwdtwoeyeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (newpwdtwoeyebool) {
					setnewpwdtwoeyeImageView.setImageResource(R.drawable.login_yh);
					newpwdtwoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newpwdtwoeyebool = false;
				} else {
					setnewpwdtwoeyeImageView.setImageResource(R.drawable.login_yl);
					newpwdtwoEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newpwdtwoeyebool = true;
				}
				PublicData.setSelection(newpwdtwoEditText);
			}
		});

		// 返回键
		findViewById(R.id.mimashenfenyanzheng_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 确认键
		findViewById(R.id.trueupdatepwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: empty, then length, then match. Both entries are
				// trimmed first, so spaces are not counted. "abc12" has length 5, fails "> 5" and
				// shows the six-character message. "abc123" passes on to the equality check.
				String pwd1 = newpwdEditText.getText().toString().trim();
				String pwd2 = newpwdtwoEditText.getText().toString().trim();
				if (pwd1.equals("") || pwd2.equals("")) {
					Toast.makeText(Secnewpassword.this, "请输入密码", Toast.LENGTH_LONG).show();
				} else {
					if (pwd1.length() > 5 && pwd2.length() > 5) {
						if (pwd1.equals(pwd2)) {
							submit();
						} else {
							Toast.makeText(Secnewpassword.this, "两次密码不一致", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(Secnewpassword.this, "密码不少于六位", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
	}

	private void submit() {
		// 参数map
		HashMap<String, String> map = new HashMap<String, String>();
		// Tag 0 sends the reply to the success branch of handler1. The three keys are the fields
		// the RetrieveAndChangeNewPassword call receives.
		map.put("usercode", phone);
		map.put("RetrieveGuid", RetrieveGuid);
		// The password is sent trimmed, as it was checked and matched: "  abc123" is sent as
		// "abc123".
		map.put("NewPassword", newpwdEditText.getText().toString().trim());
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/RetrieveAndChangeNewPassword";
		publicLinkService.map = map;
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(Secnewpassword.this, Secnewpassword.this, this);

	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message.obtain takes a pooled Message. The reply text rides in obj and the request tag
		// in what, so handler1 can unpack both.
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
				String returnValue = (String) msg.obj;
				int tag = msg.what;
				// A -1 tag stands for a failed request. Only a tag of 0 goes on to parse the body.
				if (tag == -1) {
					Toast.makeText(Secnewpassword.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				// 请求成功
				else if (tag == 0) {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					// isOK is compared as a string. A value other than "false" or "true" does
					// nothing. A missing key throws and lands in the catch below.
					String isOK = dataJsonObject.getString("isOK");
					if (isOK.equals("false")) {
						String ErrorMsg = dataJsonObject.getString("ErrorMsg");
						Toast.makeText(Secnewpassword.this, ErrorMsg, Toast.LENGTH_LONG).show();
					} else if (isOK.equals("true")) {
						// Any earlier CToast is hidden first so the success message does not stack
						// on an older one.
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(Secnewpassword.this, "密码重置成功!", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
						
						Intent intent = new Intent();
						// The login activity is picked by class name from PublicData.Ncode. The
						// three codes map to three different SecLogin classes. finish then removes
						// this screen from the back stack.
						if (PublicData.Ncode.equals("WHXH")) {
							intent.setClassName(getApplicationContext(), "com.example.tesedaozhen.SecLogin");
						}else if (PublicData.Ncode.equals("QG")) {
							intent.setClassName(getApplicationContext(), "com.example.quanguodaozhen.SecLogin");
						}else if (PublicData.Ncode.equals("WXFY")) {
							intent.setClassName(getApplicationContext(), "main.SecLogin");
						}
						startActivity(intent);
						finish();
					}

				}
			} catch (Exception e) {
				// Parse and cast failures end here and show their exception message. For example,
				// a reply that is a JSON array, not an object, fails the cast at nextValue.
				Toast.makeText(Secnewpassword.this, "网络异常" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
}
