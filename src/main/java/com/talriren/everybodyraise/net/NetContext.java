/*
 * Lazily builds one Volley RequestQueue and an ImageLoader on top of it, shared by every caller
 * through getInstance.
 */
package com.talriren.everybodyraise.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley的请求队列和图片加载器，整个应用共用一份
 */
public class NetContext {

	private static NetContext instance;

	private final RequestQueue jsonRequestQueue;

	private final ImageLoader imageLoader;

	private NetContext(Context context) {
		jsonRequestQueue = Volley.newRequestQueue(context);
		// sizeOf is not overridden, so LruCache counts entries and keeps at most 20 bitmaps
		// whatever their byte size.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		imageLoader = new ImageLoader(jsonRequestQueue, new ImageLoader.ImageCache() {

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized NetContext getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context so the singleton does not hold an activity, and the
			// synchronized method stops two threads from creating two queues.
			instance = new NetContext(context.getApplicationContext());
		}
		return instance;
	}

	public RequestQueue getJsonRequestQueue() {
		return jsonRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

}
