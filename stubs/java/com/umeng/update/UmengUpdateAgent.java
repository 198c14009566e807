/*
 * Stand-in for Umeng's UmengUpdateAgent (com.umeng.update): the app store's update service can't be had, so
 * forceUpdate reports "no update" (status 1) to the listener on the main looper.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(1, null));
		}
	}
}
