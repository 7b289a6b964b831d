/*
 * Shows a list of strings one per row, each in the single text view of tongyonglistview_item, and
 * reuses rows through a view holder kept in the row's tag.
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

public class TongYongAdapter extends BaseAdapter {
	private ArrayList<String> allArrayList = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;


	private Activity activity ;

	public TongYongAdapter(Context tempContext, Activity tempActivity,
			ArrayList<String> tempArrayList) {
		// The list is held by reference, so the caller's later changes are read on the next
		// getCount or getView.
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
		// The row id is just the position, so it changes whenever entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String temp = allArrayList.get(position);
		JianchabaogaoHolderView holderView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tongyonglistview_item, null);
			holderView = new JianchabaogaoHolderView();
			holderView.tongyongTextView = (TextView) convertView.findViewById(R.id.tongyongTextView);
			convertView.setTag(holderView);
		} else {
			holderView = (JianchabaogaoHolderView) convertView.getTag();
		}

		holderView.tongyongTextView.setText(temp);
		 

		return convertView;
	}

	/**
	 * Holds the row's only text view, looked up once per inflated row.
	 */
	public class JianchabaogaoHolderView {

		TextView tongyongTextView;
	}
	
	
	
}
