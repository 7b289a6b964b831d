/*
 * Builds the list rows for medical-record entries, each showing hospital, department, date and a
 * short start of the record content. Row views are recycled through a holder kept in the view tag.
 * On every bind the row's bean is put into the tag of each clickable view. The diagnosis layout
 * and the detail button then open SecBingLing, and the check button opens Sec_JianChaBaoGao. Each
 * passes the bean as a Serializable extra under the key "MedicalRecordDetailBean".
 */
package com.example.quanguodaozhen.adapter;

import Bean.MedicalRecordDetailBean;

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

import com.example.daozhen_ggl.SecBingLing;
import com.example.daozhen_ggl.Sec_JianChaBaoGao;
import com.example.quanguodaozhen.R;

import java.util.ArrayList;

public class MedicalRecordDetailAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference. Later changes to
     * that list show up here once notifyDataSetChanged runs.
     */
    private ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans = new ArrayList<>();// 内容列表
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    /**
     * Only changeSelected reads and writes this value. It starts at 0.
     */
    private int mSelect = 0; // 选中项
    private Activity activity;

    public MedicalRecordDetailAdapter(Context myContext,
                                      ArrayList<MedicalRecordDetailBean> list, Activity mactivity) {
        medicalRecordDetailBeans = list;
        context = myContext;
        inflater = LayoutInflater.from(context);
        activity = mactivity;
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
     * Redraws only when the position differs from the stored one. Because mSelect starts at 0,
     * calling this with 0 before any other position does nothing.
     */
    public void changeSelected(int positon) { // 刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    public class MedicalRecordDetailViewHolder {
        TextView hospitalNameTextView;
        TextView departmentNameTextView;
        LinearLayout diagnoseLayout; //诊断
        TextView bIZDATextView;
        TextView contentTextView;
        Button jianchaButton;// 检查按钮
        Button bingliDetailButton;// 病历详情按钮
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The bean is fetched before the holder branch, so recycled and new rows bind the same
        // way. getCONTENT() must not return null, because isEmpty is called on it below.
        final MedicalRecordDetailBean medicalRecordDetailBean = medicalRecordDetailBeans
                .get(position);


        MedicalRecordDetailViewHolder viewHolder = null;
        if (convertView == null) {
            // Only a fresh row runs findViewById. A recycled row reuses the holder views stored by
            // setTag below.
            convertView = inflater.inflate(R.layout.sec_c_item, null);
            viewHolder = new MedicalRecordDetailViewHolder();
            viewHolder.hospitalNameTextView = (TextView) convertView
                    .findViewById(R.id.myhospitalName);
            viewHolder.departmentNameTextView = (TextView) convertView
                    .findViewById(R.id.departmentName);
            viewHolder.diagnoseLayout=(LinearLayout) convertView
                    .findViewById(R.id.diagnose);

            viewHolder.bIZDATextView = (TextView) convertView
                    .findViewById(R.id.BIZDATE);
            viewHolder.contentTextView = (TextView) convertView
                    .findViewById(R.id.content);

            // 进入检查报告
            viewHolder.jianchaButton = (Button) convertView
                    .findViewById(R.id.c_item_but);

            //请求诊断
            viewHolder.bingliDetailButton = (Button) convertView
                    .findViewById(R.id.bingliDetailbut);

            // The holder rides on the row view, so the else branch can recover all seven views
            // with one getTag call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedicalRecordDetailViewHolder) convertView.getTag();
        }
        viewHolder.hospitalNameTextView.setText(medicalRecordDetailBean
                .getSPNAME());
        viewHolder.departmentNameTextView.setText(medicalRecordDetailBean
                .getDEPTNAME());

        String str = "";
        // Empty content leaves str as "". Otherwise substring keeps min(20, length) chars. For
        // example, 35 chars gives chars 0–19 and 8 chars gives all 8.
        if (medicalRecordDetailBean.getCONTENT().isEmpty()) {

        } else {
            str = medicalRecordDetailBean.getCONTENT().substring(0,
                    Math.min(20, medicalRecordDetailBean.getCONTENT().length()));// 截取前20个字符
        }
        viewHolder.contentTextView.setText(str);// 病历内容

        viewHolder.bIZDATextView.setText(medicalRecordDetailBean.getBIZDATE());


        //诊断
        viewHolder.bingliDetailButton.setTag(medicalRecordDetailBean);
        // The listener reads the bean from the clicked view's tag, not from a captured variable.
        // The tag is reset on every bind, so a recycled button always sends the bean of the row it
        // now shows.
        viewHolder.bingliDetailButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
                        .getTag();
                Intent intent = new Intent(context,
                        SecBingLing.class);

                Bundle b = new Bundle();
                b.putSerializable("MedicalRecordDetailBean",
                        tempContent);
                intent.putExtras(b);

                // The activity is started from the adapter's context, not from the activity field.
                context.startActivity(intent);
            }
        });
        viewHolder.diagnoseLayout.setTag(medicalRecordDetailBean);
        // Tapping the diagnosis area does the same as the detail button: it opens SecBingLing with
        // the same extra key.
        viewHolder.diagnoseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
                        .getTag();
                Intent intent = new Intent(context,
                        SecBingLing.class);

                Bundle b = new Bundle();
                b.putSerializable("MedicalRecordDetailBean",
                        tempContent);
                intent.putExtras(b);

                context.startActivity(intent);
            }
        });

        //做检查
        viewHolder.jianchaButton.setTag(medicalRecordDetailBean);
        // Same pattern as the other two targets, but this one opens the inspection-report screen
        // with the row's bean.
        viewHolder.jianchaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
                        .getTag();
                Intent intent = new Intent(context,
                        Sec_JianChaBaoGao.class);

                Bundle b = new Bundle();
                b.putSerializable("MedicalRecordDetailBean",
                        tempContent);
                intent.putExtras(b);

                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
