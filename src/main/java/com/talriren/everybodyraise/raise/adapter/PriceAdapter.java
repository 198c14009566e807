/*
 * Lays out price choices, each a map whose "price" key holds the text to show. An entry with a
 * null or empty price becomes a blank 5 by 20 pixel spacer; any other entry becomes a tile showing
 * that text. The tile whose position equals clickTemp gets the selected background. Because
 * getView builds a new row on every call, a new selection appears only when the list redraws its
 * rows.
 */
package com.talriren.everybodyraise.raise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.DensityUtils;

public class PriceAdapter extends BaseAdapter {
	private List<Map<String, String>> priceList;
	private Context mContext;
	/**
	 * Starts at 0, so the first entry is highlighted until setSeclection is called; if entry 0 is
	 * a spacer, no tile is highlighted.
	 */
	private int clickTemp = 0;//用点击行数标识选中的条目

	public PriceAdapter(Context context, List<Map<String, String>> priceList) {
		mContext = context;
		this.priceList = priceList;
	}

	/**
	 * 改变点击的选择项的背景
	 * 
	 * @param position
	 */
	public void setSeclection(int position) {
		// Only stores the index; the background changes when getView next runs, e.g. after
		// notifyDataSetChanged.
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across changes to priceList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Map<String, String> priceMap = priceList.get(position);
		ViewHolder holder = new ViewHolder();
		View view;
		// TextUtils.isEmpty is true for both a missing key (null) and "".
		if (TextUtils.isEmpty(priceMap.get("price"))) {// 空的时候设置空布局
			view = new View(mContext);
			// Raw pixel sizes, not dp, so the gap is the same pixel size on every screen density.
			LinearLayout.LayoutParams paramsSpace = new LinearLayout.LayoutParams(5, 20);
			view.setLayoutParams(paramsSpace);
			holder.spacView = view;
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_raise_price_choose, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, DensityUtils.dip2px(mContext, 80));
			View spac = new View(mContext);
			spac.setLayoutParams(params);
			holder.tv_raise_num = (TextView) view.findViewById(R.id.tv_raise_num);
			holder.rootRl = (RelativeLayout) view.findViewById(R.id.rl_raisePrice);
			holder.tv_raise_num.setText(priceMap.get("price"));

			// Only the selected position gets bg_price_selected; every other tile is reset to
			// bg_price_normal.
			if (clickTemp == position) {// 选中是背景渐变
				holder.rootRl.setBackgroundResource(R.drawable.bg_price_selected);
			} else {
				holder.rootRl.setBackgroundResource(R.drawable.bg_price_normal);
			}
		}
		return view;
	}

	class ViewHolder {
		private TextView tv_raise_num;
		private RelativeLayout rootRl;
		private View spacView;
	}

}
