/*
 * Server stand-in: one request as the handlers see it: path, headers, the parameters (query plus form body, or the
 * top-level fields of a JSON body, which is also kept whole) and the logged-in user found by the token headers.
 */
package stubserver;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

public final class Req {

	/** Set by the pay service's handlers: turns its signed `p` parameter into plain parameters. */
	public static Function<String, Map<String, String>> payDecoder;

	public final HttpExchange ex;
	public final String method, path;
	public final byte[] body;
	/** The body when it is JSON (the older screens), else null. */
	public final JSONObject json;
	public final Map<String, String> params = new LinkedHashMap<>();

	Req(HttpExchange ex) throws Exception {
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		body = ex.getRequestBody().readAllBytes();
		form(ex.getRequestURI().getRawQuery());
		String text = new String(body, "UTF-8").trim();
		if (text.startsWith("{")) {
			json = JSON.parseObject(text);
			for (Map.Entry<String, Object> e : json.entrySet()) {
				params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
			}
		} else {
			json = null;
			if (!String.valueOf(header("Content-Type")).startsWith("multipart")) {
				form(text);
			}
		}
		if (payDecoder != null && params.get("p") != null) {
			params.putAll(payDecoder.apply(params.get("p")));
		}
	}

	private void form(String s) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			if (!k.isEmpty()) {
				params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	public String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public int num(String name, int def) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user that the `token` and `userId` headers name, or null. */
	public JSONObject user() {
		JSONObject u = Store.find("users", "token", header("token"));
		return u != null && u.getString("id").equals(header("userId")) ? u : null;
	}

	/** The logged-in user; else ends the handler with 20100 (no token or userId) or 20112 (they don't match). */
	public JSONObject login() {
		if (isEmpty(header("token")) || isEmpty(header("userId"))) {
			throw new Api.Halt(Api.fail("20100", "请先登录"));
		}
		JSONObject u = user();
		if (u == null) {
			throw new Api.Halt(Api.fail("20112", "登录已失效，请重新登录"));
		}
		return u;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
