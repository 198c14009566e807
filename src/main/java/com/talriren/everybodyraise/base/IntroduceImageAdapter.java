/*
 * Shows one ImageView row per URL. New rows are full width, and their height follows the image
 * because adjustViewBounds keeps its aspect ratio. Universal Image Loader's singleton loads each
 * URL into its row, so it must be initialized before the list is shown or displayImage throws
 * IllegalStateException.
 */
package com.talriren.everybodyraise.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;

import java.util.ArrayList;

/**
 * 礼品详情图片列表：每行一张图片
 */
public class IntroduceImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> urls;

	public IntroduceImageAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// The URL list must not be null, because size is called on it directly.
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			iv.setAdjustViewBounds(true);
			// The placeholder is set only when a row is created; recycled rows go straight to the
			// loader.
			iv.setImageResource(R.drawable.noimage);
		}
		ImageLoader.getInstance().displayImage(urls.get(position), iv);
		return iv;
	}
}
