/*
 * Logs at info level under the tag "pay"; String.valueOf turns a null message into "null".
 */
package com.alladex.pay.android.utils;

import android.util.Log;

public class SKLog {

	public static void i(String msg) {
		Log.i("pay", String.valueOf(msg));
	}
}
