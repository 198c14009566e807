/*
 * Shows a local image through the shared Universal Image Loader, using the thumbnail when its path
 * is non-empty and the source otherwise. The context passed to getInstance is not kept.
 */
package com.talriren.everybodyraise.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示本地图片：有缩略图时显示缩略图，否则显示原图
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

}
