/*
 * Builds year rows whose inner LinearLayout gets a height from this row's entry in sizes, capped
 * against a total pixel height given at construction. Every getView call inflates a fresh row and
 * sets its height, so no row view is reused. sizes must have at least as many entries as the list.
 */
package com.example.quanguodaozhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.quanguodaozhen.R;

import java.util.ArrayList;

public class MedicalRecordYearAdapters extends BaseAdapter {
    private ArrayList<String> list = new ArrayList<>();
    private Context context;
    /**
     * A pixel height. It is compared with dp values already converted to pixels.
     */
    private int heights = 0;
    /**
     * A per-position count that multiplies the per-item height. It is indexed by the same position
     * as list.
     */
    int[] sizes;
    private int mSelect = 0;

    private LayoutInflater inflater;

    public MedicalRecordYearAdapters(Context context, ArrayList<String> list,
                                     int heights, int[] sizes) {
        super();
        this.context = context;
        this.list = list;
        this.heights = heights;
        this.sizes = sizes;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView yearTextView;
        LinearLayout linear;
    }

    /**
     * Only this method reads and writes mSelect, and it notifies only when the position changes.
     */
    public void changeSelected(int positon) { // 刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每行高度随位置而定，始终重新创建视图
        if (true) {
            convertView = inflater.inflate(R.layout.sec_f_item, null);
            viewHolder = new ViewHolder();
            viewHolder.yearTextView = (TextView) convertView
                    .findViewById(R.id.text);
            viewHolder.linear = (LinearLayout) convertView
                    .findViewById(R.id.linear);
            viewHolder.yearTextView.setText(list.get(position));

            // The cast needs the parent of R.id.linear in sec_f_item to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.linear.getLayoutParams();
            // The cap test uses 220 dp per item, but the uncapped height uses 207 dp. Example at
            // density 2 with heights 1000: sizes 3 gives 440*3=1320 > 1000, so the height is
            // 1000-300=700. sizes 1 gives 440 ≤ 1000, so the height is 414.
            if (position < list.size() - 1) {
                if (Dp2Px(context, 220) * sizes[position] > heights) {
                    lp.height = heights - Dp2Px(context, 150);
                } else {
                    lp.height = Dp2Px(context, 207) * sizes[position];
                }

            } else if (position == list.size() - 1) {
                // The last row subtracts only 90 dp when capped, instead of 150 dp. At density 2
                // with heights 1000 that gives 820.
                if (Dp2Px(context, 220) * sizes[position] > heights) {
                    lp.height = heights - Dp2Px(context, 90);
                } else {
                    lp.height = Dp2Px(context, 207) * sizes[position];
                }
            }
            // Height changes take effect only once the params are set back on the view.
            viewHolder.linear.setLayoutParams(lp); // 重新设置布局剧组
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    // dp转成px
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 207 dp at
        // density 1.5 is 310.5, which becomes 311.
        return (int) (dp * scale + 0.5f);
    }
}
