/*
 * Wraps Volley for the app: image loading, JSON object and array requests, and cancelling or
 * restarting pending requests. Each call gets its ImageLoader or request queue from
 * NetContext.getInstance. Every request is tagged with the calling Context, which lets
 * cancelPendingRequests drop exactly that caller's requests with cancelAll. Object requests add
 * version, terminal, userId and token headers read from NetConstant and saved login preferences;
 * array requests add no headers.
 */
package com.talriren.everybodyraise.utils.netutils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.JsonObjectPostRequest;
import com.talriren.everybodyraise.net.NetConstant;
import com.talriren.everybodyraise.net.NetContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 网络工具类 用于网络请求工具类的封装
 */
public class NetUtil {
    /**
     * Throws even if called through reflection, so the class is never instantiated.
     */
    private NetUtil() {
        throw new AssertionError();
    }


    /**
     * 加载网络图片
     *
     * @param context           应用程序上下文信息
     * @param imageUrl          图片网络地址
     * @param imageView         图片控件视图
     * @param defaultImgId      默认图
     * @param imageOnFailImgUrl 图片网络地址为空或请求失败时显示的图片id

     */
    public static ImageLoader.ImageContainer loadImage(Context context,
                                           String imageUrl, ImageView imageView, int defaultImgId,
                                           int imageOnFailImgUrl) {
        NetContext netContext = NetContext.getInstance(context);
        // Volley's stock listener shows defaultImgId while loading and imageOnFailImgUrl if the
        // request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                defaultImgId, imageOnFailImgUrl);
        // The returned container can be used to cancel this image request or read its bitmap.
        return netContext.getImageLoader().get(imageUrl, listener);
    }

    /**
     * 发送json格式的请求
     *
     * @param context       应用程序上下文信息
     * @param url           请求对应的URL
     * @param listener      请求成功的回调函数
     * @param errorListener 请求失败/错误的回调函数
     * @param params        请求参数
     */
    public static void sendJsonObjectRequest(final Context context, String
            url, Response.Listener<JSONObject> listener,
                                             Response.ErrorListener errorListener, Map params) {
        /*
        JsonObjectPostRequest的功能类似JsonObjectRequest,但是返回错误信息更多
         */
        JsonObjectPostRequest request = new JsonObjectPostRequest(url,
                listener, errorListener, params) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("version", NetConstant.version);
                headers.put("terminal", NetConstant.terminal);
                String userid = PreferenceHelper.readString(context,
                        LoginActivity.loginTag, "userId");
                String token = PreferenceHelper.readString(context,
                        LoginActivity.loginTag, "token");
                // A null token and an empty token both end up as the empty string; userId is sent
                // as read, even if null.
                if (token == null) {
                    token = "";
                } else {//为空字符串时赋值为空
                    if (StringUtils.isEmpty(token)) {
                        token = "";
                    }

                }
                headers.put("userId",userid);
                headers.put("token",token);
                KJLoger.debug(userid+"=sendJsonObjectRequest");
                return headers;
            }
        };
        // The Context tag is what cancelPendingRequests matches when it cancels.
        request.setTag(context);
        /**
         * 超时10秒，失败时最多重试一次
         */
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.TIMEOUT,
                1,
                1.0F));

        NetContext netContext = NetContext.getInstance(context);
        netContext.getJsonRequestQueue().add(request);
    }

    /**
     * 取消网络请求
     *
     * @param context
     */
    public static void cancelPendingRequests(Context context) {
        NetContext netContext = NetContext.getInstance(context);
        // Cancels only requests tagged with this context, then stops the queue. Requests added
        // after this are not dispatched until startPendingRequests restarts the queue.
        netContext.getJsonRequestQueue().cancelAll(context);
        netContext.getJsonRequestQueue().stop();
    }

    /**
     *开网络请求
     * @param context
     */
    public static void startPendingRequests(Context context) {
        NetContext netContext = NetContext.getInstance(context);
        netContext.getJsonRequestQueue().start();
    }

    /**
     * 发送json数组格式的请求
     *
     * @param context       应用程序上下文信息
     * @param url           请求对应的URL
     * @param listener      请求成功的回调函数
     * @param errorListener 请求失败/错误的回调函数
     */
    public static void sendJsonArrayRequest(Context context, String url,
											Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // This constructor sends a GET request without the custom headers used by
        // sendJsonObjectRequest.
        JsonArrayRequest request = new JsonArrayRequest(url, listener,
                errorListener);
        request.setTag(context);
		/*
		 * 超时10秒，失败时最多重试一次。
		 */
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.TIMEOUT,
                1,
                1.0F));

        NetContext netContext = NetContext.getInstance(context);
        netContext.getJsonRequestQueue().add(request);
    }

}
