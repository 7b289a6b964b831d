/*
 * Builds a questionnaire form from a server template, lets the user fill it in and posts the
 * answers back. onCreate requests the template for PublicData.currentYuZhenDanCode with tag 0;
 * handler1 parses each item into a YuZhenDan kept in shuju, and setYuZhen adds one view per item
 * to yuzhendanContentLayout, keeping the wrappers in WBview, DuoXview or DanXview by type. The
 * submit button rebuilds TjsonArray through getDate, wraps it with hospital, department, user and
 * time fields in a map and posts it through getbiaodan with tag 1. Every reply passes through
 * onCallBack to handler1, where the tag decides which step runs. The back image, the back key and
 * a successful submit all set result 2 with the extra ok.
 */
package com.example.daozhen_ggl;

import Bean.DanXuan;
import Bean.DuoXuan;
import Bean.WenBen;
import Bean.YuZhenDan;

import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

//Json解析模板。
public class Sec_JsonToMoBan extends Activity implements OnActionSheetSelected, PublicLinkService.ServiceCallBack {

    /**
     * Supplies the current hospital, registration, user and base URL read by both requests.
     */
    private MyApplication app;

    private TextView tijiao;
    private TextView biaoti;
    private CToast mCToast;
    /**
     * Template items in server order; only the tag 0 reply adds to this list.
     */
    private ArrayList<YuZhenDan> shuju = new ArrayList<YuZhenDan>();
    /**
     * The three lists group the built views by kind: WBview for type 3, DuoXview for type 2,
     * DanXview for types 1 and 4. getDate walks them in that order, so the submitted array lists
     * all text answers first, then multi-choice, then single-choice, not in template order.
     */
    private ArrayList<WenBen> WBview = new ArrayList<WenBen>();
    private ArrayList<DanXuan> DanXview = new ArrayList<DanXuan>();
    private ArrayList<DuoXuan> DuoXview = new ArrayList<DuoXuan>();
    /**
     * Answer array sent as ADV_RD_DETAIL; the submit handler replaces it with an empty array
     * before each getDate.
     */
    JSONArray TjsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsontomoban);
        app = (MyApplication) getApplication();

        // The request goes out before the views below are looked up. Its reply reaches handler1 as
        // a queued message, which the main looper handles only after onCreate returns, so
        // setYuZhen never runs against a missing layout.
        GetPerClinicTem(PublicData.currentYuZhenDanCode.getAdv_FT_GUID());

        tijiao = (TextView) findViewById(R.id.SJ_tijiao);
        biaoti = (TextView) findViewById(R.id.yuzhendan_biaoti);
        biaoti.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starting from an empty array keeps a second tap, after a failed submit, from
                    // repeating the answers of the first.
                    TjsonArray = new JSONArray("[]");
                    getDate();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("spcode", app.getCurrentHospitalBean().getSPCode());
                    map.put("BizCode", app.getCurrentHisRegisterBean().getCLINIC_CODE());
                    map.put("DEPTCODE", app.getCurrentHisRegisterBean().getDEPT_CODE());
                    map.put("DEPTNAME", app.getCurrentHisRegisterBean().getDEPT_NAME());
                    map.put("ADV_NAME", PublicData.currentYuZhenDanCode.getAdv_NAME());
                    map.put("Adv_FT_GUID", PublicData.currentYuZhenDanCode.getAdv_FT_GUID());
                    // SimpleDateFormat treats characters outside A–Z and a–z as literals, so the
                    // output has the character 日 right after the day and three spaces before the
                    // time.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd日   HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = formatter.format(curDate);
                    map.put("ADV_RD_CTTIME", str);
                    map.put("ADV_RD_DETAIL", TjsonArray.toString());
                    map.put("U_REALNAME", app.getUserInfoBean().getName());
                    getbiaodan(map);
                } catch (JSONException e) {
                    // A JSONException while collecting answers only prints the stack trace;
                    // getbiaodan is not reached, nothing is posted and the form stays open.
                    e.printStackTrace();
                }
                // The result is set and the activity finished by the tag 1 reply, once the server
                // has taken the form.
            }
        });
        findViewById(R.id.sec_tiaocha_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("ok", "ok");
                // Same result code and extra as a successful submit and as the back key.
                setResult(2, intent);
                finish();
            }
        });
    }

    private void GetPerClinicTem(String code) {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Uses the app-level SPCode from getSpAppInfoBean and appends the template GUID as given;
        // the base URL comes from the same bean.
        publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTemContent?spcode=" + app.getSpAppInfoBean().getSPCode() + "&Adv_FT_GUID=" + code;
        publicLinkService.tag = 0;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, Sec_JsonToMoBan.this);
    }

    @Override
    public void onClick(int whichButton) {

    }


    @Override
    public void onCallBack(String returnValue, int tag) {
        // Handing the reply to handler1 moves parsing and view work onto the main looper, whatever
        // thread calls back.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);

    }


    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                // Unlike the other branches, -1 is handled before any parsing, so returnValue is
                // not read for it.
                if (tag == -1) {
                    Toast.makeText(Sec_JsonToMoBan.this, "网络异常", Toast.LENGTH_LONG).show();

                } else {

                    if (tag == 1) {
                        JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                        JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                        // Only an explicit "false" shows the failure toast and keeps the form open;
                        // other values end it with result 2.
                        String isOK = dataJsonObject.getString("isOK");
                        if (isOK.equals("false")) {
                            if (mCToast != null) {
                                mCToast.hide();
                            }
                            mCToast = CToast.makeText(Sec_JsonToMoBan.this, "提交失败!", 1000);
                            mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                            mCToast.show();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("ok", "ok");
                            setResult(2, intent);
                            finish();
                        }
                    }

                    if (tag == 0) {
                        // A missing key or malformed ContentList in any item throws, the catch
                        // shows the network toast and setYuZhen is not called, so the form stays
                        // empty.
                        JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                        JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                        String RstData = dataJsonObject.getString("RstData");
                        JSONArray arr = new JSONArray(RstData);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject temp = (JSONObject) arr.get(i);
                            YuZhenDan YZD = new YuZhenDan();
                            YZD.setNum(temp.getString("Num"));
                            YZD.setType(temp.getString("Type"));
                            YZD.setTitle(temp.getString("Title"));
                            YZD.setCanSelectNum(temp.getString("CanSelectNum"));
                            // Type 3 items are free text and are read without ContentList; every
                            // other type must carry one, even types that setYuZhen does not
                            // display.
                            if (!temp.getString("Type").equals("3")) {
                                String ContentList = temp.getString("ContentList");
                                JSONArray arr1 = new JSONArray(ContentList);
                                // Entries keep Num, ItemContent and IsCanWriteText as strings in
                                // server order; getDate looks them up by the same index as the
                                // option widgets.
                                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                                for (int j = 0; j < arr1.length(); j++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    JSONObject temp1 = (JSONObject) arr1.get(j);
                                    map.put("Num", temp1.getString("Num"));
                                    map.put("ItemContent", temp1.getString("ItemContent"));
                                    map.put("IsCanWriteText", temp1.getString("IsCanWriteText"));
                                    list.add(map);
                                }
                                YZD.setContentList(list);
                            }

                            shuju.add(YZD);
                        }
                        setYuZhen();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Sec_JsonToMoBan.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        }
    };

    //设置预诊单
    private void setYuZhen() {
        LinearLayout yuzhendanContentLayout = (LinearLayout) findViewById(R.id.yuzhendanContentLayout);
        // Items whose Type is not 1, 2, 3 or 4 stay in shuju but get no view, so getDate never
        // submits them.
        for (int i = 0; i < shuju.size(); i++) {
            if (shuju.get(i).getType().equals("3")) {
                WenBen wb = new WenBen();
                wb.YZD = shuju.get(i);
                LinearLayout wenbenLayout = wb.createLinearLayout(Sec_JsonToMoBan.this, shuju.get(i).getTitle());
                yuzhendanContentLayout.addView(wenbenLayout);
                WBview.add(wb);
            } else if (shuju.get(i).getType().equals("2")) {
                // Only the ItemContent labels go to DuoXuan; the Num values stay in YZD for
                // getDate to find by index.
                ArrayList<HashMap<String, String>> list = shuju.get(i).getContentList();
                ArrayList<String> duoArrayList = new ArrayList<String>();
                for (int j = 0; j < list.size(); j++) {
                    String s = list.get(j).get("ItemContent");
                    duoArrayList.add(s);
                }
                DuoXuan DuoX = new DuoXuan();
                DuoX.YZD = shuju.get(i);
                LinearLayout duoxuanLayout = DuoX.createLinearLayout(Sec_JsonToMoBan.this, shuju.get(i).getTitle(), duoArrayList);
                yuzhendanContentLayout.addView(duoxuanLayout);
                DuoXview.add(DuoX);
            } else if (shuju.get(i).getType().equals("1") || shuju.get(i).getType().equals("4")) {
                ArrayList<HashMap<String, String>> list = shuju.get(i).getContentList();
                ArrayList<String> danxuanArrayList = new ArrayList<String>();
                for (int j = 0; j < list.size(); j++) {
                    danxuanArrayList.add(list.get(j).get("ItemContent"));
                }
                DanXuan DanX = new DanXuan();
                DanX.YZD = shuju.get(i);
                LinearLayout danxuanLayout = DanX.createLinearLayout(Sec_JsonToMoBan.this, shuju.get(i).getTitle(), danxuanArrayList);
                yuzhendanContentLayout.addView(danxuanLayout);
                DanXview.add(DanX);
            }

        }
    }

    //提交预诊单
    private void getbiaodan(HashMap<String, String> map) {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Posted with map as its fields; tag 1 sends the reply to the submit branch of handler1.
        publicLinkService.methodNameString = "api/BizHospNew/SubmitPerClinicContent";
        publicLinkService.map = map;
        publicLinkService.tag = 1;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, Sec_JsonToMoBan.this);
    }


    /**
     * Appends one JSON object per displayed item to TjsonArray, so the caller must reset the array
     * first or earlier answers remain.
     */
    private void getDate() throws JSONException {
        for (int i = 0; i < WBview.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("Num", WBview.get(i).YZD.getNum());
            object.put("Type", WBview.get(i).YZD.getType());
            object.put("Title", WBview.get(i).YZD.getTitle());
            object.put("Content", WBview.get(i).editText.getText().toString());
            TjsonArray.put(object);
        }
        for (int i = 0; i < DuoXview.size(); i++) {
            // CB must hold one CheckBox per ContentList entry in the same order, because index j
            // picks the Num sent for each checked box.
            ArrayList<CheckBox> list = DuoXview.get(i).CB;
            JSONObject object1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isChecked()) {
                    // A checked option whose label is exactly 其它 sends the item's editText
                    // contents as TextContent with IsCanWriteText true; other checked options send
                    // their label with false, whatever IsCanWriteText the template gave. With
                    // options one and three checked and three labelled 其它, ContentList gets two
                    // objects and only the second carries TextContent.
                    if (list.get(j).getText().toString().equals("其它")) {
                        JSONObject object = new JSONObject();
                        object.put("Num", DuoXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", "其它");
                        object.put("TextContent", DuoXview.get(i).editText.getText().toString());
                        object.put("IsCanWriteText", true);
                        jsonArray.put(object);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("Num", DuoXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", list.get(j).getText().toString());
                        object.put("IsCanWriteText", false);
                        jsonArray.put(object);
                    }
                }
            }
            object1.put("Num", DuoXview.get(i).YZD.getNum());
            object1.put("Type", DuoXview.get(i).YZD.getType());
            object1.put("Title", DuoXview.get(i).YZD.getTitle());
            // Multi-choice items always carry ContentList, empty when nothing is checked.
            object1.put("ContentList", jsonArray);
            TjsonArray.put(object1);
        }
        for (int i = 0; i < DanXview.size(); i++) {
            ArrayList<RadioButton> RB = DanXview.get(i).RB;
            JSONObject object1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            object1.put("Num", DanXview.get(i).YZD.getNum());
            object1.put("Type", DanXview.get(i).YZD.getType());
            object1.put("Title", DanXview.get(i).YZD.getTitle());
            // ContentList is put only when a button is checked, so an unanswered single-choice
            // item is sent without that key; each later checked button re-puts the same array.
            for (int j = 0; j < RB.size(); j++) {
                if (RB.get(j).isChecked()) {
                    JSONObject object = new JSONObject();
                    if (RB.get(j).getText().toString().equals("其它")) {
                        object.put("Num", DanXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", "其它");
                        object.put("TextContent", DanXview.get(i).editText.getText().toString());
                        object.put("IsCanWriteText", true);
                    } else {
                        object.put("Num", DanXview.get(i).YZD.getContentList().get(j).get("Num"));
                        object.put("ItemContent", RB.get(j).getText().toString());
                        object.put("IsCanWriteText", false);
                    }

                    jsonArray.put(object);
                    object1.put("ContentList", jsonArray);
                }

            }
            TjsonArray.put(object1);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press closes the form, with the same result as the
        // back image; repeated events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("ok", "ok");
            setResult(2, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
