/*
 * Adapts a list of FeeItem entries to rows of the jiaofeinews_item layout. Each row shows name,
 * count, unit price, unit and total, taken straight from the item's getters. getView recycles rows
 * through a HolderView stored in the row's tag and reads the item by position from the list handed
 * to the constructor.
 */
package com.adapter;

import Bean.FeeItem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class JiaoFeiNew_Adapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<FeeItem> lists = new ArrayList<FeeItem>();

	/**
	 * Keeps the caller's list itself, so items later added to it appear once notifyDataSetChanged
	 * is called.
	 */
	public JiaoFeiNew_Adapter(Context contexts, Activity activity,
			ArrayList<FeeItem> arrayList) {
		this.context = contexts;
		this.activity = activity;
		this.lists = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		// The item is fetched first, so an out-of-range position throws before any view work.
		FeeItem feeItem = lists.get(position);
		HolderView holderView = null;
		
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.jiaofeinews_item, null);
			holderView = new HolderView();
			holderView.name = (TextView) contentView
					.findViewById(R.id.jiaofeinew_item_name);
			holderView.num = (TextView) contentView
					.findViewById(R.id.jiaofeinew_item_num);
			holderView.danjia = (TextView) contentView
					.findViewById(R.id.jiaofeinew_item_danjia);
			holderView.danwei = (TextView) contentView
					.findViewById(R.id.jiaofeinew_item_danwei);
			holderView.zongjia = (TextView) contentView
					.findViewById(R.id.jiaofeinew_item_zongjia);
			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}
		holderView.name.setText(feeItem.getI_Name());
		holderView.num.setText(feeItem.getI_Count());
		holderView.danjia.setText(feeItem.getI_PerFee());
		holderView.danwei.setText(feeItem.getI_Unit());
		holderView.zongjia.setText(feeItem.getI_TotalFee());
		return contentView;
	}

	/**
	 * Holds the five TextViews found once at inflation, so rebinding a recycled row only sets
	 * text.
	 */
	public class HolderView {
		TextView name, num, danjia, danwei, zongjia;
	}
}
