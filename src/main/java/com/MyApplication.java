/*
 * Holds app-wide shared state for the whole process: the current activity, hospital and register
 * record, the server url, app info and the user's details, each kept in its own field with a
 * getter and setter. Nothing is filled in by onCreate, so every getter returns null until some
 * screen calls the matching setter. Values persist only as long as the process does. Two pairs
 * share a type but are separate slots, and setting one never updates the other.
 */
package com;

import Bean.HisRegisterBean;
import Bean.HospitalBean;
import Bean.SPAppInfoBean;
import Bean.UserInfoBean;

import android.app.Activity;
import android.app.Application;

public class MyApplication extends Application{
    /**
     * Holds whichever Activity was last passed to setActivity; it is not cleared here when that
     * activity finishes.
     */
    private Activity activity;
	private HospitalBean HospitalBean;
	private String url;
	private SPAppInfoBean AppInfoBean;
	private UserInfoBean userInfoBean;

	private HospitalBean currentHospitalBean;
	private HisRegisterBean currentHisRegisterBean;
	private SPAppInfoBean spAppInfoBean;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Backed by the field AppInfoBean, not spAppInfoBean, so a value set through setSpAppInfoBean
	 * is not returned here.
	 */
	public SPAppInfoBean getAppInfoBean() {
		return AppInfoBean;
	}

	public void setAppInfoBean(SPAppInfoBean appInfoBean) {
		AppInfoBean = appInfoBean;
	}
	
	/**
	 * Backed by the field HospitalBean, which is separate from currentHospitalBean; the two can
	 * hold different hospitals.
	 */
	public HospitalBean getHospitalBean() {
		return HospitalBean;
	}

	public void setHospitalBean(HospitalBean hospitalBean) {
		HospitalBean = hospitalBean;
	}

	/**
	 * 就诊app服务端url
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 就诊人信息
	 */
	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	public HospitalBean getCurrentHospitalBean() {
		return currentHospitalBean;
	}

	public void setCurrentHospitalBean(HospitalBean currentHospitalBean) {
		this.currentHospitalBean = currentHospitalBean;
	}
	
	public HisRegisterBean getCurrentHisRegisterBean() {
		return currentHisRegisterBean;
	}

	public void setCurrentHisRegisterBean(HisRegisterBean currentHisRegisterBean) {
		this.currentHisRegisterBean = currentHisRegisterBean;
	}
	
	public SPAppInfoBean getSpAppInfoBean() {
		return spAppInfoBean;
	}

	public void setSpAppInfoBean(SPAppInfoBean spAppInfoBean) {
		this.spAppInfoBean = spAppInfoBean;
	}
}
