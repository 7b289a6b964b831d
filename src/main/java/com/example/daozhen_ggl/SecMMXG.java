/*
 * Changes the signed-in user's password and then sends them back to the login screen. Two eye
 * icons switch the old and new password fields between hidden and visible. The OK button runs
 * check and, only if every field has text, posts the old password, new password and last four
 * ID-card digits with tag 0. The response returns through onCallBack to handler1. On success,
 * handler1 launches the login activity chosen by PublicData.Ncode, clears cached data and closes
 * this screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * 作用：修改密码
 */
public class SecMMXG extends Activity implements PublicLinkService.ServiceCallBack {

	// 判断EditText select的boolean值
	private boolean oldpwdeyebool = false, newpwdeyebool = false;
	private ImageView backImageView, oldpwdeyeImageView, newpwdeyeImageView;
	private Button okButton;
	private EditText oldpwdEditText, newpwdEditText, iDCard_EndFourEditText;
	/**
	 * The last custom toast is kept so it can be hidden before a new one appears, which stops
	 * messages from stacking.
	 */
	private CToast mCToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
		setContentView(R.layout.secmima_xiugai);
		backImageView = (ImageView) findViewById(R.id.secXG_back);
		okButton = (Button) findViewById(R.id.ok);
		oldpwdEditText = (EditText) findViewById(R.id.oldpwd);
		newpwdEditText = (EditText) findViewById(R.id.newpwd);
		iDCard_EndFourEditText = (EditText) findViewById(R.id.IDCard_EndFour);
		oldpwdeyeImageView = (ImageView) findViewById(R.id.oldpwdeye);
		newpwdeyeImageView = (ImageView) findViewById(R.id.newpwdeye);

		oldpwdeyeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击眼睛切换密码是否显示
				if (oldpwdeyebool) {
					// 改变小眼睛的图片
					oldpwdeyeImageView.setImageResource(R.drawable.login_yh);
					// 把密码隐藏
					oldpwdEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					// The flag is flipped only after the icon and the transformation change, so
					// the next click takes the other branch.
					oldpwdeyebool = false;
				} else {
					// 改变小眼睛的图片
					oldpwdeyeImageView.setImageResource(R.drawable.login_yl);
					// 把密码显示
					oldpwdEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					oldpwdeyebool = true;
				}
				// 找到焦点
				PublicData.setSelection(oldpwdEditText);
			}
		});
		newpwdeyeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击眼睛切换密码是否显示
				if (newpwdeyebool) {
					// 改变小眼睛的图片
					newpwdeyeImageView.setImageResource(R.drawable.login_yh);
					// 把密码隐藏
					newpwdEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					newpwdeyebool = false;
				} else {
					// 改变小眼睛的图片
					newpwdeyeImageView.setImageResource(R.drawable.login_yl);
					// 把密码显示
					newpwdEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					newpwdeyebool = true;
				}
				// 找到焦点
				PublicData.setSelection(newpwdEditText);
			}
		});

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecMMXG.this.finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (check()) {
					// 修改密码
					UdpdatePwd();
				}
			}
		});
	}

	// 检查密码
	private boolean check() {
		// Only the first empty field in the order old password, new password, ID digits raises a
		// toast. Whitespace-only input counts as empty.
		boolean valid = true;

		if (oldpwdEditText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (newpwdEditText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (iDCard_EndFourEditText.getText().toString().trim()
				.equals("")) {
			Toast.makeText(this, "请输入有效身份号", Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}

	// 修改密码的方法
	private void UdpdatePwd() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The values are sent untrimmed, even though check trims them to test for emptiness.
		map.put("oldPassword", oldpwdEditText.getText().toString());
		map.put("newPassword", newpwdEditText.getText().toString());
		map.put("IDCard_EndFour", iDCard_EndFourEditText.getText().toString());
		PublicLinkService publicLinkService = new PublicLinkService();
		publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/UpdatePassword";
		publicLinkService.map = map;
		// Tag 0 is the only tag handler1 treats as a password-change result.
		publicLinkService.tag = 0;
		publicLinkService.LinkPostWebCenterService(SecMMXG.this, SecMMXG.this,
				SecMMXG.this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// 使用Handler异步调用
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
				// The response is parsed before the tag is checked. If a failure payload does not
				// parse, the catch shows the same network toast.
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject dataJsonObject = (JSONObject) returnJsonTokener
						.nextValue();
				String isOK = dataJsonObject.getString("isOK");

				if (tag == -1) {
					Toast.makeText(SecMMXG.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				} else {
					if (tag == 0) {
						// 如果修改成功
						if (isOK.equals("true")) {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(SecMMXG.this, "修改成功!", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
							Intent intent = new Intent();
							// The login class depends on the Ncode value, so the same screen can
							// return to the login page of each of the three app variants.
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
							// The cache is cleared after the login activity is launched, so the
							// user must sign in again with the new password.
							PublicData.DeleteCache();
							SecMMXG.this.finish();
						} else {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(SecMMXG.this, "修改失败!", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();

						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(SecMMXG.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};
}
