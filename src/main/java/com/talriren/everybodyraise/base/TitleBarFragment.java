/*
 * Base for the main screen's tab fragments: it keeps the application object in app and builds
 * request parameters, either through the inherited no-argument overload or with only the two
 * headers.
 */
package com.talriren.everybodyraise.base;

import android.os.Bundle;

import com.talriren.everybodyraise.ZcfApplication;
import com.talriren.everybodyraise.net.NetConstant;

import org.kymjs.kjframe.http.HttpParams;

/**
 * 主界面各标签页的Fragment基类
 */
public abstract class TitleBarFragment extends V4BaseFragment {

	public ZcfApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so app is ready during the inherited setup.
		app = (ZcfApplication) getActivity().getApplication();
		super.onCreate(savedInstanceState);
	}

	/**
	 * isNeedLogin为false时只带version和terminal
	 */
	public HttpParams getBaseHttpParms(boolean isNeedLogin) {
		if (isNeedLogin) {
			return getBaseHttpParms();
		}
		HttpParams params = new HttpParams();
		params.putHeaders("version", NetConstant.version);
		params.putHeaders("terminal", NetConstant.terminal);
		return params;
	}

}
