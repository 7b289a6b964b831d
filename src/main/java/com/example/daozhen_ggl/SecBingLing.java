/*
 * Shows one medical record's details and lets the user open the matching inspection report.
 * onCreate binds the views, then reads a MedicalRecordDetailBean from the launching Intent and
 * fills four text fields from it. The report button forwards that same bean to Sec_JianChaBaoGao
 * under the same extra key. So the caller must always supply the "MedicalRecordDetailBean" extra.
 */
package com.example.daozhen_ggl;

import Bean.MedicalRecordDetailBean;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * 这个类用来展示病历详情，并可跳转到检查报告
 */
public class SecBingLing extends Activity {

	private ImageView back;
	private Button bingliDetailButton;
	private TextView detailBIZDATextView, detailHospitalNameTextView,
			detailDepartmentNameTextView, detailContentTextView;

	/**
	 * Set once in onCreate from the Intent and later reused by the report button. No other code
	 * changes it.
	 */
	private MedicalRecordDetailBean medicalRecordDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
		setContentView(R.layout.secbingli);
		bingliDetailButton = (Button) findViewById(R.id.bingliDetailbaogao);
		detailBIZDATextView = (TextView) findViewById(R.id.DetailBIZDATE);
		detailHospitalNameTextView = (TextView) findViewById(R.id.detailHospitalName);
		detailDepartmentNameTextView = (TextView) findViewById(R.id.detailDepartmentName);
		detailContentTextView = (TextView) findViewById(R.id.detailContent);
		// 接受传递过来的类
		Intent intent = getIntent();
		// Nothing checks for null here. If the extra is missing, the setText calls below fail on
		// the first getter.
		medicalRecordDetailBean = (MedicalRecordDetailBean) intent
				.getSerializableExtra("MedicalRecordDetailBean");

		back = (ImageView) findViewById(R.id.secbls_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecBingLing.this.finish();
			}
		});
		// Each getter's string is shown as-is: date, hospital name (SPNAME), department and record
		// content.
		detailBIZDATextView.setText(medicalRecordDetailBean.getBIZDATE());
		detailHospitalNameTextView.setText(medicalRecordDetailBean.getSPNAME());
		detailDepartmentNameTextView.setText(medicalRecordDetailBean
				.getDEPTNAME());
		detailContentTextView.setText(medicalRecordDetailBean.getCONTENT());

		bingliDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecBingLing.this,
						Sec_JianChaBaoGao.class);
				Bundle bundle = new Bundle();
				// The key is the one this activity reads, so the report page can read the bean the
				// same way.
				bundle.putSerializable("MedicalRecordDetailBean",
						medicalRecordDetailBean);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

}
