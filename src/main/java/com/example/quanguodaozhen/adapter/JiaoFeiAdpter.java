/*
 * Shows fee items from HisRecipeDetail beans, one row each, with the item name, quantity, unit
 * price, amount paid and a charge-status word. Rows are inflated once and recycled through a
 * ViewTag kept as the view's tag. Unlike the status mapping elsewhere, every CHARGE_FLAG value
 * writes some text, so a recycled row never keeps the old status.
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

public class JiaoFeiAdpter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();

	public JiaoFeiAdpter(Context mContext, ArrayList<HisRecipeDetail> list) {
		// The list is held by reference, so the caller's edits show after notifyDataSetChanged.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag mViewTag;
		// A fresh row is inflated and its five text views cached; a recycled row reuses them.
		if (convertView == null) {
			// 获取view对象，并设置标记
			mViewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhen_new_jiaofei_item,
					null);
			mViewTag.name = (TextView) convertView
					.findViewById(R.id.jiaofei_name);
			mViewTag.num = (TextView) convertView.findViewById(R.id.jiaofei_num);
			mViewTag.danjia = (TextView) convertView
					.findViewById(R.id.jiaofei_danjia);
			mViewTag.zhongjia = (TextView) convertView
					.findViewById(R.id.jiaofei_zongjia);
			mViewTag.zhuangtai = (TextView) convertView
					.findViewById(R.id.jiaofei_zhuangtai);
			convertView.setTag(mViewTag);
		} else {
			mViewTag = (ViewTag) convertView.getTag();
		}

		mViewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		// Joining with "" turns the value into text whatever its type, so a numeric value is never
		// taken as the setText(int) resource id.
		mViewTag.num.setText(""+mHisRecipeList.get(position).getQTY());
		mViewTag.danjia.setText(""+mHisRecipeList.get(position).getUNIT_PRICE());
		mViewTag.zhongjia.setText(""+mHisRecipeList.get(position).getPAY_COST());

		// A null CHARGE_FLAG throws on equals. "0" shows 未, "1" shows 已, and anything else shows
		// "-".
		String zhaungtais=mHisRecipeList.get(position).getCHARGE_FLAG();
		if(zhaungtais.equals("0")){
			mViewTag.zhuangtai.setText("未");
		}else if(zhaungtais.equals("1")){
			mViewTag.zhuangtai.setText("已");
		}else{
			mViewTag.zhuangtai.setText("-");
		}

		return convertView;
	}

	/**
	 * Caches the five text views of one fee row.
	 */
	class ViewTag {
		private TextView name;// 项目名称
		private TextView num;// 数量
		private TextView danjia;// 单价
		private TextView zhongjia;// 总价
		private TextView zhuangtai;// 收费状态
	}

}
