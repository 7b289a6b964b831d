/*
 * Lists doctors, one row per EMPLBean with name, department, title, speciality and photo, and
 * opens Sec_GuaHaoYiShengPaiBan with the tapped doctor's bean. Photos load through Volley into a
 * circular network image view, fetched from the application's base URL. Rows are recycled through
 * a holder stored as each row's tag, and every field is rewritten on each bind.
 */
package com.adapter;

import Bean.EMPLBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;

import java.util.ArrayList;

public class Sec_GuaHaoYiShengLieBiaoAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    private Activity activity;
    /**
     * Replaced by the caller's list in the constructor and held as given.
     */
    private ArrayList<EMPLBean> allArrayList = new ArrayList<EMPLBean>();
    private static RequestQueue queue;
    private ImageLoader imageLoader;
    private MyApplication app;

    /**
     * Needs an Activity whose Application is a MyApplication, or the cast below throws
     * ClassCastException.
     */
    public Sec_GuaHaoYiShengLieBiaoAdapter(Context context, Activity activity,
                                           ArrayList<EMPLBean> emplList) {
        this.allArrayList = emplList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.activity = activity;
        // One Volley queue for every such adapter, made once on the application context; one image
        // loader per adapter, shared by all rows.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, new BitmapCache());
        app = (MyApplication) activity.getApplication();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final EMPLBean emplBean = allArrayList.get(position);
        HolderView holderView;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sec_xuanzeguahaoyiyuan_item, null);

            holderView = new HolderView();
            holderView.remenyishengjianjie = (TextView) convertView.findViewById(R.id.remenyishengjianjie);
            holderView.remenyishengkeshi = (TextView) convertView.findViewById(R.id.remenyishengkeshi);
            holderView.remenyishengmingzi = (TextView) convertView.findViewById(R.id.remenyishengmingzi);
            holderView.remenyishengquyuyueButton = (Button) convertView.findViewById(R.id.remenyishengquyuyueButton);
            holderView.remenyishengtouxiang = (CircleNetworkImage) convertView.findViewById(R.id.remenyishengtouxiang);
            holderView.remenyishengzhicheng = (TextView) convertView.findViewById(R.id.remenyishengzhicheng);
            holderView.remenyishengitemLayout = (LinearLayout) convertView.findViewById(R.id.remenyishengitemLayout);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.remenyishengjianjie.setText(emplBean.getSPECIALITY());
        holderView.remenyishengkeshi.setText(emplBean.getDEPT_NAME());
        holderView.remenyishengmingzi.setText(emplBean.getDOCT_NAME());
        holderView.remenyishengzhicheng.setText(emplBean.getREG_LEVEL_NAME());

        // Built for every row but used only when PhotoAddr is non-empty. The base URL comes from
        // getAppInfoBean, not from the hospital-specific info the appointment adapter uses, and a
        // null PhotoAddr throws on the check below.
        String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath=" + emplBean.getPhotoAddr();
        if (!emplBean.getPhotoAddr().equals("")) {
            holderView.remenyishengtouxiang.setImageUrl(imgURL, imageLoader);
        } else {
            // The default and error images are set only on this branch. A view that once took them
            // keeps them when it is later bound to a doctor who has a photo.
            holderView.remenyishengtouxiang.setDefaultImageResId(R.drawable.morenkeshi1);
            holderView.remenyishengtouxiang.setErrorImageResId(R.drawable.morenkeshi1);
            // 清掉复用行上一位医生的头像地址，显示默认图
            holderView.remenyishengtouxiang.setImageUrl(null, imageLoader);
        }

        // IsPre is compared case-insensitively with "true". Any other text hides the button, and a
        // null value throws.
        if (emplBean.getIsPre().toLowerCase().equals("true")) {
            holderView.remenyishengquyuyueButton.setVisibility(View.VISIBLE);
        } else {
            holderView.remenyishengquyuyueButton.setVisibility(View.GONE);
        }

        // The bean rides on the layout's tag and the listener reads it back at click time, so a
        // click always opens the doctor this row was last bound to.
        holderView.remenyishengitemLayout.setTag(emplBean);
        holderView.remenyishengitemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMPLBean emplBean = (EMPLBean) v.getTag();

                Intent intent1 = new Intent(activity, Sec_GuaHaoYiShengPaiBan.class);
                Bundle bundle = new Bundle();
                // Sent as a Serializable under the key "EMPLBean", so the schedule screen must
                // read it by that key and EMPLBean must implement Serializable.
                bundle.putSerializable("EMPLBean", emplBean);
                intent1.putExtras(bundle);
                activity.startActivity(intent1);
            }
        });
        return convertView;
    }

    /**
     * Views of one row, found once when the row is inflated and kept as its tag.
     */
    public class HolderView {
        TextView remenyishengmingzi;
        TextView remenyishengkeshi;
        TextView remenyishengjianjie;
        Button remenyishengquyuyueButton;
        CircleNetworkImage remenyishengtouxiang;
        TextView remenyishengzhicheng;
        LinearLayout remenyishengitemLayout;
    }
}
