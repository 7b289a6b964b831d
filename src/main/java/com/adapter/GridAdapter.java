/*
 * Shows a list of floor numbers in a grid, one cell per Integer with the text 楼 appended. The
 * caller's list is kept by reference. Cells are recycled through a holder stored in the view's
 * tag.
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
 * 楼层适配器
 *
 */
public class GridAdapter extends BaseAdapter {
	// 填充数据的list
	private ArrayList<Integer> allArrayList = new ArrayList<Integer>();
	// 上下文
	private Context context;
	// 用来导入布局
	private LayoutInflater inflater;

	private Activity activity;

	public GridAdapter(Context tempContext, Activity tempActivity,
			ArrayList<Integer> integer) {
		this.allArrayList = integer;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		this.activity = tempActivity;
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

		DeptHolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid, null);
			holderView = new DeptHolderView();
			holderView.nameTextView = (TextView) convertView
					.findViewById(R.id.gridnum);
			convertView.setTag(holderView);
		} else {
			holderView = (DeptHolderView) convertView.getTag();
		}

		// For example, 3 becomes "3楼". Because the element is an Integer, String.valueOf(Object)
		// is called, so a null element shows "null楼" instead of throwing.
		holderView.nameTextView.setText(String.valueOf(allArrayList
				.get(position)) + "楼");

		return convertView;
	}

	public class DeptHolderView {
		TextView nameTextView;
	}
}
