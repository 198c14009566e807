/*
 * Server stand-in, start-up and shared handlers: the app's config (version check), page views, the placeholder
 * images, the captcha images and the download file that the config names.
 */
package stubserver;

import static stubserver.Api.*;

import com.alibaba.fastjson.JSONObject;

final class CoreApi {

	private CoreApi() {
	}

	static void register() {
		on("config/android/get", r -> ok(Store.db().getJSONObject("config")));
		on("page/views", r -> {
			JSONObject views = Store.db().getJSONObject("pageViews");
			String path = r.param("path", "");
			views.put(path, views.getIntValue(path) + 1);
			return ok();
		});
		Handler image = r -> raw("image/png", Images.placeholder(r.path));
		onPrefix("/zcfservice/upload/", image);
		onPrefix("/upload/", image);
		on("jcaptcha", r -> {
			String key = "captcha:" + r.param("ran"), code = Store.codes.get(key);
			return raw("image/png", Images.captcha(code != null ? code : Store.code(key, 4)));
		});
		onPrefix("/zcfservice/download/", r -> raw("application/vnd.android.package-archive", "stub apk".getBytes()));
	}
}
