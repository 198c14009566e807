package com.talriren.everybodyraise.view.wheelview;

/** Told when a wheel of this package changes its current item; a CityWheelView tells the second form. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);

	void onChanged(CityWheelView wheel, int oldValue, int newValue);
}
