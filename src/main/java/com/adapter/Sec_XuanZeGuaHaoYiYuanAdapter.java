/*
 * Binds EMPLBean entries to doctor rows showing speciality, department, name and level, plus a
 * circular photo fetched over Volley. The photo URL is the base URL held by MyApplication, then
 * the download path and the bean's photo path, all read at bind time. All instances share one
 * static request queue, while each holds its own ImageLoader and cache. A tap anywhere on the row
 * layout opens Sec_GuaHaoYiShengPaiBan with the row's bean, and the button's visibility follows
 * IsPre.
 */
package com.adapter;

import Bean.EMPLBean;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;

import java.util.ArrayList;

public class Sec_XuanZeGuaHaoYiYuanAdapter extends BaseAdapter {
	private ArrayList<EMPLBean> allArrayList = new ArrayList<EMPLBean>();
	private Context context;
	private LayoutInflater inflater;
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	private MyApplication app;

	/**
	 * Caches the row's child views once per inflated row, and getView reads them back from the
	 * row's tag.
	 */
	public class HolderView {


		LinearLayout remenyishengitemLayout;
		TextView remenyishengjianjie;
		TextView remenyishengkeshi;
		TextView remenyishengmingzi;
		Button remenyishengquyuyueButton;
		CircleNetworkImage remenyishengtouxiang ;
		TextView remenyishengzhicheng;
	}

	private Activity activity;

	public Sec_XuanZeGuaHaoYiYuanAdapter(Context tempContext,
										 Activity tempActivity, ArrayList<EMPLBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
		activity = tempActivity;
		// One Volley queue for every such adapter, made once on the application context; each
		// adapter instance has its own image cache, so images are not shared with other adapters.
		if (queue == null) queue = Volley.newRequestQueue(this.context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// The activity's Application must be a MyApplication, or this cast throws and the adapter
		// is never built.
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
		EMPLBean msg = allArrayList.get(position);
		HolderView holderView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_xuanzeguahaoyiyuan_item, null);
			holderView = new HolderView();
		holderView.remenyishengjianjie = (TextView) convertView.findViewById(R.id.remenyishengjianjie);
		holderView.remenyishengkeshi = (TextView) convertView.findViewById(R.id.remenyishengkeshi);
		holderView.remenyishengmingzi =   (TextView) convertView.findViewById(R.id.remenyishengmingzi);
		holderView.remenyishengquyuyueButton  = (Button) convertView.findViewById(R.id.remenyishengquyuyueButton);
		holderView.remenyishengtouxiang =  (CircleNetworkImage) convertView.findViewById(R.id.remenyishengtouxiang);
		holderView.remenyishengzhicheng = (TextView) convertView.findViewById(R.id.remenyishengzhicheng);
		holderView.remenyishengitemLayout =  (LinearLayout) convertView.findViewById(R.id.remenyishengitemLayout);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.remenyishengjianjie.setText(msg.getSPECIALITY());
		holderView.remenyishengkeshi.setText(msg.getDEPT_NAME());
		holderView.remenyishengmingzi.setText(msg.getDOCT_NAME());
		holderView.remenyishengzhicheng.setText(msg.getREG_LEVEL_NAME());

		// Built as <base URL>/api/File/DownloadFile?filepath=<PhotoAddr>, with the path appended
		// as is. PhotoAddr must be non-null, since equals is called on it next.
		String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath="+msg.getPhotoAddr() ;

		if (!msg.getPhotoAddr().equals("")) {
			// This branch sets no default or error image, so the view keeps whichever ones an
			// earlier bind of the same recycled view set.
			holderView.remenyishengtouxiang.setImageUrl(imgURL, imageLoader);
		} else {

			// The default and error images are set, then the URL loaded for a previous row is
			// cleared, so a recycled view shows the default image.
			holderView.remenyishengtouxiang.setDefaultImageResId(R.drawable.morenkeshi1);
			holderView.remenyishengtouxiang.setErrorImageResId(R.drawable.morenkeshi1);
			holderView.remenyishengtouxiang.setImageUrl(null, imageLoader);
		}

			// Any case of "true" shows the button and every other value hides it. The button
			// itself gets no listener here; only the row layout does.
			if (msg.getIsPre().toLowerCase().equals("true")) {
				holderView.remenyishengquyuyueButton.setVisibility(View.VISIBLE);
			} else
				holderView.remenyishengquyuyueButton.setVisibility(View.GONE);


		// Rewritten on each bind so that a recycled row's click opens the doctor shown now, not
		// the one first bound to it.
		holderView.remenyishengitemLayout.setTag(msg);
		holderView.remenyishengitemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EMPLBean tempMsg = (EMPLBean) v.getTag();
				Intent intent = new Intent(activity,
						Sec_GuaHaoYiShengPaiBan.class);
				Bundle bundle = new Bundle();
				// Passed under the key "EMPLBean". putSerializable accepts it only because
				// EMPLBean is Serializable.
				bundle.putSerializable("EMPLBean", tempMsg);
				intent.putExtras(bundle);

				activity.startActivity(intent);
			}
		});


		return convertView;
	}


}
