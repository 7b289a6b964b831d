/*
 * Binds departments to rows showing DEPT_NAME and highlights at most one row, the one at
 * selectedPosition, with a white background. Every other row gets a transparent background. The
 * caller picks the row through setSelectedPosition and must then refresh the list for the change
 * to be drawn.
 */
package com.adapter;

import Bean.DeptBean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

/**
 * 科室适配器
 * 
 *
 */
public class DeptAdapter extends BaseAdapter{
	// 填充数据的list
    private ArrayList<DeptBean> allArrayList = new ArrayList<DeptBean>();
    // 上下文
    private Context context;
    // 用来导入布局
    private LayoutInflater inflater;

    private Activity activity;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    public DeptAdapter(Context tempContext,Activity tempActivity,
    		ArrayList<DeptBean> tempArrayList){
        this.allArrayList = tempArrayList;
        context = tempContext;
        inflater = LayoutInflater.from(context);
        this.activity = tempActivity;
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
    	DeptBean deptBean = allArrayList.get(position);
        DeptHolderView holderView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sec_guahaogetdep_item, null);
            holderView = new DeptHolderView();
            holderView.nameTextView = (TextView)convertView.findViewById(R.id.deptName);
            holderView.deptLayout = (LinearLayout) convertView.findViewById(R.id.deptLayout);
            convertView.setTag(holderView);
        }
        else {
            holderView = (DeptHolderView) convertView.getTag();

        }
        holderView.nameTextView.setText(deptBean.getDEPT_NAME());
        // Both branches set a color, so a recycled view that was highlighted for another position
        // is reset to transparent.
        if (selectedPosition == position) {
			holderView.deptLayout.setBackgroundColor(Color.WHITE);
		} else {
			holderView.deptLayout.setBackgroundColor(Color.TRANSPARENT);
		}
        return convertView;
	}
    
    /**
     * Only stores the index and does not redraw. The caller must call notifyDataSetChanged,
     * otherwise visible rows keep their old highlight.
     */
    public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
    
    public class DeptHolderView {
    	TextView nameTextView;
    	LinearLayout deptLayout;
    }
}
