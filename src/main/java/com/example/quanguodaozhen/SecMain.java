/*
 * Hosts the app's five-tab bottom menu and leaves tab switching to the static PublicMenu helper.
 * onCreate hands PublicMenu this activity, its fragment manager and every tab icon and label, then
 * opens tab 0. Each tab click resets the images and passes the tab's index to
 * PublicMenu.setSelect. The back key uses a two-press exit, and Baidu StatService is told about
 * each resume and pause.
 */
package com.example.quanguodaozhen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.baidu.mobstat.StatService;
import com.example.quanguodaozhen.Com.PublicMenu;

import java.util.Timer;
import java.util.TimerTask;

public class SecMain extends FragmentActivity implements View.OnClickListener {
	
	// 底部菜单
	private LinearLayout mTabHome;
	private LinearLayout mTabChaKan;
	private LinearLayout mTabYuYue ;	
	private LinearLayout mTabMe ;	
	private LinearLayout mGuaHao ;	
	
	/**
	 * Static and volatile because the Timer thread clears it while the UI thread reads it, and it
	 * outlives any single instance of this activity.
	 */
	private static volatile Boolean isExit = false;		//退出程序标识
	
	private MyApplication app;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secmain);
		
		app=(MyApplication)getApplication();
		
		// These static fields are filled before initView and before the reSetImg and setSelect
		// calls below, which come after them in onCreate.
		PublicMenu.activity = this;
		PublicMenu.context = this;
		PublicMenu.fManager = getSupportFragmentManager(); 
				
		initView();
		initEvent();
		// Resets every tab and then opens index 0, so the activity always starts on the home tab.
		PublicMenu.reSetImg();
		PublicMenu.setSelect(0);
	}



	private void initEvent() {
		//每处对象必须设定此事件
		mTabHome.setOnClickListener(this);
		mTabChaKan.setOnClickListener(this);
		mTabYuYue.setOnClickListener(this);		
		mTabMe.setOnClickListener(this);
		mGuaHao.setOnClickListener(this);

	}



	private void initView() {
		mTabHome = (LinearLayout) findViewById(R.id.sec_home);
		mTabChaKan = (LinearLayout) findViewById(R.id.sec_chakan);
		mTabYuYue = (LinearLayout) findViewById(R.id.sec_yuyue);	
		mTabMe = (LinearLayout) findViewById(R.id.sec_me);
		mGuaHao=(LinearLayout)findViewById(R.id.sec_guahao);
		
		
		PublicMenu.mHome = (ImageView) findViewById(R.id.sec_home_img);
		PublicMenu.mChaKan = (ImageView) findViewById(R.id.sec_chakan_img);
		PublicMenu.mYuYue = (ImageView) findViewById(R.id.sec_yuyue_img);		
		PublicMenu.mMe = (ImageView) findViewById(R.id.sec_me_img);
		PublicMenu.mguahao = (ImageView)findViewById(R.id.sec_guahao_img);
	
		PublicMenu.home_text=(TextView)findViewById(R.id.sec_home_text);
		PublicMenu.chakan_text=(TextView)findViewById(R.id.sec_chakan_text);
		PublicMenu.yuyue_text=(TextView)findViewById(R.id.sec_yuyue_text);	
		PublicMenu.me_text=(TextView)findViewById(R.id.sec_me_text);
	    PublicMenu.guahao_text=(TextView)findViewById(R.id.sec_guahao_text);
	
		
	}
	

	//选项卡事件
	@Override
	public void onClick(View v) {
		PublicMenu.reSetImg();
		// Tab indices are home 0, chakan 1, yuyue 2, me 3, guahao 4; a click from any other view
		// id only runs reSetImg.
		switch (v.getId()) {
		case R.id.sec_yuyue:	
			PublicMenu.setSelect(2);	
			break;
       case R.id.sec_home:	
    	    PublicMenu.setSelect(0);	
			break;
		case R.id.sec_chakan:
			PublicMenu.setSelect(1);	
						break;										
		case R.id.sec_guahao:		    		  
			PublicMenu.setSelect(4);			    
			break;										
	    case R.id.sec_me:
	    	PublicMenu.setSelect(3);
			break;			
		}
	}
	
	/**
	 * 退出程序
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed here, so only the second
		// press within two seconds exits; every other key is left to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exitBy2Click(); // 调用双击退出函数
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * 双击退出函数
	 *
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// A press at 0 s sets the flag and starts a 2000 ms timer; a second press at 1.5 s takes
		// the else branch and exits, while a press at 2.5 s finds the flag cleared and starts
		// over.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			
			// Finishes the activity stored through app.setActivity (SecMe stores its host activity
			// there), then this one, then ends the process.
			Activity activity = app.getActivity();
			if (null != activity) {
			    activity.finish();
			}
		    this.finish();
			System.exit(0);
		}
	}
	
	@Override
	protected void onResume() {
		// Each onResume is paired with onPause below, so the stats library sees a matching start
		// and end for every visible period.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
		
	}
	
}
