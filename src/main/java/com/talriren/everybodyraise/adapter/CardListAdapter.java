/*
 * Reuses the sex selection adapter for any array of options. setCardTypeArys stores the options
 * through setSexTypeArys, and getView takes the row built by the parent and centers its text when
 * needCenter is set.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * 证件类型等选项的弹出列表，与性别选择列表同形
 */
public class CardListAdapter extends SexSelAdapter {
	private boolean needCenter;

	public CardListAdapter(Context context) {
		super(context);
	}

	public void setCardTypeArys(String[] cardTypeArys) {
		setSexTypeArys(cardTypeArys);
	}

	public void setNeedCenter(boolean needCenter) {
		this.needCenter = needCenter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// needCenter starts false. The setter does not redraw the list, so it should be called
		// before rows are bound; rows that are already centered are not reset.
		if (needCenter) {
			((TextView) view.findViewById(R.id.sexTypeTv)).setGravity(Gravity.CENTER);
		}
		return view;
	}
}
