/*
 * Binds check items from HisRecipeDetail records to rows showing item name, executing department
 * and a status word. The status word is chosen from STATUS: "0" and "1" both show 未, "2" shows 已,
 * and "3" shows 作废. Row views are recycled through a ViewTag kept in the view's tag.
 */
package com.adapter;

import Bean.HisRecipeDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class DZ_JianChaAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();

	/**
	 * Keeps the caller's list reference, so changes to it appear after notifyDataSetChanged.
	 */
	public DZ_JianChaAdpter(Context context, ArrayList<HisRecipeDetail> JianchaList) {
		mHisRecipeList = JianchaList;
		mContext = context;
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
		ViewTag tag;
		// Inflates only when no recycled view is given; later binds reuse the ViewTag stored on
		// the view.
		if (convertView == null) {
			tag = new ViewTag();
			convertView = mInflater.inflate(
					R.layout.daozhens_new_jiancha_item, null);
			tag.name = (TextView) convertView
					.findViewById(R.id.jiancha_name);
			tag.keshi = (TextView) convertView
					.findViewById(R.id.jiancha_keshi);
			tag.dengwei = (TextView) convertView
					.findViewById(R.id.jiancha_dengwei);
			convertView.setTag(tag);
		} else {
			tag = (ViewTag) convertView.getTag();
		}
			
			//条目名称
			tag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
			tag.keshi.setText(mHisRecipeList.get(position).getEXEC_DPNM());
			//编号
			mHisRecipeList.get(position).getSORT_ID();
			//状态
			String zhuangtai = mHisRecipeList.get(position).getSTATUS();
			if(zhuangtai.equals("0")){
				tag.dengwei.setText("未");
			}else if(zhuangtai.equals("1")){
				tag.dengwei.setText("未");
			}else if(zhuangtai.equals("2")){
				tag.dengwei.setText("已");
			}else if(zhuangtai.equals("3")){
				tag.dengwei.setText("作废");
			}
			
		return convertView;
	}

	class ViewTag {
		private TextView name;
		private TextView keshi;
		private TextView dengwei;
	}
}
