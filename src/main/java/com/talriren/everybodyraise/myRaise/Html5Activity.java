/*
 * Shows the registration agreement in a WebView, and offers show(), also used by ReportActivity,
 * to title and load a page in the old2_html5 layout.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;

/**
 * 网页界面：注册时查看的用户协议
 */
public class Html5Activity extends BaseActivity {
	/** 用户协议页（与新版注册界面从配置取得的是同一页） */
	static final String AGREEMENT_URL = "http://203.0.113.10:8080/zcfservice/agreement/register.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old2_html5);
		// Needs the layout set just above, since show looks its views up by id.
		show(this, "用户协议", AGREEMENT_URL);
	}

	/** 设标题并在本界面的网页控件中打开地址 */
	static void show(BaseActivity activity, String title, String url) {
		((TextView) activity.findViewById(R.id.webTitleTv)).setText(title);
		WebView webView = (WebView) activity.findViewById(R.id.html5Webview);
		// A plain WebViewClient keeps link clicks inside this WebView; a null url leaves only the
		// title set.
		webView.setWebViewClient(new WebViewClient());
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
