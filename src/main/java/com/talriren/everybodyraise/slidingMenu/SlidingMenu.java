package com.talriren.everybodyraise.slidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A menu behind the content: its first child is the menu, its last the content, which toggle()
 * slides right to show the menu and back again.
 */
public class SlidingMenu extends FrameLayout {
	private boolean menuShown;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		menuShown = !menuShown;
		getChildAt(getChildCount() - 1).setTranslationX(menuShown ? getWidth() * 0.75f : 0);
	}
}
