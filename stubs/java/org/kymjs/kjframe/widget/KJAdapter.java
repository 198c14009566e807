/*
 * Stand-in for KJFrame's KJAdapter (org.kymjs.kjframe.widget): a list adapter over a collection and one row
 * layout; convert is told whether the list is scrolling (not idle).
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

	protected List<T> mDatas;
	protected final int mItemLayoutId;
	protected boolean isScrolling;
	protected Context mCxt;

	public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
		// A collection that isn't a List is copied once, so later changes to it never reach the
		// adapter; KJFrame's KJAdapter keeps the collection it is given.
		this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas instanceof List ? (List<T>) mDatas
				: new ArrayList<T>(mDatas);
		this.mItemLayoutId = itemLayoutId;
		this.mCxt = view.getContext();
		view.setOnScrollListener(this);
	}

	public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder = convertView == null ? new AdapterHolder(mCxt, parent, mItemLayoutId)
				: (AdapterHolder) convertView.getTag();
		convert(holder, getItem(position), isScrolling, position);
		return holder.convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isScrolling = scrollState != SCROLL_STATE_IDLE;
		if (!isScrolling) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
