/*
 * Shows a web page whose address and title come from the "url" and "name" intent extras. The
 * "Bear" header from PublicData is sent with the first page and with any link on the same host as
 * that page. Links to other hosts load without it. The back key steps back through the WebView
 * history before it closes the screen.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashMap;

public class Sec_GNwebview extends Activity {

	private WebView webview;
	private TextView webname;
	private HashMap<String, String> map = new HashMap<String, String>();
	private String baseHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(this.getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.sec_gnwebview);
		findViewById(R.id.secgn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webname = (TextView) findViewById(R.id.web_name);
		webview = (WebView) findViewById(R.id.gn_webView);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// Stays null when no url extra is given. isBaseHost then returns false for every link, so
		// no link gets the header.
		baseHost = url == null ? null : Uri.parse(url).getHost();
		String name = intent.getStringExtra("name");
		webname.setText(name);
		map.put("Bear", PublicData.bearString);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url, map);
		webview.setWebViewClient(new webViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the down action of the back key is consumed. Every other key event returns false
		// for default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webview.canGoBack()) {

					webview.goBack();
				} else {

					this.finish();
				}
				result = true;
			}
		}
		return result;
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if (isBaseHost(url)) {
				view.loadUrl(url, map);
			} else {
				view.loadUrl(url);
			}
			// Returning true means this client has loaded the URL itself, which applies the header
			// rule on every link click.
			return true;
		}
	}

	private boolean isBaseHost(String target) {
		if (baseHost == null || target == null) {
			return false;
		}
		return baseHost.equalsIgnoreCase(Uri.parse(target).getHost());
	}
}
