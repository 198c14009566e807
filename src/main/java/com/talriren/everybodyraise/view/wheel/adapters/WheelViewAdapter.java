package com.talriren.everybodyraise.view.wheel.adapters;

/** The items of a wheel: how many, and the text of each. */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
