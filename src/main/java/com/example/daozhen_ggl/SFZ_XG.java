/*
 * Lets the user change the ID card number and name stored on the server. The button runs check(),
 * which validates the number's format and date digits and a non-blank name; only then does
 * submit() post both values with tag 0. onCallBack hands the reply to handler1. On isOK "true",
 * handler1 opens a sign-in screen chosen by PublicData.Ncode, calls PublicData.DeleteCache and
 * closes this screen; otherwise it shows a failure toast.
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class SFZ_XG extends Activity implements PublicLinkService.ServiceCallBack{

	private EditText code;//身份证号
	private EditText name;//姓名
	private Button but;//下一步
	private ImageView back;
	private CToast mCToast;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// The reply is parsed before the tag is tested, so any reply that is not a JSON
				// object holding isOK ends in the catch and shows the network-error toast,
				// whatever its tag.
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject  returnJsonObject = (JSONObject) returnJsonTokener.nextValue();
				String isOK=returnJsonObject.getString("isOK");
				
				if(tag == -1){
					
					Toast.makeText(SFZ_XG.this ,"网络异常", Toast.LENGTH_LONG).show();

				}else if(tag == 0){
					if (isOK.equals("true")) {
						
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(SFZ_XG.this, "修改成功!", 1000);
						mCToast.setGravity(Gravity.BOTTOM,20,0);
						mCToast.show();
						
						
						Intent intent = new Intent();
						// The sign-in class is picked by comparing PublicData.Ncode with three
						// fixed codes. The new screen is started before PublicData.DeleteCache
						// runs and before this screen finishes.
						if (PublicData.Ncode.equals("WHXH")) {
							intent.setClassName(getApplicationContext(),"com.example.tesedaozhen.SecLogin");
						}else if(PublicData.Ncode.equals("QG")){
							intent.setClassName(getApplicationContext(), "com.example.quanguodaozhen.SecLogin");
						}else if (PublicData.Ncode.equals("WXFY")) {
							intent.setClassName(getApplicationContext(), "main.SecLogin");
						}
						startActivity(intent);
						PublicData.DeleteCache();
						finish();
					}else {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(SFZ_XG.this, "修改失败!", 1000);
						mCToast.setGravity(Gravity.BOTTOM,20,0);
						mCToast.show();
						
					}

				}

			} catch (Exception e) {

				Toast.makeText(SFZ_XG.this ,  "网络异常", Toast.LENGTH_LONG).show();

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, getResources().getColor(R.color.top));
		setContentView(R.layout.xiugaisfz);

		back = (ImageView) findViewById(R.id.XGSFZ_back);
		code = (EditText) findViewById(R.id.XGSFZ_edit);//身份证号
		name = (EditText) findViewById(R.id.XGSFZ_name);//姓名
		but = (Button) findViewById(R.id.XGSFZ_next);//下一步

		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (check()) {
					submit(); //提交
				}
			}
		});
	}

	//验证
	private boolean check(){
		// Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit, X or x.
		// For example, "11010119900307123X" matches, while a 16-digit string does not.
		String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		Pattern pattern = Pattern.compile(regex);

		String SFZ = code.getText().toString().trim();
		Matcher match = pattern.matcher(SFZ);
		boolean flag = match.matches();
		// SFbools stays false unless the format matches and the date check passes, so a failed
		// format match is reported by the first branch below.
		boolean SFbools = false;
		if (flag) { // 判断是否满足身份证格式,进一步判断在此范围内的各个位数.
			// After the 6-digit area code comes the year, then the month, then the day: four year
			// digits in an 18-digit number, two in a 15-digit one. For example,
			// "110101199003071234" gives month 03 and day 07, and "110101900307123" the same.
			// Only upper bounds are tested, so 00 passes.
			String strRegexMonth = SFZ.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*";
			Pattern pattrb = Pattern.compile(strRegexMonth);
			Matcher mch = pattrb.matcher(SFZ);
			if (mch.find()) {
				String month = mch.group(2);
				String date = mch.group(3);

				// Month 13 or day 32 is rejected, but the day is not compared with the month, so
				// month 02 with day 31 passes.
				if (Integer.parseInt(month) <= 12 && Integer.parseInt(date) <= 31) {
					SFbools = true;
				} else {
					SFbools = false;
				}
			}
		}

		if (!SFbools) {
			Toast.makeText(SFZ_XG.this ,  "请输入有效身份证号", Toast.LENGTH_LONG).show();
			return false;
		} else if (!flag) {
			Toast.makeText(SFZ_XG.this ,  "请输入有效身份证号", Toast.LENGTH_LONG).show();
			return false;
		}
		// The name is trimmed first, so a name of only spaces is rejected.
		if (name.getText().toString().trim().equals("")) {
			Toast.makeText(SFZ_XG.this ,  "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
	
	//提交
	private void submit(){
		// Both values are trimmed just as in check, so what is sent is exactly what was validated.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("UName", name.getText().toString().trim());
		map.put("IDCard", code.getText().toString().trim());

		PublicLinkService publicLinkService=new PublicLinkService();
		publicLinkService.methodNameString="MobileAPIs/api/AuthApi/UpdateIDCard";
		publicLinkService.map=map;
		// Tag 0 routes the reply to the success-or-failure branch in handler1.
		publicLinkService.tag=0;
		publicLinkService.LinkPostWebCenterService(this, this, this);
	}
}
