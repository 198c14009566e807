/*
 * Keeps the application context rather than the caller's, so no screen is held; it is null before
 * init.
 */
package com.talriren.everybodyraise.utils.img.util;

import android.content.Context;

/**
 * 图片选择相关界面所用的应用上下文，由发帖界面初始化
 */
public class Res {
	public static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
