/*
 * Sends the app's HTTP GET and POST requests on background threads, shows a progress dialog while
 * they run, and passes the outcome to a ServiceCallBack on the worker thread. A caller sets url or
 * methodNameString, the form map, tag and the flags, then calls one of the four Link...Service
 * methods; each stores the callback, context and activity, replaces any earlier dialog, checks
 * connectivity and starts the matching Runnable, which runs a Call... method. Every request sends
 * the cookies in PublicData.CookieContiner and a "Bear" header from PublicData.bearString, which
 * is loaded from "bearString.dat" when empty; successful POSTs write returned Set-Cookie pairs
 * back into that shared map. A 401 status opens a login activity chosen by PublicData.Ncode
 * instead of calling back, and other failures call back with tag -1. Each call overwrites the
 * instance fields that the running worker thread reads.
 */
package Comman;

import Dailog.MyProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PublicLinkService {
	
    /**
     * Receives the result on the worker thread, not the UI thread; when null, results are dropped
     * silently.
     */
    private ServiceCallBack callBack;
	/**
	 * Appended to url or to app.getUrl() to form the request address; spaces become %20 in every
	 * path except CallServicePostWebCenter, which uses the address as given.
	 */
	public String methodNameString;
	/**
	 * Base address read only by the Hos methods; the WebCenter methods take theirs from
	 * app.getUrl().
	 */
	public String url;
	/**
	 * Form fields sent as a UTF-8 url-encoded body by both POST paths and ignored by the GETs;
	 * field order follows HashMap iteration.
	 */
	public Map<String,String> map = new HashMap<String,String>();
    
    public Activity quoteActivity;
    
    /**
     * Replaced on each Link... call and dismissed in the finally block of every Call... method.
     */
    public MyProgressDialog myProgressDialog;
    
    public Context context; 
	
    /**
     * The handler and message are used only when there is no network, to post the no-network text
     * to MsgHandler.
     */
    private Handler handler;
    private Message msg;
    
    /**
     * Read only by CallServiceGetWebCenter: when true, a 200 body is saved as a zip and unpacked
     * instead of being returned as text.
     */
    public Boolean isDownLoadFileBoolean = false;
    /**
     * Checked only by LinkGetWebCenterService; the other GET and POST entry points show the dialog
     * unconditionally, except LinkPostHosService, which creates it without calling show().
     */
    public Boolean progressDailogIsShowBoolean = true;
    private MyApplication app;
    
    /**
     * result is the response body, the status line, or error text; tag is the caller's tag field
     * on success and -1 on any other status except 401 or on an exception.
     */
    public  interface ServiceCallBack {
        public void onCallBack(final String result,int tag);
    }
    
    /**
     * Echoed back unchanged through onCallBack when the request returns 200.
     */
    public int tag;
    
    /**
     * Read only by CallServicePostWebCenter: when false the token is not loaded from file, so the
     * Bear header carries whatever bearString holds at that moment.
     */
    public boolean login_flag = true;  //一般登陆flag 为true
	
	// Get道真
	public void LinkGetWebCenterService( ServiceCallBack callBacks,Context contexts,Activity activity) {
		 // GET against app.getUrl() + methodNameString; the fields set here are read later by the
		 // worker thread, so they must be set before the thread starts.
		 callBack = callBacks;
		 context = contexts;
		 quoteActivity = activity;
		 handler = new MsgHandler(quoteActivity);
		 msg = handler.obtainMessage();
		 app = ((MyApplication) activity.getApplication());
         // Cancels the previous dialog so a repeated call does not leave an orphaned dialog on
         // screen.
         if (myProgressDialog != null) {
         	myProgressDialog.cancel();
         }
         myProgressDialog = new MyProgressDialog(context, activity);
         if(progressDailogIsShowBoolean){
        	 myProgressDialog.show();
            }         
         // With no network the dialog is closed and the message goes to MsgHandler; no thread
         // starts and onCallBack is not invoked from here.
         if(!isNetworkAvailable(context)){
         	if(myProgressDialog != null && myProgressDialog.isShowing()){
         		myProgressDialog.dismiss(); 
         	}
         	msg.obj = "网络未连接";
         	handler.sendMessage(msg);
         }else{
        	 new Thread(serviceGetWebCenterRunnable).start();
         }
	}
	
	
	// Post道真
	public void LinkPostWebCenterService( ServiceCallBack callBacks,Context contexts,Activity activity) {
		 // POST of map to app.getUrl() + methodNameString; unlike the GET entry, the dialog is
		 // shown regardless of progressDailogIsShowBoolean.
		 callBack = callBacks;
		 context = contexts;
		 quoteActivity = activity;
		 handler = new MsgHandler(quoteActivity);
		 msg = handler.obtainMessage();
		 app = ((MyApplication) activity.getApplication());
        if (myProgressDialog != null) {
        	myProgressDialog.cancel();
        }
        myProgressDialog = new MyProgressDialog(context, activity);
        myProgressDialog.show();
        if(!isNetworkAvailable(context)){
        	if(myProgressDialog != null && myProgressDialog.isShowing()){
        		myProgressDialog.dismiss(); 
        	}
        	msg.obj = "网络未连接";
        	handler.sendMessage(msg);
        }else{
        	new Thread(servicePostWebCenterRunnable).start();
        }
	}
	
	 // Get医院
	 public void LinkGetHosService(ServiceCallBack callBacks, Context contexts, Activity activity )
	 {		 
		 // GET against the url field plus methodNameString, run by serviceGetRunnable.
		 callBack = callBacks;
		 context = contexts;
		 quoteActivity = activity;
		 handler = new MsgHandler(quoteActivity);
		 msg = handler.obtainMessage();
		 app = ((MyApplication) activity.getApplication());
         if (myProgressDialog != null) {
         		myProgressDialog.cancel();
         	}
         myProgressDialog = new MyProgressDialog(context, activity);
         myProgressDialog.show();
         if(!isNetworkAvailable(context)){
        	 if(myProgressDialog != null && myProgressDialog.isShowing()){
         		myProgressDialog.dismiss(); 
         	 }
        	 msg.obj = "网络未连接";
        	 handler.sendMessage(msg);
         }else 
        	new Thread(serviceGetRunnable).start();
	 }
	 // Post医院
	 public void LinkPostHosService(ServiceCallBack callBacks, Context contexts, Activity activity ) {		 
		 // POST of map to the url field plus methodNameString, run by servicePostRunnable.
		 callBack = callBacks;
		 context = contexts;
		 quoteActivity = activity;
		 handler = new MsgHandler(quoteActivity);
		 msg = handler.obtainMessage();
		 app = ((MyApplication) activity.getApplication());
         if (myProgressDialog != null) {
         	myProgressDialog.cancel();
        }
        myProgressDialog = new MyProgressDialog(context, activity);
        if(!isNetworkAvailable(context)){
        	if(myProgressDialog != null && myProgressDialog.isShowing()){
        		myProgressDialog.dismiss(); 
        	}
        	msg.obj = "网络未连接";
        	handler.sendMessage(msg);
        }else 
        	new Thread(servicePostRunnable).start();
	 }
	
	 
	 private void CallServiceHosGet() {
			try {
                String uriString = url+methodNameString;
			    HttpGet httpRequest = new HttpGet(uriString.replaceAll(" ", "%20"));
			    HttpClient httpClient = new DefaultHttpClient();
			    HttpParams httpParams = httpClient.getParams();
			    // Only a 10000 ms connection timeout is set here, so a stalled read is not cut off
			    // by this code.
			    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			    
			    StringBuilder sb = new StringBuilder();
			    // Joins every stored cookie as key=value followed by a semicolon, e.g. {sid=1,
			    // lang=zh} gives "sid=1;lang=zh;" in HashMap order; an empty map sends an empty
			    // cookie header.
			    Iterator iter = PublicData.CookieContiner.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = entry.getKey().toString();
					String val = entry.getValue().toString();
					
					sb.append(key);
					sb.append("=");
					sb.append(val);
					sb.append(";");
				}
				
				// Loads the token from file once and caches it in the static field, so later
				// requests skip the file read.
				if (PublicData.bearString == null || PublicData.bearString.equals("")) {
					String bear = (String) PublicData
							.getObject("bearString.dat", context);
					PublicData.bearString = bear;
				}
				
				httpRequest.addHeader("cookie", sb.toString());
				httpRequest.addHeader("Bear", PublicData.bearString);
			    HttpResponse httpResponse = httpClient.execute(httpRequest);
			    int statusCode = httpResponse.getStatusLine().getStatusCode();
			    // On 200 the whole entity is read into one String and handed to the callback with
			    // the caller's tag.
			    if (statusCode == HttpStatus.SC_OK) {
			    	String resultString = EntityUtils.toString(httpResponse.getEntity());
			    	if (callBack != null) {
						callBack.onCallBack(resultString, tag);
					}			    	
			    }else if (statusCode == HttpStatus.SC_UNAUTHORIZED){
			    	// On 401 a login activity is chosen by PublicData.Ncode and started with extra
			    	// Token="1"; the callback is not called on this path.
			    	Intent intent = new Intent();
			    	if(PublicData.Ncode.equals("WHXH")){
			    		intent.setClassName(context, "com.example.tesedaozhen.SecLogin");
			    	}else if(PublicData.Ncode.equals("QG")){
			    		intent.setClassName(context, "com.example.quanguodaozhen.SecLogin");
			    	}else if(PublicData.Ncode.equals("WXFY")){
			    		intent.setClassName(context, "main.SecLogin");
			    	}
					intent.putExtra("Token", "1");
					quoteActivity.startActivity(intent);			    	
			    }
			    else {
			    	if (callBack != null) {
						callBack.onCallBack(httpResponse.getStatusLine().toString(), -1);
					}
			    }
			    httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				if (callBack != null) {
					// The error text embeds the tag, e.g. tag 3 with a timeout message "timed out"
					// yields "Error Response3:timed out".
					callBack.onCallBack("Error Response"+tag+":"+e.getMessage(), -1);
				}
			} finally {
				// Runs after success, failure and exceptions alike, so the dialog always closes
				// once the request ends.
				myProgressDialog.dismiss();
			}
	    }
	 
	 private void CallServiceHosPost() {
			try {     
		        String uriAPI = url + methodNameString;
		        HttpPost httpRequest = new HttpPost(uriAPI.replaceAll(" ", "%20"));
		        HttpClient httpClient = new DefaultHttpClient();        
			    HttpParams httpParams = httpClient.getParams();
			    HttpConnectionParams.setConnectionTimeout(httpParams, 10000); 
			    StringBuilder sb = new StringBuilder();
			    Iterator iter = PublicData.CookieContiner.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = entry.getKey().toString();
					String val = entry.getValue().toString();
					
					sb.append(key);
					sb.append("=");
					sb.append(val);
					sb.append(";");
				}
				
				if (PublicData.bearString == null || PublicData.bearString.equals("")) {
					String bear = (String) PublicData.getObject("bearString.dat", context);
					PublicData.bearString = bear;
				}
				
				httpRequest.addHeader("cookie", sb.toString());
				httpRequest.addHeader("Bear", PublicData.bearString);
				// Encodes map as the form body; an empty map sends an empty body.
				httpRequest.setEntity(new UrlEncodedFormEntity(NameValuePairTOMap(map), "UTF-8"));
		        HttpResponse httpResponse = httpClient.execute(httpRequest);
				int stu = httpResponse.getStatusLine().getStatusCode();				
				if (stu == HttpStatus.SC_OK) {					
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					
                    Header[] headers = httpResponse.getHeaders("Set-Cookie");
					
					// Example: "sid=a=b; Path=/; HttpOnly" keeps sid -> "a=b"; a first segment
					// with no "=", such as "flag", stores "flag" -> ""; a repeated name overwrites
					// the earlier value.
					for (int i = 0; i < headers.length; i++) {						
						String cookie = headers[i].getValue();
						String[] cookievalues = cookie.split(";");
						// 只存第一段 name=value（值里可有 =），其后的 path、expires 等属性不回传
						String[] keyPair = cookievalues[0].split("=", 2);
						String key = keyPair[0].trim();
						String s = keyPair.length > 1 ? keyPair[1].trim() : "";
						PublicData.CookieContiner.put(key, s);
					}
					
					if (callBack != null) {
						callBack.onCallBack(strResult, tag);
					}
				    
				}else if (stu == HttpStatus.SC_UNAUTHORIZED){
			    	Intent intent = new Intent();
			    	if(PublicData.Ncode.equals("WHXH")){
			    		intent.setClassName(context, "com.example.tesedaozhen.SecLogin");
			    	}else if(PublicData.Ncode.equals("QG")){
			    		intent.setClassName(context, "com.example.quanguodaozhen.SecLogin");
			    	}else if(PublicData.Ncode.equals("WXFY")){
			    		intent.setClassName(context, "main.SecLogin");
			    	}
					intent.putExtra("Token", "1");
					quoteActivity.startActivity(intent);			    	
			    }else{
			    	if (callBack != null) {
						callBack.onCallBack(httpResponse.getStatusLine().toString(), -1);
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
			catch(Exception e)
			{ 
				e.printStackTrace();
				if (callBack != null) {
					callBack.onCallBack("Error Response"+e.getMessage(), -1); 
				}
			} finally {
				myProgressDialog.dismiss();
			}
	 }
	 
	 /**
	  * Each entry call starts a new Thread on this same Runnable, so both share the instance
	  * fields.
	  */
	 Runnable serviceGetRunnable = new Runnable() {
	     public void run() {
  	 	 	CallServiceHosGet(); 
         }
     };
     
	 Runnable servicePostRunnable = new Runnable() {
		    public void run() {
	  		    CallServiceHosPost();        
	        }
	 };
     
	 
	/**
	 * Unlike the Hos methods, the connection manager is shut down in finally, and the body may be
	 * gzip-decoded or saved as a zip.
	 */
	private void CallServiceGetWebCenter() {
		String uriString = app.getUrl() + methodNameString;
		HttpGet httpRequest = new HttpGet(uriString.replaceAll(" ", "%20"));
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

		StringBuilder sb = new StringBuilder();
		Iterator iter = PublicData.CookieContiner.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			String val = entry.getValue().toString();

			sb.append(key);
			sb.append("=");
			sb.append(val);
			sb.append(";");
		}

		if (PublicData.bearString == null || PublicData.bearString.equals("")) {
			String bear = (String) PublicData.getObject("bearString.dat",
					context);
			PublicData.bearString = bear;
		}

		httpRequest.addHeader("cookie", sb.toString());
		httpRequest.addHeader("Bear", PublicData.bearString);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {

				// Writes the body to <external storage>/mandala/<SPCode>/DaoZhen.zip; mkdirs
				// creates any missing parent folders first.
				if (isDownLoadFileBoolean) {
					File destDir = new File(Environment
							.getExternalStorageDirectory(), "/mandala/"+app.getSpAppInfoBean().getSPCode());
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					InputStream is = httpResponse.getEntity().getContent();
					FileOutputStream fos = new FileOutputStream(new File(
							Environment.getExternalStorageDirectory(),"/mandala/"+app.getSpAppInfoBean().getSPCode()+"/DaoZhen.zip"));

					// Copies in 8 KB chunks; the inner finally closes both streams even if a write
					// fails.
					byte[] buffer = new byte[8192];
					int len = 0;
					try {
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
						is.close();
					}

					String zipFileString = Environment
							.getExternalStorageDirectory() +"/mandala/"+app.getSpAppInfoBean().getSPCode()+"/DaoZhen.zip";
					String outPathString = Environment
							.getExternalStorageDirectory() + "/mandala/"+app.getSpAppInfoBean().getSPCode()+"/DaoZhen";
					// Unpacks into the sibling DaoZhen folder before the callback, so the caller
					// can read the files as soon as it is notified.
					PublicData.unzip(zipFileString, outPathString);
					// 解压完成后回调（用通常的应答格式），调用的页面据此读取地图包
					if (callBack != null) {
						callBack.onCallBack("{\"isOK\":\"true\",\"ErrorMsg\":\"\",\"RstData\":\"\"}", tag);
					}
					// Skips the text handling below; the outer finally still shuts the client down
					// and dismisses the dialog.
					return;
				}

				// Flags gzip when any Content-encoding header equals exactly "gzip"; the match is
				// case-sensitive, so "GZIP" is read as plain text.
				boolean isgzip = false;
				Header[] headers = httpResponse.getHeaders("Content-encoding");
				for (Header header : headers) {
					if (header.getValue().equals("gzip")) {
						isgzip = true;
					}
				}

				String resultString;
				if (isgzip) {
					// The stream is wrapped by hand so the gzip bytes are inflated before
					// decoding.
					InputStream is = httpResponse.getEntity().getContent();
					InputStream is1 = new GZIPInputStream(is);
					resultString = inputStream2String(is1);
				} else {
					resultString = EntityUtils.toString(httpResponse
							.getEntity());
				}

				if (callBack != null) {
					callBack.onCallBack(resultString, tag);
				}
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				Intent intent = new Intent();
				if (PublicData.Ncode.equals("WHXH")) {
					intent.setClassName(context,
							"com.example.tesedaozhen.SecLogin");
				} else if (PublicData.Ncode.equals("QG")) {
					intent.setClassName(context,
							"com.example.quanguodaozhen.SecLogin");
				} else if (PublicData.Ncode.equals("WXFY")) {
					intent.setClassName(context, "main.SecLogin");
				}
				intent.putExtra("Token", "1");
				quoteActivity.startActivity(intent);
			} else {
				if (callBack != null) {
					callBack.onCallBack(httpResponse.getStatusLine().toString(),
							-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onCallBack("Error Response" + e.getMessage(), -1);
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
			myProgressDialog.dismiss();
		}
	}
	
	/**
	 * Reads the stream to its end in 4 KB chunks and decodes the bytes with the platform default
	 * charset; an empty stream returns "".
	 */
	public String inputStream2String(InputStream in) throws IOException {
		// decode once at the end so multi-byte characters split across reads stay intact
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray());
	}
	 
	/**
	 * Unlike the other paths, this one also sets a 10000 ms socket read timeout and leaves spaces
	 * in the address unescaped.
	 */
	private void CallServicePostWebCenter() {
		try {
			String uriAPI = app.getUrl() + methodNameString;
			HttpPost httpRequest = new HttpPost(uriAPI);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			StringBuilder sb = new StringBuilder();
			Iterator iter = PublicData.CookieContiner.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();

				sb.append(key);
				sb.append("=");
				sb.append(val);
				sb.append(";");
			}

			// 除了登陆 其他的传参数
			if (login_flag) {
				// Runs only when login_flag is true.
				if (PublicData.bearString == null
						|| PublicData.bearString.equals("")) {
					String bear = (String) PublicData.getObject(
							"bearString.dat", context);
					PublicData.bearString = bear;
				}
			}

			httpRequest.addHeader("cookie", sb.toString());
			httpRequest.addHeader("Bear", PublicData.bearString);
			httpRequest.setEntity(new UrlEncodedFormEntity(NameValuePairTOMap(map), "UTF-8"));

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int stu = httpResponse.getStatusLine().getStatusCode();

			if (stu == HttpStatus.SC_OK) {
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());

				Header[] headers = httpResponse.getHeaders("Set-Cookie");

				for (int i = 0; i < headers.length; i++) {
					String cookie = headers[i].getValue();
					String[] cookievalues = cookie.split(";");
					// 只存第一段 name=value（值里可有 =），其后的 path、expires 等属性不回传
					String[] keyPair = cookievalues[0].split("=", 2);
					String key = keyPair[0].trim();
					String s = keyPair.length > 1 ? keyPair[1].trim() : "";
					PublicData.CookieContiner.put(key, s);
				}

				if (callBack != null) {
					callBack.onCallBack(strResult, tag);
				}

			} else if (stu == HttpStatus.SC_UNAUTHORIZED) {
				Intent intent = new Intent();
				if (PublicData.Ncode.equals("WHXH")) {
					intent.setClassName(context,
							"com.example.tesedaozhen.SecLogin");
				} else if (PublicData.Ncode.equals("QG")) {
					intent.setClassName(context,
							"com.example.quanguodaozhen.SecLogin");
				} else if (PublicData.Ncode.equals("WXFY")) {
					intent.setClassName(context, "main.SecLogin");
				}
				intent.putExtra("Token", "1");
				quoteActivity.startActivity(intent);
			} else {
				if (callBack != null) {
					callBack.onCallBack(httpResponse.getStatusLine().toString(),
							-1);
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				// Passes only the exception message, which may be null, with no "Error Response"
				// prefix.
				callBack.onCallBack(e.getMessage(), -1);
			}
		} finally {
			myProgressDialog.dismiss();
		}
	}
	
	 Runnable serviceGetWebCenterRunnable = new Runnable() {
	     public void run() {
	    	 CallServiceGetWebCenter(); 
         }
    };
     
	 Runnable servicePostWebCenterRunnable = new Runnable() {
		    public void run() {
		    	CallServicePostWebCenter();        
	        }
	 };
	
	// 发送URL请求
	public String sendGet(String url, String params) {
		// Runs synchronously on the calling thread, independent of the dialog, callback and cookie
		// fields.
		String result = "";
		BufferedReader in = null;

		try {
			String urlName = url + "?" + params;
			URL realUrl = new URL(urlName);

			URLConnection conn = realUrl.openConnection();

			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			conn.connect();

			// Prints each response header to standard output; the local map shadows the form-field
			// map inside this method.
			Map<String, List<String>> map = conn.getHeaderFields();
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}

			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Each line is prefixed with a newline, so a body "x" returns "\nx"; on an
				// exception the text read so far, or "", is returned.
				result += "\n" + line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}

		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;
	}
	 
	 /**
	  * Returns true as soon as any network reports CONNECTED, and false when the service or the
	  * network list is null.
	  */
	 public  boolean  isNetworkAvailable(Context context) {
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			if(cm != null){  
			            
		        NetworkInfo[] info = cm.getAllNetworkInfo();  
			            
		            if (info != null) {  
			                   
		            	for(int i = 0; i < info.length; i++ ){  
		                if(info[i].getState() == NetworkInfo.State.CONNECTED ){  
		                	return true;
		                	}  
		            	}     
		            }  
		        }
			return false;
			} 
		 
	    /**
	     * Turns each map entry into a BasicNameValuePair for UrlEncodedFormEntity, in the map's
	     * iteration order; an empty map gives an empty list.
	     */
	    public ArrayList<NameValuePair> NameValuePairTOMap(Map<String, String> map){  
	      
		    //参数集合  
		    ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();   
		    //保存环境参数集合  
		    for (String envName : map.keySet()) {  
		        paramsArrayList.add(new BasicNameValuePair(envName,map.get(envName)));  
		    }  
		    return paramsArrayList;
		}


		
}
