/*
 * Fixes the parent's second constructor argument to "waiting"; all row behaviour comes from
 * TopPageListAdapter.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

/**
 * 搜索结果列表：与首页的众筹列表同形（收藏、众筹两个操作）
 */
public class AreaSearchListAdapter extends TopPageListAdapter {

	public AreaSearchListAdapter(Context context) {
		super(context, "waiting");
	}
}
