/*
 * Base for support-library fragments that provides shared image display options and builds
 * per-request HTTP parameters with version, terminal, user id and token headers. The options exist
 * only after initData has run. The credential getters reread the stored login preferences on every
 * call, so headers always carry the latest login.
 */
package com.talriren.everybodyraise.base;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.NetConstant;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.PreferenceHelper;

public abstract class V4BaseFragment extends SupportFragment {

	protected DisplayImageOptions options;

	@Override
	protected void initData() {
		super.initData();

		// 图片加载基类初始化-采用默认图标
		options = new DisplayImageOptions.Builder()
				// resource or drawable
				.showImageOnLoading(R.drawable.noimage)
				// resource or drawable
				.showImageOnFail(R.drawable.noimage)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.noimage).showStubImage(R.drawable.noimage)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private String userId = "";

	/**
	 * Reads the id from the login preference file on every call; the field only mirrors the last
	 * read.
	 */
	public String getUserId() {
		userId = PreferenceHelper.readString(getActivity(), LoginActivity.loginTag, "userId");
		return userId;
	}

	private String token = "";

	public String getToken() {
		token = PreferenceHelper.readString(getActivity(), LoginActivity.loginTag, "token");
		return token;
	}

	private HttpParams baseHttpParms;

	/**
	 * Builds a fresh parameter set on every call, so an object passed to the setter is replaced by
	 * the next get.
	 */
	public HttpParams getBaseHttpParms() {
		baseHttpParms = new HttpParams();
		baseHttpParms.putHeaders("version", NetConstant.version);
		baseHttpParms.putHeaders("terminal", NetConstant.terminal);
		baseHttpParms.putHeaders("userId", getUserId());
		baseHttpParms.putHeaders("token", getToken());
		return baseHttpParms;
	}

	public void setBaseHttpParms(HttpParams baseHttpParms) {
		this.baseHttpParms = baseHttpParms;
	}
}
