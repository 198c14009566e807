/*
 * Starts the map screen with the longitude, latitude, name and address extras the detail's address
 * row passes. It then checks that a marker sits at that point, that the map is centred there at
 * zoom 18 and that the address is shown.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;


import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.junit.Test;

/** The project's place, with the extras the detail's address row passes. */
public class MapLocationActivityTest extends AppTestCase {

	@Test
	public void marksAndCentresTheProjectsPlace() {
		MapLocationActivity screen = start(MapLocationActivity.class, intent(MapLocationActivity.class)
				.putExtra("lon", 116.48).putExtra("lat", 39.92).putExtra("name", "朝阳花园众筹").putExtra("address", "北京市朝阳区示例路1号"));
		BaiduMap map = ((MapView) screen.findViewById(R.id.activity_location_bmapView)).getMap();
		// The first overlay is read as the marker, and coordinates are compared to within 1e-9.
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		assertEquals(39.92, marker.getPosition().latitude, 1e-9);
		assertEquals(116.48, marker.getPosition().longitude, 1e-9);
		assertEquals(39.92, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(18f, map.getMapStatus().zoom, 0f);
		assertEquals("北京市朝阳区示例路1号", text(screen, R.id.activity_location_address));
	}
}
