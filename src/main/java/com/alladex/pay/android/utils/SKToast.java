/*
 * Thin wrappers over Toast.makeText that show text briefly, or show text or a string resource for
 * the long duration. They must be called on a thread with a Looper, normally the UI thread.
 */
package com.alladex.pay.android.utils;

import android.content.Context;
import android.widget.Toast;

public class SKToast {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
