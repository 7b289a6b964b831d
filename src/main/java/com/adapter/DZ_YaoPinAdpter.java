/*
 * Binds medicine items from HisRecipeDetail records to rows showing name, frequency, dose with
 * unit, usage and a status word. The status word is chosen from STATUS: "0" and "1" show 未, "2"
 * shows 已, and "3" shows 作废. Row views are recycled through a ViewTag held in the view's tag, and
 * the caller's list is used directly without copying.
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

public class DZ_YaoPinAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();

	public DZ_YaoPinAdpter(Context context, ArrayList<HisRecipeDetail> YaoPinList) {
		mHisRecipeList = YaoPinList;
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
		// Inflates and caches the five text views only when no recycled view is supplied;
		// otherwise it reads the cached ViewTag.
		if (convertView == null) {
			tag = new ViewTag();
			convertView = mInflater.inflate(
					R.layout.daozhens_new_quyao_item, null);
			tag.name = (TextView) convertView
					.findViewById(R.id.quyao_name);
			tag.pinci = (TextView) convertView
					.findViewById(R.id.quyao_pinci);
			// The view with id quyao_yongfa is used for the dose, and quyao_time is used for
			// USAGE_NAME.
			tag.yongliang = (TextView) convertView
					.findViewById(R.id.quyao_yongfa);
			tag.fanqianhou = (TextView) convertView
					.findViewById(R.id.quyao_time);
			tag.zhuangtai = (TextView) convertView
					.findViewById(R.id.quyao_zhuangtai);

			convertView.setTag(tag);
		} else {
			tag = (ViewTag) convertView.getTag();
		}
			
			//条目名称
			tag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
			//频次
			tag.pinci.setText(mHisRecipeList.get(position).getFREQUENCY_NAME());
			//用量
			tag.yongliang.setText(mHisRecipeList.get(position).getONCE_DOSE()+mHisRecipeList.get(position).getONCE_UNIT());
			//饭前后
			tag.fanqianhou.setText(mHisRecipeList.get(position).getUSAGE_NAME());
			//状态
			String zhuangtai = mHisRecipeList.get(position).getSTATUS();
			// A null STATUS throws at equals. An unmatched value sets no text, so a recycled row
			// keeps its earlier status word.
			if(zhuangtai.equals("0")){
				tag.zhuangtai.setText("未");
			}else if(zhuangtai.equals("1")){
				tag.zhuangtai.setText("未");
			}else if(zhuangtai.equals("2")){
				tag.zhuangtai.setText("已");
			}else if(zhuangtai.equals("3")){
				tag.zhuangtai.setText("作废");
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
