/*
 * Guides a patient through an outpatient visit by showing one of five inflated step panels at a
 * time: department, payment, examination, return to department, and medicine pickup. On creation
 * it may download a map package, then requests department locations and the current registration.
 * The registration reply triggers a task-flow request, and that reply decides which panel is
 * swapped into linear_view. Every request goes through PublicLinkService with a numeric tag;
 * replies come back through onCallBack, are posted to handler1, and are parsed by tag. The static
 * zhuangtai holds the current step code, flag/flags track the pre-consultation form, and four
 * countdown timers throttle the refresh and next buttons.
 */
package com.example.daozhen_ggl;

import Bean.HisRecipeDetail;
import Bean.HisRegisterBean;
import Bean.Location_Dept;
import Bean.MyView;
import Bean.YuZhenDanCode;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication;
import com.adapter.DZ_JianChaAdpter;
import com.adapter.DZ_YaoPinAdpter;
import com.adapter.JiaoFeiAdpters;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * Activity that hosts the guidance flow; it is its own service callback and click listener, and
 * the lint suppression covers the SimpleDateFormat used when re-formatting the registration date.
 */
@SuppressLint("SimpleDateFormat")
public class DU_DaoZhen extends Activity implements PublicLinkService.ServiceCallBack, View.OnClickListener {

    /**
     * The one toast currently shown; every message path hides the previous toast before creating a
     * new one so messages do not stack.
     */
    private CToast mCToast;
    /**
     * Static and assigned in init from getApplication(), so init must run before any request
     * builder or onCreate step that reads it.
     */
    private static MyApplication app;
    private LayoutInflater layouts = null;
    /**
     * The five step panels, inflated once in init and swapped in and out of linear_view rather
     * than re-inflated.
     */
    private View keshi, jiaofei, jiancha, quyao, keshiback;

    private LinearLayout linear_view;

    private Button chongzhi, jiaofei_zhifu;

    private Button keshi_ref, keshi_map, keshi_yuzhen;
    private Button jiaofei_ref, jiaofei_map;
    private Button jiancha_ref, jiancha_map, jiancha_baogao;
    private Button quyao_map, quyao_no;
    private Button keshiback_map, keshiback_stop;
    private TextView keshiback_text, keshiback_didian;

