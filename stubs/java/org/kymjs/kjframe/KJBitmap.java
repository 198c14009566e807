/*
 * Stand-in for KJFrame's KJBitmap (org.kymjs.kjframe): hands each image on to Universal Image Loader, with the
 * loading and error resources as its DisplayImageOptions. A view that is no ImageView gets the image as background.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

import java.util.List;

public class KJBitmap {

	public void display(View view, String url, int width, int height, int loadRes) {
		doDisplay(view, url, width, height, null, loadRes, null, loadRes, null);
	}

	/** Drawables, sizes and the callback are not used: the resources serve while loading and on error. */
	public void doDisplay(View view, String url, int width, int height, Drawable loadBitmap, int loadRes,
			Drawable errorBitmap, int errRes, BitmapCallBack callback) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadRes)
				.showImageForEmptyUri(errRes).showImageOnFail(errRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, aware(view), options);
	}

	/** Shows the image if it is in the memory cache, else the default resource. */
	public void displayCacheOrDefult(View view, String url, int defaultRes) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache());
		if (!cached.isEmpty()) {
			aware(view).setImageBitmap(cached.get(0));
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageResource(defaultRes);
		} else {
			view.setBackgroundResource(defaultRes);
		}
	}

	private static ImageAware aware(View view) {
		if (view instanceof ImageView) {
			return new ImageViewAware((ImageView) view);
		}
		return new ViewAware(view) {
			@Override
			protected void setImageDrawableInto(Drawable drawable, View v) {
				v.setBackground(drawable);
			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View v) {
				v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
			}
		};
	}

	public static class Builder {
		private View view;
		private String url;

		public Builder view(View view) {
			this.view = view;
			return this;
		}

		public Builder imageUrl(String url) {
			this.url = url;
			return this;
		}

		/** The loader sizes the image to the view. */
		public Builder width(int width) {
			return this;
		}

		public void display() {
			new KJBitmap().doDisplay(view, url, 0, 0, null, 0, null, 0, null);
		}
	}
}
