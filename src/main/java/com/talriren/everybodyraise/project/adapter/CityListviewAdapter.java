/*
 * Backs a ListView of provinces from a list of ProvinceEntity, inflating one TextView row per
 * position and reusing recycled rows.
 */
package com.talriren.everybodyraise.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.SearchCityBean;

import java.util.List;

/**
 * 省份列表，第0行为“全部地区”，第n行为第n-1个省
 */
public class CityListviewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchCityBean.ProvinceEntity> list;

	public CityListviewAdapter(Context mContext, List<SearchCityBean.ProvinceEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One more than the province count: with 3 provinces this returns 4, and positions 1 to 3
		// map to list indexes 0 to 2.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no province, so code calling getItem must handle null for that row.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_status_item, parent, false);
		}
		((TextView) convertView).setText(position == 0 ? "全部地区" : list.get(position - 1).getName());
		return convertView;
	}
}
