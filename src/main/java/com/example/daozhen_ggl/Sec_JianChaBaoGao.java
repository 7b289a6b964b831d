/*
 * Shows the report entries for one medical record. onCreate takes the MedicalRecordDetailBean from
 * the launching Intent, and getData sends one GET request built from its uhidContent. The reply
 * comes back through onCallBack, which only wraps it in a Message for handler1, so parsing and
 * list binding run on the main looper. handler1 turns each element of the RstData array into a
 * JianchabaogaoBean, appends it to jianchabaogaoBeans and then binds a new JianchabaogaoAdapter
 * over that list; any failure ends in the same toast.
 */
package com.example.daozhen_ggl;

import Bean.JianchabaogaoBean;
import Bean.MedicalRecordDetailBean;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.JianchabaogaoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 检查报告
 */
public class Sec_JianChaBaoGao extends Activity implements PublicLinkService.ServiceCallBack {

    private ListView listView;
    private JianchabaogaoAdapter jianchabaogaoAdapter;
    private ImageView chakanbaogaoImageView;
    /**
     * Only the tag 1 reply adds to this list and nothing clears it, so entries append to what is
     * already there; the adapter is handed this same list.
     */
    private ArrayList<JianchabaogaoBean> jianchabaogaoBeans = new ArrayList<>();
    private MedicalRecordDetailBean medicalRecordDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicData.setTranslucentStatus(getWindow(), Sec_JianChaBaoGao.this, getResources().getColor(R.color.top));
        setContentView(R.layout.sec_jianchabaogao);

        listView = (ListView) findViewById(R.id.jianchabaogao_listview);
        chakanbaogaoImageView = (ImageView) findViewById(R.id.jianchabaogao_back);
        chakanbaogaoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be present: getData reads uhidContent from it without a null check, so a
        // missing extra throws before any request is sent.
        medicalRecordDetailBean = (MedicalRecordDetailBean) getIntent().getSerializableExtra("MedicalRecordDetailBean");
        getData(medicalRecordDetailBean);
    }


    /**
     * Builds a new adapter over jianchabaogaoBeans on each call; it runs only after every element
     * of the reply array has been parsed.
     */
    private void BandAdapter() {
        jianchabaogaoAdapter = new JianchabaogaoAdapter(Sec_JianChaBaoGao.this, Sec_JianChaBaoGao.this, jianchabaogaoBeans, medicalRecordDetailBean);
        listView.setAdapter(jianchabaogaoAdapter);
    }

    public void getData(MedicalRecordDetailBean medicalRecordDetailBean) {
        PublicLinkService publicLinkService = new PublicLinkService();
        // UHID and SPNAME pass through PublicData.URLEncoderMethod, while date_validated is
        // appended as getDate_validated returns it.
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavRecord_Lis?UHID=" + PublicData.URLEncoderMethod(medicalRecordDetailBean.uhidContent.getUHID()) + "&date_validated=" + medicalRecordDetailBean.uhidContent.getDate_validated() + "&SPNAME=" + PublicData.URLEncoderMethod(medicalRecordDetailBean.uhidContent.getSPNAME());
        // handler1 parses the list only for tag 1; -1 is the error tag it reports with a toast.
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this, this, Sec_JianChaBaoGao.this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Message.obtain takes a pooled message; the reply string travels in obj and the request
        // tag in what.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                // The reply is parsed before the tag is checked, so a tag -1 value that is not a
                // JSON object throws and reaches the catch, which shows the same toast; a reply
                // without RstData also ends there.
                JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                JSONObject returnJsonObject = (JSONObject) returnJsonTokener.nextValue();
                String RstData = returnJsonObject.getString("RstData");

                if (tag == -1) {
                    Toast.makeText(Sec_JianChaBaoGao.this, "网络异常", Toast.LENGTH_LONG).show();
                }

                if (tag == 1) {
                    JSONArray jsonArray = new JSONArray(RstData);
                    // A missing key in any element makes getString throw and stops the loop; beans
                    // added before it stay in the list, but BandAdapter is skipped, so nothing is
                    // shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject content = jsonArray.getJSONObject(i);
                        JianchabaogaoBean jianchabaogaoBean = new JianchabaogaoBean();
                        jianchabaogaoBean.HospitalName = content.getString("HospitalName");
                        jianchabaogaoBean.HospitalInTime = content.getString("HospitalInTime");
                        jianchabaogaoBean.Lis_Name = content.getString("Lis_Name");
                        jianchabaogaoBean.Lis_Src_Title = content.getString("Lis_Src_Title");
                        jianchabaogaoBean.Record_Guid = content.getString("Record_Guid");
                        jianchabaogaoBean.RecordDateTime = content.getString("RecordDateTime");
                        jianchabaogaoBean.SourceIdentity = content.getString("SourceIdentity");
                        jianchabaogaoBean.UMID_Validate = content.getString("UMID_Validate");
                        jianchabaogaoBean.RecordCode = content.getString("RecordCode");
                        jianchabaogaoBean.User_Guid = content.getString("User_Guid");
                        jianchabaogaoBeans.add(jianchabaogaoBean);
                    }
                    BandAdapter();
                }
            } catch (Exception e) {
                Toast.makeText(Sec_JianChaBaoGao.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        }
    };

}
