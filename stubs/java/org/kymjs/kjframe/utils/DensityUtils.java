/* Stand-in for KJFrame's DensityUtils (org.kymjs.kjframe.utils): screen size and dp to px. */
package org.kymjs.kjframe.utils;

import android.content.Context;

public final class DensityUtils {

	private DensityUtils() {
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
