/*
 * Full-screen image viewer: it gathers image URLs from one of two intent extras, pages through
 * them in a lockable pager with a position label, and saves the shown image to the system gallery.
 * onCreate fills urls before creating the adapter, because the adapter's count and the page
 * listener both read that list. curPicUrl links paging and saving: the start position and each
 * page change set it, and the save dialog loads whatever it holds when confirmed.
 */
package com.talriren.everybodyraise.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ImageList;
import com.talriren.everybodyraise.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览界面
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Bundle key that keeps the pager's lock state across recreation; written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private static final String ISLOCKED_ARG = "isLocked";
	private HackyViewPager vp;// 图片浏览控件
	private LinearLayout lLayout_back; // 返回按键
	private Button btn_download;// 下载当前图片
	private ArrayList<String> imageInfoBeans;// 图片列表
	/**
	 * -1 means no start position was passed; onCreate then takes the first image and skips
	 * setCurrentItem.
	 */
	private int showPosition = -1;// 当前图片的位置
	private ArrayList<String> urls = new ArrayList<String>();
	private RelativeLayout rLayout_top, rLayout_bottom;// 底部按键栏、顶部文字描述布局
	private boolean isHide = false;// 是否隐藏
	private MenuItem menuLockItem;// 锁定按钮

	private ImageLoader imageLoader;
	private TextView tv_imgPostion;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vp_img);

		initView();

		Intent intent = getIntent();
		// "ProjectImg" holds plain URL strings, copied as they are; "noteDetailImg" holds
		// ImageList beans whose detail URL is taken. With neither extra, the list stays empty and
		// the pager shows nothing.
		if (intent.hasExtra("ProjectImg")) {
			imageInfoBeans = (ArrayList<String>) intent
					.getSerializableExtra("ProjectImg");
			showPosition = intent.getIntExtra("position", showPosition);

			for (int i = 0; i < imageInfoBeans.size(); i++) {
				urls.add(imageInfoBeans.get(i));
			}

		} else if (intent.hasExtra("noteDetailImg")) {
			// A failed cast or read is only logged, keeping any URLs added before the failure.
			try {
				List<ImageList> noteList = (List<ImageList>) intent
						.getSerializableExtra("noteDetailImg");
				showPosition = intent.getIntExtra("position", showPosition);

				for (int i = 0; i < noteList.size(); i++) {
					urls.add(noteList.get(i).getDetailUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The label starts at page one of the total, e.g. "1/5" for five images; onPageSelected
		// rewrites it as pages change.
		tv_imgPostion.setText("1/"+urls.size());
		
		imageLoader = ImageLoader.getInstance();
		vp.setAdapter(new MyVpAdapter());
		// Restores the lock state saved by onSaveInstanceState; on a first launch the pager keeps
		// its default.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(
					ISLOCKED_ARG, false);
			vp.setLocked(isLocked);
		}

		// Example: with position 2 in the intent, curPicUrl is urls[2] and the pager jumps there;
		// with no position it is urls[0]. The emptiness check avoids indexing an empty list.
		if (!urls.isEmpty()) curPicUrl = urls.get(Math.max(showPosition, 0));
		if (showPosition!=-1) {
			vp.setCurrentItem(showPosition);
		}
	}

	private void initView() {
		tv_imgPostion = (TextView) findViewById(R.id.tv_imgPostion);
		rLayout_top = (RelativeLayout) findViewById(R.id.rLayout_top);
		rLayout_bottom = (RelativeLayout) findViewById(R.id.rLayout_bottom);

		vp = (HackyViewPager) findViewById(R.id.vp);

		lLayout_back = (LinearLayout) findViewById(R.id.lLayout_back);
		lLayout_back.setOnClickListener(this);
		btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Keeps curPicUrl and the label in step with the page; position is zero-based, so
			// index 3 of 6 shows "4/6".
			public void onPageSelected(int position) {

				curPicUrl = urls.get(position);
				int p = position + 1;
				int all = urls.size();
				tv_imgPostion.setText(p + "/" + all);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void toggleViewPagerScrolling() {
		if (isViewPagerActive()) {
			vp.toggleLock();
		}
	}

	private void toggleLockBtnTitle() {
		boolean isLocked = false;
		if (isViewPagerActive()) {
			isLocked = vp.isLocked();
		}
		// The title names the action the next tap would take: a locked pager offers "Unlock".
		String title = (isLocked) ? "Unlock" : "Lock";
		if (menuLockItem != null) {
			menuLockItem.setTitle(title);
		}
	}

	private boolean isViewPagerActive() {
		return (vp != null && vp instanceof HackyViewPager);
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG,
					vp.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * The shown page's URL, set on start and in onPageSelected. The save dialog loads it.
	 */
	private String curPicUrl;

	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.lLayout_back:
				finish();
				break;

			case R.id.btn_download:

				// Saving runs only after the user confirms; the image is fetched again through the
				// loader by its URL, and the gallery insert happens in the completion callback.
				new AlertDialog.Builder(this).setPositiveButton("保存至相册", new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						imageLoader.loadImage(curPicUrl, new SimpleImageLoadingListener() {

							public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
								// 图片保存至本地相册
								String url = MediaStore.Images.Media.insertImage(getContentResolver(), loadedImage, "", "");
								// 发送广播通知系统图库数据需要更新
								Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory()));
								// The broadcast asks for external storage to be rescanned so the
								// gallery lists the new picture.
								sendBroadcast(intent);
								Toast.makeText(ViewPagerActivity.this, "已保存至系统相册", Toast.LENGTH_SHORT).show();
							}

							public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
								Toast.makeText(ViewPagerActivity.this, "图片加载异常", Toast.LENGTH_SHORT).show();
							}
						});

					}
				}).show();

				break;

			default:
				break;
		}
	}

	private class MyVpAdapter extends PagerAdapter {

		private ViewHolder holder = null;

		/**
		 * The page count reads urls directly, so the list must be filled before this adapter is
		 * set.
		 */
		public int getCount() {
			return urls.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Inflates a fresh page, tags it with a ViewHolder, starts the asynchronous image load
		 * into its PhotoView and adds the page to the container; destroyItem removes the same
		 * view, which also serves as the page key.
		 */
		public Object instantiateItem(ViewGroup container, final int position) {

			View itemView = null;
			String picUrl = urls.get(position);

			if (itemView == null) {

				holder = new ViewHolder();
				itemView = getLayoutInflater().inflate(
						R.layout.view_vp_item, null);
				// 初始化view
				holder.photoView = (PhotoView) itemView
						.findViewById(R.id.img_photo_view);
				holder.pb = (ProgressBar) itemView.findViewById(R.id.pb);
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}

			// Load failures show a long toast; on completion the progress bar reached through the
			// holder field is hidden.
			imageLoader.displayImage(picUrl, holder.photoView,
					new ImageLoadingListener() {

						public void onLoadingStarted(String arg0, View arg1) {
						}

						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							ViewInject.longToast(ViewPagerActivity.this, "图片加载异常");
						}

						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.pb.setVisibility(View.GONE);
						}

						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

			container.addView(itemView);
			holder.pb.setVisibility(View.GONE);
			return itemView;
		}

		class ViewHolder {
			public PhotoView photoView;
			private ProgressBar pb;
		}
	}

}
