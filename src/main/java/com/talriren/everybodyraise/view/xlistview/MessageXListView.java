package com.talriren.everybodyraise.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message list: an XListView whose rows are swipe rows (view.swipe.SwipeLayout). A row takes
 * its own taps and sideways drags and hands taps back to the list as item clicks.
 */
public class MessageXListView extends XListView {

	public MessageXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
