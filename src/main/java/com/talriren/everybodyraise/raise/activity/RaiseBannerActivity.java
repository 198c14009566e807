/*
 * Shows a screen with a title bar and a WebView that loads the URL passed in the starting Intent
 * under the key loadUrl; the back icon closes the screen.
 */
package com.talriren.everybodyraise.raise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * 首页广告详情：显示广告链接（loadUrl）的页面
 */
public class RaiseBannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raise_banner);
		((TextView) findViewById(R.id.titleTv)).setText("详情");
		findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_banner);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("loadUrl"));
	}
}
