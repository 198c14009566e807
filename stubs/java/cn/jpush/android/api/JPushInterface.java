/* Stand-in for JPush's JPushInterface (cn.jpush.android.api): the push service can't be had, so every call does nothing. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
