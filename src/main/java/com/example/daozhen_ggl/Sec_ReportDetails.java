/*
 * Shows the detail of one hospital report chosen on an earlier screen. onCreate reads the search
 * keys, report database, type, name and time from the Intent, displays the name and time at once,
 * and calls getData. getData sends those values as a query through PublicLinkService, and the
 * reply travels through onCallBack to handler1 on the UI thread. handler1 checks isOK, parses
 * RstData as an object and uses the stored type to choose the view. Type 2 puts ReportText into
 * the text panel; type 1 renders ReprotTable as an HTML table in the WebView through biaoges.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 *类(实现功能的简要描述) :我的报告详细
 */
public class Sec_ReportDetails extends Activity implements PublicLinkService.ServiceCallBack {

	private ImageView backImageView;

	private TextView reportName;

	private TableLayout reportTableLayout;

	private LinearLayout reportDetailsLayout;

	private TextView reportDetailsContentTextView;

	private TextView reportTimeTextView;

	private MyApplication app;

	/**
	 * Stored as a field because handler1 needs it after the reply arrives, to pick the layout; a
	 * null value throws there and shows the network-error toast.
	 */
	private String type;

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this,
				getResources().getColor(R.color.top));
		setContentView(R.layout.sec_reportdetails);
		app = (MyApplication) getApplication();
		reportTimeTextView = (TextView) findViewById(R.id.reportDetailsTime);
		reportTableLayout = (TableLayout) findViewById(R.id.reportDetailsTable);
		reportDetailsLayout = (LinearLayout) findViewById(R.id.reportDetailsText);
		reportDetailsContentTextView = (TextView) findViewById(R.id.reportDetailsContent);
		reportName = (TextView) findViewById(R.id.ReportNames);
		backImageView = (ImageView) findViewById(R.id.sec_report_back);
		web = (WebView) findViewById(R.id.WEB);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Sec_ReportDetails.this.finish();

			}
		});
		Intent intent = getIntent();
		String SearchKey1 = intent.getStringExtra("SearchKey1");
		String SearchKey2 = intent.getStringExtra("SearchKey2");
		String SearchKey3 = intent.getStringExtra("SearchKey3");
		String SearchKey4 = intent.getStringExtra("SearchKey4");
		String name = intent.getStringExtra("name");
		String time = intent.getStringExtra("time");
		String DB = intent.getStringExtra("DB");
		type = intent.getStringExtra("Type");
		// Name and time come straight from the Intent, so they stay on screen even if the request
		// then fails.
		reportTimeTextView.setText(time);
		reportName.setText(name);
		getData(SearchKey1, SearchKey2, SearchKey3, SearchKey4, DB, type);
	}

	/**
	 * Converts dp to pixels by screen density, rounding to the nearest pixel: at density 2.0, 30
	 * dp gives 30 * 2.0 + 0.5 = 60.5, cast to 60.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void getData(String SearchKey1, String SearchKey2,
			String SearchKey3, String SearchKey4, String DB, String Type) {
		PublicLinkService publicLinkService = new PublicLinkService();
		// Every parameter is appended as the Intent gave it, so a missing extra becomes the text
		// null in the query.
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospReportDetail?"
				+ "HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&SearchKey1="
				+ SearchKey1
				+ "&SearchKey2="
				+ SearchKey2
				+ "&SearchKey3="
				+ SearchKey3
				+ "&SearchKey4="
				+ SearchKey4
				+ "&ReportDB="
				+ DB
				+ "&ReportType="
				+ Type;
		publicLinkService.tag = 1;
		// The host is the base URL from the app info bean.
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		// handler1 was created with the activity on the UI thread, so the views below are touched
		// only on that thread.
		message.what = tag;
		message.obj = returnValue;
		handler1.sendMessage(message);

	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnString = (String) msg.obj;
				if (tag == -1) {
					Toast.makeText(Sec_ReportDetails.this, "网络异常",
							Toast.LENGTH_LONG).show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnString);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact text false counts as a failure; in that case ErrorMsg is
					// shown and RstData is never parsed.
					if (isOK.equals("false")) {
						Toast.makeText(Sec_ReportDetails.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					} else {
						// RstData must hold a JSON object here; any other JSON value fails the
						// cast and falls into the catch.
						JSONTokener rstDataJsonTokener = new JSONTokener(
								RstData);
						JSONObject rstDataJsonObject = (JSONObject) rstDataJsonTokener
								.nextValue();
						if (tag == 1) {
							// Type 2 is plain text, so only the text panel is made visible.
							if (type.equals("2")) {
								reportTableLayout.setVisibility(View.GONE);
								reportDetailsLayout.setVisibility(View.VISIBLE);
								web.setVisibility(View.GONE);
								String ReprotText = rstDataJsonObject
										.getString("ReportText");
								reportDetailsContentTextView
										.setText(ReprotText);
							} else if (type.equals("1")) {
								// Type 1 shows only the WebView, and the table layout is hidden
								// here as well; any other type leaves the views as the layout set
								// them.
								reportTableLayout.setVisibility(View.GONE);
								reportDetailsLayout.setVisibility(View.GONE);
								web.setVisibility(View.VISIBLE);
								String ReprotTable = rstDataJsonObject
										.getString("ReprotTable");
								biaoges(ReprotTable);
							}
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(Sec_ReportDetails.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}

		}

	};

	private void biaoge(String ReprotTable) throws JSONException {
		JSONArray jsonArray = new JSONArray(ReprotTable);
		reportTableLayout.setStretchAllColumns(true);
		for (int i = 0; i < jsonArray.length(); i++) {
			String jsonTableString = jsonArray.getString(i);
			String string = jsonTableString.replace('[', ' ').replace(']', ' ')
					.replace('"', ' ');
			TableRow tablerow = new TableRow(Sec_ReportDetails.this);
			tablerow.setBackgroundColor(Color.rgb(222, 220, 210));
			if (string.split(",").length > 3) {
				String[] strings = string.split(",");
				for (int j = 0; j < 4; j++) {
					// 循环组装TextView
					TextView testview = new TextView(Sec_ReportDetails.this);
					if (j == 0) {// 1
						testview.setText(strings[0]);
					} else if (j == 1) {
						testview.setText(strings[1]);// 2

					} else if (j == 2) {
						testview.setText(strings[2]);// 3
						if (strings[2].length() > 15) {
							int width = Sec_ReportDetails.this.dip2px(
									Sec_ReportDetails.this, 130);
							testview.setWidth(width);// 设置宽度
							testview.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 设置滚动模式
							testview.setSingleLine(true); // 是否单行
							testview.setHorizontallyScrolling(true); // 是否可滚动
							testview.setFocusable(true);// 是否获得焦点
						}
					} else if (j == 3) {
						testview.setText(strings[3]);
					}
					testview.setBackgroundResource(R.drawable.tablebackg);// 设置边框
					testview.setTextColor(Color.BLACK);
					int height = Sec_ReportDetails.this.dip2px(
							Sec_ReportDetails.this, 30);
					testview.setHeight(height);// 设置高度
					testview.setGravity(Gravity.CENTER);
					tablerow.addView(testview);
				}
				reportTableLayout.addView(tablerow);
			}
		}
	}

	/**
	 * Builds one self-contained HTML page and loads it into the WebView. The page has a style
	 * block, a header row of four titles (name, measured value, normal value, analysis) and then
	 * one row per array entry.
	 */
	private void biaoges(String ReprotTable) throws JSONException {
		JSONArray jsonArray = new JSONArray(ReprotTable);
		StringBuilder biaoge = new StringBuilder();
		biaoge.append("<!DOCTYPE html>"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head><meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=utf-8\"/><title></title>"
				+ "<style type=\"text/css\"> "
				+ ".table1 {width: 98%;border-collapse: collapse;margin-left: 1%;align :center;valign："
				+ "middle} "
				+ ".table1 thead td{width: 100%;word-break:break-all"
				+ "text-align: center;} "
				+ ".table1 tbody td{border: 1px solid #999999;word-break:break-all;"
				+ "text-align: center;height: 40px;max-width: 100px;}"
				+ "</style>" + "</head>");
		biaoge.append("<body><table class=\"table1\">");
		biaoge.append("<tbody><tr style=\" background-color: rgb(216, 234, 254); \" >");
		biaoge.append("<td>" + "名称" + "</td>");
		biaoge.append("<td>" + "测量值" + "</td>");
		biaoge.append("<td>" + "正常值" + "</td>");
		biaoge.append("<td>" + "分析" + "</td>");
		biaoge.append("</tr>");
		for (int i = 0; i < jsonArray.length(); i++) {
			// getString on an entry that is itself an array returns its JSON text, which is then
			// flattened by blanking brackets, quotes and backslashes. For example,
			// ["Glucose","5.2","3.9-6.1","normal"] becomes " Glucose , 5.2 , 3.9-6.1 , normal "
			// and splits into four cells, with the spaces kept.
			String jsonTableString = jsonArray.getString(i);
			String string = jsonTableString.replace('[', ' ').replace(']', ' ')
					.replace('"', ' ').replace('\\', ' ');
			// Entries that split into three or fewer parts are skipped; a comma inside a value
			// adds an extra part, and only the first four parts are shown.
			if (string.split(",").length > 3) {
				String[] strings = string.split(",");
				// 单元格内容转义后再拼入HTML
				biaoge.append("<tr>");
				biaoge.append("<td>" + TextUtils.htmlEncode(strings[0]) + "</td>");
				biaoge.append("<td>" + TextUtils.htmlEncode(strings[1]) + "</td>");
				biaoge.append("<td>" + TextUtils.htmlEncode(strings[2]) + "</td>");
				biaoge.append("<td>" + TextUtils.htmlEncode(strings[3]) + "</td>");
				biaoge.append("</tr>");
			}
		}
		biaoge.append("</table></body></html>");
		// Passing a null base URL and utf-8 encoding keeps the Chinese header titles intact; each
		// call replaces the whole page instead of adding to it.
		web.loadDataWithBaseURL(null, biaoge.toString(), "text/html", "utf-8",
				null);
	}
}
