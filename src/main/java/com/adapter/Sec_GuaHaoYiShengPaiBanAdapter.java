/*
 * Binds a list of ScheduleBean entries to rows that each show a date line, a level name and a
 * button. The date line joins the bean's date, the weekday PublicData.returnWeekfromDate derives
 * from that date, and the noon name, separated by single spaces. The button appears only when
 * SC_Current parses to a positive number, and its label depends on IsToday. Tapping it starts
 * Sec_GuaHaoShiJianDuanXuanZe with that row's bean in the intent extras.
 */
package com.adapter;

import Bean.ScheduleBean;

import Comman.PublicData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoShiJianDuanXuanZe;

import java.util.ArrayList;

public class Sec_GuaHaoYiShengPaiBanAdapter extends BaseAdapter {
	private ArrayList<ScheduleBean> allArrayList = new ArrayList<ScheduleBean>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Keeps the row's three child views, looked up once when the row is inflated, so a recycled
	 * row skips findViewById.
	 */
	public class HolderView {
		TextView paibanitemDateTextView;
		 TextView paibanitemTypeTextView;
		 Button paibanitemButton;
	}

	private Activity activity;

	public Sec_GuaHaoYiShengPaiBanAdapter(Context tempContext,
										  Activity tempActivity, ArrayList<ScheduleBean> tempArrayList) {
		// The caller's list is kept by reference and read on every call, so later changes to it
		// are what getCount and getView see.
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
		activity = tempActivity;

	}

	@Override
	public int getCount() {
		return allArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return allArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleBean msg = allArrayList.get(position);
		HolderView holderView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_guahaoyishengpaiban_item, null);
			holderView = new HolderView();
			holderView.paibanitemDateTextView = (TextView) convertView.findViewById(R.id.paibanitemDateTextView);
			holderView.paibanitemTypeTextView = (TextView) convertView.findViewById(R.id.paibanitemTypeTextView);
			holderView.paibanitemButton = (Button) convertView.findViewById(R.id.paibanitemButton);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		String showDateString = msg.getSC_Date() + " "
				+ PublicData.returnWeekfromDate(msg.getSC_Date()) + " "
				+ msg.getSC_NoonName();
		holderView.paibanitemDateTextView.setText(showDateString);
		holderView.paibanitemTypeTextView.setText(msg.getRegLevelName());
		String currentString = msg.getSC_Current();
		// SC_Current must be integer text, because a null or non-numeric value makes parseInt
		// throw. For example, "3" shows the button, while "0" or "-1" hides it.
		int currentInt = Integer.parseInt(currentString);

		if (currentInt > 0) {
			holderView.paibanitemButton.setVisibility(View.VISIBLE);
		} else
			holderView.paibanitemButton.setVisibility(View.GONE);
		// Lower-casing makes the test case-insensitive, so "FALSE" gives 预约. Any other value, such
		// as "true" or "", gives 挂号, and a null IsToday throws.
		if (msg.getIsToday().toLowerCase().equals("false")) {
			holderView.paibanitemButton.setText("预约");
		} else
			holderView.paibanitemButton.setText("挂号");

		// Tag and listener are reset on every bind, so a recycled button carries this row's bean
		// rather than the one it was first bound to.
		holderView.paibanitemButton.setTag(msg);
		holderView.paibanitemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScheduleBean tempMsg = (ScheduleBean) v.getTag();
				Intent intent = new Intent(activity,
						Sec_GuaHaoShiJianDuanXuanZe.class);
				Bundle bundle = new Bundle();
				// The bean travels under the key "ScheduleBean". putSerializable accepts it only
				// because ScheduleBean is Serializable.
				bundle.putSerializable("ScheduleBean", tempMsg);
				intent.putExtras(bundle);

				activity.startActivity(intent);

			}
		});


		return convertView;
	}


}
