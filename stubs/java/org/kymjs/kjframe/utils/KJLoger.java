/* Stand-in for KJFrame's KJLoger (org.kymjs.kjframe.utils): debug logging to Android's log. */
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {

	private KJLoger() {
	}

	/**
	 * Always logs; KJFrame's KJLoger has a debug flag that can switch this output off.
	 */
	public static void debug(String msg) {
		Log.d("debug", String.valueOf(msg));
	}

	public static void debug(String msg, Object... args) {
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object a : args) {
			sb.append(' ').append(a);
		}
		Log.d("debug", sb.toString());
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
