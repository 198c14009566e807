/*
 * Builds an XListView as the base's scrolling view and maps base calls onto it. XListView's
 * refresh and load-more callbacks become the listener's pull-down and pull-up calls, a Mode
 * becomes the list's two enable flags, and the adapter and click setters pass straight through to
 * the list.
 */
package com.talriren.everybodyraise.view.refreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talriren.everybodyraise.view.xlistview.XListView;

/**
 * The older screens' pull-to-refresh list. Its list is an XListView, so it has one header of its
 * own and item positions count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		XListView list = new XListView(context);
		// Gives the list the platform list id, so a lookup by android.R.id.list finds it.
		list.setId(android.R.id.list);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The listener may not be set yet when a pull happens, so it is checked each time.
				if (refreshListener != null) {
					refreshListener.onPullDownToRefresh(PullToRefreshListView.this);
				}
			}

			@Override
			public void onLoadMore() {
				if (refreshListener != null) {
					refreshListener.onPullUpToRefresh(PullToRefreshListView.this);
				}
			}
		});
		return list;
	}

	@Override
	public void setMode(Mode mode) {
		XListView list = (XListView) refreshableView;
		// DISABLED turns both off, PULL_FROM_START allows only the pull down, and BOTH allows
		// pulling up for more as well.
		list.setPullRefreshEnable(mode != Mode.DISABLED);
		list.setPullLoadEnable(mode == Mode.BOTH);
	}

	@Override
	public void onRefreshComplete() {
		XListView list = (XListView) refreshableView;
		// Both are stopped because the caller does not say which gesture finished.
		list.stopRefresh();
		list.stopLoadMore();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		refreshableView.setOnItemLongClickListener(listener);
	}
}
