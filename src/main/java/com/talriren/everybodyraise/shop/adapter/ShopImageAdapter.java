/*
 * Gives the shop's recommended-gift horizontal list its own adapter type, passing context and
 * items straight to ShopDataAdapter.
 */
package com.talriren.everybodyraise.shop.adapter;

import android.content.Context;

import com.talriren.everybodyraise.entity.DataList;

import java.util.List;

/**
 * 商城推荐礼品横向列表的适配器，即ShopDataAdapter
 */
public class ShopImageAdapter extends ShopDataAdapter {

	public ShopImageAdapter(Context context, List<DataList> datalist) {
		super(context, datalist);
	}
}
