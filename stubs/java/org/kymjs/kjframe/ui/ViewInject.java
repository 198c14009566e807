/* Stand-in for KJFrame's ViewInject (org.kymjs.kjframe.ui): toasts; the one-argument forms use the top KJActivity. */
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

public final class ViewInject {

	private ViewInject() {
	}

	public static void toast(String msg) {
		try {
			toast(KJActivityStack.create().topActivity(), msg);
		} catch (Exception e) {
		}
	}

	public static void longToast(String msg) {
		try {
			longToast(KJActivityStack.create().topActivity(), msg);
		} catch (Exception e) {
		}
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
