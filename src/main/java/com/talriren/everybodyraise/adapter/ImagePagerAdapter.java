/*
 * Creates a new center-cropped ImageView for each page and starts Picasso loading the bean's image
 * path appended to a fixed server prefix. The view is added to the pager and returned as the page
 * key, and destroyItem removes it. Views are not reused, so each page visit creates a new
 * ImageView.
 */
package com.talriren.everybodyraise.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.ImageInfoBean;

import java.util.List;

/**
 * 轮播图：每页一张图，图片地址为服务器上的路径
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<ImageInfoBean> imageList;

	public ImagePagerAdapter(Context context, List<ImageInfoBean> imageList) {
		this.mContext = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		// The image list must not be null, because size is called on it directly.
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so an identity check is
		// enough to match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The path is appended as-is to a prefix that has no trailing slash, so it must start with
		// "/". A failed load shows noimage.
		Picasso.with(mContext).load("http://203.0.113.10" + imageList.get(position).getImageUrl())
				.error(R.drawable.noimage).into(imageView);
		// Adding the view at match-parent size makes the image fill the whole page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
