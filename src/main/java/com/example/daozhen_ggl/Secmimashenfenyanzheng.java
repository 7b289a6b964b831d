/*
 * Checks a four-digit verification code sent to a phone number and, on success, moves on to
 * setting a new password. Digits come only from an on-screen keypad that fills four
 * single-character boxes in order, tracked by currentEdit. Entering the fourth digit submits the
 * code with the phone number through PublicLinkService. The reply reaches handler1 through
 * onCallBack. A rejected code clears the boxes and resets the cursor. An accepted code opens
 * Secnewpassword with the phone number and the returned RetrieveGuid, then closes this page.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Secmimashenfenyanzheng extends Activity implements PublicLinkService.ServiceCallBack {
	private ImageView backImageView;
	private TextView yanzhengtishiTextView;
	private TextView secphoneSubmitTextView;
	private EditText oneEditText;
	private EditText twoEditText;
	private EditText threeEditText;
	private EditText fourEditText;
	private String phone;
	/**
	 * Index of the next box to fill: 1 to 4 point at a box, and 5 means all four are full and a
	 * submit has been sent.
	 */
	private int currentEdit = 1;

	private LinearLayout onelayout;
	private LinearLayout twolayout;
	private LinearLayout threelayout;
	private LinearLayout fourlayout;
	private LinearLayout fivelayout;
	private LinearLayout sixlayout;
	private LinearLayout sevenlayout;
	private LinearLayout eightlayout;
	private LinearLayout ninelayout;
	private LinearLayout zerolayout;
	private ImageView delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,  getResources().getColor(R.color.top));				// 设置颜色渐变样式	
		setContentView(R.layout.secmimashenfenyanzheng);
		onelayout = (LinearLayout) findViewById(R.id.onelayout);
		twolayout = (LinearLayout) findViewById(R.id.twolayout);
		threelayout = (LinearLayout) findViewById(R.id.threelayout);
		fourlayout = (LinearLayout) findViewById(R.id.fourlayout);
		fivelayout = (LinearLayout) findViewById(R.id.fivelayout);
		sixlayout = (LinearLayout) findViewById(R.id.sixlayout);
		sevenlayout = (LinearLayout) findViewById(R.id.sevenlayout);
		eightlayout = (LinearLayout) findViewById(R.id.eightlayout);
		ninelayout = (LinearLayout) findViewById(R.id.ninelayout);
		zerolayout = (LinearLayout) findViewById(R.id.zerolayout);
		delete = (ImageView) findViewById(R.id.delete);
		// Phone number from the starting Intent, sent with the code and then passed on to
		// Secnewpassword.
		phone = getIntent().getStringExtra("phone");
		
		/*点击小键盘1键事件*/
		onelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("1");
			}
		});
		
		/*点击小键盘2键事件*/
		twolayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("2");
			}
		});

		/*点击小键盘3键事件*/
		threelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("3");
			}
		});

		/*点击小键盘4键事件*/
		fourlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("4");
			}
		});

		/*点击小键盘5键事件*/
		fivelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("5");

			}
		});

		/*点击小键盘6键事件*/
		sixlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("6");
			}
		});

		/*点击小键盘7键事件*/
		sevenlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("7");
			}
		});

		/*点击小键盘8键事件*/
		eightlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("8");
			}
		});

		/*点击小键盘9键事件*/
		ninelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("9");
			}
		});

		/*点击小键盘0键事件*/
		zerolayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputnumber("0");
			}
		});

		/*点击小键盘删除键事件*/
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the box just before the cursor and moves the cursor back, e.g. at 5 it
				// clears the fourth box and sets 4. At 1 nothing is filled, so nothing happens.
				if (currentEdit == 2) {
					oneEditText.setText("");
					currentEdit = currentEdit - 1;
				} else if (currentEdit == 3) {
					twoEditText.setText("");
					currentEdit = currentEdit - 1;
				} else if (currentEdit == 4) {
					threeEditText.setText("");
					currentEdit = currentEdit - 1;
				} else if (currentEdit == 5) {
					fourEditText.setText("");
					currentEdit = currentEdit - 1;
				}
			}
		});

		// The keypad listeners above use these boxes, which are only assigned here; that works
		// because clicks can only be delivered after onCreate returns.
		secphoneSubmitTextView = (TextView) findViewById(R.id.secphoneSubmits);
		oneEditText = (EditText) findViewById(R.id.one);
		twoEditText = (EditText) findViewById(R.id.two);
		threeEditText = (EditText) findViewById(R.id.three);
		fourEditText = (EditText) findViewById(R.id.four);
		backImageView = (ImageView) findViewById(R.id.mimashenfenyanzheng_back);
		yanzhengtishiTextView = (TextView) findViewById(R.id.yanzhengtishi);

		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*提交按钮事件*/
		secphoneSubmitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		/*使软键盘从底部弹出*/
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the system soft keyboard when the page opens, with the implicit-only hide flag.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	
	/**
	 * 向编辑框输入数字
	 * @param text 输入的数字
	 */
	private void inputnumber(String text) {
		// Typing 1, 2, 3, 4 fills the boxes one by one and moves currentEdit from 1 to 5. At 5
		// further digits are ignored until delete or a rejected code frees a box.
		if (currentEdit == 1) {
			oneEditText.setText(text);
			currentEdit = currentEdit + 1;
		} else if (currentEdit == 2) {
			twoEditText.setText(text);
			currentEdit = currentEdit + 1;
		} else if (currentEdit == 3) {
			threeEditText.setText(text);
			currentEdit = currentEdit + 1;
		} else if (currentEdit == 4) {
			fourEditText.setText(text);
			currentEdit = currentEdit + 1;
			// Submitting is triggered only by the fourth digit; the submit text view's listener
			// does nothing.
			submit();
		} 
	}
	
	
	/**
	 * 网络访问
	 */
	private void submit() {
		// Joins the four boxes in order, so the boxes above give the code "1234".
		String ValidMessage = oneEditText.getText().toString()
				+ twoEditText.getText().toString()
				+ threeEditText.getText().toString()
				+ fourEditText.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("telephone", phone);
		map.put("code", ValidMessage);
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/TelephoneSSL";
		publicLinkService.map = map;
		// Tag 0 is echoed back as msg.what, and handler1 only parses replies carrying that tag.
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(Secmimashenfenyanzheng.this,
				Secmimashenfenyanzheng.this, Secmimashenfenyanzheng.this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String returnValue = (String) msg.obj;
				int tag = msg.what;
				System.out.println(returnValue);
				// On a network failure the boxes stay full and currentEdit stays 5, so the user
				// must delete a digit and retype it to send again.
				if (tag == -1) {
					Toast.makeText(Secmimashenfenyanzheng.this, "网络异常",
							Toast.LENGTH_LONG).show();
				} else {
					if (tag == 0) {
						JSONTokener returnJsonTokener = new JSONTokener(
								returnValue);
						JSONObject dataJsonObject = (JSONObject) returnJsonTokener
								.nextValue();
						String isOK = dataJsonObject.getString("isOK");
						String ErrorMsg = dataJsonObject.getString("ErrorMsg");
						String RstData = dataJsonObject.getString("RstData");
						// A rejected code clears all four boxes and sets the cursor back to the
						// first, so the next four digits make a fresh submit.
						if (isOK.equals("false")) {
							Toast.makeText(Secmimashenfenyanzheng.this,
									ErrorMsg, Toast.LENGTH_SHORT).show();
							oneEditText.setText("");
							twoEditText.setText("");
							threeEditText.setText("");
							fourEditText.setText("");
							currentEdit = 1;
						} else if (isOK.equals("true")) {
							// RstData is itself a JSON object text, which must contain
							// RetrieveGuid or the catch block reports a network error.
							JSONTokener rstJsonTokener = new JSONTokener(RstData);
							JSONObject rstJsonObject = (JSONObject) rstJsonTokener.nextValue();
							String RetrieveGuid = rstJsonObject.getString("RetrieveGuid");
							Intent intent = new Intent(Secmimashenfenyanzheng.this,
									Secnewpassword.class);
							intent.putExtra("phone", phone);
							intent.putExtra("RetrieveGuid", RetrieveGuid);
							startActivity(intent);
							finish();
						}
					}
				}
			} catch (Exception e) {
				// JSON parse failures and missing keys end here too, and the boxes keep their
				// digits.
				Toast.makeText(Secmimashenfenyanzheng.this, "网络异常",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Forwards the reply to handler1 so it is parsed and the UI updated on the handler's
		// thread, with the tag in what and the reply text in obj.
		Message msg = Message.obtain();
		msg.obj = returnValue;
		msg.what = tag;
		handler1.sendMessage(msg);
	}
	
}
