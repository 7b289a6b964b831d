/*
 * Builds a table inside a vertical LinearLayout that the caller supplies. The table has a
 * fixed-height header row of column names, then a ScrollView that holds one horizontal row per
 * data list. Header cells and data cells use the same zero-width, weighted LayoutParams, so each
 * column lines up in the header and in every row. All views are created in code on each call, and
 * calling again on the same layout appends a second table below the first.
 */
package Comman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class PublicShowTableData {

	/**
	 * Each inner list of dataArrayLists is one row. It must hold at least as many values as there
	 * are column names, because cells are read by column index; any extra values are ignored. The
	 * weight and text-color lists, when not null, are indexed the same way. Color strings go
	 * through Color.parseColor, so they must be in a form it accepts, such as "#RRGGBB".
	 */
	@SuppressLint("ResourceAsColor") public void BandTableData(
			final LinearLayout linearLayout,final ArrayList<String> columnNameArrayList,final ArrayList<Integer> columnNameWeightArrayList,final ArrayList<String> columntextColorArrayList,final ArrayList<ArrayList<String>> dataArrayLists
			,String headerTextColorString,String headerbgColorString,final Context context){
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout headerLayout = new LinearLayout(context);
		// A null or empty header color falls back to white text on a grey background.
		if(headerTextColorString==null || headerTextColorString.equals("")){
			headerTextColorString = "#FFFFFF";
		}
		
		if(headerbgColorString==null ||headerbgColorString.equals("")){
			headerbgColorString="#BDBDBD";
		}
		headerLayout.setBackgroundColor(Color.parseColor(headerbgColorString));
		
		
			LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The header is 45dp high, passed through PublicData.Dp2Px for this context.
			headerParams.height = PublicData.Dp2Px(context,45);
			headerLayout.setLayoutParams(headerParams);
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			String columnNameString = "";
			for(int i=0;i<columnNameArrayList.size();i++){
				columnNameString = columnNameArrayList.get(i);

				LinearLayout columnLayout = new LinearLayout(context);
				columnLayout.setGravity(Gravity.CENTER);
					LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					// A width of 0 plus a weight makes LinearLayout share the row width by weight,
					// so weights 1, 2, 1 give a quarter, a half and a quarter. The weight is set
					// after setLayoutParams and still takes effect, because the view keeps this
					// same params object.
					columnParams.width = PublicData.Dp2Px(context,0);
					columnLayout.setLayoutParams(columnParams);
					// With no weight list, every column gets weight 1 and all columns are equally
					// wide.
					if(columnNameWeightArrayList==null){
						columnParams.weight = 1;	
					}else{
						columnParams.weight = columnNameWeightArrayList.get(i);
					}
					
					TextView columnTextView = new TextView(context);
					columnTextView.setTextColor(Color.parseColor(headerTextColorString));
					columnTextView.setText(columnNameString);
					columnLayout.addView(columnTextView);
					headerLayout.addView(columnLayout);
			}
		linearLayout.addView(headerLayout);
		
		
		
		ScrollView dataScrollView = new ScrollView(context);
		LayoutParams dataScrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		dataScrollView.setLayoutParams(dataScrollViewParams);
		
		// A ScrollView takes a single child, so all rows go into this vertical container.
		LinearLayout datatotallLayout = new LinearLayout(context);
		LayoutParams ScrollLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		datatotallLayout.setLayoutParams(ScrollLayoutParams);
		datatotallLayout.setOrientation(LinearLayout.VERTICAL);
		
		
			for(int m=0;m<dataArrayLists.size();m++){

				LinearLayout dataLayout = new LinearLayout(context);
				LayoutParams dataParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The 1dp top margin leaves a gap between consecutive rows.
				dataParams.topMargin = PublicData.Dp2Px(context, 1);
				dataLayout.setLayoutParams(dataParams);
				dataLayout.setOrientation(LinearLayout.HORIZONTAL);
				dataLayout.setBackgroundColor(Color.WHITE);
				ArrayList<String> dataArrayList = dataArrayLists.get(m);
		
					String dataValue = "";//数据
					
					for(int i=0;i<columnNameArrayList.size();i++){
						dataValue = dataArrayList.get(i);
						LinearLayout datacolumnLayout = new LinearLayout(context);
						
						datacolumnLayout.setGravity(Gravity.CENTER);
						datacolumnLayout.setBackgroundColor(Color.WHITE);
						
						LayoutParams datacolumnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
						datacolumnParams.width = PublicData.Dp2Px(context,0);
						datacolumnLayout.setLayoutParams(datacolumnParams);
						if(columnNameWeightArrayList==null){
							datacolumnParams.weight = 1;
							}else{
							datacolumnParams.weight = columnNameWeightArrayList.get(i);
						}
						
						TextView dataTextView= new TextView(context);
						
						dataTextView.setTextSize(15);
						
						LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						int margin = PublicData.Dp2Px(context, 5);
						// With no text-color list, data cells keep the TextView default color.
						if(columntextColorArrayList!=null){
							dataTextView.setTextColor(Color.parseColor(columntextColorArrayList.get(i)));
						}
						
						textLayoutParams.setMargins(margin,margin,margin,margin);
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
