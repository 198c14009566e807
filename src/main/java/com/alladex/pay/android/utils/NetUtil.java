/*
 * Two static pass-throughs. sendJsonObjectRequest adds a Volley StringRequest to the shared queue
 * from NetContext, so the listener receives the raw response body as a String even though the
 * method is named for JSON. loadImage forwards its arguments unchanged to the app-wide NetUtil of
 * the same name.
 */
package com.alladex.pay.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.talriren.everybodyraise.net.NetContext;

/**
 * 支付模块的网络请求：GET 请求，应答为字符串
 */
public class NetUtil {

	public static void sendJsonObjectRequest(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		NetContext.getInstance(context).getJsonRequestQueue().add(new StringRequest(url, listener, errorListener));
	}

	public static void loadImage(Context context, String url, ImageView imageView, int defaultImgId, int failImgId) {
		com.talriren.everybodyraise.utils.netutils.NetUtil.loadImage(context, url, imageView, defaultImgId, failImgId);
	}
}
