/*
 * Base KJHttp callback that keeps the caller's context in mContxt for subclasses. After the
 * default failure handling, it logs a debug line with the error number and message.
 */
package com.talriren.everybodyraise.net;

import android.content.Context;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 带上下文的请求回调，子类用mContxt提示；失败时记下错误
 */
public class ZcfHttpCallBack extends HttpCallBack {

	protected Context mContxt;

	public ZcfHttpCallBack(Context context) {
		this.mContxt = context;
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		KJLoger.debug("请求失败: " + errorNo + " " + strMsg);
	}

}
