/*
 * List adapter over strings, one row per string, each shown in the yuzhendancontentTextView of the
 * sec_yuzhendan_item layout.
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

/**
 * 筛选框的类别列表：每行只显示一个类别名称（NewMapFC 点击时读取该行的 yuzhendancontentTextView）。
 */
public class shaixuan_Adapter extends BaseAdapter {
	private ArrayList<String> allArrayList = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;

	public shaixuan_Adapter(Context tempContext, Activity tempActivity,
			ArrayList<String> tempArrayList) {
		// The caller's list is kept by reference, replacing the empty list set above, so later
		// changes to it appear after notifyDataSetChanged.
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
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
		// A row's id equals its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView contentTextView;
		// A recycled row is reused and only its text is reset; a new row is inflated when none is
		// passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_yuzhendan_item, null);
		}
		contentTextView = (TextView) convertView.findViewById(R.id.yuzhendancontentTextView);
		contentTextView.setText(allArrayList.get(position));
		return convertView;
	}
}
