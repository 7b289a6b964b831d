/*
 * Builds a simple table into a given vertical LinearLayout. A fixed-height header row of column
 * names comes first, then a ScrollView holding one row per data list. Every header cell and data
 * cell gets a zero width and a weight, so the column widths stay the same in the header and in
 * every row. Colours are parsed from strings, and an empty or null header colour falls back to a
 * default.
 */
package com.example.quanguodaozhen.Com;

import Comman.PublicData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class PublicShowTableData {

	@SuppressLint("ResourceAsColor")
	public void BandTableData(LinearLayout linearLayout,
			ArrayList<String> columnNameArrayList,
			ArrayList<Integer> columnNameWeightArrayList,
			ArrayList<String> columntextColorArrayList,
			ArrayList<ArrayList<String>> dataArrayLists,
			String headerTextColorString, String headerbgColorString,
			Context context) {
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = new LinearLayout(context);
		// An empty or null header text colour becomes white.
		if (headerTextColorString == null || headerTextColorString.equals("")) {
			headerTextColorString = "#FFFFFF";
		}
		headerLayout
				.setBackgroundColor(Color
						.parseColor(
								headerbgColorString == null
										|| headerbgColorString.equals("") ? "#BDBDBD"
										: headerbgColorString));
		LayoutParams headerParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The header has a fixed 45dp height, which overrides the WRAP_CONTENT given above.
		headerParams.height = PublicData.Dp2Px(context, 45f);
		headerLayout.setLayoutParams(headerParams);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columnNameArrayList.size(); i++) {
			String columnNameString = columnNameArrayList.get(i);
			LinearLayout columnLayout = new LinearLayout(context);
			columnLayout.setGravity(Gravity.CENTER);
			// 组件的距离
			LayoutParams columnParams = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// With a zero width, the row's width is split by weight alone. For example, weights 1,
			// 2 and 1 give the middle column half the row. The weight is set after setLayoutParams
			// but still applies, because the view holds this same params object.
			columnParams.width = PublicData.Dp2Px(context, 0f);
			columnLayout.setLayoutParams(columnParams);
			// 这边设置weight，那么一个表格的数据就会基于这个权重
			if (columnNameWeightArrayList == null) {
				columnParams.weight = 1;
			} else {
				columnParams.weight = columnNameWeightArrayList.get(i);
			}

			TextView columnTextView = new TextView(context);
			columnTextView.setTextColor(Color.parseColor(headerTextColorString));
			columnTextView.setText(columnNameString);
			columnLayout.addView(columnTextView);
			headerLayout.addView(columnLayout);
		}
		linearLayout.addView(headerLayout);// linearLayout 包含一个LinearLayout
											// 和一个scrollView
		ScrollView dataScrollView = new ScrollView(context);
		LayoutParams dataScrollViewParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dataScrollView.setLayoutParams(dataScrollViewParams);
		LinearLayout datatotallLayout = new LinearLayout(context);
		LayoutParams ScrollLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		datatotallLayout.setLayoutParams(ScrollLayoutParams);
		datatotallLayout.setOrientation(LinearLayout.VERTICAL);
		for (int m = 0; m < dataArrayLists.size(); m++) {
			LinearLayout dataLayout = new LinearLayout(context);
			LayoutParams dataParams = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1dp top margin leaves a gap above each white row, which separates the rows
			// visually.
			dataParams.topMargin = PublicData.Dp2Px(context, 1);
			dataLayout.setLayoutParams(dataParams);
			dataLayout.setOrientation(LinearLayout.HORIZONTAL);
			dataLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ArrayList<String> dataArrayList = dataArrayLists.get(m);
			// Cells are counted by header columns, not by row length, so extra values in a row are
			// ignored.
			for (int i = 0; i < columnNameArrayList.size(); i++) {
				// 获取该列的数据
				String dataValue = dataArrayList.get(i);
				LinearLayout datacolumnLayout = new LinearLayout(context);
				datacolumnLayout.setGravity(Gravity.CENTER);

				datacolumnLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				// 组件的距离
				LayoutParams datacolumnParams = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				datacolumnParams.width = PublicData.Dp2Px(context, 0f);
				datacolumnLayout.setLayoutParams(datacolumnParams);
				// 这边设置weight，那么一个表格的数据就会基于这个权重
				if (columnNameWeightArrayList == null) {
					datacolumnParams.weight = 1;
				} else {
					datacolumnParams.weight = columnNameWeightArrayList.get(i);
				}
				TextView dataTextView = new TextView(context);

				// The size is in sp.
				dataTextView.setTextSize(15);

				LayoutParams textLayoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				int margin = PublicData.Dp2Px(context, 5);
				// A null colour list leaves the data text at the TextView default colour.
				if (columntextColorArrayList != null) {
					dataTextView.setTextColor(Color
							.parseColor(columntextColorArrayList.get(i)));
				}
				textLayoutParams.setMargins(margin, margin, margin, margin);
				dataTextView.setLayoutParams(textLayoutParams);
				dataTextView.setText(dataValue);
				datacolumnLayout.addView(dataTextView);
				dataLayout.addView(datacolumnLayout);
			}
			datatotallLayout.addView(dataLayout);
		}
		dataScrollView.addView(datatotallLayout);
		linearLayout.addView(dataScrollView);
	}

}
