/*
 * Keeps current in step with the pager and redraws on every page change; onMeasure sizes the view
 * for the dots and onDraw centres them in it. setViewPager must come before setCurrentItem. It
 * takes the pager's single listener slot, so other page listeners must be set here to keep getting
 * events.
 */
package com.talriren.everybodyraise.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talriren.everybodyraise.R;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. It listens to the pager's
 * page changes and passes them on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 4dp; each dot takes a step of four radii, so the gap between dots equals one diameter.
	 */
	private final float radius;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		// The page count may differ from before, so the width is measured again.
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		current = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	private int count() {
		// Zero before setViewPager or without an adapter, which leaves only the padding to measure
		// and nothing to draw.
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three pages with an 8px radius give 3 * 32 = 96px wide and 32px tall, plus padding.
		int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float step = radius * 4;
		// Starts at the middle of the first step: width 96, three dots, step 32 gives centres at
		// 16, 48 and 80.
		float x = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(getResources().getColor(i == current ? R.color.views_blue : R.color.views_line));
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
