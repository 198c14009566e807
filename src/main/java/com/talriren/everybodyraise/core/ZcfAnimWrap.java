/*
 * Lets a property animator change a view's height: the setter writes the layout height in pixels
 * and requests a new layout so it takes effect.
 */
package com.talriren.everybodyraise.core;

import android.view.View;

/**
 * 给属性动画用的包装：把View的高度作为"height"属性
 */
public class ZcfAnimWrap {

	private final View target;

	public ZcfAnimWrap(View target) {
		this.target = target;
	}

	public int getHeight() {
		return target.getLayoutParams().height;
	}

	public void setHeight(int height) {
		target.getLayoutParams().height = height;
		target.requestLayout();
	}

}
