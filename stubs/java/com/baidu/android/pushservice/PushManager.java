/* Stand-in for Baidu Push's PushManager (com.baidu.android.pushservice): the push service can't be had; does nothing. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void stopWork(Context context) {
	}

	public static void resumeWork(Context context) {
	}
}