    private TextView liushui;
    private TextView next_text, danqian, code;
    private RelativeLayout next;
    private TextView keshi_deptname, keshi_houzhen, keshi_paidui, keshi_didian;
    private ListView jiaofei_list, jiancha_list, quyao_list;
    private ImageView hospimage;
    private TextView daozhenmap;
    /**
     * Throttle flags, true when the matching button may fire: timefalg pairs with TimeCount,
     * timefalgs with TimeCounts, timecount with TimeCountDown, quyao_flag with QYCountDown. Each
     * is cleared on click and restored in its timer's onFinish.
     */
    private boolean timefalg = true, timefalgs = true, timecount = true, quyao_flag = true;
    /**
     * flag becomes true when the department has a pre-consultation form (tag 5 reply) and enables
     * the form button; flags is true when no form exists or the form activity returned resultCode
     * 2, and the next button needs it while in step "0".
     */
    private boolean flag = false, flags = false;
    /**
     * Code of the step shown last: "0" department, "1" payment, "2" examination, "3" return to
     * department, "4" pickup. It stays "" until the first tag 1 reply changes it.
     */
    private static String zhuangtai = "";
    private TimeCount timeCounts;
    private TimeCounts timeCountss;
    private TimeCountDown timeCountDown;
    private QYCountDown QYCountDown;
    /**
     * Whole seconds last shown by QYCountDown or TimeCountDown; both timers write it.
     */
    private long time;
    private ImageView back;
    /**
     * The panel currently attached to linear_view; each step change removes it before adding the
     * next so only one panel is shown.
     */
    private View dangqianView = null;
    /**
     * Pairs each panel with its Chinese step label; handler1 finds the panel to show by matching
     * that label.
     */
    private ArrayList<MyView> viewlist = new ArrayList<MyView>();
    private ArrayList<HisRecipeDetail> tempArrayList = new ArrayList<HisRecipeDetail>(); // 缴费临时集合
    private ArrayList<HisRecipeDetail> tempArrayList1 = new ArrayList<HisRecipeDetail>(); // 取药临时集合
    private ArrayList<HisRecipeDetail> tempArrayList2 = new ArrayList<HisRecipeDetail>(); // 检查临时集合
    /**
     * Executing-department codes of the tapped examination or pickup row, passed to the map
     * screen; they stay null until a row is tapped.
     */
    private String jiancha_code = null, quyao_code = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daozhens_new);
        init();

        // 判断本地版本，是否下载地图包
        if (PublicData.map_var != null && !PublicData.map_var.getSPNavPkgVer().equals(app.getSpAppInfoBean().getSPNavPkgVer())) {
            Getditubao();
        } else {
            File destDir = new File(Environment.getExternalStorageDirectory(), "/mandala/" + app.getSpAppInfoBean().getSPCode()
                    + "/DaoZhen");
            if (!destDir.exists()) {
                Getditubao();
            }
        }
        // 获取位置信息
        GetLoadLocation();
        // 判断按钮状态
        if (app.getSpAppInfoBean().getSP_PayType().equals("0")) {
            jiaofei_zhifu.setVisibility(View.GONE);
            chongzhi.setVisibility(View.GONE);
        } else if (app.getSpAppInfoBean().getSP_PayType().equals("1")) {
            jiaofei_zhifu.setVisibility(View.GONE);
            chongzhi.setVisibility(View.VISIBLE);
        } else if (app.getSpAppInfoBean().getSP_PayType().equals("2")) {
            jiaofei_zhifu.setVisibility(View.VISIBLE);
            chongzhi.setVisibility(View.GONE);
        } else if (app.getSpAppInfoBean().getSP_PayType().equals("3")) {
            jiaofei_zhifu.setVisibility(View.VISIBLE);
            chongzhi.setVisibility(View.VISIBLE);
        }

        // 获取当前挂号信息，它的回复（tag 3）再获取当前任务状态
        GetHosInfo();

        // Shows the cached clinic code right away; the tag 3 reply overwrites it or clears it on
        // failure.
        code.setText(app.getCurrentHisRegisterBean().getCLINIC_CODE());

        // position indexes tempArrayList2, the same list getDatelist2 gives the examination
        // adapter, so the tapped row and the stored code match.
        jiancha_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jiancha_code = tempArrayList2.get(position).getEXEC_DPCD();
            }
        });

        // Same pattern for pickup rows, which come from tempArrayList1 through getDatelist1.
        quyao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                quyao_code = tempArrayList1.get(position).getEXEC_DPCD();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Next button: allowed only while timecount is true, and each accepted press starts the
        // 16-second TimeCountDown. In step "0" the task flow is requested only when flags shows
        // the form was submitted or none is needed; any other step requests it directly.
        if (v.getId() == R.id.daozhen_new_bottom) {
            if (timecount) {
                timecount = false;
                timeCountDown.start();
                if (zhuangtai.equals("0")) {
                    if (flags) {
                        GetCurrTaskFlow();
                    } else {
                        if (mCToast != null) {
                            mCToast.hide();
                        }
                        mCToast = CToast.makeText(DU_DaoZhen.this, "请填写预诊单！", 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                    }
                } else {
                    GetCurrTaskFlow();
                }
            } else {
                if (mCToast != null) {
                    mCToast.hide();
                }
                mCToast = CToast.makeText(DU_DaoZhen.this, "请选择医院或挂号！", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
            }

        } else if (v.getId() == R.id.daozhen_new_top_img) {

        } else if (v.getId() == R.id.du_daozhen_back) {
            finish();
        } else if (v.getId() == R.id.daozhen_new_map) {
            // Opens the indoor map with no extras, unlike the step map buttons below.
            Intent intentmap = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            startActivity(intentmap);

        } else if (v.getId() == R.id.daozhen_new_yuchongzhi) {
            Intent intentzhifu = new Intent(DU_DaoZhen.this, Sec_YuFuFei.class);
            startActivity(intentzhifu);

        } else if (v.getId() == R.id.daozhen_new_zb_ma) {
            // Scanner opened with mark "0" and request code 1; onActivityResult ignores the
            // request code and reacts only to resultCode 2.
            Intent intent_ma = new Intent(DU_DaoZhen.this, CaptureActivity.class);
            Bundle bundle_ma = new Bundle();
            bundle_ma.putSerializable("mark", "0");
            intent_ma.putExtras(bundle_ma);
            startActivityForResult(intent_ma, 1);

        } else if (v.getId() == R.id.daozhen_new_zb_dianji) {
            // Alternative to scanning, launched with the same mark and request code as the
            // scanner.
            Intent dianji = new Intent(DU_DaoZhen.this, SecSelectCH.class);
            Bundle bundle_dianji = new Bundle();
            bundle_dianji.putSerializable("mark", "0");
            dianji.putExtras(bundle_dianji);
            startActivityForResult(dianji, 1);

        }

        else if (v.getId() == R.id.daozhen_new_keshi_map) {
            // Map opened with dizhi "1" and the registered department code as the target.
            Intent intentkeshi = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            Bundle bundlekeshi = new Bundle();
            bundlekeshi.putSerializable("dizhi", "1");
            intentkeshi.putExtras(bundlekeshi);
            intentkeshi.putExtra("code", app.getCurrentHisRegisterBean().getDEPT_CODE());
            startActivity(intentkeshi);
        }

        else if (v.getId() == R.id.daozhen_new_keshi_ref) {
            // Refreshes the doctor's current call number (tag 8), at most once per 30 seconds
            // through timefalgs and TimeCounts.
            if (timefalgs) {
                GetPaiNum();
                timefalgs = false;
                timeCountss.start();
            }
        }

        else if (v.getId() == R.id.daozhen_new_keshi_yuzhen) {
            // Only acts when the tag 5 reply found a form; returning resultCode 2 from it sets
            // flags.
            if (flag) {
                Intent intentYY = new Intent(DU_DaoZhen.this, Sec_JsonToMoBan.class);
                startActivityForResult(intentYY, 2);
            }
        }

        else if (v.getId() == R.id.daozhen_new_jiaofei_map) {
            // Payment map uses dizhi "3" and sends no department code.
            Intent intentjiaofei = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            Bundle bundlejiaofei = new Bundle();
            bundlejiaofei.putSerializable("dizhi", "3");
            intentjiaofei.putExtras(bundlejiaofei);
            startActivity(intentjiaofei);
        }

        else if (v.getId() == R.id.daozhen_new_jiaofei_ref) {
            // The payment and examination refresh buttons share timefalg and TimeCount, so
            // pressing either locks both for 30 seconds; getData refreshes all three item lists.
            if (timefalg) {
                getData();
                timefalg = false;
                timeCounts.start();
            }
        }

        else if (v.getId() == R.id.daozhen_new_jiaofei_zhifu) {
            Intent intentjiesuan = new Intent(DU_DaoZhen.this, JiaoFeiNews.class);
            startActivity(intentjiesuan);
        }

        else if (v.getId() == R.id.daozhen_new_jiancha_ref) {
            // Same shared throttle as the payment refresh, so both buttons show the same countdown
            // text.
            if (timefalg) {
                getData();
                timefalg = false;
                timeCounts.start();
            }
        }

        else if (v.getId() == R.id.daozhen_new_jiancha_map) {
            Intent intentjiancha = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            Bundle intentjianchas = new Bundle();
            intentjianchas.putSerializable("dizhi", "1");
            intentjiancha.putExtras(intentjianchas);
            // jiancha_code is null when no examination row has been tapped yet.
            intentjiancha.putExtra("code", jiancha_code);
            startActivity(intentjiancha);

        } else if (v.getId() == R.id.daozhen_new_jiancha_baogao) {
            Intent intentbaogao = new Intent(DU_DaoZhen.this, Sec_MyReport.class);
            startActivity(intentbaogao);

        }

        else if (v.getId() == R.id.daozhen_new_quyao_map) {
            Intent intentquyao = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            Bundle bundlequyao = new Bundle();
            bundlequyao.putSerializable("dizhi", "1");
            intentquyao.putExtras(bundlequyao);
            // quyao_code is null when no pickup row has been tapped yet.
            intentquyao.putExtra("code", quyao_code);
            startActivity(intentquyao);

        }

        else if (v.getId() == R.id.daozhen_new_quyao_shuaxin) {
            // The pickup refresh has its own flag and QYCountDown, independent of the payment and
            // examination throttle.
            if (quyao_flag) {
                getData();
                quyao_flag = false;
                QYCountDown.start();
            }

        }

        else if (v.getId() == R.id.daozhen_new_keshiback_map) {
            Intent intentkeshiback = new Intent(DU_DaoZhen.this, NewNeiMap.class);
            Bundle bundlekeshiback = new Bundle();
            bundlekeshiback.putSerializable("dizhi", "1");
            intentkeshiback.putExtras(bundlekeshiback);
            intentkeshiback.putExtra("code", app.getCurrentHisRegisterBean().getDEPT_CODE());
            startActivity(intentkeshiback);

        }

        else if (v.getId() == R.id.daozhen_new_ksback_stop) {
            // Ends the guidance screen from the return-to-department panel.
            finish();

        }

    }

    // 用于接收处理线程的数据和消息,并更新UI
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        // Created as a field on the main thread, so every reply parsed here updates views on that
        // thread. msg.what is the request tag and msg.obj the raw reply text; a missing key or bad
        // JSON in any branch throws into the catch below, which shows the network-error toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.what;
            String returnValue = (String) msg.obj;
            try {
                // Tag 1: the last element of the RstData array is taken as the current task. An
                // empty array gives index -1, which throws and ends in the catch toast.
                if (tag == 1) {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String RstData = dataJsonObject.getString("RstData");
                    JSONArray jsonArray = new JSONArray(RstData);
                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String TaskType = jsonObject.getString("TaskType");
                    // An unchanged TaskType means the step is not finished. On the first reply
                    // zhuangtai is "", so any non-empty TaskType moves on.
                    if (zhuangtai.equals(TaskType)) {
                        if (mCToast != null) {
                            mCToast.hide();
                        }
                        mCToast = CToast.makeText(DU_DaoZhen.this, "您当前任务未完成！", 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                    } else {
                        // From step "0" or "3" the flow always goes to payment and sets zhuangtai
                        // to "1", whatever TaskType says. For example, zhuangtai "0" with TaskType
                        // "2" shows the payment panel, not examination.
                        if (zhuangtai.equals("0")) {// 科室到交费
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("缴费")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            danqian.setText("缴费");
                            linear_view.addView(dangqianView);
                            getData();
                            zhuangtai = "1";
                            // Returning here skips the assignment of TaskType to zhuangtai below,
                            // so the local step stays "1".
                            return;
                        } else if (zhuangtai.equals("3")) { // 回科室到缴费
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("缴费")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            danqian.setText("缴费");
                            linear_view.addView(dangqianView);
                            getData();
                            zhuangtai = "1";
                            return;
                        }
                        // Only reached when the local step is neither "0" nor "3"; from here the
                        // panel follows the server's TaskType. An unknown code updates zhuangtai
                        // but leaves the current panel in place.
                        zhuangtai = TaskType;
                        if (TaskType.equals("0")) { // 科室
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("科室")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            // Linear search for the registered department's description; it stays
                            // "" if the location list is empty or has no matching code. Both the
                            // department and the return panels get the text.
                            String targetString = app.getCurrentHisRegisterBean().getDEPT_CODE();
                            String locationString = "";
                            for (Location_Dept location_Dept : PublicData.location_Depts) {
                                if (location_Dept.getDeptCode().equals(targetString)) {
                                    locationString = location_Dept.getDesc();
                                    break;
                                }
                            }
                            keshi_didian.setText(locationString);
                            keshiback_didian.setText(locationString);
                            linear_view.addView(dangqianView);
                            danqian.setText("科室");
                            keshi_deptname.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
                            // Two more requests fill this panel: tag 8 sets the call and queue
                            // numbers, and tag 5 decides whether a form must be filled before
                            // moving on.
                            GetPaiNum();// 获取医生当前叫号
                            GetPerClinicTem();// 获取预诊单
                            return;
                        } else if (TaskType.equals("1")) { // 缴费
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("缴费")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            danqian.setText("缴费");
                            linear_view.addView(dangqianView);
                            // Loads the payment items so the panel's list is current when it
                            // appears.
                            getData();
                            return;
                        } else if (TaskType.equals("2")) {// 检查
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("检查")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            danqian.setText("检查");
                            linear_view.addView(dangqianView);
                            getData();
                            return;
                        } else if (TaskType.equals("3")) { // 回科室
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("回科室")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            // Same location lookup as step "0", so the return panel shows the
                            // department's place.
                            String targetString = app.getCurrentHisRegisterBean().getDEPT_CODE();
                            String locationString = "";
                            for (Location_Dept location_Dept : PublicData.location_Depts) {
                                if (location_Dept.getDeptCode().equals(targetString)) {
                                    locationString = location_Dept.getDesc();
                                    break;
                                }
                            }
                            keshi_didian.setText(locationString);
                            keshiback_didian.setText(locationString);
                            keshiback_text.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
                            danqian.setText("返回科室");
                            linear_view.addView(dangqianView);
                            getData();
                            return;
                        } else if (TaskType.equals("4")) { // 取药
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("取药")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            danqian.setText("取药");
                            linear_view.addView(dangqianView);
                            getData();
                            return;
                        } else if (TaskType.equals("5")) { // 就诊完成
                            if (mCToast != null) {
                                mCToast.hide();
                            }
                            mCToast = CToast.makeText(DU_DaoZhen.this, "您就诊结束，祝您身体健康", 1000);
                            mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                            mCToast.show();
                            finish();
                            return;
                        }

                    }

                } else if (tag == 3) { // 获取当前挂号信息
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK"); // 获取标示
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg"); // 获取错误信息
                    String RstData = dataJsonObject.getString("RstData"); // 获取结果集

                    if (isOK.equals("false")) {
                        if (mCToast != null) {
                            mCToast.hide();
                        }
                        mCToast = CToast.makeText(DU_DaoZhen.this, ErrorMsg, 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                        daozhenmap.setVisibility(View.GONE);
                        danqian.setText("准备就诊");
                        code.setText("");
                        liushui.setVisibility(View.GONE);
                        chongzhi.setVisibility(View.GONE);
                        jiaofei_zhifu.setVisibility(View.GONE);

                    } else {
                        // Builds a fresh registration bean; every key is read with getString, so
                        // any missing field throws into the catch.
                        JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                        HisRegisterBean tempBean = new HisRegisterBean();
                        tempBean.setCLINIC_CODE(RstDataJsonObject.getString("CLINIC_CODE"));
                        tempBean.setCARDNO(RstDataJsonObject.getString("CARDNO"));
                        tempBean.setDEPT_CODE(RstDataJsonObject.getString("DEPT_CODE"));
                        tempBean.setDEPT_NAME(RstDataJsonObject.getString("DEPT_NAME"));
                        tempBean.setFeeRemark(RstDataJsonObject.getString("FeeRemark"));
                        tempBean.setIDENNO(RstDataJsonObject.getString("IDENNO"));
                        tempBean.setNAME(RstDataJsonObject.getString("NAME"));
                        tempBean.setNOON_CODE(RstDataJsonObject.getString("NOON_CODE"));
                        tempBean.setOWN_COST(RstDataJsonObject.getString("OWN_COST"));
                        tempBean.setPAY_COST(RstDataJsonObject.getString("PAY_COST"));
                        tempBean.setPUB_COST(RstDataJsonObject.getString("PUB_COST"));
                        tempBean.setREGLEVL_NAME(RstDataJsonObject.getString("REGLEVL_NAME"));
                        tempBean.setYNREGCHRG(RstDataJsonObject.getString("YNREGCHRG"));
                        // 时间格式化
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = df.parse(RstDataJsonObject.getString("REG_DATE"));
                        String timeString = df.format(date);
                        tempBean.setREG_DATE(timeString); // yyyy-MM-dd
                        // 给缓存挂号数据
                        app.setCurrentHisRegisterBean(tempBean);
                        // Cached both in the application object and in a file through
                        // PublicData.saveObject, so other screens and later launches see this
                        // registration.
                        PublicData.saveObject("currentHisRegisterBean.dat", app.getCurrentHisRegisterBean(), DU_DaoZhen.this);
                        // Without a department name no task flow is requested, so the panel stays
                        // on its initial state.
                        if (tempBean.getDEPT_NAME() == null || tempBean.getDEPT_NAME().equals("")) {
                            if (mCToast != null) {
                                mCToast.hide();
                            }
                            mCToast = CToast.makeText(DU_DaoZhen.this, "未获取到科室信息", 1000);
                            mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                            mCToast.show();
                            daozhenmap.setVisibility(View.GONE);
                        } else {
                            code.setText(app.getCurrentHisRegisterBean().getCLINIC_CODE());
                            liushui.setVisibility(View.VISIBLE);
                            // Chains to the tag 1 request, which chooses the step panel.
                            GetCurrTaskFlow();
                        }
                    }

                } else if (tag == 4) { // 获取位置信息

                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String RstData = dataJsonObject.getString("RstData"); // 获取结果集
                    JSONArray jsonArray = new JSONArray(RstData);
                    PublicData.location_Depts.clear(); // 只留这次所选医院的科室位置
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i); // 遍历jsonArray数组，把每一个对象转成json对象
                        Location_Dept location_Dept = new Location_Dept();
                        // Floor is the text before the first "_" in Loaction, so "3_12" gives "3";
                        // a value without "_" is used whole.
                        String floorString = jsonObject.getString("Loaction").split("_")[0];
                        location_Dept.setDeptCode(jsonObject.getString("DeptCode"));
                        location_Dept.setDeptName(jsonObject.getString("DeptName"));
                        location_Dept.setLoaction(jsonObject.getString("Loaction"));
                        location_Dept.setSrcBuilding(jsonObject.getString("SrcBuilding"));
                        location_Dept.setDesc(jsonObject.getString("Desc"));
                        location_Dept.setFloor(floorString);
                        // Entries are appended to the shared PublicData.location_Depts, emptied
                        // above.
                        PublicData.location_Depts.add(location_Dept);
                    }

                } else if (tag == 5) { // 获取预诊单

                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String RstData = dataJsonObject.getString("RstData"); // 获取结果集
                    JSONArray arr = new JSONArray(RstData);
                    // Only the first template is used. When one exists, flags is cleared so the
                    // next button is blocked until the form activity returns resultCode 2, and the
                    // form opens at once with request code 2.
                    if (arr.length() > 0) {
                        JSONObject temp = (JSONObject) arr.get(0);
                        YuZhenDanCode codes = new YuZhenDanCode();
                        codes.setAdv_FT_GUID(temp.getString("Adv_FT_GUID"));
                        codes.setAdv_NAME(temp.getString("Adv_NAME"));
                        PublicData.currentYuZhenDanCode = codes;
                        flag = true;
                        flags = false;
                        Intent intent1 = new Intent(DU_DaoZhen.this, Sec_JsonToMoBan.class);
                        startActivityForResult(intent1, 2);
                    } else {
                        // No template for this department, so flags is set and the next button may
                        // leave step "0" directly.
                        flag = false;
                        flags = true;
                    }

                } else if (tag == 6) { // 开检查/检验、/ 开药）请求
                    // Tag 6: all three lists are cleared and rebuilt from this reply. Every item
                    // goes into the payment list, items with DRUG_FLAG "1" also into the pickup
                    // list, and "2" into the examination list; other flags appear only in payment.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String RstData = dataJsonObject.getString("RstData"); // 获取结果集
                    tempArrayList.clear();
                    tempArrayList1.clear();
                    tempArrayList2.clear();
                    JSONArray jsonArray = new JSONArray(RstData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i); // 遍历jsonArray数组，把每一个对象转成json对象
                        HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
                        hisRecipeDetail.CLINIC_CODE = jsonObject.getString("CLINIC_CODE");
                        hisRecipeDetail.ITEM_CODE = jsonObject.getString("ITEM_CODE");
                        hisRecipeDetail.ITEM_NAME = jsonObject.getString("ITEM_NAME");
                        hisRecipeDetail.CHARGE_FLAG = jsonObject.getString("CHARGE_FLAG");
                        hisRecipeDetail.CHARGE_DATE = jsonObject.getString("CHARGE_DATE");
                        hisRecipeDetail.RECIPE_NO = jsonObject.getString("RECIPE_NO");
                        hisRecipeDetail.RECIPE_SEQ = jsonObject.getString("RECIPE_SEQ");
                        hisRecipeDetail.SORT_ID = jsonObject.getString("SORT_ID");
                        hisRecipeDetail.DRUG_FLAG = jsonObject.getString("DRUG_FLAG");
                        // getDouble throws if a cost or quantity field is absent or not numeric,
                        // which ends the whole reply in the catch.
                        hisRecipeDetail.PAY_COST = jsonObject.getDouble("PAY_COST");
                        hisRecipeDetail.EXEC_DPCD = jsonObject.getString("EXEC_DPCD");
                        hisRecipeDetail.EXEC_DPNM = jsonObject.getString("EXEC_DPNM");
                        hisRecipeDetail.DOCT_CODE = jsonObject.getString("DOCT_CODE");
                        hisRecipeDetail.DOCT_NAME = jsonObject.getString("DOCT_NAME");
                        hisRecipeDetail.DOCT_DPCD = jsonObject.getString("DOCT_DPCD");
                        hisRecipeDetail.OPER_DATE = jsonObject.getString("OPER_DATE");
                        hisRecipeDetail.STATUS = jsonObject.getString("STATUS");
                        hisRecipeDetail.NEED_CONFIRM = jsonObject.getString("NEED_CONFIRM");
                        hisRecipeDetail.CONFIRM_DATE = jsonObject.getString("CONFIRM_DATE");
                        hisRecipeDetail.CONFIRM_DEPT = jsonObject.getString("CONFIRM_DEPT");
                        hisRecipeDetail.UNIT_PRICE = jsonObject.getDouble("UNIT_PRICE");
                        hisRecipeDetail.QTY = jsonObject.getDouble("QTY");
                        hisRecipeDetail.ONCE_DOSE = jsonObject.getDouble("ONCE_DOSE");
                        hisRecipeDetail.ONCE_UNIT = jsonObject.getString("ONCE_UNIT");
                        hisRecipeDetail.FREQUENCY_NAME = jsonObject.getString("FREQUENCY_NAME");
                        hisRecipeDetail.USAGE_NAME = jsonObject.getString("USAGE_NAME");
                        tempArrayList.add(hisRecipeDetail);
                        if (hisRecipeDetail.DRUG_FLAG.equals("1")) {
                            tempArrayList1.add(hisRecipeDetail);
                        }

                        if (hisRecipeDetail.DRUG_FLAG.equals("2")) {
                            tempArrayList2.add(hisRecipeDetail);
                        }

                    }
                    // PublicData.RecipeDetails gets the same list object, not a copy, so the next
                    // tag 6 reply clears and refills what it points to.
                    PublicData.RecipeDetails = tempArrayList;
                    // New adapters are built for each reply, so the lists show exactly the items
                    // just parsed.
                    getDatelist();
                    getDatelist1();
                    getDatelist2();

                } else if (tag == 8) { // 获取医生当前叫号
                    // Tag 8: RstData is an object holding the current call info and the patient's
                    // queue number.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String RstData = dataJsonObject.getString("RstData"); // 获取结果集
                    JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                    String appointinfo = RstDataJsonObject.getString("appointinfo");
                    String SortNo = RstDataJsonObject.getString("SortNo");
                    // A JSON null arrives from getString as the text "null", so it is shown as "无"
                    // just like a missing value.
                    if (appointinfo != null && !appointinfo.equals("null")) {
                        keshi_houzhen.setText(appointinfo);

                    } else {
                        keshi_houzhen.setText("无");
                    }
                    if (SortNo != null && !SortNo.equals("null")) {
                        keshi_paidui.setText(SortNo);

                    } else {
                        keshi_paidui.setText("无");
                    }
                } else if (tag == -1) {
                    if (mCToast != null) {
                        mCToast.hide();
                    }
                    mCToast = CToast.makeText(DU_DaoZhen.this, "网络异常", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                }
            } catch (Exception e) {
                // Any parsing failure in any tag shows the same network-error toast; the panel and
                // zhuangtai keep whatever changes were already made.
                if (mCToast != null) {
                    mCToast.hide();
                }
                mCToast = CToast.makeText(DU_DaoZhen.this, "网络异常", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
            }

        }
    };

    // ---------------缴费
    private void getDatelist() {
        // Payment list shows every item from the last tag 6 reply.
        JiaoFeiAdpters adapter = new JiaoFeiAdpters(DU_DaoZhen.this, tempArrayList);
        jiaofei_list.setAdapter(adapter);
    }

    // --------------取药
    private void getDatelist1() {
        // Pickup list shows only items with DRUG_FLAG "1".
        DZ_YaoPinAdpter adapter = new DZ_YaoPinAdpter(DU_DaoZhen.this, tempArrayList1);
        quyao_list.setAdapter(adapter);
    }

    // --------------检查
    private void getDatelist2() {
        // Examination list shows only items with DRUG_FLAG "2".
        DZ_JianChaAdpter adapter = new DZ_JianChaAdpter(DU_DaoZhen.this, tempArrayList2);
        jiancha_list.setAdapter(adapter);
    }

    // 带回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen returning resultCode 2, whatever the request code, marks the form as done and
        // lets the next button leave step "0".
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            flags = true;
        }
    }

    // 获取医生当前叫号
    private void GetPaiNum() {
        // Asks for the doctor's current call and the patient's queue number, keyed by hospital,
        // clinic code and card number; the reply comes back as tag 8.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/BizHospNew/LoadPatient?HospCode=" + app.getCurrentHospitalBean().getSPCode() + "&BizCode="
                + app.getCurrentHisRegisterBean().getCLINIC_CODE() + "&CardNo=" + app.getCurrentHisRegisterBean().getCARDNO();
        publicLinkService.tag = 8;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 开检查/检验、/ 开药）请求
    private void getData() {
        // Asks for the examination, lab and drug items of this visit with ischild=false; the reply
        // is tag 6 and feeds all three lists.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode=" + app.getCurrentHospitalBean().getSPCode()
                + "&ischild=false&BizCode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE();
        publicLinkService.tag = 6;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 获取预诊单
    private void GetPerClinicTem() {
        // Asks for the pre-consultation form template of the registered department; the reply is
        // tag 5.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTem?spcode=" + app.getCurrentHospitalBean().getSPCode()
                + "&deptcode=" + app.getCurrentHisRegisterBean().getDEPT_CODE();
        publicLinkService.tag = 5;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 获取当前挂号信息
    private void GetHosInfo() {
        // Asks for the patient's current registration at the selected hospital; the reply is tag
        // 3, which leads on to the task flow.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/BizHospNew/LoadHisRegister?HospCode=" + app.getCurrentHospitalBean().getSPCode();
        publicLinkService.tag = 3;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 获取当前任务流程
    private void GetCurrTaskFlow() {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Asks for the visit's task list; the reply is tag 1, whose last entry decides the step
        // panel.
        publicLinkService.methodNameString = "api/BizHospNew/GetCurrTaskFlow?HospCode=" + app.getCurrentHospitalBean().getSPCode()
                + "&BizCode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE();
        publicLinkService.tag = 1;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 下载地图包
    private void Getditubao() {
        // Skipped when the map file path is empty. This request sets no url and uses the
        // web-center call; its tag 2 reply has no branch in handler1 and changes nothing there.
        if (!app.getSpAppInfoBean().getMapFilePath().equals("")) {
            PublicLinkService publicLinkService = new PublicLinkService();
            publicLinkService.isDownLoadFileBoolean = true;
            publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPNavPkg?SPCode=" + app.getCurrentHospitalBean().getSPCode()
                    + "&NavPkgVer=" + app.getSpAppInfoBean().SPNavPkgVer;
            publicLinkService.tag = 2;
            publicLinkService.isDownLoadFileBoolean = true;
            publicLinkService.LinkGetWebCenterService(this, this, this);
        }
    }

    // 获取位置信息
    private void GetLoadLocation() {
        // Loads every department location; the tag 4 reply replaces PublicData.location_Depts.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.isDownLoadFileBoolean = true;
        publicLinkService.methodNameString = "api/BizHospNew/LoadLocation";
        publicLinkService.tag = 4;
        publicLinkService.isDownLoadFileBoolean = true;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // ----------------------初始化

    private void init() {
        // zhuangtai is static and shared by all instances, so it is reset here, with viewlist.
        // Otherwise the old state would carry over.
        viewlist.clear();
        zhuangtai = "";
        // Must come before any request builder, because they all read hospital and app info from
        // app.
        app = (MyApplication) getApplication();
        // Throttle timers: 30 seconds for the payment/exam, department and pickup refreshes, 16
        // seconds for the next button, each ticking once per second.
        timeCounts = new TimeCount(30000, 1000); // 30秒
        timeCountss = new TimeCounts(30000, 1000);
        timeCountDown = new TimeCountDown(16000, 1000);
        QYCountDown = new QYCountDown(30000, 1000);
        layouts = LayoutInflater.from(DU_DaoZhen.this);

        linear_view = (LinearLayout) findViewById(R.id.daozhen_new_view);
        next = (RelativeLayout) findViewById(R.id.daozhen_new_bottom);
        next_text = (TextView) findViewById(R.id.daozhen_new_text);
        danqian = (TextView) findViewById(R.id.daozhen_new_dangqian);
        code = (TextView) findViewById(R.id.daozhen_new_code);
        liushui = (TextView) findViewById(R.id.daozhen_new_liushui);
        hospimage = (ImageView) findViewById(R.id.daozhen_new_top_img);
        daozhenmap = (TextView) findViewById(R.id.daozhen_new_map);
        chongzhi = (Button) findViewById(R.id.daozhen_new_yuchongzhi);
        back = (ImageView) findViewById(R.id.du_daozhen_back);
        next.setOnClickListener(this);
        hospimage.setOnClickListener(this);
        daozhenmap.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        back.setOnClickListener(this);

        // Inflated with no parent because the panels are attached to linear_view only when their
        // step is shown.
        keshi = layouts.inflate(R.layout.daozhens_new_ks, null);
        jiaofei = layouts.inflate(R.layout.daozhens_new_jiaofei, null);
        jiancha = layouts.inflate(R.layout.daozhens_new_jiancha, null);
        quyao = layouts.inflate(R.layout.daozhens_new_quyao, null);
        keshiback = layouts.inflate(R.layout.daozhens_new_ksback, null);

        // 科室
        keshi_ref = (Button) keshi.findViewById(R.id.daozhen_new_keshi_ref);
        keshi_map = (Button) keshi.findViewById(R.id.daozhen_new_keshi_map);
        keshi_yuzhen = (Button) keshi.findViewById(R.id.daozhen_new_keshi_yuzhen);
        keshi_deptname = (TextView) keshi.findViewById(R.id.daozhen_new_ks_deptname);
        keshi_houzhen = (TextView) keshi.findViewById(R.id.daozhen_new_ks_houzhen);
        keshi_paidui = (TextView) keshi.findViewById(R.id.daozhen_new_ks_paidui);
        keshi_didian = (TextView) keshi.findViewById(R.id.daozhen_new_ke_didian);
        keshi_ref.setOnClickListener(this);
        keshi_map.setOnClickListener(this);
        keshi_yuzhen.setOnClickListener(this);

        // 缴费
        jiaofei_ref = (Button) jiaofei.findViewById(R.id.daozhen_new_jiaofei_ref);
        jiaofei_map = (Button) jiaofei.findViewById(R.id.daozhen_new_jiaofei_map);
        jiaofei_zhifu = (Button) jiaofei.findViewById(R.id.daozhen_new_jiaofei_zhifu);
        jiaofei_list = (ListView) jiaofei.findViewById(R.id.daozhen_new_jiaofei_list);
        jiaofei_ref.setOnClickListener(this);
        jiaofei_map.setOnClickListener(this);
        jiaofei_zhifu.setOnClickListener(this);

        // 检查

        jiancha_ref = (Button) jiancha.findViewById(R.id.daozhen_new_jiancha_ref);
        jiancha_map = (Button) jiancha.findViewById(R.id.daozhen_new_jiancha_map);
        jiancha_baogao = (Button) jiancha.findViewById(R.id.daozhen_new_jiancha_baogao);
        jiancha_list = (ListView) jiancha.findViewById(R.id.daozhen_new_jiancha_list);
        jiancha_ref.setOnClickListener(this);
        jiancha_map.setOnClickListener(this);
        jiancha_baogao.setOnClickListener(this);

        // 取药

        quyao_map = (Button) quyao.findViewById(R.id.daozhen_new_quyao_map);
        quyao_no = (Button) quyao.findViewById(R.id.daozhen_new_quyao_shuaxin);
        quyao_list = (ListView) quyao.findViewById(R.id.daozhen_new_quyao_list);
        quyao_map.setOnClickListener(this);
        quyao_no.setOnClickListener(this);

        // 回科室

        keshiback_map = (Button) keshiback.findViewById(R.id.daozhen_new_keshiback_map);
        keshiback_stop = (Button) keshiback.findViewById(R.id.daozhen_new_ksback_stop);
        keshiback_text = (TextView) keshiback.findViewById(R.id.daozhen_new_ksback_text);
        keshiback_didian = (TextView) keshiback.findViewById(R.id.daozhen_new_keback_didian);
        keshiback_map.setOnClickListener(this);
        keshiback_stop.setOnClickListener(this);

        // Order here only decides the initial panel: index 0, the department panel, is shown
        // first; the step handlers find panels by label, not by index.
        MyView keshiMyView = new MyView();
        keshiMyView.currentView = keshi;
        keshiMyView.typeString = "科室";
        viewlist.add(keshiMyView);

        MyView jiaofeiMyView = new MyView();
        jiaofeiMyView.currentView = jiaofei;
        jiaofeiMyView.typeString = "缴费";
        viewlist.add(jiaofeiMyView);

        MyView jianchaMyView = new MyView();
        jianchaMyView.currentView = jiancha;
        jianchaMyView.typeString = "检查";
        viewlist.add(jianchaMyView);

        MyView keshibackView = new MyView();
        keshibackView.currentView = keshiback;
        keshibackView.typeString = "回科室";
        viewlist.add(keshibackView);

        MyView quyaoMyView = new MyView();
        quyaoMyView.currentView = quyao;
        quyaoMyView.typeString = "取药";
        viewlist.add(quyaoMyView);

        // The department panel is shown empty at start; its fields are filled once a tag 1 reply
        // selects step "0".
        linear_view.addView(viewlist.get(0).currentView);
        dangqianView = viewlist.get(0).currentView;
        next_text.setText("门诊就诊");

    }

    // *************接口回调*****************

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Replies are posted to handler1 so parsing and view updates happen on the handler's main
        // thread instead of the caller's thread.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);

    }

    // 取药刷新30s倒计时
    class QYCountDown extends CountDownTimer {
        /**
         * Both arguments are in milliseconds; init passes 30000 and 1000.
         */
        public QYCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Re-enables the pickup refresh and restores its label.
            quyao_flag = true;
            quyao_no.setText("刷新状态");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, so 15400 ms left shows "15s后可刷新".
            time = (millisUntilFinished / 1000);
            quyao_no.setText(time + "s后可刷新");
        }
    }

    // 按钮16s倒计时
    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Re-enables the next button and changes its label to "下一步".
            timecount = true;
            next_text.setText("下一步");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same integer division as the pickup timer, so 9800 ms left shows "9s后下一步".
            time = (millisUntilFinished / 1000);
            next_text.setText(time + "s后下一步");
        }
    }

    // 按钮30s倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Unlocks both the payment and examination refresh buttons at once, because they share
            // timefalg.
            timefalg = true;
            jiaofei_ref.setText("刷新状态");
            jiancha_ref.setText("刷新状态");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Writes the same countdown to both buttons, since one press locks both.
            jiaofei_ref.setText((millisUntilFinished / 1000) + "s后可刷新");
            jiancha_ref.setText((millisUntilFinished / 1000) + "s后可刷新");
        }
    }

    // 科室刷新30s倒计时
    class TimeCounts extends CountDownTimer {
        public TimeCounts(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Re-enables the department refresh and restores its label.
            timefalgs = true;
            keshi_ref.setText("刷新状态");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds, for example 29999 ms shows "29s后可刷新".
            keshi_ref.setText((millisUntilFinished / 1000) + "s后可刷新");
        }
    }

}
