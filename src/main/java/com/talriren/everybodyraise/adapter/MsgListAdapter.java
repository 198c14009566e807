/*
 * Shows the message type name as the title, the creation time as the time, and the message text as
 * the content; an empty field hides its view.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;

import com.talriren.everybodyraise.bean.MsgBean;

/**
 * 消息列表：类型、时间、内容
 */
public class MsgListAdapter extends TextListAdapter<MsgBean> {

	public MsgListAdapter(Context context) {
		super(context);
	}

	@Override
	String[] texts(int position, MsgBean item) {
		return new String[] { item.getTYPENAME(), item.getCREATETIME(), item.getMESSAGECONTENT() };
	}
}
