/*
 * Renders menu entries supplied through setMenuDataList, which swaps in the new list and redraws;
 * until then the count is zero. Each row is the inflated layout itself, cast to TextView. The
 * entry's small icon is set as a left compound drawable.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.MenuBean;

import java.util.List;

/**
 * 侧滑菜单的列表：图标与名称
 */
public class MenuListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuBean> menuDataList;

	public MenuListAdapter(Context context) {
		this.mContext = context;
	}

	public void setMenuDataList(List<MenuBean> menuDataList) {
		this.menuDataList = menuDataList;
		// The list is stored as given, so later changes to it show only after another redraw.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menuDataList == null ? 0 : menuDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.old2_menu_item, parent, false);
		}
		// The layout's root must be a TextView; otherwise this cast throws ClassCastException.
		TextView nameTv = (TextView) convertView;
		MenuBean bean = menuDataList.get(position);
		nameTv.setText(bean.getMenuName());
		// The zeros mean no drawable at the top, right or bottom. The icon is drawn at its own
		// size and replaces any icon a recycled row had.
		nameTv.setCompoundDrawablesWithIntrinsicBounds(bean.getSmallImgResId(), 0, 0, 0);
		return convertView;
	}
}
