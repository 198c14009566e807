package com.talriren.everybodyraise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView with JavaScript and DOM storage on, for the app's web pages. */
public class BaseWebView extends WebView {

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}
}
