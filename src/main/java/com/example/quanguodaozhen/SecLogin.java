/*
 * Handles sign-in. On start it resets the cached PublicMenu tabs, sets the server URL on the
 * application, fills the form from SharedPreferences, and creates a folder on external storage.
 * The login button posts the credentials to LogOnPhone with tag 0. Replies come back through
 * onCallBack, which forwards them to handler1, where the tag selects the branch: 0 is the login
 * result, -1 a connection timeout, and 2 a version check. A successful login stores the bearer
 * token and user info, saves the form state, and replaces this screen with SecMain.
 */
package com.example.quanguodaozhen;

import Bean.UserInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MyApplication;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.example.daozhen_ggl.SecRegister;
import com.example.daozhen_ggl.SecWJMM;
import com.example.quanguodaozhen.Com.PublicMenu;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import updateAPK.UpAPK;

/**
 * 登录页面
 * 
 */
public class SecLogin extends Activity implements PublicLinkService.ServiceCallBack,
		View.OnClickListener,UICheckUpdateCallback{
	/**
	 * Cast from getApplication; it receives the server URL in init and the UserInfoBean after
	 * login.
	 */
	private MyApplication app;
	/* 密码输入框 右边要修改的小眼睛 */
	private ImageView pwdeyeImageView, delete;
	private Context context;
	/** 判断密码输入框眼睛是否打开 默认密封 **/
	private boolean isOpenEye = false;
	private EditText userNumberEditText, pwdEditText;
	private Button loginbutton, register, forgetPwdButton;
	/** 记住登录状态 **/
	private ImageView isRememberPwdImageView, nameIcoImageView, pwdIcoImageView,
			setServiceAddressImageView;
	/** 是否保存密码信息 **/
	private String IsRememberPwd = "0";
	private SharedPreferences userdataPreferences;
	/** 用户名输入框布局 **/
	private RelativeLayout nameLayout, pwdLayout;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Called before setContentView, so the window styling is in place when the layout is
		// inflated.
		PublicData.setTranslucentStatus(getWindow(), SecLogin.this,getResources().getColor(R.color.top));
		
		setContentView(R.layout.seclogin);
		context = this;
		app = (MyApplication) SecLogin.this.getApplication();

		// 检查更新初始化
		BDAutoUpdateSDK.uiUpdateAction(this, this);

		PublicData.Ncode = "QG";
		findViewById(R.id.ceshiID).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// chushi must run before init, and init before click and the listeners below, because init
		// assigns the view fields they dereference.
		chushi();
		init();
		click();
		userNumberEditText
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							nameIcoImageView.setImageResource(R.drawable.login_rl);
							nameLayout
									.setBackgroundResource(R.drawable.login_kl);
						} else {
							nameIcoImageView.setImageResource(R.drawable.login_rh);
							nameLayout
									.setBackgroundResource(R.drawable.layoutbg);
						}
					}
				});

		pwdEditText
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							pwdIcoImageView.setImageResource(R.drawable.login_ml);
							pwdLayout
									.setBackgroundResource(R.drawable.login_kl);
						} else {
							pwdIcoImageView.setImageResource(R.drawable.login_mh);
							pwdLayout
									.setBackgroundResource(R.drawable.layoutbg);
						}
					}
				});

		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				userNumberEditText.setText("");
			}
		});
		setServiceAddressImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Holds the keys userNumber, pwd and IsRememberPwd, which the successful-login branch
		// writes back.
		userdataPreferences = getSharedPreferences("userdataPreferences",
				MODE_PRIVATE);
		String userNumber = userdataPreferences.getString("userNumber", "");
		String pwd = userdataPreferences.getString("pwd", "");
		IsRememberPwd = userdataPreferences.getString("IsRememberPwd", "");
		userNumberEditText.setText(userNumber);
		// Any stored value other than "1", including the "" default, becomes "0", and the saved
		// password is left out of the field.
		if (IsRememberPwd.equals("1")) {
			pwdEditText.setText(pwd);
			isRememberPwdImageView.setImageResource(R.drawable.login_xl);
		} else {
			IsRememberPwd = "0";
		}

		// Stores the launching intent in PublicData for use outside this activity.
		PublicData.startIntent=getIntent();
		File temppath=Environment.getExternalStorageDirectory();
		// 得到SD卡根目录
		String folderString=temppath.getPath()+"/mandala/";
		File destDir=new File(folderString);
		if (!destDir.exists()) {
		// 如果不存在文件夹，新建一个
		destDir.mkdirs();
		}
		// Only the presence of a Token extra matters here; when it is present, the user is told
		// the session has expired.
		String token=SecLogin.this.getIntent().getStringExtra("Token");
		if(token!=null){
			Toast.makeText(context, "您的登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		PublicMenu.newhome = null;
		// The server URL comes from the daozhen.url system property, with the given default when
		// that property is not set.
		app.setUrl(System.getProperty("daozhen.url", "http://www.server.example:8089/SC_CenterWeb/"));
		
		delete = (ImageView) findViewById(R.id.login_delete);
		nameIcoImageView = (ImageView) findViewById(R.id.nameIco);
		pwdIcoImageView = (ImageView) findViewById(R.id.pwdIco);
		loginbutton = (Button) findViewById(R.id.secloginBtn);
		userNumberEditText = (EditText) findViewById(R.id.seclogin_numberEdit);
		pwdEditText = (EditText) findViewById(R.id.seclogin_pwdEdit);
		register = (Button) findViewById(R.id.secregisterBtn);
		isRememberPwdImageView = (ImageView) findViewById(R.id.seclogin_xuanze);
		pwdeyeImageView = (ImageView) findViewById(R.id.secbut_eyes);
		nameLayout = (RelativeLayout) findViewById(R.id.secloginNameLayout);
		pwdLayout = (RelativeLayout) findViewById(R.id.secloginMimaLayout);
		forgetPwdButton = (Button) findViewById(R.id.WJMM);
		setServiceAddressImageView = (ImageView) findViewById(R.id.setServiceAddress);
	}

	private void click() {
		loginbutton.setOnClickListener(this);
		register.setOnClickListener(this);
		pwdeyeImageView.setOnClickListener(this);
		isRememberPwdImageView.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secloginBtn: {
			// Only the user name is checked here, after trimming; GetDatas checks the password,
			// without trimming.
			if (!userNumberEditText.getText().toString().trim().equals("")) {
				GetDatas();
			} else {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
			}
		}
			break;
		case R.id.secbut_eyes: {
			if (isOpenEye) {
				pwdeyeImageView.setImageResource(R.drawable.login_yh);
				pwdEditText.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				isOpenEye = false;
			} else {
				pwdeyeImageView.setImageResource(R.drawable.login_yl);
				pwdEditText.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				isOpenEye = true;
			}
			PublicData.setSelection(pwdEditText);
		}
			break;
		// Only the in-memory flag changes here; it reaches preferences only when a login succeeds.
		case R.id.seclogin_xuanze:
			if (IsRememberPwd.equals("1")) {
				isRememberPwdImageView.setImageResource(R.drawable.login_xh);
				IsRememberPwd = "0";
			} else {
				isRememberPwdImageView.setImageResource(R.drawable.login_xl);
				IsRememberPwd = "1";
			}
			break;
		case R.id.secregisterBtn: {
			Intent intent = new Intent(SecLogin.this, SecRegister.class);
			startActivity(intent);
		}
			break;
		case R.id.WJMM: {
			Intent intent = new Intent(SecLogin.this, SecWJMM.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for an empty string, because the loop never runs. "123" gives true and "12a"
	 * gives false. Character.isDigit also accepts non-ASCII digits.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the form fields with fixed values for PhoneType and ClientCode. tag 0 routes the reply
	 * to the login branch of handler1.
	 */
	private void GetDatas() {

		if (pwdEditText.getText().toString().equals("")) {
			Toast.makeText(SecLogin.this, "请输入密码", Toast.LENGTH_LONG).show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TelePhone", userNumberEditText.getText().toString());
			map.put("Password", pwdEditText.getText().toString());
			map.put("PhoneType", "ANDROID");
			map.put("PhoneCard", PublicData.channelId);
			map.put("ClientCode", "0");
			map.put("ClientSecret", "YOUR_CLIENT_SECRET");
			map.put("rememberme", "");
			PublicLinkService publicLinkService = new PublicLinkService();
			publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/LogOnPhone";
			publicLinkService.map = map;
			publicLinkService.login_flag = false;
			publicLinkService.tag = 0;
			publicLinkService.LinkPostWebCenterService(SecLogin.this,
					SecLogin.this, SecLogin.this);
		}
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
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
				// The reply must contain isOK, Info, Rst and OtherInfo; a missing key throws, and
				// the catch then shows the network-error toast.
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
						PublicLinkService publicLinkService=new PublicLinkService();
						publicLinkService.login_flag=true;
						/**
						 *    登陆后获取到的bear
						 */
						PublicData.bearString=Rst;
						PublicData.saveObject("bearString.dat", PublicData.bearString, context);
						// OtherInfo is itself a JSON string and is parsed a second time to read
						// the user fields.
						JSONObject userdataJsonObject = (JSONObject) new JSONTokener(
								OtherInfo).nextValue();
						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.name = userdataJsonObject.getString("name");
						userInfoBean.idcard = userdataJsonObject
								.getString("idcard");
						userInfoBean.face = userdataJsonObject.getString("face");
						userInfoBean.telephone = userdataJsonObject
								.getString("telephone");
						userInfoBean.usercode = userdataJsonObject
								.getString("usercode");
						userInfoBean.status = userdataJsonObject
								.getString("status");
						userInfoBean.uguid = userdataJsonObject
								.getString("uguid");

					   app.setUserInfoBean(userInfoBean);
						SharedPreferences.Editor userdataEditor = userdataPreferences
								.edit();
						userdataEditor.putString("userNumber",
								userNumberEditText.getText().toString());
						// When the flag is "0", an empty string overwrites any previously saved
						// password.
						userdataEditor.putString("pwd", IsRememberPwd.equals("1") ? pwdEditText.getText()
								.toString() : "");
						userdataEditor.putString("IsRememberPwd",
								IsRememberPwd);
						// commit writes synchronously, so the preferences are saved before SecMain
						// starts.
						userdataEditor.commit();
						Intent intents = new Intent(SecLogin.this,
								SecMain.class);
						startActivity(intents);
						// finish removes this screen so that Back from SecMain does not return to
						// it.
						finish();
					} else {
						Toast.makeText(SecLogin.this, Info, Toast.LENGTH_LONG).show();
					}
				}

				/**
				 * 连接失败
				 */
				if (tag == -1) {
					Toast.makeText(SecLogin.this, "连接服务器超时", Toast.LENGTH_LONG).show();
				}else if(tag==2){
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String RstData = dataJsonObject.getString("RstData");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					if (isOK.equals("true")) {
						JSONObject JsonObject = (JSONObject) new JSONTokener(
								RstData).nextValue();
						String vesion = JsonObject.getString("vesion");
						String appaddress = JsonObject.getString("appaddress");
						
						// Compares the dot-separated parts one at a time. For server "1.2.0"
						// against installed "1.1.5": 1 is not greater than 1, then 2 > 1, so the
						// update starts. Both strings need at least three parts, or the indexing
						// throws into the catch.
						String[] verSer=vesion.split("\\.");
						PackageManager manager = context.getPackageManager(); 
						String newVerName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
						String[] varBen=newVerName.split("\\.");
						UpAPK download=new UpAPK(SecLogin.this,context);
						// The download address has to be set before doNewVersionUpdate runs.
						download.UPDATE_SERVER=appaddress;
						if(Integer.parseInt(verSer[0])>Integer.parseInt(varBen[0])){
							download.doNewVersionUpdate();
						}else{
							if(Integer.parseInt(verSer[1])>Integer.parseInt(varBen[1])){
								download.doNewVersionUpdate();
							}else{
								if(Integer.parseInt(verSer[2])>Integer.parseInt(varBen[2])){
									download.doNewVersionUpdate();
								}
							}
						}
					} else {
						Toast.makeText(SecLogin.this, ErrorMsg, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SecLogin.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 定位监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the city for other screens, such as the region picker, and stops the client
			// after this first fix.
			PublicData.City = location.getCity();// 获取当前城市
			mLocationClient.stop();
		}
	}

	/*
	 * 统计页面使用时间方法Register SDK activity
	 */
	@Override
	protected void onResume() {
		// Baidu statistics need onResume and onPause to pair up so they can time how long the page
		// is used.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * 初始化 去除各个界面的
	 */
	private void chushi() {
		// Clears the cached tab references so they are created again after the next login.
		PublicMenu.newmTab1 = null;
		PublicMenu.mTab2 = null;
		PublicMenu.mTab3 = null;
		PublicMenu.mTab4 = null;
		PublicMenu.mTab5 = null;
	}

	@Override
	public void onCheckComplete() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
