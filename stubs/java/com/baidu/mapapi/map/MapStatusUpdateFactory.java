/* Stand-in for Baidu Map's MapStatusUpdateFactory (com.baidu.mapapi.map): an update to a given status. */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
