/*
 * Base adapter for paged lists shown in a MessageXListView. It registers itself as the view's
 * refresh and load-more listener, keeps loaded rows in mList and tracks the current page. Refresh
 * clears the rows and requests page 1, and load-more requests the next page. The subclass's
 * LoadData fetches a page and hands it to appendData, which appends the rows and sets the footer
 * state; onLoad then stops the header and footer animations. getView returns null here, so
 * subclasses override it to build rows.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.xlistview.MessageXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 * 
 * @param <T>
 */
public abstract class MessageBaseXListViewAdapter<T> extends BaseAdapter
		implements MessageXListView.IXListViewListener {
	Context context;
	protected int pageindex = 1; // 数据页码
	protected int lastcount = 0; // 上次更新前总数据
	/**
	 * Overwritten on every appendData call with the page size the caller passes.
	 */
	protected int page_size = 1; // 每页大小
	protected List<T> mList = new ArrayList<T>(); // 数据列表
	protected MessageXListView listview; // XlisView

	/**
	 * Registering in the constructor means onRefresh and onLoadMore reach this adapter as soon as
	 * it exists.
	 */
	public MessageBaseXListViewAdapter(MessageXListView listview) {
		this.listview = listview;
		this.listview.setXListViewListener(this);// 设置更新接口
	}

	public MessageBaseXListViewAdapter() {
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 * @param index
	 * @param page_size
	 */
	public void appendData(List<T> data, Integer index, Integer page_size) {
		if (data != null) {
			List<T> list = new ArrayList<>();
			// When the index equals the last page loaded, the rows are copied into a new list;
			// otherwise the incoming list is used as is. Both paths append to mList.
			if (index == pageindex) {// 刷新操作
				for (int i = 0; i < data.size(); i++) {
					T t = data.get(i);

					list.add(t);
				}
			} else {
				list = data;
			}

			lastcount = data.size();
			pageindex = index;
			this.page_size = page_size;

			if (list == null) {
				listview.getFooter().nomore();
			} else {
				mList.addAll(list);
				notifyDataSetChanged();
				// 判断有无更多数据
				if (list.size() == 0 || list.size() < page_size) {
					listview.getFooter().nomore();
				} else {
					listview.getFooter().normal("");
				}

				// Checked after appending, so the no-data footer appears only when no rows have
				// been loaded at all.
				if (getCount() == 0) {
					listview.getFooter().nodata("");
				}

			}
		}
	}
	/**
	 * 设置数据
	 * 
	 * @param data
	 * @param index
	 * @param page_size
	 */
	public void appendData(List<T> data, Integer index, Integer page_size,String nodata) {
		if (data != null) {
			List<T> list = new ArrayList<>();
			if (index == pageindex) {// 刷新操作
				for (int i = 0; i < data.size(); i++) {
					T t = data.get(i);

					list.add(t);
				}
			} else {
				list = data;
			}

			lastcount = data.size();
			pageindex = index;
			this.page_size = page_size;

			if (list == null) {
				listview.getFooter().nomore();
			} else {
				mList.addAll(list);
				notifyDataSetChanged();
				// 判断有无更多数据
				if (list.size() == 0 || list.size() < page_size) {
					listview.getFooter().nomore();
				} else {
					listview.getFooter().normal(nodata);
				}

				if (getCount() == 0) {
					listview.getFooter().nodata(nodata);
				}

			}
		}
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
		listview.getFooter().nodata("");
	}

	@Override
	public void onRefresh() {
		clearData();
		clearData();// 清空数据
		// Resetting to 1 before LoadData means the reply for page 1 is handled as a refresh in
		// appendData.
		pageindex = 1;
		lastcount = 0;
		LoadData(pageindex);// 加载数据
	}

	@Override
	public void onLoadMore() {
		// pageindex advances only when appendData receives the new index, so if a load never
		// delivers data, the next load-more asks for the same page again.
		LoadData(pageindex + 1);
	}

	/**
	 * 加载数据
	 * 
	 * @param pindex
	 *            页码
	 */
	public abstract void LoadData(int pindex);

	/**
	 * 网络请求结束的处理
	 */
	public void onLoad() {
		// Both stop calls are made because the caller does not say whether a refresh or a
		// load-more has finished.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(context.getString(R.string.xlistview_header_justnow));
	}
}
