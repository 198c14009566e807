package com.talriren.everybodyraise.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** The wheel of the building, unit and room pop-up; its listeners hear onChanged(CityWheelView, ..). */
public class CityWheelView extends WheelView {

	public CityWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void tell(OnWheelChangedListener listener, int oldValue, int newValue) {
		listener.onChanged(this, oldValue, newValue);
	}
}
