/*
 * Shows a list of reports, one row per HospReportBean with its display name and time, and opens
 * Sec_ReportDetails when a row's button is tapped. The caller's list is held as given and read by
 * position, so getCount, getItem and getView reflect whatever that list holds at the time. Each
 * row's click listener holds that row's bean and copies its search keys, database, type, name and
 * time into the launching intent.
 */
package com.adapter;

import Bean.HospReportBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_ReportDetails;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
    private LayoutInflater inflater; // 视图容器
    private Context context;
    private Activity thisActivity;
    private ArrayList<HospReportBean> hospReportBeans;
    /**
     * Filled by getView with the holder of each row it builds, keyed by position; when a position
     * is shown again, its earlier entry is replaced.
     */
    private SparseArray<ViewHolder> viewHolders = new SparseArray<ViewHolder>();

    public ReportAdapter(Context context, ArrayList<HospReportBean> hospReportBeans,
                                  Activity thisActivity) {
        this.context = context;
        this.hospReportBeans=hospReportBeans;
        this.thisActivity=thisActivity;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return hospReportBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return hospReportBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the bean.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Starts as null, so the branch below always runs. Every call inflates and fills a new row
        // instead of using the passed-in view, so no row carries content from an earlier position.
        View convertView = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.secbi_item, null);
            final ViewHolder holder = new ViewHolder();
            final HospReportBean tempDetail=hospReportBeans.get(position);
            holder.reportNameTextView=(TextView) convertView.findViewById(R.id.reportName);
            holder.btnShowReportButton=(Button) convertView.findViewById(R.id.btnShowReport);
            holder.reportTimeTextView=(TextView) convertView.findViewById(R.id.reportTime);
            holder.toplineView=convertView.findViewById(R.id.topLine);
            holder.reportNameTextView.setText(tempDetail.ReportShowName);
            holder.reportTimeTextView.setText(tempDetail.ReportTime);
            // Hides the divider above the first row only. Each row is freshly inflated, so the
            // other rows keep the layout's own visibility without a reset.
            if (position==0)
            {holder.toplineView.setVisibility(View.INVISIBLE);}
            viewHolders.put(position, holder);
            holder.btnShowReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras travel under these string keys, so the detail screen must read them
                    // by exactly the same names.
                    Intent intent1=new Intent(thisActivity,Sec_ReportDetails.class);
                    intent1.putExtra("SearchKey1", tempDetail.SearchKey1);
                    intent1.putExtra("SearchKey2", tempDetail.SearchKey2);
                    intent1.putExtra("SearchKey3", tempDetail.SearchKey3);
                    intent1.putExtra("SearchKey4", tempDetail.SearchKey4);
                    intent1.putExtra("DB", tempDetail.ReportDB);
                    intent1.putExtra("Type", tempDetail.ReportType);
                    intent1.putExtra("name", tempDetail.ReportShowName);
                    intent1.putExtra("time", tempDetail.ReportTime);
                    thisActivity.startActivity(intent1);


                }
            });

        }
        return convertView;
    }

    static class ViewHolder {
        TextView reportNameTextView;
        Button btnShowReportButton;
        TextView reportTimeTextView;
        View toplineView;
    }

    static class TagBean {
        int position;
        String markString;
    }
}
