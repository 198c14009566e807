/*
 * Fills only the title view with the 1-based row number. Time and content are null, so
 * TextListAdapter hides them. For example, position 0 shows "1".
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

import com.talriren.everybodyraise.bean.OrderBean;

/**
 * 交易记录列表：每笔一行（订单不带可显示的字段，只显示序号）
 */
public class DealRecordListAdapter extends TextListAdapter<OrderBean> {

	public DealRecordListAdapter(Context context) {
		super(context);
	}

	@Override
	String[] texts(int position, OrderBean item) {
		return new String[] { String.valueOf(position + 1), null, null };
	}
}
