package com.talriren.everybodyraise.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that first shows the touches it may take from its pages to a callback; when the
 * callback returns true the pager takes the gesture.
 */
public class FixHeightViewPager extends ViewPager {

	public interface TouchCallback {
		boolean onTouchEvent(MotionEvent event);
	}

	private TouchCallback callback;

	public FixHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouchCallback(TouchCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (callback != null && callback.onTouchEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
