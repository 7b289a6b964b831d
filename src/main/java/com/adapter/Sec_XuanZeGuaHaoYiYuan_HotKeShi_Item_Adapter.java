/*
 * Binds DeptBean entries to department cells showing a name and a circular icon loaded over
 * Volley, with one static request queue shared by all instances. An entry named 更多科室 acts as a
 * marker. It shows a fixed icon and, when tapped, opens Sec_GuaHaoGetDep with the current
 * hospital's SPCode. Any other entry loads its icon from the application's base URL plus the
 * download path, and opens Sec_GuaHaoYiShengLieBiao with the bean.
 */
package com.adapter;

import Bean.DeptBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoGetDep;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengLieBiao;

import java.util.ArrayList;

public class Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter extends
		BaseAdapter {
	private ArrayList<DeptBean> allArrayList = new ArrayList<DeptBean>();
	private Context context;
	private LayoutInflater inflater;
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private MyApplication app;

	/**
	 * Holds a cell's layout, icon and name views, found once when the cell is inflated.
	 */
	public class DeptHolderView {

		LinearLayout remenkeshiitemLayout;
		CircleNetworkImage hotkeshi_CircleNetworkImage;
		TextView nameTextView;
	}

	private Activity activity;

	public Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter(
			Context tempContext, Activity tempActivity,
			ArrayList<DeptBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
		this.activity = tempActivity;
		// 所有此类适配器共用一个请求队列，只在应用上下文上建一次
		if (queue == null) queue = Volley.newRequestQueue(this.context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// The activity's Application must be a MyApplication, or this cast throws during
		// construction.
		app = (MyApplication) tempActivity.getApplication();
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
		DeptBean msg = allArrayList.get(position);
		DeptHolderView holderView;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sec_xuanzeguahaoyiyuan_hotkeshi_item, null);
			holderView = new DeptHolderView();
			holderView.nameTextView = (TextView) convertView
					.findViewById(R.id.hotkeshiName);

			holderView.hotkeshi_CircleNetworkImage = (CircleNetworkImage) convertView
					.findViewById(R.id.hotkeshi_CircleNetworkImage);
			// 区域的方框
			holderView.remenkeshiitemLayout = (LinearLayout) convertView
					.findViewById(R.id.remenkeshiitemLayout);

			convertView.setTag(holderView);
		} else {
			holderView = (DeptHolderView) convertView.getTag();
		}
		
		// Set before the rest is bound, so the click listener reads the bean of the row shown now,
		// even in a recycled cell.
		holderView.remenkeshiitemLayout.setTag(msg);
		holderView.nameTextView.setText(msg.getDEPT_NAME());
		// Exact, case-sensitive match on the name. The same test runs again in onClick on the
		// tagged bean, so the two must stay in step. A null name throws here.
		if (msg.getDEPT_NAME().equals("更多科室")) {
			
			// The default image is set and a URL loaded for a recycled cell is cleared, so the cell
			// shows the "more" icon.
			holderView.hotkeshi_CircleNetworkImage.setDefaultImageResId(R.drawable.gengduoicon);
			holderView.hotkeshi_CircleNetworkImage.setImageUrl(null, imageLoader);
			
		} else {

		String imgURL = app.getAppInfoBean().getBaseUrl()
				+ "/api/File/DownloadFile?filepath=" + msg.getIcon();
		// An empty Icon falls back to morenkeshiimg, while a null Icon throws on this equals call.
		if (!msg.getIcon().equals("")) {

			// No default image is set in this branch, so a recycled view keeps the one an earlier
			// bind gave it.
			holderView.hotkeshi_CircleNetworkImage.setImageUrl(imgURL, imageLoader);
		} else {

			holderView.hotkeshi_CircleNetworkImage.setDefaultImageResId(R.drawable.morenkeshiimg);
			holderView.hotkeshi_CircleNetworkImage.setErrorImageResId(R.drawable.morenkeshiimg);
			holderView.hotkeshi_CircleNetworkImage.setImageUrl(null, imageLoader);
		}

		}

		holderView.remenkeshiitemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeptBean tempMsg = (DeptBean) v.getTag();
				if (tempMsg.getDEPT_NAME().equals("更多科室")) {
					Intent intent = new Intent(activity,
							Sec_GuaHaoGetDep.class);
					Bundle bundle = new Bundle();
					
					// Read from MyApplication at tap time, so the code of whichever hospital is
					// current then is passed under "HospCode".
					bundle.putSerializable("HospCode", app.getHospitalBean().getSPCode());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							Sec_GuaHaoYiShengLieBiao.class);
					Bundle bundle = new Bundle();
					// Real departments travel as the whole bean under "DeptBean".
					bundle.putSerializable("DeptBean", tempMsg);
					intent.putExtras(bundle);

					activity.startActivity(intent);
				}

			}
		});

		return convertView;
	}

}
