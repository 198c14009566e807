/*
 * Callback interface with one method that receives an int when the view changes.
 */
package com.talriren.everybodyraise.view;

/**
 * 该类的作用：当页面翻页后调用的函数。
 */
public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
