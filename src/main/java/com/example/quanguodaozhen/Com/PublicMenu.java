/*
 * Switches the screen between five bottom-tab fragments and keeps the tab icons and labels in step
 * with the current tab. All state is static and shared. Other code must set activity, fManager and
 * the ten icon and label views before setSelect or reSetImg runs. setSelect builds one
 * transaction: hideFrament hides every fragment that already exists, then the chosen fragment is
 * created and added the first time, or shown again on later calls. setSelect only highlights the
 * chosen tab; reSetImg is what greys all five.
 */
package com.example.quanguodaozhen.Com;

import Comman.PublicData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.quanguodaozhen.DaoZhen;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.SecMe;
import com.example.quanguodaozhen.SecYuyue;
import com.example.quanguodaozhen.Sec_GuaHaoNew;
import com.example.quanguodaozhen.Sec_LookJF;
import com.example.quanguodaozhen.sec_newhome;

public class PublicMenu {

	/**
	 * Supplies the window and resources for the status-bar colour in every branch of setSelect.
	 */
	public static Activity activity;

	public static Boolean isPushMsgBoolean = false;

	/**
	 * Every tab switch begins a transaction on this manager, so it must be set before the first
	 * setSelect.
	 */
	public static FragmentManager fManager;
	public static Context context;

	/**
	 * setSelect never assigns this, so hideFrament hides it only if other code has set it.
	 */
	public static sec_newhome newmTab1;
	public static Sec_LookJF mTab2;
	public static SecYuyue mTab3;// 预约
	public static SecMe mTab4;
	public static Sec_GuaHaoNew mTab5;// 挂号
	/**
	 * The fragment for tab index 0.
	 */
	public static DaoZhen newhome;// 导诊

	/**
	 * These five icons and the five labels below are highlighted one at a time by setSelect and
	 * all greyed by reSetImg.
	 */
	public static ImageView mHome;
	public static ImageView mChaKan;
	public static ImageView mYuYue;
	public static ImageView mMe;
	public static ImageView mguahao;

	public static TextView home_text;// 底部按钮的文字说明
	public static TextView chakan_text;
	public static TextView yuyue_text;
	public static TextView me_text;
	public static TextView guahao_text;

	/**
	 * 底部控件的点击事件
	 * 
	 * @param i
	 *            底部 第几个控件
	 */
	public static void setSelect(int i) {
		// A null fManager, activity or tab view makes this throw before anything is committed.
		FragmentTransaction transaction = fManager.beginTransaction();
		// Hiding everything first leaves only the fragment shown below visible, so tabs never
		// overlap in R.id.seccontent.
		hideFrament(transaction);
		// An index outside 0 to 4 matches no case, so every fragment ends hidden and no tab is
		// highlighted.
		switch (i) {
		case 0:
			// Each fragment is created once and then reused by show, so it keeps its state between
			// tab switches.
			if (newhome == null) {
				newhome = new DaoZhen();
				transaction.add(R.id.seccontent, newhome);
			} else {
				transaction.show(newhome);
			}
			// Every case applies the same status-bar colour.
			PublicData.setTranslucentStatus(activity.getWindow(), activity,
					activity.getResources().getColor(R.color.top));

			mHome.setImageResource(R.drawable.honm_g);
			// Opaque highlight colour with RGB 25, 200, 133. It is shared by all five cases.
			home_text.setTextColor(Color.argb(255, 25, 200, 133));
			break;
		case 1:// 查看
			if (mTab2 == null) {
				mTab2 = new Sec_LookJF();
				transaction.add(R.id.seccontent, mTab2);
			} else {
				transaction.show(mTab2);
			}
			PublicData.setTranslucentStatus(activity.getWindow(), activity,
					activity.getResources().getColor(R.color.top));
			mChaKan.setImageResource(R.drawable.today_l);
			chakan_text.setTextColor(Color.argb(255, 25, 200, 133));
			break;
		case 2: // 预约

			if (mTab3 == null) {
				mTab3 = new SecYuyue();
				transaction.add(R.id.seccontent, mTab3);
			} else {
				transaction.show(mTab3);
			}
			// Runs on every visit to this tab, including the visit that creates it, and always
			// before the transaction is committed.
			mTab3.showmsg();
			PublicData.setTranslucentStatus(activity.getWindow(), activity,
					activity.getResources().getColor(R.color.top));

			mYuYue.setImageResource(R.drawable.yuyue_g);
			yuyue_text.setTextColor(Color.argb(255, 25, 200, 133));
			break;
		case 3:// 我的
			if (mTab4 == null) {
				mTab4 = new SecMe();
				transaction.add(R.id.seccontent, mTab4);
			} else {
				transaction.show(mTab4);
			}
			PublicData.setTranslucentStatus(activity.getWindow(), activity,
					activity.getResources().getColor(R.color.top));
			mMe.setImageResource(R.drawable.me_g);
			me_text.setTextColor(Color.argb(255, 25, 200, 133));

			break;

		case 4:
			if (mTab5 == null) {
				mTab5 = new Sec_GuaHaoNew();
				transaction.add(R.id.seccontent, mTab5);
			} else {
				transaction.show(mTab5);
			}

			PublicData.setTranslucentStatus(activity.getWindow(), activity,
					activity.getResources().getColor(R.color.top));

			mguahao.setImageResource(R.drawable.guahao_g);
			guahao_text.setTextColor(Color.argb(255, 25, 200, 133));
			break;

		}
		// commit schedules the transaction, so the hide and show calls take effect when it runs,
		// not at this line.
		transaction.commit();
	}

	/**
	 * 重置底部按钮的图片和文字颜色
	 */
	public static void reSetImg() {
		// Puts every icon back to its unselected image and every label to grey, so a caller can
		// clear the old highlight before setSelect marks the new one.
		mHome.setImageResource(R.drawable.home_h);
		mChaKan.setImageResource(R.drawable.today_h);
		mYuYue.setImageResource(R.drawable.yueyu_h);
		mMe.setImageResource(R.drawable.me_h);
		mguahao.setImageResource(R.drawable.guahao_h);
		home_text.setTextColor(Color.GRAY);
		chakan_text.setTextColor(Color.GRAY);
		yuyue_text.setTextColor(Color.GRAY);
		me_text.setTextColor(Color.GRAY);
		guahao_text.setTextColor(Color.GRAY);
	}

	/**
	 * 点击不同控件的时候隐藏其他控件
	 */
	public static void hideFrament(FragmentTransaction transaction) {
		// Each null check skips a tab that has not been created yet, because only fragments that
		// were added can be hidden.
		if (newmTab1 != null) {
			transaction.hide(newmTab1);
		}
		if (mTab2 != null) {
			transaction.hide(mTab2);// 查看
		}
		if (mTab3 != null) {
			transaction.hide(mTab3);// 预约
		}
		if (mTab4 != null) {
			transaction.hide(mTab4);// 我的
		}
		if (mTab5 != null) {
			transaction.hide(mTab5);// 挂号
		}

		if (newhome != null) {
			transaction.hide(newhome);// 导诊
		}

	}

}
