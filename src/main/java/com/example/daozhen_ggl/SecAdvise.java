/*
 * Sends a feedback text and a contact field to the server and closes on success. The commit button
 * refuses text that is empty once spaces are removed; otherwise AddNavAdvise sends both fields
 * URL-encoded in the query string with tag 1. onCallBack posts the reply to handler1, which shows
 * a toast and finishes when isOK is "true". The contact field is sent unchecked.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class SecAdvise extends Activity implements PublicLinkService.ServiceCallBack{

	private ImageView backImageView;
	private EditText contentEditText;
	private EditText contactEditText;
	private Button commitButton;
	
	private CToast mCToast;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// The reply is parsed before the tag is tested, so a reply that is not a JSON
				// object holding isOK ends in the catch with the network-error toast.
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject  returnJsonObject = (JSONObject) returnJsonTokener.nextValue();
				String isOK=returnJsonObject.getString("isOK");
				
				if(tag == -1){
					
					Toast.makeText(SecAdvise.this, "网络异常", Toast.LENGTH_LONG).show();

				}else if (tag == 1) {
					// A reply whose isOK is anything but "true" shows nothing and leaves the
					// screen open.
					if (isOK.equals("true")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(SecAdvise.this, "提交成功!", 1000);
						mCToast.setGravity(Gravity.BOTTOM,20,0);
						mCToast.show();
						
						finish();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SecAdvise.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, getResources().getColor(R.color.top));
		setContentView(R.layout.secadvise);

				
		backImageView = (ImageView) findViewById(R.id.secJY_back);
		contentEditText=(EditText) findViewById(R.id.contentEditText);
		contactEditText=(EditText) findViewById(R.id.ContactEditText);
		commitButton = (Button) findViewById(R.id.commitBtn);
		
        backImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        commitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the space character is removed, so text made of just tabs or newlines still
				// counts as filled in; the unstripped text is what gets sent.
				String ss = contentEditText.getText().toString().replaceAll(" ", "");
				if (ss == null || ss.equals("")) {
					Toast.makeText(SecAdvise.this, "请填写评价！", Toast.LENGTH_LONG).show();
				}else {
					AddNavAdvise();
				}
				
			}
		});
		
	}
	
	//提交意见建议
	private void AddNavAdvise(){
		PublicLinkService publicLinkService=new PublicLinkService();
		// Both fields pass through PublicData.URLEncoderMethod because they are appended to the
		// request path as query parameters.
		publicLinkService.methodNameString="MobileAPIs/api/LifeTime/AddNavAdvise?advise="+PublicData.URLEncoderMethod(contentEditText.getText().toString())+"&telephone="+PublicData.URLEncoderMethod(contactEditText.getText().toString());
		publicLinkService.tag=1;
		publicLinkService.LinkGetWebCenterService(this, this, this);
		
	}
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Forwards the reply and tag to handler1 so that the toast and finish run on the thread
		// the handler was built on.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
}
