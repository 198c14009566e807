/*
 * Shows a list of banners in an inner ViewPager, with a row of dots over its bottom edge marking
 * the current page. setImageResources builds the dots and the page adapter and then starts
 * cycling; a posted Runnable turns one page every 3 seconds and posts itself again.
 * pushImageCycle, a finger down or leaving the window removes the pending turn; a lifted finger
 * posts it again only while cycling is set.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.BannerInfo;

import java.util.List;

/**
 * A banner: it shows the banners' images one at a time, with a dot per banner, and turns to the
 * next every few seconds while cycling (startImageCycle; pushImageCycle stops it, and so does a
 * finger on it). It loads each banner's url itself, then hands the image view to the listener's
 * displayImage too. Tapping an image calls onImageClick with the banner and its index.
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(BannerInfo info, int postion, View imageView);
	}

	private static final long TURN_DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler();
	private List<BannerInfo> infos;
	private ImageCycleViewListener listener;
	/**
	 * True only from startImageCycle with more than one banner until pushImageCycle; it decides
	 * whether a lifted finger restarts turning.
	 */
	private boolean cycling;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// The remainder wraps from the last page to the first; with three banners, page 2 goes
			// to 0.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % infos.size(), true);
			handler.postDelayed(this, TURN_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/**
	 * cycleListener must not be null, because the pages call it without a check.
	 */
	public void setImageResources(List<BannerInfo> imageList, ImageCycleViewListener cycleListener) {
		infos = imageList;
		listener = cycleListener;
		dots.removeAllViews();
		int size = dp(8);
		for (int i = 0; i < infos.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// For 8 dp dots this gives 4 dp on each side and 8 dp above and below; at density 2 a
			// dot is 16 px.
			lp.setMargins(size / 2, size, size / 2, size);
			dots.addView(new View(getContext()), lp);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return infos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final BannerInfo info = infos.get(position);
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Runs each time the pager creates this page again, so an image can load again
				// after it has scrolled out of the pager's range.
				ImageLoader.getInstance().displayImage(info.getUrl(), image);
				listener.displayImage(info.getUrl(), image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onImageClick(info, position, v);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With an empty list there are no dots, nothing is marked and cycling stays off.
		markDot(0);
		startImageCycle();
	}

	public void startImageCycle() {
		// Removing the turn first keeps repeated calls from stacking several turns.
		handler.removeCallbacks(turn);
		cycling = infos != null && infos.size() > 1;
		if (cycling) {
			handler.postDelayed(turn, TURN_DELAY);
		}
	}

	public void pushImageCycle() {
		cycling = false;
		handler.removeCallbacks(turn);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the pending turn is removed; cycling stays set, so the lift can post the turn
			// again.
			handler.removeCallbacks(turn);
		} else if (cycling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			handler.postDelayed(turn, TURN_DELAY);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending turn so the handler stops holding this view after it leaves the
		// window.
		pushImageCycle();
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot gets the views_blue colour and every other dot views_white.
			dots.getChildAt(i).setBackgroundResource(i == position ? R.color.views_blue : R.color.views_white);
		}
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
