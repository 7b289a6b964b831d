/*
 * Shows past registrations as rows with hospital and date, doctor and level, department, and
 * hospital logo. Each row has a button to register again. The button builds an EMPLBean from the
 * row and sets a HospitalBean on the application. It then asks PublicLinkService for that
 * hospital's SPAppInfo, and only a reply whose isOK is not "false" stores the info and opens
 * Sec_GuaHaoYiShengPaiBan. Logos load through a Volley ImageLoader on a request queue shared by
 * every instance.
 */
package com.example.quanguodaozhen.adapter;

import Bean.EMPLBean;
import Bean.HospitalBean;
import Bean.SPAppInfoBean;
import Bean.Sec_LiShiGuaHaoBean;

import Comman.BitmapCache;
import Comman.PublicLinkService;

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
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;
import com.example.quanguodaozhen.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class Sec_GuaHao_LiShiAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list reference.
     */
    private ArrayList<Sec_LiShiGuaHaoBean> allArrayList = new ArrayList();// 总列表
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    private Activity activity;

    /**
     * Static, so it lives for the process. It is built on the application context, which keeps it
     * from holding any one activity.
     */
    static RequestQueue queue;
    /**
     * One per adapter, with its own BitmapCache, so cached logos are not shared between adapter
     * instances.
     */
    ImageLoader imageLoader;

    public Sec_GuaHao_LiShiAdapter(Context tempContext, Activity tempActivity,
                                   ArrayList<Sec_LiShiGuaHaoBean> tempArrayList) {

        allArrayList = tempArrayList;
        context = tempContext;
        inflater = LayoutInflater.from(context);
        activity = tempActivity;

        // Every adapter instance shares one Volley queue, made once on the application context,
        // and creates its own image cache.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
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
        TextView lishiguahaohosname;//医院名称
        TextView lishiguahaoyisheng;//挂号医生
        TextView lishiguahaokeshi;//挂号科室
        Button guhao_lishiitem_guhaoButton; //重新挂号
        NetworkImageView lishiguahaoyiyuanhosimg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the holder branch, so new and recycled rows bind the same way.
        final Sec_LiShiGuaHaoBean tempBean = allArrayList.get(position);
        HolderView holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.sec_guahao_lishilistview_item, null);
            holder = new HolderView();

            holder.guhao_lishiitem_guhaoButton = (Button) convertView.findViewById(R.id.guhao_lishiitem_guhaoButton);
            holder.lishiguahaohosname = (TextView) convertView.findViewById(R.id.lishiguahaohosname);
            holder.lishiguahaokeshi = (TextView) convertView.findViewById(R.id.lishiguahaokeshi);
            holder.lishiguahaoyisheng = (TextView) convertView.findViewById(R.id.lishiguahaoyisheng);
            holder.lishiguahaoyiyuanhosimg = (NetworkImageView) convertView.findViewById(R.id.lishiguahaoyiyuanhosimg);

            // The tag keeps the holder, so recycled rows skip the five findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Hospital name and date share one TextView, separated by three spaces. Doctor name and
        // level do the same on the next line.
        holder.lishiguahaohosname.setText(tempBean.getSPName() + "   " + tempBean.getBizDate());
        holder.lishiguahaoyisheng.setText(tempBean.getDOCT_NAME() + "   " + tempBean.getREGLEVL_NAME());
        holder.lishiguahaokeshi.setText(tempBean.getDEPT_NAME());
        // Joins the application's base URL, the download endpoint and LOGOADDR with each backslash
        // turned into %5C. For example, "img\a.png" becomes "img%5Ca.png". LOGOADDR must not be
        // null, because replace runs before the empty check.
        String imgURL = ((com.MyApplication) activity.getApplication()).getUrl() + "MobileAPIs/api/File/DownloadFile?filepath="
                + tempBean.getLOGOADDR().replace("\\", "%5C");
        // The URL is built for every row but requested only when LOGOADDR is non-empty.
        if (!tempBean.getLOGOADDR().equals("")) {
            holder.lishiguahaoyiyuanhosimg.setImageUrl(imgURL, imageLoader);
        } else {
            // When no URL is set, NetworkImageView shows the default resource, so these are
            // assigned before a recycled row's URL is cleared.
            holder.lishiguahaoyiyuanhosimg
                    .setDefaultImageResId(R.drawable.hospitalimg);
            holder.lishiguahaoyiyuanhosimg
                    .setErrorImageResId(R.drawable.hospitalimg);
            holder.lishiguahaoyiyuanhosimg.setImageUrl(null, imageLoader);
        }

        // The tag is reset on every bind, so a recycled button passes the bean of the row it now
        // shows.
        holder.guhao_lishiitem_guhaoButton.setTag(tempBean);
        holder.guhao_lishiitem_guhaoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Sec_LiShiGuaHaoBean sec_LiShiGuaHaoBean = (Sec_LiShiGuaHaoBean) v.getTag();
                // Copies only the department, doctor and registration-level codes and names. The
                // schedule screen receives nothing else about the visit.
                EMPLBean emplBean = new EMPLBean();
                emplBean.setDEPT_CODE(sec_LiShiGuaHaoBean.getDEPT_CODE());
                emplBean.setDEPT_NAME(sec_LiShiGuaHaoBean.getDEPT_NAME());
                emplBean.setDOCT_CODE(sec_LiShiGuaHaoBean.getDOCT_CODE());
                emplBean.setDOCT_NAME(sec_LiShiGuaHaoBean.getDOCT_NAME());
                emplBean.setREG_LEVEL_NAME(sec_LiShiGuaHaoBean.getREGLEVL_NAME());
                emplBean.setREGLEVL_CODE(sec_LiShiGuaHaoBean.getREGLEVL_CODE());
                // Final because the callback below starts it once the app info arrives.
                final Intent intent = new Intent(activity,
                        Sec_GuaHaoYiShengPaiBan.class);
                Bundle b = new Bundle();
                b.putSerializable("EMPLBean", emplBean);
                intent.putExtras(b);
                // 排班页读当前医院和它的服务器：像历史行点击一样先设医院，取到它的 SPAppInfo 后再打开
                HospitalBean hospitalBean = new HospitalBean();
                hospitalBean.setSPCode(sec_LiShiGuaHaoBean.getSPCode());
                hospitalBean.setSPName(sec_LiShiGuaHaoBean.getSPName());
                final MyApplication app = (MyApplication) activity.getApplication();
                // The hospital is stored before the request, so it is already set on the
                // application whether the request succeeds or fails.
                app.setHospitalBean(hospitalBean);
                PublicLinkService publicLinkService = new PublicLinkService();
                // The request asks for the app info of the hospital just set, by its SPCode.
                publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + hospitalBean.getSPCode();
                publicLinkService.LinkGetWebCenterService(new PublicLinkService.ServiceCallBack() {
                    @Override
                    public void onCallBack(final String result, int tag) {
                        // The result is handled on the UI thread because it shows toasts and
                        // starts an activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the exact string "false" in isOK counts as failure, and
                                    // its ErrorMsg is shown. Any other value parses RstData with
                                    // Gson. A missing key or bad JSON throws, and the catch shows
                                    // "网络异常" instead.
                                    JSONObject dataJsonObject = new JSONObject(result);
                                    if (dataJsonObject.getString("isOK").equals("false")) {
                                        Toast.makeText(activity, dataJsonObject.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        app.setAppInfoBean(new Gson().fromJson(dataJsonObject.getString("RstData"), SPAppInfoBean.class));
                                        // Starts only after setAppInfoBean, so the schedule screen
                                        // finds the new hospital's app info already stored.
                                        activity.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }, activity, activity);
            }
        });


        return convertView;
    }

}
