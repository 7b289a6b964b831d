/*
 * Lists report entries by name and time, each with a button that opens Sec_ReportDetails. The
 * button's extras carry that entry's four search keys, DB, type, name and time. Every getView call
 * inflates a new row, builds a new holder and listener, and records the holder in viewHolders by
 * position. The first row hides its top separator.
 */
package com.example.quanguodaozhen.adapter;

import Bean.HospReportBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.daozhen_ggl.Sec_ReportDetails;
import com.example.quanguodaozhen.R;

import java.util.ArrayList;

public class ReportAdapters extends BaseAdapter {

    /**
     * The caller's list is held by reference, so getCount and getView always reflect its current
     * size and entries.
     */
    private ArrayList<HospReportBean> hisRecipeDetails;// 内容列表
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    /**
     * Holds the latest holder of each position; a new one is made on each getView call and
     * replaces the one before.
     */
    private SparseArray<ViewHolder> viewHolders = new SparseArray<>();// ViewHolder列表

    /**
     * Used both to build the report intent and to start it.
     */
    private Activity thisActivity;

    public ReportAdapters(Context myContext, ArrayList<HospReportBean> mhisRecipeDetails, Activity mactivity) {
        context = myContext;
        hisRecipeDetails = mhisRecipeDetails;
        thisActivity = mactivity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return hisRecipeDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return hisRecipeDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 始终重新创建视图
        if (true) {
            convertView = inflater.inflate(R.layout.secbi_items, null);

            viewHolder = new ViewHolder();
            // Captured by the click listener. Since each call makes a new row, the listener always
            // matches this position.
            final HospReportBean tempDetail = hisRecipeDetails
                    .get(position);

            viewHolder.reportNameTextView = (TextView) convertView.findViewById(R.id.reportNames);
            viewHolder.btnShowReportButton = (Button) convertView.findViewById(R.id.btnShowReports);
            viewHolder.reportTimeTextView = (TextView) convertView.findViewById(R.id.reportTimes);
            viewHolder.toplineView = convertView.findViewById(R.id.topLine);
            // ReportShowName and ReportTime are read as public fields, not through getters.
            viewHolder.reportNameTextView.setText(tempDetail.ReportShowName);
            viewHolder.reportTimeTextView.setText(tempDetail.ReportTime);

            // Only position 0 hides the line. Rows are never reused, so other rows keep the
            // visibility set in the layout.
            if (position == 0) {
                viewHolder.toplineView.setVisibility(View.INVISIBLE);
            }
            // Putting a holder for a position already present replaces the older holder.
            viewHolders.put(position, viewHolder);

            viewHolder.btnShowReportButton
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The details screen reads these extras by the same key strings, so
                            // renaming a key on one side only would break the lookup.
                            Intent intent = new Intent(thisActivity,
                                    Sec_ReportDetails.class);
                            intent.putExtra("SearchKey1", tempDetail.SearchKey1);
                            intent.putExtra("SearchKey2", tempDetail.SearchKey2);
                            intent.putExtra("SearchKey3", tempDetail.SearchKey3);
                            intent.putExtra("SearchKey4", tempDetail.SearchKey4);
                            intent.putExtra("DB", tempDetail.ReportDB);

                            intent.putExtra("Type", tempDetail.ReportType);
                            intent.putExtra("name", tempDetail.ReportShowName);
                            intent.putExtra("time", tempDetail.ReportTime);
                            thisActivity.startActivity(intent);

                        }
                    });
        }


        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView reportNameTextView;
        Button btnShowReportButton;
        TextView reportTimeTextView;
        View toplineView;
    }

    static class TagBean {
        String markString;
        int position;
    }

}
