package com.talriren.everybodyraise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The wallet screen declares a field of this type and never binds it; it is a plain vertical frame. */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
