/*
 * Shows a department's queue state for the current registration: its name and location, then two
 * counts fetched one after the other. onCreate fills the name and address from app and PublicData
 * and calls MyQueuing with tag 1. A successful tag 1 reply starts TotalQueuing with tag 2 and
 * shows its RstData as the user's own place, and the tag 2 reply fills the total. Both replies
 * pass through onCallBack into handler1 on the main looper, where the tag picks the view.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

//科室排队
public class Sec_KeShiPaiDui extends Activity implements PublicLinkService.ServiceCallBack {

    private TextView deptNameTextView, addressTextView, totalQueuingTextView, myQueuingTextView;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicData.setTranslucentStatus(getWindow(), Sec_KeShiPaiDui.this, getResources().getColor(R.color.top));
        setContentView(R.layout.sec_keshipaidui);
        app = (MyApplication) getApplication();
        deptNameTextView = (TextView) findViewById(R.id.keshipaiduideptName);
        addressTextView = (TextView) findViewById(R.id.keshipaiduiAddress);
        totalQueuingTextView = (TextView) findViewById(R.id.keshipaiduiTotalQueuing);
        myQueuingTextView = (TextView) findViewById(R.id.keshipaiduiMyQueuing);
        deptNameTextView.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
        // The location text comes from PublicData.GetDEPTLocation for the registration's
        // department code.
        addressTextView.setText(PublicData.GetDEPTLocation(app.getCurrentHisRegisterBean().getDEPT_CODE()));

        findViewById(R.id.keshipaidui_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MyQueuing();
    }

    private void MyQueuing() {
        PublicLinkService publicLinkService = new PublicLinkService();
        // pdjhid is sent empty and pdjhtype as 0; the hospital, clinic and department codes are
        // appended without encoding.
        publicLinkService.methodNameString = "api/BizHospNew/MyQueuing?HospCode=" + app.getCurrentHospitalBean().getSPCode() + "&bizcode=" + app.getCurrentHisRegisterBean().getCLINIC_CODE() + "&deptno=" + app.getCurrentHisRegisterBean().getDEPT_CODE() + "&pdjhid=&pdjhtype=0";
        publicLinkService.tag = 1;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, Sec_KeShiPaiDui.this);
    }

    private void TotalQueuing() {
        PublicLinkService publicLinkService = new PublicLinkService();
        // Called only from the tag 1 success branch, so the total is never requested when the
        // personal query fails.
        publicLinkService.methodNameString = "api/BizHospNew/TotalQueuing?HospCode=" + app.getCurrentHospitalBean().getSPCode() + "&deptno=" + app.getCurrentHisRegisterBean().getDEPT_CODE();
        publicLinkService.tag = 2;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, Sec_KeShiPaiDui.this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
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
                // Both tags need isOK, ErrorMsg and RstData in the reply; if any is missing,
                // getString throws and the generic toast appears instead of ErrorMsg.
                if (tag == -1) {
                    Toast.makeText(Sec_KeShiPaiDui.this, "网络异常", Toast.LENGTH_LONG).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");

                    // isOK is compared as text, so only the string false counts as failure, and
                    // the server's ErrorMsg is then shown as sent.
                    if (isOK.equals("false")) {
                        Toast.makeText(Sec_KeShiPaiDui.this, ErrorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        if (tag == 1) {
                            // The second request is started before the first value is shown; both
                            // counts are displayed as the raw RstData strings, without parsing
                            // them as numbers.
                            TotalQueuing();
                            myQueuingTextView.setText(RstData);
                        }
                        if (tag == 2) {
                            totalQueuingTextView.setText(RstData);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Sec_KeShiPaiDui.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        }
    };
}
