/*
 * Lays out every adapter row side by side and moves the rows by a scroll offset. Touches go to a
 * GestureDetector: a drag changes scrollX within 0..maxScrollX and requests layout, and a tap
 * finds the child under the finger. onLayout rebuilds the children only when dataChanged is set,
 * by setAdapter or by the adapter's observer, offering the previous rows as convert views; it then
 * measures and places every row and computes maxScrollX.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right, dragged sideways to scroll. A tap on an item calls the item
 * click listener with the item's adapter position. Rows are made again only when the adapter or
 * its data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Children from the last rebuild, in adapter order, passed back to getView as convert views.
	 */
	private final List<View> rows = new ArrayList<View>();
	private boolean dataChanged;
	/**
	 * How far the rows are shifted left, in pixels; kept between 0 and maxScrollX.
	 */
	private int scrollX;
	private int maxScrollX;
	private final GestureDetector detector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the rest of the gesture reach the detector.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a parent such as a vertical list from taking the drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which moves the rows left.
				// Example: 600 px of rows in a 500 px view give maxScrollX 100, so a 150 px drag
				// from 0 stops at 100.
				scrollX = Math.max(0, Math.min(maxScrollX, scrollX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Every adapter row is a child, in order, so the child index is the
						// adapter position.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rows.clear();
		scrollX = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without an exact height, the first row measured at its own size sets the height, within
		// the parent's limit; that row is made only for measuring.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && !adapter.isEmpty()) {
			View first = adapter.getView(0, null, this);
			first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			int count = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < count; i++) {
				View row = adapter.getView(i, i < rows.size() ? rows.get(i) : null, this);
				LayoutParams lp = row.getLayoutParams();
				addViewInLayout(row, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
			rows.clear();
			for (int i = 0; i < getChildCount(); i++) {
				rows.add(getChildAt(i));
			}
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// WRAP_CONTENT and MATCH_PARENT are negative, so both let the row take its own width;
			// the height is always the view's.
			int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x - scrollX, 0, x - scrollX + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		maxScrollX = Math.max(0, x - (right - left));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}
}
