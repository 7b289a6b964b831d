/*
 * Lists indoor-map points so the user can pick a route start or end point. onCreate walks every
 * floor in C_Caches.Floors and collects each point with a non-empty TypeMember as a
 * "pointID,floorNumber" string. It also gathers the distinct types and every point's floor for the
 * filter sheet opened by SX_text. Tapping a row returns the point ID and floor to the caller. The
 * list and listview are static, so the static ShaiXuan can refill the same list that the current
 * screen's adapter shows.
 */
package com.example.daozhen_ggl;

import ActionSheet.NewMapFC;

import Navigate.C_Caches;
import Navigate.C_Floor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.Sec_YunZhenDan_Adapter;

import java.util.ArrayList;
import java.util.HashSet;

public class KSBiao extends Activity {
	private ImageView back;
	private TextView SX_text;
	private Context context;
	private Activity activity;
	private static ListView listview;
	private TextView top;
	/**
	 * Rows as "pointID,floorNumber"; the adapter holds this same object, so in-place changes show
	 * after notifyDataSetChanged.
	 */
	private static ArrayList<String> list = new ArrayList<String>();
	/**
	 * Distinct non-empty point types offered in the filter sheet.
	 */
	private static ArrayList<String> TYPES = new ArrayList<String>();
	/**
	 * The floor number of each listed point, repeats included, for the filter sheet. Cleared with
	 * list and TYPES on each opening of this screen.
	 */
	private static ArrayList<String> nums = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmap_keshi);
		init();
		list.clear();
		TYPES.clear();
		nums.clear();
		context = this;
		activity = this;
		String s = (String) getIntent().getSerializableExtra("didian");
		// "qidian" titles the screen for a start point and "zhongdian" for an end point; any other
		// value keeps the layout's title.
		if (s.equals("qidian")) {
			top.setText("选择起点");
		} else {
			if (s.equals("zhongdian")) {
				top.setText("选择终点");
			}
		}

		for (int i = 0; i < C_Caches.Floors.size(); i++) {
			C_Floor floors = C_Caches.Floors.get(i);
			for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
				if (!floors.Floor_All_Points.get(j).TypeMember.equals("")) {
					String ID = floors.Floor_All_Points.get(j).C_PointID;
					String TYPE = floors.Floor_All_Points.get(j).TypeMember;
					int num = floors.Floor_All_Points.get(j).C_FloorNum;
					nums.add("" + num);
					TYPES.add(TYPE);
					list.add(ID + "," + num);
				}
			}
		}
		// Removes repeated types: e.g. [A, B, A] becomes two entries. The HashSet does not keep
		// their first-seen order.
		HashSet  h  =   new  HashSet ( TYPES);
		TYPES.clear();
		TYPES.addAll(h);

		Sec_YunZhenDan_Adapter Adapter = new Sec_YunZhenDan_Adapter(
				context, activity, list);
		listview.setAdapter(Adapter);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SX_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMapFC.showSheet(context, KSBiao.this.activity, TYPES, nums);
			}
		});
		// 列表监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// Row text is split at the comma: part 1 goes back as the floor ("louceng") and
				// part 0 as the point ID ("didian"), with result code 0.
				intent.putExtra("louceng", list.get(arg2).split(",")[1]);
				intent.putExtra("didian", list.get(arg2).split(",")[0]);
				KSBiao.this.setResult(0, intent);
				finish();

			}
		});
	}

	/**
	 * Filters by floor number text (louceng) and type (leibie). With both set, it keeps typed
	 * points on that floor whose type matches. With only the floor, it keeps every typed point on
	 * that floor. With only the type, it keeps matching points on all floors. With neither, the
	 * list ends empty.
	 */
	public static void ShaiXuan(String louceng, String leibie) {
		list.clear();
		if (!louceng.equals("") && louceng != null) {
			if (!leibie.equals("") && leibie != null) {
				// A floor text that is not an integer makes parseInt throw NumberFormatException.
				int num = Integer.parseInt(louceng);
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors = C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_FloorNum == num) {
							if (!floors.Floor_All_Points.get(j).TypeMember
									.equals("")
									&& floors.Floor_All_Points.get(j).TypeMember
											.equals(leibie)) {
								String ID = floors.Floor_All_Points.get(j).C_PointID;
								int f = floors.Floor_All_Points.get(j).C_FloorNum;
								list.add(ID + "," + f);
							}
						}
					}
				}
			} else {
				int num = Integer.parseInt(louceng);
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors = C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_FloorNum == num) {
							if (!floors.Floor_All_Points.get(j).TypeMember
									.equals("")) {
								String ID = floors.Floor_All_Points.get(j).C_PointID;
								int f = floors.Floor_All_Points.get(j).C_FloorNum;
								list.add(ID + "," + f);
							}
						}
					}
				}
			}
		} else if (!leibie.equals("") && leibie != null) {
			for (int i = 0; i < C_Caches.Floors.size(); i++) {
				C_Floor floors = C_Caches.Floors.get(i);
				for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
					if (!floors.Floor_All_Points.get(j).TypeMember.equals("")) {
						if (floors.Floor_All_Points.get(j).TypeMember
								.equals(leibie)) {
							String ID = floors.Floor_All_Points.get(j).C_PointID;
							int f = floors.Floor_All_Points.get(j).C_FloorNum;
							list.add(ID + "," + f);
						}
					}
				}
			}
		}
		// Relies on onCreate having set this adapter over the static list; the list was refilled
		// in place, so notifying the adapter is enough.
		Sec_YunZhenDan_Adapter Adapter = (Sec_YunZhenDan_Adapter) listview
				.getAdapter();
		Adapter.notifyDataSetChanged();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.mapkeshis_ListView);
		SX_text = (TextView) findViewById(R.id.shaixuan);
		back = (ImageView) findViewById(R.id.keshixuanze_back);
		top = (TextView) findViewById(R.id.newmap_top);
	}
}
