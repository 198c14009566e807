/*
 * Takes a one-time snapshot of the activity's default display metrics at construction. getHeight
 * returns that height in pixels, so a later rotation is not reflected.
 */
package com.talriren.everybodyraise.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the activity's screen. */
public class ScreenInfo {
	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
