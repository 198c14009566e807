package com.talriren.everybodyraise.view.swipe.listener;

import com.talriren.everybodyraise.view.swipe.SwipeLayout;

/** A SwipeListener that does nothing, to override in part. */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
