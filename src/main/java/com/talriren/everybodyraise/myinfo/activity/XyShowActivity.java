/*
 * Shows a page from a URL given in the launching intent, in a WebView under a custom title bar,
 * with a close button that finishes the activity. Both the url and title extras are optional.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

@SuppressLint("NewApi")
public class XyShowActivity extends TitleBarActivity {

	@BindView(click=true,id = R.id.wv_xy)
	private WebView xyWv;

	@BindView(click=true,id = R.id.btn_close)
	private Button closeBtn;

	@BindView(id=R.id.tv_title)
	private TextView titleTv;
	
	private String url = "";
	
	private String title = "";

	@Override
	public void setRootView() {
		// requestWindowFeature must be called before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xy_show);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		WebSettings ws = xyWv.getSettings();
		// A single-column layout and the smallest text size make the page fit the screen width.
		ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		ws.setTextSize(TextSize.SMALLEST);
		// When the url extra is missing or StringUtils.isEmpty reports it empty, nothing is loaded
		// and the WebView stays blank.
		if (!StringUtils.isEmpty(url)) {
			xyWv.loadUrl(url);
		}
		if (!StringUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_close:// 返回
			finish();
			break;

		}
	}
}
