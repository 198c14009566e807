/*
 * Base adapter for the user's message list. It fixes the item type to MessageBean and leaves
 * inflating each row to subclasses through generateView. Its ItemManger finds a row's SwipeLayout
 * by getSwipeLayoutResourceId, attaches an open listener to it and remembers the last layout that
 * opened.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.MessageBean;
import com.talriren.everybodyraise.view.swipe.SwipeLayout;
import com.talriren.everybodyraise.view.swipe.listener.SimpleSwipeListener;
import com.talriren.everybodyraise.view.xlistview.MessageXListView;

/**
 * 消息列表Adapter：分页取自MessageBaseXListViewAdapter，每行是可左滑删除的SwipeLayout
 */
public abstract class MyMessageAdapter extends MessageBaseXListViewAdapter<MessageBean> {

	/**
	 * One manager per adapter, so the opened layout it tracks is shared by every row of this list.
	 */
	protected ItemManger mItemManger = new ItemManger();

	public MyMessageAdapter(MessageXListView listview, Context context) {
		super(listview);
		// context is an inherited field, set only after the superclass constructor has run.
		this.context = context;
	}

	/** Inflates the row of the position; getView fills it. */
	public abstract View generateView(int position, ViewGroup parent);

	/**
	 * Returns the same id for every position, so each row layout must contain R.id.swipe unless a
	 * subclass overrides this.
	 */
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/** Keeps one row open at a time: opening a row closes the one opened before. */
	public class ItemManger {
		private SwipeLayout opened;

		public void initialize(View row, int position) {
			SwipeLayout swipe = (SwipeLayout) row.findViewById(getSwipeLayoutResourceId(position));
			swipe.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
					// Reopening the same layout closes nothing, and the first open finds opened
					// still null.
					if (opened != null && opened != layout) {
						opened.close();
					}
					opened = layout;
				}
			});
		}
	}
}
