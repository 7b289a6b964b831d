/*
 * Shows each string of the list as two texts by splitting it on commas. The first part goes on the
 * left, and the second part followed by 楼 goes on the right.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class Sec_YunZhenDan_Adapter extends BaseAdapter {
	private ArrayList<String> allArrayList = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Keeps the left and right text views found once per inflated row.
	 */
	public class HolderView {
		
		TextView yuzhendancontentTextView;
		TextView yuzhendancontentTextView_r;
	}

	private Activity activity;

	public Sec_YunZhenDan_Adapter(Context tempContext,
									   Activity tempActivity, ArrayList<String> tempArrayList) {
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
		HolderView holderView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_yuzhendan_item, null);
			holderView = new HolderView();
			holderView.yuzhendancontentTextView = (TextView)convertView.findViewById(R.id.yuzhendancontentTextView);
			holderView.yuzhendancontentTextView_r = (TextView)convertView.findViewById(R.id.yuzhendancontentTextView_r);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Every entry needs a comma with text after it. "Radiology,3" shows "Radiology" and "3楼",
		// and parts past the second are dropped. "Radiology" or "Radiology," split to a single
		// element, so msgs[1] throws.
		String msgs[]  = allArrayList.get(position).split(",");
		holderView.yuzhendancontentTextView.setText(msgs[0]);
		
		holderView.yuzhendancontentTextView_r.setText(msgs[1] + "楼");

		
		return convertView;
	}
	
	
}
