/* Stand-in for Baidu Map's SDKInitializer (com.baidu.mapapi): the map engine can't be had; initialising does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
