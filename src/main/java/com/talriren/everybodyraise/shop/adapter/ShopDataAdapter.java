/*
 * Binds a list of shop goods to rows that show each item's name, score, exchange count and first
 * image. The list reference is replaced only through the constructor or setData. setData does not
 * call notifyDataSetChanged itself.
 */
package com.talriren.everybodyraise.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.entity.DataList;

import java.util.List;

public class ShopDataAdapter extends BaseAdapter {
	private List<DataList> datalist;
	private Context context;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be created before any data arrives.
		return datalist == null ? 0 : datalist.size();
	}

	
	public void setData(List<DataList> datalist) {
		this.datalist = datalist;
	}
	public ShopDataAdapter(Context context, List<DataList> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated rows keep their child views in a ViewHolder tag, so a recycled row skips the
		// findViewById lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_data_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_shop);
			holder.name = (TextView) convertView.findViewById(R.id.shop_img_item_name);
			holder.points = (TextView) convertView.findViewById(R.id.shop_img_item_points);
			holder.nums=(TextView)convertView.findViewById(R.id.shop_img_item_data_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(datalist.get(position).getName());
		holder.points.setText(datalist.get(position).getScore());
		holder.nums.setText(datalist.get(position).getExchangeNum());
		
		// With no images, an empty URI is still passed to ImageLoader instead of skipping the
		// call. Only the first image of a non-empty list is shown.
		if(datalist.get(position).getGoodsImageList().size()==0){
			ImageLoader.getInstance().displayImage("", holder.icon);
		}else{
			ImageLoader.getInstance().displayImage(datalist.get(position).getGoodsImageList().get(0).getUrl(), holder.icon);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView points;
		TextView nums;
	}
}
