/*
 * Caches the application object, builds shared image display options in initData, and reads the
 * login token and user id from preferences stored under LoginActivity.loginTag. getBaseHttpParms
 * turns those stored values into request headers. setToken writes both the preference and
 * app.token, so the two stay in step.
 */
package com.talriren.everybodyraise.base;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.ZcfApplication;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.NetConstant;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 新版界面的Activity基类：应用对象、图片加载参数、带登录信息的请求头
 */
public abstract class TitleBarActivity extends KJActivity {

	public ZcfApplication app;

	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app is set before super.onCreate, so any code that runs during the parent's onCreate can
		// already use it.
		app = (ZcfApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		// The loading, failure, empty-URI and stub states all use the noimage drawable. Images are
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
		// instead of four and has no alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).showImageForEmptyUri(R.drawable.noimage)
				.showStubImage(R.drawable.noimage).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 本地保存的token，未登录时为空字符串
	 */
	public String getToken() {
		String token = PreferenceHelper.readString(this, LoginActivity.loginTag, "token");
		return token == null ? "" : token;
	}

	public void setToken(String token) {
		PreferenceHelper.write(this, LoginActivity.loginTag, "token", token);
		app.token = token;
	}

	public String getUserId_2() {
		// Unlike getToken, this applies no null fallback, so the userId header gets whatever the
		// preference read returns.
		return PreferenceHelper.readString(this, LoginActivity.loginTag, "userId");
	}

	public HttpParams getBaseHttpParms() {
		return getBaseHttpParms(true);
	}

	/**
	 * version和terminal总会带上，isNeedLogin为true时再带上userId和token
	 */
	public HttpParams getBaseHttpParms(boolean isNeedLogin) {
		// Header values are read when this is called, so params built before login keep the old
		// values.
		HttpParams params = new HttpParams();
		params.putHeaders("version", NetConstant.version);
		params.putHeaders("terminal", NetConstant.terminal);
		// Passing false leaves out userId and token, so only version and terminal are sent.
		if (isNeedLogin) {
			params.putHeaders("userId", getUserId_2());
			params.putHeaders("token", getToken());
		}
		return params;
	}

}
