/*
 * Binds report entries to rows showing the report name and record time, each with a button. The
 * button opens Sec_LookBaogaoDetail with two extras in a Bundle: the MedicalRecordDetailBean
 * shared by every row, and the JianchabaogaoBean of the clicked row. The shared bean is fixed when
 * the adapter is built, so the adapter must be rebuilt to show reports for a different record.
 */
package com.adapter;

import Bean.JianchabaogaoBean;
import Bean.MedicalRecordDetailBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_LookBaogaoDetail;

import java.util.ArrayList;

/**
 * 检查报告适配器
 * 
 *
 */
public class JianchabaogaoAdapter extends BaseAdapter {
	// 填充数据的list
    private ArrayList<JianchabaogaoBean> jianchabaogaoBeans = new ArrayList<JianchabaogaoBean>();
    // 上下文
    private Context context;
    // 用来导入布局
    private LayoutInflater inflater;
    
    /**
     * The same object is sent with every report this adapter opens; it is set once in the
     * constructor.
     */
    private MedicalRecordDetailBean medicalRecordDetailBean;

    private Activity activity;
    public JianchabaogaoAdapter(Context tempContext,Activity tempActivity,
            ArrayList<JianchabaogaoBean> tempArrayList,MedicalRecordDetailBean tempMedicalRecordDetailBean){
        this.jianchabaogaoBeans = tempArrayList;
        context = tempContext;
        inflater = LayoutInflater.from(context);
        
        medicalRecordDetailBean = tempMedicalRecordDetailBean;
        this.activity = tempActivity;
    }

    @Override
    public int getCount() {
        return jianchabaogaoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return jianchabaogaoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a holder stored in the view's tag, and the layout is inflated
        // only when no view is passed in.
        final JianchabaogaoBean tempJianchabaogaoBean = jianchabaogaoBeans.get(position);
        JianchabaogaoHolderView holderView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sec_jianchabaogao_item, null);
            holderView = new JianchabaogaoHolderView();
            holderView.lis_NameTextView = (TextView)convertView.findViewById(R.id.jianchabaogaoreportName);
            holderView.recordDateTimeTextView = (TextView) convertView.findViewById(R.id.jianchabaogaoreportTime);
            holderView.showReportButton = (Button)convertView.findViewById(R.id.showReportButton);
            convertView.setTag(holderView);
        }
        else {
            holderView = (JianchabaogaoHolderView) convertView.getTag();
        }
        holderView.lis_NameTextView.setText(tempJianchabaogaoBean.getLis_Name());
        holderView.recordDateTimeTextView.setText(tempJianchabaogaoBean.getRecordDateTime());
        
        // The row's bean is stored on the button, and the click reads it back from the tag, so a
        // recycled button opens the item now bound, not one from an earlier position.
        holderView.showReportButton.setTag(tempJianchabaogaoBean);
        holderView.showReportButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JianchabaogaoBean tempBean = (JianchabaogaoBean)v.getTag();
				Intent intent = new Intent(context, Sec_LookBaogaoDetail.class);
				Bundle bundle = new Bundle();
				// The extras are keyed by the strings "MedicalRecordDetailBean" and
				// "JianchabaogaoBean". putSerializable requires both bean types to implement
				// Serializable, and any code reading these extras must use the same keys.
				bundle.putSerializable("MedicalRecordDetailBean", medicalRecordDetailBean);
				bundle.putSerializable("JianchabaogaoBean", tempBean);
				intent.putExtras(bundle);
				// The activity is started from the Context passed to the constructor, not from the
				// stored Activity field.
				context.startActivity(intent);
			}
		});
        
        return convertView;
	}
    
    public class JianchabaogaoHolderView {
    	TextView lis_NameTextView,recordDateTimeTextView;
    	Button showReportButton;
    }
}
