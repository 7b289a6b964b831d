/*
 * Shows recommended hospitals as rows with name, a line made of SPEDGE and the patient count, and
 * a logo. Rows are recycled through a holder in the view tag. The logo loads through a
 * per-instance Volley ImageLoader on a request queue shared by every instance, and a bundled image
 * is used when LOGOADDR is empty.
 */
package com.example.quanguodaozhen.adapter;

import Bean.HospitalBean;

import Comman.BitmapCache;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.quanguodaozhen.R;

import java.util.ArrayList;

public class Sec_GuaHao_TuiJianAdapter extends BaseAdapter {
    private ArrayList<HospitalBean> allArrayList = new ArrayList();// 总列表
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    private Activity activity;

    /**
     * Static and created once on the application context, so it outlives any one adapter or
     * activity.
     */
    static RequestQueue queue;
    ImageLoader imageLoader;

    public Sec_GuaHao_TuiJianAdapter(Context tempContext, Activity tempActivity,
                                     ArrayList<HospitalBean> tempArrayList) {

        allArrayList = tempArrayList;
        context = tempContext;
        inflater = LayoutInflater.from(context);
        activity = tempActivity;

        // 所有此类适配器共用一个请求队列，只在应用上下文上建一次
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        // Each adapter gets its own BitmapCache, so logos are cached per instance.
        imageLoader = new ImageLoader(queue, new BitmapCache());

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

    public class HolderView {
        TextView hosnameTextView;
        TextView hosdesTextView;
        NetworkImageView hoslogoImageView;
        /**
         * Assigned only when a row is first inflated and never on rebinding. getView reads
         * tempBean, not this field, for what it displays.
         */
        HospitalBean holdHospitalBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HospitalBean tempBean = allArrayList.get(position);
        HolderView holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.sec_guahao_tuijianlistview_item, null);
            holder = new HolderView();

            holder.hosnameTextView = (TextView) convertView
                    .findViewById(R.id.tuijianHosNameTextView);
            holder.hosdesTextView = (TextView) convertView
                    .findViewById(R.id.tuijianHosDesTextView);
            holder.hoslogoImageView = (NetworkImageView) convertView
                    .findViewById(R.id.tuijianyiyuanhosimg);
            holder.holdHospitalBean = tempBean;
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the three views from the holder. Its holdHospitalBean still
            // refers to the bean it was inflated with.
            holder = (HolderView) convertView.getTag();
        }

        holder.hosnameTextView.setText(tempBean.getSPName());

        // The line is SPEDGE, a bar, the label and ACCNUMBER concatenated. For example, "A" and
        // 120 give "A|患者数120".
        holder.hosdesTextView.setText(tempBean.getSPEDGE() + "|患者数"
                + tempBean.getACCNUMBER());
        // LOGOADDR must not be null, because replace is called before the empty test. Each
        // backslash becomes %5C in the query value.
        String imgURL = ((com.MyApplication) activity.getApplication()).getUrl() + "MobileAPIs/api/File/DownloadFile?filepath="
                + tempBean.getLOGOADDR().replace("\\", "%5C");
        if (!tempBean.getLOGOADDR().equals("")) {
            holder.hoslogoImageView.setImageUrl(imgURL, imageLoader);
        } else {
            // Default and error resources are set before the URL is cleared, so the view has the
            // hospital image to fall back on.
            holder.hoslogoImageView
                    .setDefaultImageResId(R.drawable.hospitalimg);
            holder.hoslogoImageView
                    .setErrorImageResId(R.drawable.hospitalimg);
            // 清掉复用行上一家医院的图标地址，显示默认图
            holder.hoslogoImageView.setImageUrl(null, imageLoader);
        }

        return convertView;
    }

}
