/*
 * Adapter that turns a list of ImageList entries into fixed-height, center-cropped image cells,
 * loading each entry's url through the shared ImageLoader.
 */
package com.talriren.everybodyraise.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.net.bean.ImageList;

import java.util.List;

/**
 * 帖子详情的图片九宫格
 */
public class NoteDetailImageAdapter extends BaseAdapter {
	private Context context;
	private List<ImageList> list;

	public NoteDetailImageAdapter(Context context, List<ImageList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the cell count.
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
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			// 96 dp in pixels, for example 288 px at density 3.
			int size = (int) (96 * context.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs for new and recycled views alike, so a reused cell gets the new position's url.
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv);
		return iv;
	}
}
