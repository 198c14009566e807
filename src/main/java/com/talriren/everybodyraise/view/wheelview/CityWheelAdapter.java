/*
 * Supplies wheel rows from a list held by reference: building, unit and room beans show their
 * numbers, and any other item shows String.valueOf.
 */
package com.talriren.everybodyraise.view.wheelview;

import android.content.Context;

import com.talriren.everybodyraise.net.bean.BuildingBean;
import com.talriren.everybodyraise.net.bean.RoomBean;
import com.talriren.everybodyraise.net.bean.UnitInfoBean;
import com.talriren.everybodyraise.view.wheel.adapters.WheelViewAdapter;

import java.util.List;

/** A wheel's items from a list: a building, unit or room shows its number, anything else its toString(). */
public class CityWheelAdapter<T> implements WheelViewAdapter {
	private final List<T> items;

	public CityWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// The list is not copied, so later changes to it show on the wheel's next count or redraw.
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// index must lie within the list; the wheel only asks for indexes between 0 and count - 1.
		T item = items.get(index);
		if (item instanceof BuildingBean) {
			return ((BuildingBean) item).getBuildingNo();
		} else if (item instanceof UnitInfoBean) {
			return ((UnitInfoBean) item).getUnitNo();
		} else if (item instanceof RoomBean) {
			return ((RoomBean) item).getRoomNo();
		}
		// A null item shows as "null".
		return String.valueOf(item);
	}
}
