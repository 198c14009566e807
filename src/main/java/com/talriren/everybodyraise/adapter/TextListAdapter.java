/*
 * Subclasses supply texts, a three-element array that fills the title, time and content views.
 * getView binds each slot and hides any view whose text is null or empty. setDataList copies the
 * given list into a new ArrayList, so later changes to the caller's list show only after another
 * set. Passing null gives an empty list.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版文字列表（问答、消息、评论、交易记录）的共同部分：每行标题、时间、内容
 */
abstract class TextListAdapter<T> extends BaseAdapter {
	Context mContext;
	/**
	 * Starts empty, not null, so getCount works before any data is set.
	 */
	List<T> dataList = new ArrayList<T>();

	TextListAdapter(Context context) {
		this.mContext = context;
	}

	public void setDataList(List<T> list) {
		dataList = new ArrayList<T>();
		if (list != null) {
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.old2_text_item, parent, false);
		}
		TextView[] tvs = { (TextView) convertView.findViewById(R.id.itemTitleTv),
				(TextView) convertView.findViewById(R.id.itemTimeTv),
				(TextView) convertView.findViewById(R.id.itemContentTv) };
		// texts must return at least three elements, one for each view; fewer throws
		// ArrayIndexOutOfBoundsException.
		String[] texts = texts(position, dataList.get(position));
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setText(texts[i]);
			// Visibility is set both ways on every bind, because a recycled row may still be GONE
			// from an earlier item. For an FAQ row, {question, null, answer} hides only the time
			// view.
			tvs[i].setVisibility(texts[i] == null || texts[i].length() == 0 ? View.GONE : View.VISIBLE);
		}
		return convertView;
	}

	/** 标题、时间、内容 */
	abstract String[] texts(int position, T item);
}
