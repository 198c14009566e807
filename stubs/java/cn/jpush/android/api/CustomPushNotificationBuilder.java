/* Stand-in for JPush's CustomPushNotificationBuilder (cn.jpush.android.api): holds the notification layout ids, unused. */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public int statusBarDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
	}
}
