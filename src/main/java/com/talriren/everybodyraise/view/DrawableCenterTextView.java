/*
 * Shifts the whole drawing right so the left icon, its padding and the text sit centred together;
 * with width 300, text 100, icon 40, gap 10 and no padding, the shift is 75.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A TextView that centres its left drawable and its text together as one block. */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Left gravity gives a fixed start point for onDraw to measure the shift from.
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			canvas.translate((getWidth() - body) / 2 - getPaddingLeft(), 0);
		}
		super.onDraw(canvas);
	}
}
