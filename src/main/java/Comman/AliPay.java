/*
 * Wraps one Alipay payment. The constructor stores the activity, the order bean and the callback.
 * RunPay reads the order string, runs PayTask.pay on a new thread and posts the raw result string
 * back to the activity's UI thread.
 */
package Comman;

import Bean.AlipayBean;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：用服务端返回的订单串（urlparasstr）调起支付宝，
 * 在子线程中支付，并在 UI 线程把原始结果串交给回调。
 */
public class AliPay {

	/**
	 * 支付结果回调，returnValue 为 "resultStatus={..};memo={..};result={..}"，由 ALiPay.PayResult 解析
	 */
	public interface AliPayCallBack {
		void payCallBack(String returnValue);
	}

	private Activity activity;
	private AlipayBean alipayBean;
	private AliPayCallBack aliPayCallBack;

	public AliPay(Activity tempActivity, AlipayBean tempAlipayBean, AliPayCallBack callBack) {
		activity = tempActivity;
		alipayBean = tempAlipayBean;
		aliPayCallBack = callBack;
	}

	/**
	 * 调起支付宝支付（支付宝 SDK 不允许在主线程调用）
	 */
	public void RunPay() {
		// 服务端已拼好并签名的订单信息
		final String payInfo = alipayBean.getUrlparasstr();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// pay blocks until the user finishes or leaves the payment, which is why it runs
				// off the main thread.
				final String result = alipay.pay(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The callback runs on the UI thread, so it can update views directly.
						aliPayCallBack.payCallBack(result);
					}
				});
			}
		}).start();
	}
}
