/*
 * Lets the user pick up to a given number of pictures from the device's media store. initData
 * groups every image row by bucket name into ImageBucket objects; one grid then shows either the
 * bucket list or the open bucket's images, switched by the bucket field, and show() refreshes
 * title, column count and the done counter after each change. Selection is kept both in each
 * item's isSelected flag and in the selected list, which spans buckets.
 */
package com.talriren.everybodyraise.forum.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.entity.FourImageItem;
import com.talriren.everybodyraise.utils.ImageDisplayer;
import com.talriren.everybodyraise.utils.IntentConstants;
import com.talriren.everybodyraise.utils.img.util.ImageBucket;
import com.talriren.everybodyraise.utils.img.util.PublicWay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 相册选图：先列出相册，点开一个相册后勾选图片，完成时把所选图片放入Constant.list交给发帖界面
 */
public class ImageBucketChooseActivity extends TitleBarActivity {

	@BindView(id = R.id.titleTv)
	private TextView titleTv;
	@BindView(id = R.id.backIv, click = true)
	private View backIv;
	@BindView(id = R.id.forum_choose_done, click = true)
	private TextView doneTv;
	@BindView(id = R.id.forum_choose_grid)
	private GridView grid;

	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ImageBucket bucket; // 当前打开的相册，为null时显示相册列表
	/**
	 * Selection across all buckets in tap order; its size is compared with availableSize.
	 */
	private List<FourImageItem> selected = new ArrayList<FourImageItem>();
	private int availableSize;
	private ChooseAdapter adapter = new ChooseAdapter();

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_image_choose);
	}

	@Override
	public void initData() {
		super.initData();
		// Defaults to PublicWay.num when the caller passes no limit.
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, PublicWay.num);
		// A LinkedHashMap keeps buckets in the order their first image appears in the cursor.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		// No selection and no sort order, so every external image is read in the provider's
		// default order.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		while (c != null && c.moveToNext()) {
			// Column indexes follow the projection: 0 id, 1 file path, 2 bucket name.
			String name = c.getString(2);
			ImageBucket b = map.get(name);
			if (b == null) {
				b = new ImageBucket();
				b.bucketName = name;
				b.imageList = new ArrayList<FourImageItem>();
				map.put(name, b);
			}
			FourImageItem item = new FourImageItem();
			item.imageId = c.getString(0);
			item.sourcePath = c.getString(1);
			b.imageList.add(item);
			// count grows with imageList, so a bucket with 5 rows is listed as its name followed
			// by （5）.
			b.count++;
		}
		// A null cursor leaves buckets empty and the grid blank.
		if (c != null) {
			c.close();
		}
		buckets.addAll(map.values());
	}

	@Override
	public void initWidget() {
		super.initWidget();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In list mode a tap opens that bucket instead of selecting anything.
				if (bucket == null) {
					bucket = buckets.get(position);
				} else {
					FourImageItem item = bucket.imageList.get(position);
					// Deselecting is always allowed; a new pick only below the limit, so with
					// availableSize 3 and three chosen, a fourth tap shows the toast.
					if (item.isSelected) {
						item.isSelected = false;
						selected.remove(item);
					} else if (selected.size() < availableSize) {
						item.isSelected = true;
						selected.add(item);
					} else {
						ViewInject.toast(ImageBucketChooseActivity.this, "最多还能选择" + availableSize + "张图片");
					}
				}
				show();
			}
		});
		show();
	}

	private void show() {
		titleTv.setText(bucket == null ? "相册" : bucket.bucketName);
		// One column for bucket names, three for thumbnails.
		grid.setNumColumns(bucket == null ? 1 : 3);
		doneTv.setText("完成(" + selected.size() + "/" + availableSize + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			onBackPressed();
			break;
		case R.id.forum_choose_done:
			// Hands over this activity's own list object, then closes.
			Constant.list = selected;
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves an open bucket for the list; only from the list does it close the
		// activity.
		if (bucket != null) {
			bucket = null;
			show();
		} else {
			super.onBackPressed();
		}
	}

	private class ChooseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bucket == null ? buckets.size() : bucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucket == null ? buckets.get(position) : bucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 8 dp in pixels; at density 2 pad is 16, so names get 32 px padding and image cells
			// are 208 px tall.
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			if (bucket == null) {
				ImageBucket b = buckets.get(position);
				// Views are built anew on every call; convertView is not reused.
				TextView tv = new TextView(ImageBucketChooseActivity.this);
				tv.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
				tv.setTextSize(16);
				tv.setText(b.bucketName + "（" + b.count + "）");
				return tv;
			}
			FourImageItem item = bucket.imageList.get(position);
			ImageView iv = new ImageView(ImageBucketChooseActivity.this);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pad * 13));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
			// The highlight colour shows only in the pad/2 border around the picture, marking a
			// selected cell.
			iv.setBackgroundColor(item.isSelected ? getResources().getColor(R.color.main_title_background) : Color.TRANSPARENT);
			iv.setSelected(item.isSelected);
			ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(iv, item.thumbnailPath, item.sourcePath);
			return iv;
		}
	}
}
