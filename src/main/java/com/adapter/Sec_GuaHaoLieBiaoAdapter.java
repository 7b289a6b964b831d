/*
 * Lists the user's appointment registrations and lets a booked, not yet expired one be cancelled.
 * Cancelling is a chain of three requests through PublicLinkService, each marked with a tag that
 * comes back in onCallBack. Tag 0 fetches the hospital's app info and stores it in the
 * application. Tag 1 then posts the cancel to that hospital's base URL, and tag 2 reloads the
 * registration list, which goes to Sec_GuaHao_Wodeyuyue.xiugaiUI rather than into this adapter's
 * rows. Replies pass through handler1, and the code and ID fields carry the hospital code and
 * registration id between the steps.
 */
package com.adapter;

import Bean.GuaHoaJieGuoBean;
import Bean.SPAppInfoBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHao_Wodeyuyue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoLieBiaoAdapter extends BaseAdapter implements PublicLinkService.ServiceCallBack {
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    private Activity activity;
    /**
     * Rows shown by the adapter. The constructor replaces this empty list with the caller's list,
     * held as given.
     */
    private ArrayList<GuaHoaJieGuoBean> allArrayList = new ArrayList<GuaHoaJieGuoBean>();
    /**
     * Receives the reloaded registrations from a tag 2 reply. It is cleared and refilled on each
     * such reply and is separate from the rows on display.
     */
    private ArrayList<GuaHoaJieGuoBean> allArrayLists = new ArrayList<GuaHoaJieGuoBean>();
    private View convertViews;
    /**
     * The last custom toast shown for a failed cancel, kept so that a newer message can hide it
     * first.
     */
    private CToast mCToast;
    private MyApplication app;
    /**
     * Hospital code and registration id of the cancel in progress. They are set when the user
     * confirms and read when the tag 0 reply arrives, so a second confirmation before that reply
     * overwrites them.
     */
    private String code;
    private String ID;

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                if (tag == -1) {
                    Toast.makeText(activity, "异常：" + returnValue, Toast.LENGTH_LONG).show();

                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    // A reply that is not a JSON object throws ClassCastException, one that lacks
                    // isOK, ErrorMsg or RstData JSONException. The catch below shows either as a
                    // network error.
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        Toast.makeText(activity, ErrorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        // Hospital info has arrived. It must be stored in the application before
                        // QuXiaoYY runs, because that method takes its base URL from
                        // app.getSpAppInfoBean().
                        if (tag == 0) {
                            SPAppInfoBean sp = new SPAppInfoBean();
                            JSONTokener rstdataJsontokener = new JSONTokener(RstData);
                            JSONObject rstdataJsonObject = (JSONObject) rstdataJsontokener.nextValue();
                            sp.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
                            sp.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
                            sp.setSPCode(rstdataJsonObject.getString("SPCode"));
                            sp.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
                            sp.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
                            sp.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
                            sp.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
                            sp.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
                            sp.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
                            sp.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
                            sp.setResType(rstdataJsonObject.getString("ResType"));
                            sp.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));
                            app.setSpAppInfoBean(sp);

                            QuXiaoYY(code,ID);
                        }
                        //取消预约
                        if (tag == 1) {
                            JSONTokener RstDataJsonTokener = new JSONTokener(RstData);
                            JSONObject RstDataJsonObject = (JSONObject) RstDataJsonTokener.nextValue();
                            boolean IsSuccess=RstDataJsonObject.getBoolean("IsSuccess");
                            String message=RstDataJsonObject.getString("message");
                            // On success the list is reloaded through tag 2. On failure only the
                            // server's message is shown and no reload follows.
                            if (IsSuccess) {
                                GetMyRegCache();
                            } else {
                                // Hiding the previous toast first keeps repeated failures from
                                // stacking on screen.
                                if (mCToast != null) {
                                    mCToast.hide();
                                }
                                mCToast = CToast.makeText(context, message, 1000);
                                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                                mCToast.show();
                            }
                        }
                        if (tag == 2) {
                            // Cleared first so that a repeated reload replaces the list instead of
                            // appending to it. RstData must be a JSON array of objects carrying
                            // every field read below, or the whole reply is reported as a network
                            // error.
                            allArrayLists.clear();
                            JSONArray jsonArray = new JSONArray(RstData);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                GuaHoaJieGuoBean guaHoaJieGuoBean = new GuaHoaJieGuoBean();
                                guaHoaJieGuoBean.setRegCacheID(resultJsonObject.getString("RegCacheID"));
                                guaHoaJieGuoBean.setRegCacheTime(resultJsonObject.getString("RegCacheTime"));
                                guaHoaJieGuoBean.setIDCard(resultJsonObject.getString("IDCard"));
                                guaHoaJieGuoBean.setRName(resultJsonObject.getString("RName"));
                                guaHoaJieGuoBean.setTelePhone(resultJsonObject.getString("TelePhone"));
                                guaHoaJieGuoBean.setRegType(resultJsonObject.getString("RegType"));
                                guaHoaJieGuoBean.setRegContentType(resultJsonObject.getString("RegContentType"));
                                guaHoaJieGuoBean.setRegContent(resultJsonObject.getString("RegContent"));
                                guaHoaJieGuoBean.setDeptCode(resultJsonObject.getString("DeptCode"));
                                guaHoaJieGuoBean.setDeptName(resultJsonObject.getString("DeptName"));
                                guaHoaJieGuoBean.setDoctCode(resultJsonObject.getString("DoctCode"));
                                guaHoaJieGuoBean.setDoctName(resultJsonObject.getString("DoctName"));
                                guaHoaJieGuoBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
                                guaHoaJieGuoBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
                                guaHoaJieGuoBean.setSC_Date(resultJsonObject.getString("SC_Date"));
                                guaHoaJieGuoBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
                                guaHoaJieGuoBean.setPeriodName(resultJsonObject.getString("PeriodName"));
                                guaHoaJieGuoBean.setSC_Price(resultJsonObject.getString("SC_Price"));
                                guaHoaJieGuoBean.setRegState(resultJsonObject.getString("RegState"));
                                guaHoaJieGuoBean.setCLINIC_CODE(resultJsonObject.getString("CLINIC_CODE"));
                                guaHoaJieGuoBean.setREG_DATE(resultJsonObject.getString("REG_DATE"));
                                guaHoaJieGuoBean.setIsToday(resultJsonObject.getString("IsToday"));
                                guaHoaJieGuoBean.setSPName(resultJsonObject.getString("SPName"));
                                guaHoaJieGuoBean.setSPCODE(resultJsonObject.getString("SPCODE"));
                                guaHoaJieGuoBean.setOUT_SER_NO(resultJsonObject.getString("OUT_SER_NO"));
                                guaHoaJieGuoBean.setMESSAGE(resultJsonObject.getString("MESSAGE"));
                                guaHoaJieGuoBean.setUGUID(resultJsonObject.getString("UGUID"));
                                allArrayLists.add(guaHoaJieGuoBean);
                            }

                            // The reloaded list goes to the activity's static xiugaiUI; this
                            // adapter's own rows are not changed here.
                            Sec_GuaHao_Wodeyuyue.xiugaiUI(allArrayLists);

                        }
                    }
                }
            } catch (JSONException | ClassCastException ex) {
                // 返回特殊字符串时会走此异常
                Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Needs an Activity whose Application is a MyApplication, or the cast below throws
     * ClassCastException.
     */
    public Sec_GuaHaoLieBiaoAdapter(Context context, Activity activity,
                                    ArrayList<GuaHoaJieGuoBean> guaHaoList) {
        this.allArrayList = guaHaoList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.activity = activity;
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
        // A newly inflated row builds its holder and stores it as the view's tag, and a recycled
        // row reads it back. Every field is then rewritten for the current bean, so nothing from
        // the previous position shows.
        final GuaHoaJieGuoBean guaHaoBean = allArrayList.get(position);
        JianchabaogaoHolderView jianchabaogaoHolderView;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sec_guahaoliebiao_item, null);
            jianchabaogaoHolderView = new JianchabaogaoHolderView();

            // 找控件
            jianchabaogaoHolderView.guhaoliebiaoitemyiyuanTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemyiyuanTextView);
            jianchabaogaoHolderView.guhaoliebiaoitemyishengTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemyishengTextView);
            jianchabaogaoHolderView.guhaoliebiaoitemkeshiTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemkeshiTextView);
            jianchabaogaoHolderView.guhaoliebiaoitemshijianTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemshijianTextView);
            jianchabaogaoHolderView.guhaoliebiaoitemguahaofeiTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemguahaofeiTextView);
            jianchabaogaoHolderView.quxiaoyuyue = (TextView) convertView.findViewById(R.id.yuyue_quxiao);
            jianchabaogaoHolderView.yuyuezhuangtai = (TextView) convertView.findViewById(R.id.yuyuezhuangtai);

            convertView.setTag(jianchabaogaoHolderView);
        } else {
            jianchabaogaoHolderView = (JianchabaogaoHolderView) convertView.getTag();
        }

        // 填值
        String SC_NoonName = "上午";
        // SC_NoonType "1" shows morning. Any other value, including an empty string, shows
        // afternoon.
        if (guaHaoBean.getSC_NoonType().equals("1")) {
            SC_NoonName = "上午";
        } else {
            SC_NoonName = "下午";
        }
        jianchabaogaoHolderView.guhaoliebiaoitemyiyuanTextView.setText(guaHaoBean.getSPName());
        jianchabaogaoHolderView.guhaoliebiaoitemyishengTextView.setText(guaHaoBean.getDoctName());
        jianchabaogaoHolderView.guhaoliebiaoitemkeshiTextView.setText(guaHaoBean.getDeptName());
        jianchabaogaoHolderView.guhaoliebiaoitemshijianTextView.setText(guaHaoBean.getSC_Date() + " " + PublicData.returnWeekfromDate(guaHaoBean.getSC_Date()) + " " + SC_NoonName);
        jianchabaogaoHolderView.guhaoliebiaoitemguahaofeiTextView.setText(guaHaoBean.getSC_Price());

        String regState = guaHaoBean.getRegState();
        if (regState.equals("0")) {
            jianchabaogaoHolderView.yuyuezhuangtai.setText("未预约");
        } else if (regState.equals("1")) {
            jianchabaogaoHolderView.yuyuezhuangtai.setText("预约成功");
        } else if (regState.equals("2")) {
            jianchabaogaoHolderView.yuyuezhuangtai.setText("已锁号");
        } else if (regState.equals("3")) {
            jianchabaogaoHolderView.yuyuezhuangtai.setText("预约失败");
        } else if (regState.equals("4")) {
            jianchabaogaoHolderView.yuyuezhuangtai.setText("取消预约成功");
        }

        // For an appointment on day D, c1 becomes D plus one day, at whatever time of day Convert
        // returns. compareTo turns negative only once the current time passes that moment, and
        // from then on the cancel link is hidden.
        Date date = PublicData.Convert(guaHaoBean.getSC_Date());
        Date now = new Date();
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date);
        c2.setTime(now);
        c1.add(Calendar.DATE, 1);
        int result = c1.compareTo(c2);
        // The link shows only for state "1" (booked) before the cutoff. Every other state hides
        // it, which also clears any visibility left over from a recycled row.
        if (regState.equals("1")) {
            if (result < 0) {//预约当日为过期不可取消
                jianchabaogaoHolderView.quxiaoyuyue.setVisibility(View.GONE);
            } else {
                jianchabaogaoHolderView.quxiaoyuyue.setVisibility(View.VISIBLE);
            }
        } else {
            jianchabaogaoHolderView.quxiaoyuyue.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row always cancels the bean it
        // currently shows.
        jianchabaogaoHolderView.quxiaoyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认取消预约对话框
                new AlertDialog.Builder(activity).setTitle("系统提示")
                        .setMessage("是否确认取消预约！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 先获取医院信息，再取消预约
                        GetHosData(guaHaoBean.getSPCODE());
                        // These are set after the request starts but are still ready in time. The
                        // reply reaches handler1 as a queued message, so when the adapter was
                        // built on the UI thread it is handled only after this click handler
                        // returns.
                        code = guaHaoBean.getSPCODE();
                        ID = guaHaoBean.getRegCacheID();
                    }
                }).setNegativeButton("返回", null).show();
            }
        });
        return convertView;
    }

    /**
     * Posts the cancel for one registration to the hospital whose base URL the tag 0 reply stored.
     * It is called only from that reply, so the URL is always set before it is read here.
     */
    private void QuXiaoYY(String spcode, String ID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("HospCode", spcode);
        map.put("RegCacheID", ID);
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/BizHospNew/CancelAppoint";
        publicLinkService.map = map;
        publicLinkService.tag = 1;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkPostHosService(this, context, activity);
    }

    /**
     * Requests the hospital's app info from the web-center service, with the code appended as is
     * to the query string. Tag 0 routes the reply on to the cancel step.
     */
    private void GetHosData(String hosCode) {
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + hosCode;
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, context, activity);
    }

    //获取我的预约
    private void GetMyRegCache() {
        // Tag 2 routes the reply to the list rebuild; this adapter adds no parameters to the
        // request.
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
        publicLinkService.tag = 2;
        publicLinkService.LinkGetWebCenterService(this, context, activity);
    }

    @Override
    public void onCallBack(String result, int tag) {
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = tag;
        handler1.sendMessage(msg);
    }

    /**
     * Views of one row, looked up once at inflation and kept as the row's tag so that recycled
     * rows skip findViewById.
     */
    public class JianchabaogaoHolderView {
        TextView guhaoliebiaoitemyiyuanTextView;// 挂号列表item医院
        TextView guhaoliebiaoitemyishengTextView;// 挂号列表item医生
        TextView guhaoliebiaoitemkeshiTextView;// 挂号列表item科室
        TextView guhaoliebiaoitemshijianTextView;// 挂号列表item时间
        TextView guhaoliebiaoitemguahaofeiTextView;// 挂号列表item挂号费
        TextView quxiaoyuyue;//取消预约
        TextView yuyuezhuangtai;//预约状态
    }

}
