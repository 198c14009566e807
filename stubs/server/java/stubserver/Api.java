/*
 * Server stand-in: the routes and the reply helpers that every area's handlers use (import static stubserver.Api.*).
 * A handler gets a Req and returns the reply: a bean or JSON object (sent as JSON), or a Raw (image, file, status).
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONObject;

public final class Api {

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A reply that isn't JSON or has another status. */
	public static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Ends a handler at once with the given reply, e.g. the login check's 20100 / 20112. */
	public static final class Halt extends RuntimeException {
		final Object reply;

		public Halt(Object reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
	private static final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

	private Api() {
	}

	/** Serves a path: "login" stands for "/zcfservice/login"; a path starting with "/" is taken as it is. */
	public static void on(String path, Handler h) {
		routes.put(path.startsWith("/") ? path : "/zcfservice/" + path, h);
	}

	/** Serves every path under the prefix (taken as it is). */
	public static void onPrefix(String prefix, Handler h) {
		prefixes.put(prefix, h);
	}

	static Handler route(String path) {
		Handler h = routes.get(path);
		for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
			if (h == null && path.startsWith(e.getKey())) {
				h = e.getValue();
			}
		}
		return h;
	}

	/** {code:"200", message, data}: the current screens' success. */
	public static JSONObject ok(Object data) {
		JSONObject j = fail("200", "成功");
		j.put("data", data);
		return j;
	}

	public static JSONObject ok() {
		return fail("200", "成功");
	}

	/** {code, message}: the current screens' error replies. */
	public static JSONObject fail(String code, String message) {
		JSONObject j = new JSONObject(true);
		j.put("code", code);
		j.put("message", message);
		return j;
	}

	/** {result:1, desc, data}: the older screens' success. */
	public static JSONObject old(Object data) {
		JSONObject j = oldFail("成功");
		j.put("result", 1);
		j.put("data", data);
		return j;
	}

	/** {result:0, desc}: the older screens' error replies. */
	public static JSONObject oldFail(String desc) {
		JSONObject j = new JSONObject(true);
		j.put("result", 0);
		j.put("desc", desc);
		return j;
	}

	/** One page (from 1) of a list: {currentPage, totalPage, totalNumber, list}. */
	public static JSONObject page(List<?> all, int page, int size) {
		size = Math.max(1, size);
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		JSONObject j = new JSONObject(true);
		j.put("currentPage", page);
		j.put("totalPage", (all.size() + size - 1) / size);
		j.put("totalNumber", all.size());
		j.put("list", all.subList(from, Math.min(all.size(), from + size)));
		return j;
	}

	public static Raw raw(String type, byte[] body) {
		return new Raw(200, type, body);
	}
}
