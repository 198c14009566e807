/*
 * Full-screen pager over the image list passed in the intent, opened at a given position, with a
 * title like 2/5 and a delete action. Deleting removes the current page from the local list and
 * the same index from CommunityActivity.mDataList, then rebuilds the pages or closes when none
 * remain.
 */
package com.talriren.everybodyraise.forum.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.entity.FourImageItem;
import com.talriren.everybodyraise.utils.ImageDisplayer;
import com.talriren.everybodyraise.utils.IntentConstants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 发帖时查看已选图片，可删除当前图片（直接从CommunityActivity.mDataList中删除）
 */
public class ImageZoomActivity extends TitleBarActivity {

	@BindView(id = R.id.titleTv)
	private TextView titleTv;
	@BindView(id = R.id.backIv, click = true)
	private View backIv;
	@BindView(id = R.id.forum_zoom_delete, click = true)
	private TextView deleteTv;
	@BindView(id = R.id.forum_zoom_pager)
	private ViewPager pager;

	private List<FourImageItem> images = new ArrayList<FourImageItem>();

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_image_zoom);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();
		List<FourImageItem> list = (List<FourImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		// A missing extra leaves the list empty; the pager then shows nothing and the title reads
		// 1/0.
		if (list != null) {
			images.addAll(list);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
				// delete needs so the removed image's page is not kept.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImageZoomActivity.this);
				FourImageItem item = images.get(position);
				ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(iv, item.thumbnailPath, item.sourcePath);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// Set after the adapter; ViewPager clamps an out-of-range position into the page range.
		pager.setCurrentItem(getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0));
		showTitle();
	}

	private void showTitle() {
		// Position is zero-based, so the third of five pages reads 3/5.
		titleTv.setText((pager.getCurrentItem() + 1) + "/" + images.size());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.forum_zoom_delete:
			int index = pager.getCurrentItem();
			if (index < images.size()) {
				images.remove(index);
				// The index matches there only while mDataList holds the same images in the same
				// order as images.
				if (CommunityActivity.mDataList != null && index < CommunityActivity.mDataList.size()) {
					CommunityActivity.mDataList.remove(index);
				}
			}
			// With the last image deleted there is nothing to show, so the screen closes.
			if (images.isEmpty()) {
				finish();
			} else {
				pager.getAdapter().notifyDataSetChanged();
				showTitle();
			}
			break;
		}
	}
}
