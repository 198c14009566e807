/* Stand-in for KJFrame's PreferenceHelper (org.kymjs.kjframe.utils) on SharedPreferences: absent reads give null or false. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

	private PreferenceHelper() {
	}

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void write(Context context, String fileName, String k, String v) {
		prefs(context, fileName).edit().putString(k, v).apply();
	}

	public static void write(Context context, String fileName, String k, boolean v) {
		prefs(context, fileName).edit().putBoolean(k, v).apply();
	}

	public static String readString(Context context, String fileName, String k) {
		return prefs(context, fileName).getString(k, null);
	}

	public static boolean readBoolean(Context context, String fileName, String k) {
		return prefs(context, fileName).getBoolean(k, false);
	}

	public static void remove(Context context, String fileName, String k) {
		prefs(context, fileName).edit().remove(k).apply();
	}
}
