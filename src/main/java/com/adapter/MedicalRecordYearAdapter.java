/*
 * Builds one row per year string. Each row's LinearLayout height scales with the count at the same
 * index in ss and is capped by the available height given to the constructor. getView inflates a
 * new row on every call, and Dp2Px converts the dp values used in those sums to pixels.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class MedicalRecordYearAdapter extends BaseAdapter {

	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Per-row counts read at the same index as list, so ss needs at least as many entries as list.
	 */
	int[] ss;
	/**
	 * Available height in pixels, used as the cap in getView.
	 */
	private int heights = 0;
	private int mSelect = 0;

	public MedicalRecordYearAdapter(Context myContext, ArrayList<String> data,
			int h, int [] ss) {
		super();
		this.context = myContext;
		this.list = data;
		this.heights = h;
		this.ss = ss;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores a new selection and redraws only when it differs from the current one.
	 */
	public void changeSelected(int positon) { // 刷新方法
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		TextView yearTextView;
		LinearLayout linear;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// always inflate a fresh row: text and height are only set here
		if (true) {
			convertView = inflater.inflate(R.layout.du_f_item, null);
			viewHolder = new ViewHolder();
			viewHolder.yearTextView = (TextView) convertView
					.findViewById(R.id.text);
			viewHolder.linear = (LinearLayout) convertView
					.findViewById(R.id.linear);
			viewHolder.yearTextView.setText(list.get(position));
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.linear
					.getLayoutParams();
			 
			// With density 2, ss[position] = 3 and heights = 1000: 440 * 3 = 1320 exceeds 1000, so
			// a middle row gets 1000 - 300 = 700 and the last row gets 1000 - 180 = 820. With
			// heights = 2000 the row gets 414 * 3 = 1242.
			if (position < list.size()-1) {
				if (Dp2Px(context, 220) * ss[position] > heights) {
					linearParams.height = heights - Dp2Px(context, 150);
				} else {
					linearParams.height = (Dp2Px(context, 207)*ss[position]);
				}
			}else if (position == (list.size()-1)) {
				if (Dp2Px(context, 220) * ss[position] > heights) {
					linearParams.height = heights - Dp2Px(context, 90);
				} else {
					linearParams.height = (Dp2Px(context, 207)*ss[position]);
				}
			}
			viewHolder.linear.setLayoutParams(linearParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, so 220 dp at density 1.5
	 * gives 330.5, stored as 330.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
