/*
 * Uploads one file to the server as a multipart POST and hands the reply to a callback. Callers
 * set methodNameString, pathToOurFile and tag, then call LinkPostWebCenterService. That method
 * shows a progress dialog and checks connectivity, then either posts a text message to a handler
 * or starts a worker thread. The worker builds the URL from the application's base URL, adds the
 * stored cookies and a Bear header, and sends the file. It reports a status-200 body with the
 * caller's tag and every failure with tag -1.
 */
package Comman;

import Dailog.MyProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UpLoadFile {
	public Context context;
	public Activity quoteActivity;
	private PublicLinkService.ServiceCallBack callBack;// 返回给调用类的的委托;

	public MyProgressDialog myProgressDialog;

	private MyApplication app;// 全局变量对象

	private Message msg;
	private Handler handler;

	public Boolean progressDailogIsShowBoolean = true; //是否显示

	public String pathToOurFile;
	public  String methodNameString;

	/**
	 * The tag is passed back unchanged on success, so one callback can tell several uploads apart.
	 */
	public  int tag;

	public  Map<String, String> map = new HashMap<String, String>();;

	
	// 联网调用post方法上传文件(委托方法,调用页面的context,调用页面)
	public void LinkPostWebCenterService(PublicLinkService.ServiceCallBack callBacks, Context contexts,
			Activity activity) {

		callBack = callBacks;
		context = contexts;
		quoteActivity = activity;
		handler = new MsgHandler(quoteActivity);
		msg = handler.obtainMessage();
		app = (MyApplication) activity.getApplication();// 获取全局对象

		// A dialog left from an earlier call on this instance is cancelled before the new one
		// replaces it.
		if (myProgressDialog != null) {
			myProgressDialog.cancel();
		}
		myProgressDialog = new MyProgressDialog(context, activity);
		myProgressDialog.show();
		

		if (!isNetworkAvailable(context)) {
			if (myProgressDialog != null && myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			msg.obj = "网络未连接";
			handler.sendMessage(msg); // 发送信息
		} else {
			new Thread(servicePostWebCenterRunnable).start(); // 启动委托异步线程.调用匿名线程，
		}

	}

	// 匿名线程,异步线程
	Runnable servicePostWebCenterRunnable = new Runnable() {

		@Override
		public void run() {

			CallServicePostWebCenter();

		}

	};

	// 调用post方法,无参数和返回值,异步线程
	@SuppressWarnings("deprecation")
	private void CallServicePostWebCenter() {

		// This runs on the worker thread, so the callback is invoked off the UI thread. The
		// finally block dismisses the dialog on every outcome, exceptions included.
		try {
			
			
			String uriAPI = app.getUrl() + methodNameString;

			HttpPost httpPost = new HttpPost(uriAPI);
			// pathToOurFile is joined to the folder path by plain string concatenation, so one of
			// the two must supply the separator.
			String temppathToOurFile = PublicData
					.getthissystemfolderpath() + pathToOurFile;
			File file = new File(temppathToOurFile);

			HttpClient client = new DefaultHttpClient();// 新建对象
			HttpParams params = client.getParams(); // 设置联网参数
			// Only connection setup is bounded, at 10000 ms (10 s).
			HttpConnectionParams.setConnectionTimeout(params, 10000); // 链接超时
			StringBuilder sb  = new StringBuilder();  
		    // Each cookie becomes key=value; so a map {sid=ab, u=7} yields a header like
		    // sid=ab;u=7; in the map's iteration order.
		    Set<Map.Entry<String, String>> set = PublicData.CookieContiner.entrySet();  
		      
		    Iterator<Map.Entry<String, String>> iter = set.iterator();   
		    while(iter.hasNext()){  
		        Map.Entry entry = iter.next();   
		        String key = entry.getKey().toString();  
		        String val = entry.getValue().toString(); 
		        sb.append(key);  
		        sb.append("=");  
		        sb.append(val);  
		        sb.append(";");  
		    }  
		    httpPost.addHeader("cookie", sb.toString()); 
			
			httpPost.addHeader("Bear", PublicData.bearString); // 给服务端的标识
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file);
			// The file goes as a single part named type.
			mpEntity.addPart("type", cbFile);
			httpPost.setEntity(mpEntity);
			HttpResponse response = client.execute(httpPost);// 传送请求,获取返回结果

			int statusCode = response.getStatusLine().getStatusCode();// 获取返回码

			if (statusCode == HttpStatus.SC_OK) {

				String resultString = EntityUtils.toString(response.getEntity());

				if (callBack != null) {
					callBack.onCallBack(resultString,tag);
				}

			} else {
				if (callBack != null) {
					// A non-200 reply reaches the callback as Error Response followed by the
					// status line, such as Error ResponseHTTP/1.1 500 Internal Server Error, with
					// tag -1.
					callBack.onCallBack("Error Response" + response.getStatusLine().toString(),-1);
				}
			}
			client.getConnectionManager().shutdown(); // 关闭连接（非200的应答体未读也一并释放）

		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				// The exception message can be null and is passed as is, with tag -1.
				callBack.onCallBack(e.getMessage(),-1);
			}
		} finally {

			myProgressDialog.dismiss();
		}
	}

	// 判断网络是否连接,是否具有上网能力
	public boolean isNetworkAvailable(Context context) {
		// The result is true as soon as any network from getAllNetworkInfo is CONNECTED. A missing
		// connectivity service or a missing network list gives false.
		boolean result = false;

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			result = false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Copies each map entry into a BasicNameValuePair in key iteration order, which is unspecified
	 * for a HashMap.
	 */
	public ArrayList<NameValuePair> NameValuePairTOMap(Map<String, String> map) {
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();

		for (String envName : map.keySet()) {

			paramsArrayList.add(new BasicNameValuePair(envName, map
					.get(envName)));
		}

		return paramsArrayList;
	}

}
