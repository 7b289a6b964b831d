/*
 * Binds a list of child departments to rows that each show one department name from DEPT_NAME. It
 * keeps the caller's list reference, so the caller must call notifyDataSetChanged after changing
 * that list. Row views are recycled through a holder kept in the view's tag. Item ids are plain
 * positions.
 */
package com.adapter;

import Bean.DeptBean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

/**
 * 子科室适配器
 * 
 *
 */
public class ChildDeptAdapter extends BaseAdapter{
	// 填充数据的list
    private ArrayList<DeptBean> allArrayList = new ArrayList<DeptBean>();
    // 上下文
    private Context context;
    // 用来导入布局
    private LayoutInflater inflater;

    private Activity activity;
    public ChildDeptAdapter(Context tempContext,Activity tempActivity,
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
        // Inflates and caches the name view only when no recycled view is supplied; otherwise it
        // reuses the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sec_guahaogetchilddep_item, null);
            holderView = new DeptHolderView();
            holderView.nameTextView = (TextView)convertView.findViewById(R.id.childdeptName);
            convertView.setTag(holderView);
        }
        else {
            holderView = (DeptHolderView) convertView.getTag();
        }
    
        // Set on every bind so a recycled row never keeps the previous department's name.
        holderView.nameTextView.setText(deptBean.getDEPT_NAME());
        return convertView;
	}
    
    public class DeptHolderView {
    	TextView nameTextView;
    }
}
