/*
 * Draws a vertical picker and turns drags and taps into a new current index. While a finger is
 * down, moves add up in a pixel offset that onDraw applies to every row. On release that offset,
 * or the tap position, becomes a whole number of rows; the offset is cleared and the target goes
 * to setCurrentItem. setCurrentItem clamps the index and redraws and notifies only when the index
 * really changes. The adapter gives both the count and the text, so with no adapter the count is 0
 * and nothing is drawn or changed.
 */
package com.talriren.everybodyraise.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: its items in a column with the current one in the middle between two lines.
 * Dragging turns it, and on release it settles on the item nearest the middle; a tap above or
 * below the middle turns to the tapped item. Each change of the current item is told to the
 * changing listeners. getCurrentItem() is -1 while the wheel has no items.
 */
public class WheelView extends View {
	/**
	 * Called in the order added, on every real change of the current item, whether it comes from
	 * touch or from code calling setCurrentItem.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private final int touchSlop;
	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int current;
	/**
	 * Pixels dragged since the touch went down and not yet applied to current; a positive value
	 * means the column moved down toward earlier items.
	 */
	private float offset;
	private float downY;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A fixed 36dp row height that measuring, drawing and the drag-to-row conversion all
		// share.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// The movement below which a release counts as a tap rather than a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		// Clamps current into the new range without telling the listeners; with an empty adapter,
		// min(current, -1) then max(0, ..) leaves 0, and getCurrentItem reports -1.
		current = Math.max(0, Math.min(current, count() - 1));
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return count() == 0 ? -1 : current;
	}

	public void setCurrentItem(int index) {
		if (count() == 0) {
			return;
		}
		// With 12 items, 15 becomes 11 and -3 becomes 0.
		index = Math.max(0, Math.min(index, count() - 1));
		// An unchanged index neither redraws nor notifies, so listeners only hear real changes.
		if (index != current) {
			int old = current;
			current = index;
			invalidate();
			notifyChanged(old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Tells the listeners of a change; the subclasses tell their own listeners too. */
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is whole rows, for example 5 × 36dp = 180dp, resolved against the
		// parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		paint.setColor(getResources().getColor(R.color.views_line));
		// Two 2px lines mark the top and bottom of the middle row.
		canvas.drawRect(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f + 2, paint);
		canvas.drawRect(0, middle + itemHeight / 2f - 2, getWidth(), middle + itemHeight / 2f, paint);
		// Half the visible rows plus one, so a row sliding in at either edge is drawn too.
		int reach = visibleItems / 2 + 1;
		// The item nearest the middle under the current drag: an offset of 80px with 36px rows
		// gives round(2.22) = 2, so shown = current - 2.
		int shown = current - Math.round(offset / itemHeight);
		for (int i = shown - reach; i <= shown + reach; i++) {
			if (i < 0 || i >= count()) {
				continue;
			}
			// Each row is placed relative to current and then shifted by offset, so the whole
			// column follows the finger.
			float y = middle + (i - current) * itemHeight + offset;
			// The highlight follows current, not shown, so during a drag the committed item keeps
			// the text color.
			paint.setColor(getResources().getColor(i == current ? R.color.views_text : R.color.views_hint));
			// Placing the baseline a third of the text size below the row center roughly centers
			// the glyphs.
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target;
			// A tap picks by its distance from the middle: with height 180 and 36px rows, a tap at
			// y=160 gives round(70/36) = 2, so current + 2.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				target = current + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
			} else {
				// A drag by -100px with 36px rows gives round(-2.78) = -3, so current + 3;
				// dragging up moves to later items.
				target = current - Math.round(offset / itemHeight);
			}
			// Cleared before setCurrentItem so the redraw shows no leftover shift; setCurrentItem
			// clamps an out-of-range target.
			offset = 0;
			setCurrentItem(target);
			invalidate();
			break;
		}
		// Every event is claimed so the view keeps getting the rest of the gesture after the down.
		return true;
	}
}
