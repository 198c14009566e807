/*
 * Shows one checkable row per payment channel, using the channel name as the row text. The
 * isSelected map is keyed by list position and shared with the caller; getView only reads it. To
 * move the check mark, the caller must change the map and then call notifyDataSetChanged.
 */
package com.alladex.pay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alladex.pay.android.bean.ChannelBean;
import com.talriren.everybodyraise.R;

import java.util.List;
import java.util.Map;

/**
 * 支付渠道列表：渠道名与选中标记；每行的 Tag 是它在列表中的下标
 */
public class PayAdpter extends BaseAdapter {
	private Context context;
	private List<ChannelBean> list;
	private Map<Integer, Boolean> isSelected;

	public PayAdpter(Context context, List<ChannelBean> list, Map<Integer, Boolean> isSelected) {
		this.context = context;
		this.list = list;
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.order_pay_channel_item, parent, false));
		row.setText(list.get(position).getName());
		// A missing key and a null value both mean unchecked; Boolean.TRUE.equals avoids unboxing
		// a null.
		row.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		// The tag is rewritten on every bind because a recycled row still carries the position of
		// its earlier item.
		row.setTag(position);
		return row;
	}
}
