/*
 * Downloads one file by HTTP GET from the application's base URL plus methodNameString and saves
 * it under downloadfileurlString in a mandala directory on external storage. Callers set
 * methodNameString, downloadfileurlString, tag and optionally progressDailogIsShowBoolean, then
 * call LinkGetWebCenterService. That method shows the progress dialog and checks connectivity,
 * then starts CallServiceGetWebCenter on a new thread. With no connection it posts a toast message
 * through MsgHandler and downloads nothing. The worker reports "ok" with tag on success, or an
 * error text with -1 on an exception, and dismisses the dialog when it finishes.
 */
package Comman;

import Dailog.MyProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DownLoadFile {
	public Context context;

	private PublicLinkService.ServiceCallBack callBack;
	private Handler handler;
	private Message msg;

	public Activity quoteActivity;
	private MyApplication app;
	/**
	 * Wraps the worker so the network call runs on a separate thread started by
	 * LinkGetWebCenterService.
	 */
	Runnable serviceGetWebCenterRunnable = new Runnable() {
		@Override
		public void run() {
			CallServiceGetWebCenter();
		}
	};
	public MyProgressDialog myProgressDialog;
	/**
	 * When false the dialog is still created but not shown.
	 */
	public Boolean progressDailogIsShowBoolean = true;

	// path of our file
	public String pathToOurFile;
	/**
	 * Path appended to app.getUrl() to form the request URL.
	 */
	public String methodNameString;
	/**
	 * Used only as the file name inside the mandala directory.
	 */
	public String downloadfileurlString;
	/**
	 * Passed back with "ok" so the caller can tell which download finished.
	 */
	public int tag;

	public DownLoadFile() {
	}

	public void LinkGetWebCenterService(final PublicLinkService.ServiceCallBack callBack,
			final Context context, Activity quoteActivity) {
		this.callBack = callBack;
		this.context = context;
		this.quoteActivity = quoteActivity;
		handler = new MsgHandler(quoteActivity);
		// This message is sent only on the no-network path.
		msg = handler.obtainMessage();
		app = (MyApplication) quoteActivity.getApplication();

		// Cancels the dialog from an earlier call when this object is reused.
		if (myProgressDialog != null)
			myProgressDialog.cancel();

		myProgressDialog = new MyProgressDialog(context, quoteActivity);

		if (progressDailogIsShowBoolean == true) {
			myProgressDialog.show();
		}
		Boolean isnetwork = isNetworkAvailable(context);

		if (isnetwork == false) {

			if (myProgressDialog != null && myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			msg.obj = "网络未连接";
			handler.sendMessage(msg);
			return;
		}

		new Thread(serviceGetWebCenterRunnable).start();
	}

	// downloads the file into /mandala/ on external storage

	private void CallServiceGetWebCenter() {

		try {
			String UrlContent;
			UrlContent = app.getUrl() + methodNameString;

			// Only spaces are escaped, so "docs/a b.pdf" becomes "docs/a%20b.pdf"; other
			// characters are sent as given.
			UrlContent = UrlContent.replaceAll(" ", "%20");

			HttpGet httpRequest = new HttpGet(UrlContent);
			// Http请求的其他相关设置
			HttpClient client = new DefaultHttpClient();

			HttpParams httpParams = client.getParams();

			// Limits connection setup to 10000 ms, which is 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			StringBuilder httpCookieBuilder = new StringBuilder();

			// Joins the stored cookies into one header value, so entries sid=1 and u=2 give
			// "sid=1;u=2;".
			for (Map.Entry<String, String> entry : PublicData.CookieContiner
					.entrySet()) {

				String key = entry.getKey().toString();

				String value = entry.getValue().toString();

				httpCookieBuilder.append(key);
				httpCookieBuilder.append("=");
				httpCookieBuilder.append(value);
				httpCookieBuilder.append(";");
			}

			httpRequest.addHeader("cookie", httpCookieBuilder.toString());

			httpRequest.addHeader("Bear", PublicData.bearString);
			// 取得HttpResponse
			HttpResponse httpResponse = client.execute(httpRequest);

			// HttpStatus.SC_OK表示连接成功
			int status = httpResponse.getStatusLine().getStatusCode();

			// Any status other than 200 has its body read and dropped, and no callback is made.
			if (status == HttpStatus.SC_OK) {

				// download file

				// create path directory if does not exist
				File directory = new File(Environment
						.getExternalStorageDirectory().getPath(), "/mandala/");
				if (!directory.exists()) {
					directory.mkdirs();
				}

				InputStream input = httpResponse.getEntity().getContent();

				// Opening the stream replaces any existing file with the same name.
				FileOutputStream writeFile = new FileOutputStream(new File(
						directory, downloadfileurlString));

				byte[] buffer = new byte[8 * 1024];
				int read;
				try {
					while ((read = input.read(buffer)) != -1) {
						writeFile.write(buffer, 0, read);
					}
				} catch (Exception e) {
					// 不留下半截文件，否则按文件是否存在取缓存的页面不会再下载
					new File(directory, downloadfileurlString).delete();
					throw e;
				} finally {
					writeFile.close();
					input.close();
				}

				// The callback runs on the worker thread, not the UI thread.
				if (callBack != null)

					callBack.onCallBack("ok", this.tag);

			} else {
				// 得到返回的字符串
				EntityUtils.toString(httpResponse
						.getEntity());

			}
			// Reached only when no exception was thrown.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();

			// A failure reports tag -1 instead of this.tag.
			if (callBack != null)
				callBack.onCallBack("Error Response" + e.getMessage(),
						-1);
		} finally {
			// Runs after success, a non-200 status or an exception.
			myProgressDialog.dismiss();
		}

	}

	// determine is there any network
	public boolean isNetworkAvailable(Context ctx) {

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {

			return false;

		} else {

			// Returns true as soon as any network is in the CONNECTED state.
			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {

				for (int i = 0; i < info.length; i++) {

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}
				}
			}

		}

		return false;

	}

}
