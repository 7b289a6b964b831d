/*
 * Binds a list of City beans to rows of a ListView-style widget, each row a button labelled with
 * the city's LOC_Name. Rows are inflated once and reused through a holder stored in the view's
 * tag.
 */
package com.example.quanguodaozhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.bean.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private ArrayList<City> Citylist=new ArrayList<City>();

	private Context mContext;

	private LayoutInflater mInflater;

	public CityAdapter(Context mContext, ArrayList<City> list) {
		// The list is kept by reference, so the caller's later changes show after
		// notifyDataSetChanged.
		this.Citylist = list;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}
	

	@Override
	public int getCount() {
		return Citylist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return Citylist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag mViewTag;
		if (convertView == null) {
			// 获取view对象，并设置标记
			mViewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.city_item, null);
			mViewTag.mBut = (Button) convertView
					.findViewById(R.id.city_chengshi_but);
			convertView.setTag(mViewTag);

		} else {
			mViewTag = (ViewTag) convertView.getTag();
		}
		
		// The name is set on every bind, so a recycled row never keeps the previous city's label.
		String name=Citylist.get(position).getLOC_Name();
		
	mViewTag.mBut.setText(name);

		return convertView;
	}

	class ViewTag {
		private Button mBut;
	}

}
