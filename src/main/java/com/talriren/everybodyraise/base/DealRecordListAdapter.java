/*
 * Lists records in the deal_record_item layout, showing the user's mobile number, the amount and
 * the creation time. The amount is turned into a string, formatted by LocateUtil.doubleFormat and
 * prefixed with the ￥ sign. setList swaps the list reference and redraws. The list must not be
 * null, because getCount calls size on it.
 */
package com.talriren.everybodyraise.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.RecordDetailBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;

import java.util.List;

/**
 * 众筹记录列表：用户、金额、时间
 */
public class DealRecordListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecordDetailBean> list;

	public DealRecordListAdapter(Context mContext, List<RecordDetailBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(List<RecordDetailBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
			// Inflating with attachToRoot false leaves adding the row to the list view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.deal_record_item, parent, false);
		}
		// All three text views are set on every bind, so recycled rows never keep an earlier
		// record's values.
		RecordDetailBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_user)).setText(bean.getUserMobile());
		((TextView) convertView.findViewById(R.id.tv_amount)).setText("￥" + LocateUtil.doubleFormat(bean.getAmount() + ""));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getCreateTime());
		return convertView;
	}
}
