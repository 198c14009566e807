/* Stand-in for Baidu Map's BitmapDescriptorFactory (com.baidu.mapapi.map): an icon from a drawable resource. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
