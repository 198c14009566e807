/*
 * Puts the question in the title view and the answer in the content view; the time slot is null,
 * so that view stays hidden.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

import com.talriren.everybodyraise.bean.FAQBean;

/**
 * 常见问题列表：问题与回答
 */
public class FaqListAdapter extends TextListAdapter<FAQBean> {

	public FaqListAdapter(Context context) {
		super(context);
	}

	@Override
	String[] texts(int position, FAQBean item) {
		return new String[] { item.getQUESTION(), null, item.getANSWER() };
	}
}
