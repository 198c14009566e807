/*
 * Creating one applies the saved push switch at startup, resuming or stopping Baidu push; when
 * nothing is saved, push is resumed.
 */
package com.talriren.everybodyraise.utils;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

/**
 * 应用启动时的准备：按设置开启或停止推送
 */
public class LoadAppHelper {

	public LoadAppHelper(Context context) {
		if (new SharedPreferencesUtil(context).getPushEnable()) {
			PushManager.resumeWork(context.getApplicationContext());
		} else {
			PushManager.stopWork(context.getApplicationContext());
		}
	}
}
