/*
 * Takes payment for one order by Alipay. onCreate reads an OrderBean from the launching Intent and
 * shows its total_fee, and the confirm button posts the order with pay mode "alipay" under tag 3.
 * Server replies reach onCallBack, which hands them to handler1 so that parsing and UI work run on
 * the main thread. A tag 3 reply is copied into an AlipayBean and passed to AliPay.RunPay, and the
 * outcome comes back through payCallBack into mHandler. On status 9000 mHandler sets
 * PublicData.payIsSucceed, returns result code 1 and finishes; a tag 1 reply instead fills
 * payBeans for the ListView.
 */
package com.example.daozhen_ggl;

import ALiPay.PayResult;

import Bean.AlipayBean;
import Bean.OrderBean;
import Bean.PayBean;

import Comman.AliPay;
import Comman.OnActionSheetSelected;
import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.adapter.PayAdpters;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Sec_ToJiaoFei extends Activity implements OnActionSheetSelected, 
                    PublicLinkService.ServiceCallBack, AliPay.AliPayCallBack
{
    private TextView jiaofeitip, textView;
    private ListView listView;
    /**
     * Pay modes parsed from tag 1 replies; entries are only appended, so each further tag 1 reply
     * adds to the rows already held.
     */
    private ArrayList<PayBean> payBeans = new ArrayList<PayBean>();
    private MyApplication app;
    private AlipayBean alipayBean;
    /**
     * Order passed in by the caller; its orderguid and total_fee are what get submitted for
     * payment.
     */
    private OrderBean currentOrderBean;
    
    /**
     * Created as a field while the Activity is constructed, so it is bound to the main looper;
     * every PublicLinkService reply passes through here via onCallBack.
     */
    @SuppressLint("HandlerLeak") 
    Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            try {
                // what is the request tag (1 for the pay-mode list, 3 for order submission) or -1
                // for a failed request; obj is the raw reply text.
                int tag = msg.what;
                String returnString = (String) msg.obj;

                if (tag == -1) {
                    Toast.makeText(Sec_ToJiaoFei.this, "网络异常", Toast.LENGTH_LONG).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnString);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    // Every reply is an envelope of isOK, ErrorMsg and RstData; getString throws
                    // if any key is absent, which lands in the catch and shows the network-error
                    // toast.
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // Only the exact text "false" counts as failure; any other isOK value goes on
                    // to read RstData.
                    if (isOK.equals("false")) {
                        Toast.makeText(Sec_ToJiaoFei.this, ErrorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        // RstData is parsed and cast to a JSONObject for every tag before the tag
                        // is checked; the tag 3 branch reads its fields from it, and a failed
                        // parse or cast goes to the catch.
                        JSONObject rstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                        if (tag == 1) {
                            JSONArray jsonArray = new JSONArray(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                
                                JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                PayBean payBean = new PayBean();
                                payBean.setPayModeguid(resultJsonObject.getString("PayModeguid"));
                                payBean.setPayModeCode(resultJsonObject.getString("PayModeCode"));
                                
                                payBean.setPayModeIcon(resultJsonObject.getString("PayModeIcon"));
                                payBean.setPayModeName(resultJsonObject.getString("PayModeName"));
                                payBean.setIsEnable(resultJsonObject.getString("IsEnable"));
                                payBeans.add(payBean);
                            }
                            PaySetList();
                        }
                        
                        if (tag == 3) {
                            // Copies each field of the server's order object into a new
                            // AlipayBean; a missing key throws before RunPay, so no payment starts
                            // and the network-error toast shows.
                            alipayBean = new AlipayBean();
                            alipayBean.setPartner(rstDataJsonObject.getString("partner"));
                            alipayBean.setSeller_id(rstDataJsonObject.getString("seller_id"));
                            alipayBean.setSubject(rstDataJsonObject.getString("subject"));
                            alipayBean.setBody(rstDataJsonObject.getString("body"));
                            alipayBean.setNotify_url(rstDataJsonObject.getString("notify_url"));
                            alipayBean.setService(rstDataJsonObject.getString("service"));
                            alipayBean.setPayment_type(rstDataJsonObject.getString("payment_type"));
                            alipayBean.set_input_charset(rstDataJsonObject.getString("_input_charset"));
                            alipayBean.setIt_b_pay(rstDataJsonObject.getString("it_b_pay"));
                            alipayBean.setSign_type(rstDataJsonObject.getString("sign_type"));
                            alipayBean.setProcess_no(rstDataJsonObject.getString("process_no"));
                            alipayBean.setOrderguid(rstDataJsonObject.getString("orderguid"));
                            alipayBean.setPayModeCode(rstDataJsonObject.getString("PayModeCode"));
                            alipayBean.setTotal_fee(rstDataJsonObject.getString("total_fee"));
                            alipayBean.setCreateTime(rstDataJsonObject.getString("CreateTime"));
                            alipayBean.setExpireTime(rstDataJsonObject.getString("ExpireTime"));
                            alipayBean.setSpcode(rstDataJsonObject.getString("spcode"));
                            alipayBean.setOut_trade_no(rstDataJsonObject.getString("out_trade_no"));
                            alipayBean.setRequestparas(rstDataJsonObject.getString("requestparas"));
                            alipayBean.setUrlparasstr(rstDataJsonObject.getString("urlparasstr"));
                            System.out.println(rstDataJsonObject.getString("urlparasstr"));
                            // This Activity is both the context and the AliPayCallBack, so the
                            // payment result arrives in payCallBack.
                            AliPay aliPay = new AliPay(Sec_ToJiaoFei.this, alipayBean, Sec_ToJiaoFei.this);
                            aliPay.RunPay();
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(Sec_ToJiaoFei.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        }
    };
 

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PublicData.setTranslucentStatus(getWindow(),this,getResources().getColor(R.color.top));
        setContentView(R.layout.sec_tojiaofei);
        
        jiaofeitip = (TextView) findViewById(R.id.tojiaofeitip);
        textView = (TextView) findViewById(R.id.tojiaofeiedit);
        Button truejiaofei = (Button) findViewById(R.id.truejiaofei);
        listView = (ListView) findViewById(R.id.pay_list);
        app = (MyApplication) getApplication();
        // Cleared on every entry so a success from an earlier payment is not carried over; only
        // status 9000 in mHandler sets it true.
        PublicData.payIsSucceed = false;
       
        // The launching Intent must carry a serializable OrderBean under "OrderBean"; without it
        // the next line dereferences null and onCreate throws.
        currentOrderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        jiaofeitip.setText("当前需要缴费金额："+currentOrderBean.getTotal_fee()+"元");
        textView.setText(currentOrderBean.getTotal_fee());
        truejiaofei.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // The pay mode is fixed to "alipay" whatever the list shows; spcode comes from the
                // hospital currently held in MyApplication.
                SubmitOrderProcessMessage(currentOrderBean.getOrderguid(), "alipay", currentOrderBean.getTotal_fee(), 
                        app.getCurrentHospitalBean().getSPCode());
                
            }
        });
        
        // Closing here calls no setResult, so the caller receives the default canceled result
        // rather than 1.
        this.findViewById(R.id.tojiaofei_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                Sec_ToJiaoFei.this.finish();
            }
        });
    }
    /**
     * Posts the four fields as a form map; tag 3 routes the reply to the Alipay branch of
     * handler1.
     */
    private void SubmitOrderProcessMessage(String orderguid, String PayModeCode, 
            String total_fee, String spcode)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderguid", orderguid);
        map.put("PayModeCode", PayModeCode);
        map.put("total_fee", total_fee);
        map.put("spcode", spcode);
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "api/PayUnit/SubmitOrderProcessMessage";
        publicLinkService.map = map;
        publicLinkService.tag = 3;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, this);
    }
    
    /**
     * Fetches the pay-mode list by GET with spcode in the query string; tag 1 routes the reply to
     * the list-parsing branch.
     */
    private void PayType() {
        PublicLinkService publicLinkService = new PublicLinkService();
        publicLinkService.methodNameString = "PayUnit/GetPaymentModeList?spcode="+app.getCurrentHospitalBean().getSPCode();
        publicLinkService.tag = 1;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    /**
     * Action-sheet callback: button index 0 closes the screen, any other index is ignored.
     */
    @Override
    public void onClick(int whichButton)
    {
        if (whichButton == 0) {
            Sec_ToJiaoFei.this.finish();
        }
    }
    
    /**
     * Builds a new adapter over payBeans each time instead of notifying an existing one, so the
     * list shows the full current contents.
     */
    private void PaySetList() {
        PayAdpters adpters = new PayAdpters(this, payBeans);
        listView.setAdapter(adpters);
    }
    
    /**
     * Wraps the reply and its tag in a Message so that parsing in handler1 runs on the main
     * thread, whatever thread PublicLinkService calls back on.
     */
    @Override
    public void onCallBack(String returnValue, int tag)
    {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
    
    
    /**
     * Value 0 also matches the default what of a fresh Message, which is how payCallBack's
     * messages land in this case.
     */
    private final int SDK_PAY_FLAG = 0;

    private final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak") 
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    // PayResult parses the raw Alipay result string; the return value of getResult
                    // is not used, only resultStatus decides the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success path: flag set, result code 1 returned with an empty Intent,
                        // screen finished; the 8000 and failure paths only toast and keep the
                        // screen open.
                        PublicData.payIsSucceed = true;
                        Toast.makeText(Sec_ToJiaoFei.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(1, intent);
                        Sec_ToJiaoFei.this.finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Sec_ToJiaoFei.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(Sec_ToJiaoFei.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                {
                    Toast.makeText(Sec_ToJiaoFei.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Receives the raw result string from AliPay and forwards it without setting what, so it is
     * handled as SDK_PAY_FLAG (0) on the main thread.
     */
    @Override
    public void payCallBack(String returnValue)
    {

        Message message = Message.obtain();
        message.obj = returnValue;
        mHandler.sendMessage(message);
    };
    
}
