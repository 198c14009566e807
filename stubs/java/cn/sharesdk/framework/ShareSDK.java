/* Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): the share platforms can't be had; initialising does nothing. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
