/*
 * Feeds a ListView with prescription detail rows: each HisRecipeDetail becomes one row showing
 * item name, frequency, dose with unit, usage and a status label. getView reuses recycled rows
 * through a ViewTag holder stored as the view's tag, so the five TextView lookups happen once per
 * inflated row. The constructor's list is the data behind the count, the items and the rows.
 */
package com.example.quanguodaozhen.adapter;

import Bean.HisRecipeDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.quanguodaozhen.R;

import java.util.ArrayList;

public class YaoPinAdpter extends BaseAdapter {
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private LayoutInflater mInflater;
	private Context mContext;

	public YaoPinAdpter(Context context, ArrayList<HisRecipeDetail> aHisRecipeList) {
		// Keeps the caller's list by reference, not a copy, so later changes show up once the
		// adapter is refreshed; the list must not be null, since getCount calls size() on it.
		this.mHisRecipeList = aHisRecipeList;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mHisRecipeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHisRecipeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag = null;
		// Only a freshly inflated row looks up its TextViews; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhen_new_quyao_item, null);
			viewTag.name = (TextView) convertView.findViewById(R.id.quyao_name);
			viewTag.pinci = (TextView) convertView.findViewById(R.id.quyao_pinci);
			viewTag.yongliang = (TextView) convertView.findViewById(R.id.quyao_yongfa);
			viewTag.fanqianhou = (TextView) convertView.findViewById(R.id.quyao_time);
			viewTag.zhuangtai = (TextView) convertView.findViewById(R.id.quyao_zhuangtai);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		viewTag.pinci.setText(mHisRecipeList.get(position).getFREQUENCY_NAME());
		viewTag.yongliang.setText(mHisRecipeList.get(position).getONCE_DOSE() + mHisRecipeList.get(position).getONCE_UNIT());
		viewTag.fanqianhou.setText(mHisRecipeList.get(position).getUSAGE_NAME());
		// Codes "0" and "1" share one label, while "2" and "3" each have their own; equals is
		// called on the status, so it must not be null.
		String zhuangtai = mHisRecipeList.get(position).getSTATUS();
		if (zhuangtai.equals("0")) {
			viewTag.zhuangtai.setText("未");
		} else if (zhuangtai.equals("1")) {
			viewTag.zhuangtai.setText("未");
		} else if (zhuangtai.equals("2")) {
			viewTag.zhuangtai.setText("已");
		} else if (zhuangtai.equals("3")) {
			viewTag.zhuangtai.setText("作废");
		}
		return convertView;
	}

	class ViewTag {
		private TextView name;
		private TextView pinci;
		private TextView yongliang;
		private TextView fanqianhou;
		private TextView zhuangtai;
	}
}
