/*
 * Lists orders, one row per OrderBean, with its name, creation time, a table of its detail lines
 * and one of two status panels. Each row is inflated once with two click listeners. Every bind
 * then retags the pay button with the current order, rebuilds the table in dataLayout from the
 * order's OrdeyDetailBean list, and switches panels by status. The pay button opens Sec_ToJiaoFei
 * carrying the tagged order. The other button shows an action sheet through the
 * OnActionSheetSelected callback passed to the constructor.
 */
package com.adapter;

import ActionSheet.ShowMsg_ActionSheet;

import Bean.OrderBean;
import Bean.OrdeyDetailBean;

import Comman.OnActionSheetSelected;
import Comman.PublicShowTableData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_ToJiaoFei;

import java.util.ArrayList;

public class OrderBeanAdapter extends BaseAdapter{
	private ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
	private Context context;
	private LayoutInflater inflater;
    private Activity activity;
    /**
     * Callback handed to ShowMsg_ActionSheet when the second button is tapped.
     */
    private OnActionSheetSelected myActionSheetSelected;
	public OrderBeanAdapter(Context tempContext,Activity tempActivity,ArrayList<OrderBean> tempArrayList, OnActionSheetSelected actionSheetSelected){
		orderBeans = tempArrayList;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		activity = tempActivity;
		myActionSheetSelected = actionSheetSelected;
	}
	@Override
	public int getCount() {
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderBean orderBean = orderBeans.get(position);
		JianchabaogaoHolderView jianchabaogaoHolderView = null;
		// Listeners are set only when a row is first inflated; the table and the pay button's
		// tagged order are set again for the current position on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_jiaofei_item, null);
			jianchabaogaoHolderView = new JianchabaogaoHolderView();
			jianchabaogaoHolderView.orderitemnameTextView = (TextView)convertView.findViewById(R.id.orderitemname);
			jianchabaogaoHolderView.orderitemdateTextView = (TextView)convertView.findViewById(R.id.orderitemdate);
			jianchabaogaoHolderView.dataLayout = (LinearLayout)convertView.findViewById(R.id.dataLayout);
			jianchabaogaoHolderView.jiaofeiButton = (Button)convertView.findViewById(R.id.jiaofeiBtn);
			jianchabaogaoHolderView.yibaokajiaofeiButton = (Button)convertView.findViewById(R.id.yibaokajiaofeibtn);
			
			jianchabaogaoHolderView.weijiaofeiayout = (LinearLayout)convertView.findViewById(R.id.weijiaofeiayout);
			jianchabaogaoHolderView.yijiaofeiLayout = (RelativeLayout)convertView.findViewById(R.id.yijiaofeiLayout);
			// Shows a fixed message sheet; the listener needs no row data, so setting it once per
			// inflated row is enough.
			jianchabaogaoHolderView.yibaokajiaofeiButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowMsg_ActionSheet.showSheet(context, myActionSheetSelected, activity, "请到最近的交费处进行缴费");
				}
			});
			jianchabaogaoHolderView.jiaofeiButton.setOnClickListener(new
					OnClickListener() {

						@Override
						public void onClick(View v) {
							// The order comes from the button's tag, which is reset on each bind,
							// so a recycled row opens payment for the order it currently shows
							// rather than the one it was inflated for.
							OrderBean temporderBean = (OrderBean)v.getTag();
							Intent intent = new Intent(activity, Sec_ToJiaoFei.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("OrderBean",temporderBean);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
			convertView.setTag(jianchabaogaoHolderView);
		}else {
			jianchabaogaoHolderView = (JianchabaogaoHolderView)convertView.getTag();
		}

		// Column headers, per-column text colours and data rows are parallel lists: each data row
		// holds name, unit price, count and total in the same order as the four headers.
		PublicShowTableData publicShowTableData = new PublicShowTableData();
		ArrayList<String> columnnameArrayList = new ArrayList<String>();
		columnnameArrayList.add("名称");
		columnnameArrayList.add("单价");
		columnnameArrayList.add("数量");
		columnnameArrayList.add("总价");
		ArrayList<String> columntextColorArrayList = new ArrayList<String>();
		columntextColorArrayList.add("#000000");
		columntextColorArrayList.add("#7CDAA9");
		columntextColorArrayList.add("#000000");
		columntextColorArrayList.add("#FF4A11");
		ArrayList<ArrayList<String>> dataArrayLists =new ArrayList<ArrayList<String>>();
		
		// Sums each line's parsed total: totals "12.5" and "3" give 15.5. A total that is not a
		// number makes Double.parseDouble throw NumberFormatException.
		Double totalPay = 0.00;
		//获取数据
		if (orderBean.getBodyOrdeyDetailBeans() != null) {
			for (int i = 0; i < orderBean.getBodyOrdeyDetailBeans().size(); i++) {
				ArrayList<String> tempArrayList = new ArrayList<String>();
				OrdeyDetailBean ordeyDetailBean = orderBean.getBodyOrdeyDetailBeans().get(i);
				tempArrayList.add(ordeyDetailBean.getName());
				tempArrayList.add(ordeyDetailBean.getUnitprice());
				tempArrayList.add(ordeyDetailBean.getCount());
				tempArrayList.add(ordeyDetailBean.getTotalprice());
				
				totalPay = totalPay+ Double.parseDouble(ordeyDetailBean.getTotalprice());
				
				dataArrayLists.add(tempArrayList);
			}
		}
		
		// Retagged on every bind so the click handler set at inflation reads this position's
		// order.
		jianchabaogaoHolderView.jiaofeiButton.setTag(orderBean);
		
		
		// 每次绑定都按本行的订单重建表格，复用的行不留上一单的项目
		jianchabaogaoHolderView.dataLayout.removeAllViews();
		publicShowTableData.BandTableData(jianchabaogaoHolderView.dataLayout, columnnameArrayList, null, columntextColorArrayList, dataArrayLists, "#000000", "#EDF5FE", context);

		// Status "0" shows the weijiaofei panel and hides the yijiaofei one; "1" does the reverse.
		if (orderBean.getStatus().equals("0")) {
			jianchabaogaoHolderView.weijiaofeiayout.setVisibility(View.VISIBLE);
			jianchabaogaoHolderView.yijiaofeiLayout.setVisibility(View.GONE);
		}
		if (orderBean.getStatus().equals("1")) {
			jianchabaogaoHolderView.weijiaofeiayout.setVisibility(View.GONE);
			jianchabaogaoHolderView.yijiaofeiLayout.setVisibility(View.VISIBLE);
		}
		jianchabaogaoHolderView.orderitemnameTextView.setText(orderBean.getOut_trade_name());
		jianchabaogaoHolderView.orderitemdateTextView.setText(orderBean.getCreatetime());
		return convertView;
	}

	/**
	 * Holds the row's views found once at inflation, including the two status panels toggled by
	 * visibility.
	 */
	public class JianchabaogaoHolderView {
		TextView orderitemnameTextView;
		TextView orderitemdateTextView;
		LinearLayout dataLayout;
		Button jiaofeiButton;
		Button yibaokajiaofeiButton;
		
		LinearLayout weijiaofeiayout;
		RelativeLayout yijiaofeiLayout;
	}
}
