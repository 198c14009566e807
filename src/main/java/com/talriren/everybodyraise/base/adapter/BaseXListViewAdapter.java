/*
 * Keeps the rows of a paged XListView in one list and drives its pull-to-refresh and load-more
 * callbacks. A refresh empties the list and asks the subclass for page 1, while load-more asks for
 * the page after the last one appended. The subclass fetches rows through LoadData and passes the
 * result back to appendData with the page index and page size. appendData adds the rows, advances
 * the page counter and sets the footer state, and onLoad then stops the header and footer
 * indicators.
 */
package com.talriren.everybodyraise.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseXListViewAdapter<T>extends BaseAdapter implements XListView.IXListViewListener{
	/**
	 * Index of the last page passed to appendData. onLoadMore requests pageindex+1, so paging
	 * moves forward only when results are appended with their index.
	 */
	protected int pageindex=1;
	protected int lastcount=0;
	protected int page_size=1;
	protected XListView listview;
	protected List<T> mList = new ArrayList<T>();
	Context context;
	public BaseXListViewAdapter(){}
	public BaseXListViewAdapter(XListView listview) {
		this.listview = listview;
		this.listview.setXListViewListener(this);
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	public List<T> getList(){
		return mList;
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * 添加数据 并且当后面的数据小于分页数目查询的时候 就不再查询
	 * @param list 当前加载的数据
	 */
	public void appendData(List<T> list,Integer index,Integer page_size) {
		if (list == null) return;
		List<T> tlist=new ArrayList<T>();
		// The Integer index is unboxed here, so page numbers are compared by value. A repeat of
		// the current page is copied into a new list, and any other page is used as given.
		if (index==this.pageindex) {
			for (int i = 0; i < list.size(); i++) {
				T r=list.get(i);
				tlist.add(r);
			}
		}else {
			tlist=list;
		}
		//记录这次列出的数据，根据size确定后面是否还回去继续请求数据
		this.lastcount=list.size();
		this.pageindex=index;
		this.page_size=page_size;
		if (tlist == null) {
			listview.getFooter().nomore();
		} else {
			mList.addAll(tlist);
			notifyDataSetChanged();
			// A short page ends paging. With page_size 10, a result of 7 rows shows the no-more
			// footer, while 10 rows leave the footer in its normal state so load-more can run
			// again.
			if (tlist.size()==0 ||tlist.size()<page_size) {
				listview.getFooter().nomore();
			}else{
				//默认给footer一个正常状态的提示
				listview.getFooter().normal("");
			}
			if (getCount() == 0) {
				listview.getFooter().nodata("");
			}
		}
	}
	
	/**
	 * 添加数据 并且当后面的数据小于分页数目查询的时候 就不再查询
	 * @param list 当前加载的数据
	 */
	public void appendData(List<T> list,Integer index,Integer page_size,String nodata) {
		if (list == null) return;
		List<T> tlist=new ArrayList<T>();
		if (index==this.pageindex) {
			for (int i = 0; i < list.size(); i++) {
				T r=list.get(i);
				tlist.add(r);
			}
		}else {
			tlist=list;
		}
		//记录这次列出的数据，根据size确定后面是否还回去继续请求数据
		this.lastcount=list.size();
		this.pageindex=index;
		this.page_size=page_size;
		if (tlist == null) {
			listview.getFooter().nomore();
		} else {
			mList.addAll(tlist);
			notifyDataSetChanged();
			if (tlist.size()==0 ||tlist.size()<page_size) {
				listview.getFooter().nomore();
			}else{
				//默认给footer一个正常状态的提示
				listview.getFooter().normal(nodata);
			}
			if (getCount() == 0) {
				listview.getFooter().nodata(nodata);
			}
		}
		
	}
	//清空
	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
		listview.getFooter().nodata("");
	}
	@Override
	public void onRefresh() {
		clearData();
		clearData();
		pageindex=1;
		lastcount=0;
		LoadData(pageindex);
	}
	@Override
	public void onLoadMore() {
		LoadData(pageindex+1);

	}
	
	public abstract void LoadData(int index);	
	/**
	 * Called once a load finishes, to end the refresh and load-more indicators and set the header
	 * time to the just-now string.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(listview.getContext().getString(R.string.xlistview_header_justnow));
	}
}
