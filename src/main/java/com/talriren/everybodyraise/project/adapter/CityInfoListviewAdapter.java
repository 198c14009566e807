/*
 * Backs a ListView with one TextView row per CityEntity showing its name; row n is list entry n,
 * with no extra header row.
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
 * 所选省份下的城市列表
 */
public class CityInfoListviewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchCityBean.CityEntity> list;

	public CityInfoListviewAdapter(Context mContext, List<SearchCityBean.CityEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the constructor's list directly, with no copy, so it must not be null, and changes
		// to it appear after notifyDataSetChanged.
		return list.size();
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
		if (convertView == null) {
			// The row layout's root must be a TextView, since the whole row is cast to one;
			// recycled rows get their text reset on each call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_status_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
