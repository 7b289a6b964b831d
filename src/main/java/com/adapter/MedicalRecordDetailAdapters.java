/*
 * Shows medical record entries, one row per MedicalRecordDetailBean. Each row has hospital,
 * department, date and a shortened content line, plus three clickable areas that open other
 * screens. On each bind getView stores the current bean in the tags of the detail button, the
 * diagnose layout and the check button, and sets fresh listeners that read the bean back from the
 * clicked view. A recycled row therefore navigates with the bean it now shows. The detail button
 * and the diagnose layout open SecBingLing, and the check button opens Sec_JianChaBaoGao, each
 * with the bean under the key "MedicalRecordDetailBean".
 */
package com.adapter;

import Bean.MedicalRecordDetailBean;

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
import android.widget.TextView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.SecBingLing;
import com.example.daozhen_ggl.Sec_JianChaBaoGao;

import java.util.ArrayList;

public class MedicalRecordDetailAdapters extends BaseAdapter {
	private ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans = new ArrayList<MedicalRecordDetailBean>();
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;
    /**
     * Selected position, starting at 0 and changed only through changeSelected.
     */
    private int mSelect = 0;

	public MedicalRecordDetailAdapters(Context myContext,
			ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans,
			Activity activity) {
		super();
		this.medicalRecordDetailBeans = medicalRecordDetailBeans;
		this.context = myContext;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return medicalRecordDetailBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return medicalRecordDetailBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Updates the selection and calls notifyDataSetChanged only when the position differs, so
	 * repeated calls with the same position cause no redraw.
	 */
	public void changeSelected(int positon) { // 刷新方法
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	/**
	 * Rows are inflated with no parent, which the lint suppression allows; a recycled row reuses
	 * its holder from the tag.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalRecordDetailBean medicalRecordDetailBean = medicalRecordDetailBeans
				.get(position);
		MedicalRecordDetailViewHolder medicalRecordDetailViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.du_c_item, null);
			medicalRecordDetailViewHolder = new MedicalRecordDetailViewHolder();
			medicalRecordDetailViewHolder.hospitalNameTextView = (TextView) convertView
					.findViewById(R.id.myhospitalName);
			medicalRecordDetailViewHolder.departmentNameTextView = (TextView) convertView
					.findViewById(R.id.departmentName);
			medicalRecordDetailViewHolder.diagnoseLayout = (LinearLayout) convertView
					.findViewById(R.id.diagnose);
			medicalRecordDetailViewHolder.bIZDATextView = (TextView) convertView
					.findViewById(R.id.BIZDATE);
			medicalRecordDetailViewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			medicalRecordDetailViewHolder.jianchaButton = (Button) convertView
					.findViewById(R.id.c_item_but);
			medicalRecordDetailViewHolder.bingliDetailButton = (Button) convertView
					.findViewById(R.id.bingliDetailbut);
			convertView.setTag(medicalRecordDetailViewHolder);
		} else {
			medicalRecordDetailViewHolder = (MedicalRecordDetailViewHolder) convertView
					.getTag();
		}

		medicalRecordDetailViewHolder.hospitalNameTextView
				.setText(medicalRecordDetailBean.getSPNAME());
		medicalRecordDetailViewHolder.departmentNameTextView
				.setText(medicalRecordDetailBean.getDEPTNAME());
		// Empty content leaves s empty. A 25-character content shows only its first 20 characters
		// via substring(0, 20), and content of 20 or fewer characters shows unchanged.
		String s = "";
		String content = medicalRecordDetailBean.getCONTENT();
		// show at most the first 20 characters
		if (!content.equals("")) {
			s = content.length() > 20 ? content.substring(0, 20) : content;
		}
		medicalRecordDetailViewHolder.contentTextView.setText(s);
		medicalRecordDetailViewHolder.bIZDATextView
				.setText(medicalRecordDetailBean.getBIZDATE());
		// The bean is attached to the view itself, so the click handler reads it from v instead of
		// capturing the position.
		medicalRecordDetailViewHolder.bingliDetailButton.setTag(medicalRecordDetailBean);
		medicalRecordDetailViewHolder.bingliDetailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v.getTag();
				// Starts the screen from the adapter's context; the bean travels in a Bundle, so
				// its class must be Serializable for putSerializable to accept it.
				Intent intent = new Intent(context, SecBingLing.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean",
						tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		medicalRecordDetailViewHolder.diagnoseLayout.setTag(medicalRecordDetailBean);
		// Tapping the diagnose area does the same as the detail button: it opens SecBingLing with
		// this row's bean.
		medicalRecordDetailViewHolder.diagnoseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v.getTag();
				Intent intent = new Intent(context, SecBingLing.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean",
						tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		medicalRecordDetailViewHolder.jianchaButton.setTag(medicalRecordDetailBean);
		medicalRecordDetailViewHolder.jianchaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v.getTag();
				// The check button leads to Sec_JianChaBaoGao instead, with the same bundle key.
				Intent intent = new Intent(context, Sec_JianChaBaoGao.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean",
						tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		 
		return convertView;
	}

	/**
	 * Caches the row's seven views, found once at inflation.
	 */
	public class MedicalRecordDetailViewHolder {
		TextView hospitalNameTextView;
		TextView departmentNameTextView;
		LinearLayout diagnoseLayout;
		TextView bIZDATextView;
		TextView contentTextView;
		Button jianchaButton;
		Button bingliDetailButton;
	}
}
