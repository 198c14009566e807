/*
 * Fixes the parent's second constructor argument to "finished"; rows are built by
 * MyRaiseListAdapter.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

/**
 * 浏览记录列表：与已众筹列表同形（无操作按钮）
 */
public class HistoryListAdapter extends MyRaiseListAdapter {

	public HistoryListAdapter(Context context) {
		super(context, "finished");
	}
}
