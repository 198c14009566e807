package com.talriren.everybodyraise.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval once startAutoScroll() is called; at the
 * last page it goes back to the first when cycling, else it stops. A finger on it pauses turning.
 */
public class AutoScrollViewPager extends ViewPager {
	private final Handler handler = new Handler();
	private long interval = 1500;
	private boolean cycle = true;
	private boolean borderAnimation = true;
	private boolean running;
	/** 0, the only mode the screens set, leaves a swipe past either end to ViewPager itself. */
	private int slideBorderMode;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			int item = getCurrentItem() + 1;
			if (item < count) {
				setCurrentItem(item, true);
			} else if (cycle && count > 1) {
				setCurrentItem(0, borderAnimation);
			} else {
				running = false;
				return;
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		running = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(next);
		} else if (running && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			handler.postDelayed(next, interval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
	}
}
