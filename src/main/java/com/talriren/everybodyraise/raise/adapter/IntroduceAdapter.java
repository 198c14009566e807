/*
 * Shows a pageable list of image URLs, each row a single ImageView filled by ImageLoader with the
 * given options. A row is inflated once per position and kept in lmap, so convertView is ignored.
 * Page requests reach the subclass through LoadData and fillUI.
 */
package com.talriren.everybodyraise.raise.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.HashMap;

public abstract class IntroduceAdapter extends BaseXListViewAdapter<String> {
	/**
	 * Position-to-row cache; rows are reused by position, not by recycled convertView.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public DisplayImageOptions options;
	private Activity aty;
	public IntroduceAdapter(XListView listview,DisplayImageOptions options,Activity aty) {
		super(listview);
		this.options = options;
		this.aty = aty;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		String entity = mList.get(position);
		// The first request for a position inflates and caches its row; later requests only rebind
		// the image.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(aty).inflate(R.layout.item_list_img_introduct, null);
			holder.imgView = (ImageView) view.findViewById(R.id.item_introduct_iv);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		Log.i("wangzai", "getView==="+entity);
		// The image is requested again on every getView call, even for a cached row.
		ImageLoader.getInstance().displayImage(entity, holder.imgView, options);
		return view;
	}
	class ViewHolder {
		public ImageView imgView;
	}
	
	@Override
	public void LoadData(int pageindex) {
		// Paging from the base adapter is forwarded unchanged.
		fillUI(pageindex);
	}
	
	/**
	 * Subclasses fetch the given page here.
	 */
	public abstract void fillUI(int pageindex);
}
