/*
 * Hosts a web page in a BaseWebView, building its address from the signed-in user and, when both
 * are set, the current project id and name held in Constants. Link clicks load inside the same
 * view. The progress bar hides once loading reaches 100 or a finished page has content. The back
 * key first walks the web history before it reaches the activity, while the top back button and
 * back(View) both close the activity at once.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.BaseWebView;

import java.net.URLEncoder;

/**
 * 我在众筹--webview加载的众筹页面
 */
public class DoRaiseingActivity extends BaseActivity {

	/**
	 * Query parameters are concatenated straight onto this base address with no separator added
	 * here.
	 */
	private final String webUrl = RequestUrl.WYZC;
	BaseWebView mWebView;
	private TextView backBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doing_raise);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.htmlPb);
		backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (BaseWebView) findViewById(R.id.contentWebview);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A zero content height means nothing has rendered yet, so the bar stays visible
				// until onProgressChanged hides it at 100.
				if (0 != mWebView.getContentHeight()) {
					bar.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
				if (newProgress >= 100) {
					bar.setVisibility(View.GONE);
				}
			}

		});
		/** 接监听Webview的返回事件监听,使按返回键时执行WebView的返回 */
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of back is consumed, and only while the page has history;
				// returning false lets the activity handle back normally and close.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)
						&& (mWebView.canGoBack())) {
					mWebView.goBack();
					return true;
				}

				return false;
			}
		});

		String url;
		// Project parameters are sent only when both id and name are non-empty; otherwise the
		// query carries userId alone.
		if (TextUtils.isEmpty(Constants.projectId)|| TextUtils.isEmpty(Constants.projectName)) {
			 url = webUrl +"userId="+SessionInfo.UserInfos.getUserId();
		}else{
			 // Only the project name is URL-encoded, so spaces or Chinese text in it reach the
			 // server intact.
			 url = webUrl +"userId="+SessionInfo.UserInfos.getUserId()+"&projectId="+Constants.projectId+"&projectName="+URLEncoder.encode(Constants.projectName)+"&url=";
		}
		mWebView.loadUrl(url);
		// Logs the final address at error level so it shows up in logcat's default filter.
		Log.e("参与调研", url);
	}

	@Override
	public void back(View v) {
		finish();
	}

}
