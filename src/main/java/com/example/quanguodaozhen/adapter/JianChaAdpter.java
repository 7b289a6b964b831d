/*
 * Shows examination items from HisRecipeDetail beans, one row each, with the item name, the
 * executing department and a short status word. The status word is chosen from the STATUS string.
 * Rows are inflated from a single layout and then recycled, with their child views cached in a
 * ViewTag.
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

public class JianChaAdpter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	

	public JianChaAdpter(Context mContext, ArrayList<HisRecipeDetail> list) {
		// The caller's list is stored as given, not copied, so it must stay non-null; getCount
		// reads its size on every call.
		this.mHisRecipeList = list;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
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
		// Position serves as the id, so ids follow list order, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag mViewTag;
		// Only a fresh row is inflated and looked up; a recycled row reuses the cached views.
		if (convertView == null) {
			// 获取view对象，并设置标记
			mViewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhen_new_jiancha_item,
					null);
			mViewTag.name = (TextView) convertView
					.findViewById(R.id.jiancha_name);
			mViewTag.keshi = (TextView) convertView
					.findViewById(R.id.jiancha_keshi);
			mViewTag.dengwei = (TextView) convertView
					.findViewById(R.id.jiancha_dengwei);
			convertView.setTag(mViewTag);
		} else {
			mViewTag = (ViewTag) convertView.getTag();
		}


		// Name and department are rewritten on every bind, so recycled rows show current data.
		mViewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		mViewTag.keshi.setText(mHisRecipeList.get(position).getEXEC_DPNM());
		
		mHisRecipeList.get(position).getSORT_ID();
		String zhuangtai=mHisRecipeList.get(position).getSTATUS();
		
		// STATUS 0 and 1 both show "未", 2 shows "已" and 3 "作废"; any other value leaves the previous text
		// of a recycled view, and a null STATUS throws.
		if(zhuangtai.equals("0")){//0 开立（待审 核）、 1 已审核、 2 已执行、3 作废
			mViewTag.dengwei.setText("未");
		}else if(zhuangtai.equals("1")){
			mViewTag.dengwei.setText("未");
		}else if(zhuangtai.equals("2")){
			mViewTag.dengwei.setText("已");
		}else if(zhuangtai.equals("3")){
			mViewTag.dengwei.setText("作废");
		}

		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	class ViewTag {
		private TextView name;// 项目名称
		private TextView keshi;// 执行科室
		private TextView dengwei;// 状态
	}

}
