/*
 * Adds a second listener list, of this package's interface, to the base wheel. Each real change
 * goes first to the base listeners and then to these through tell. A subclass can override tell to
 * choose which onChanged overload its listeners receive.
 */
package com.talriren.everybodyraise.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** The picker wheel of the date and room pop-ups; it also tells this package's listeners. */
public class WheelView extends com.talriren.everybodyraise.view.wheel.WheelView {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// This overload takes the other package's listener type, so it fills only this list and
		// leaves the base list untouched.
		listeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		// Base listeners are told first.
		super.notifyChanged(oldValue, newValue);
		for (OnWheelChangedListener listener : listeners) {
			tell(listener, oldValue, newValue);
		}
	}

	protected void tell(OnWheelChangedListener listener, int oldValue, int newValue) {
		// Here this has the static type WheelView, so the WheelView overload is chosen;
		// CityWheelView overrides tell so its listeners get the CityWheelView form.
		listener.onChanged(this, oldValue, newValue);
	}
}
