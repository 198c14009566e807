package com.talriren.everybodyraise.view.wheelview;

import android.content.Context;

import com.talriren.everybodyraise.view.wheel.adapters.WheelViewAdapter;

import java.util.List;

/** A wheel's items from a list: a building shows its number, anything else its toString(). */
public class CityWheelAdapter<T> implements WheelViewAdapter {
	private final List<T> items;

	public CityWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(items.get(index));
	}
}
