/* Stand-in for KJFrame's SystemTool (org.kymjs.kjframe.utils): the network check the app calls. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public final class SystemTool {

	private SystemTool() {
	}

	/** True when there is an active network. */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}
}
