/*
 * Supplies one list row per bound bank card. getView reuses or inflates the order_pay_bank_item
 * layout and hands the card's logo URL to NetUtil.loadImage, with the same loading drawable used
 * as both placeholder and failure image. It then fills the bank name and account number text
 * views. The list given to the constructor is stored as passed, so the caller's later changes show
 * once the list view redraws.
 */
package com.alladex.pay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alladex.pay.android.bean.MyBankBean;
import com.alladex.pay.android.utils.NetUtil;
import com.talriren.everybodyraise.R;

import java.util.List;

/**
 * 已绑定的银行卡列表：银行图标、银行名、卡号
 */
public class BankInfoAdpter extends BaseAdapter {
	private Context context;
	private List<MyBankBean> list;

	public BankInfoAdpter(Context context, List<MyBankBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing
		// before cards are set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the row the list view recycles when it passes one; inflating with attachToRoot
		// false leaves adding the row to the list view itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.order_pay_bank_item, parent, false);
		MyBankBean bank = list.get(position);
		// Every field is set on each bind, so a recycled row never keeps the previous card's logo
		// or text.
		NetUtil.loadImage(context, bank.getBankLogoUrl(), (ImageView) row.findViewById(R.id.order_bank_logo),
				R.drawable.icon_bank_loading, R.drawable.icon_bank_loading);
		((TextView) row.findViewById(R.id.order_bank_name)).setText(bank.getBankName());
		((TextView) row.findViewById(R.id.order_bank_accno)).setText(bank.getAccNo());
		return row;
	}
}
