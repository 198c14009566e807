/*
 * Server stand-in: its state, in memory. reset() puts back the seed (seed.json beside this class); tests read and
 * change the state through db() and the finders. Codes (SMS, e-mail, captcha) are kept here and written to the log.
 */
package stubserver;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public final class Store {

	/** Where the placeholder images live; Images draws any name under it. */
	public static final String IMG = "http://203.0.113.10:8080/zcfservice/upload/";
	/** Codes sent by SMS or e-mail and captcha codes, by key ("sms:<mobile>", "email:<address>", "captcha:<ran>"). */
	public static final Map<String, String> codes = new ConcurrentHashMap<>();
	public static Random random;
	private static String seed;
	private static volatile JSONObject db;

	private Store() {
	}

	/** Puts the state back to the seed. */
	public static synchronized void reset() {
		try {
			if (seed == null) {
				try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
					seed = new String(in.readAllBytes(), "UTF-8");
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		db = JSON.parseObject(seed, Feature.OrderedField);
		codes.clear();
		random = new Random(7);
	}

	/** The whole state: one JSON object whose lists and objects are named as in seed.json. */
	public static JSONObject db() {
		return db;
	}

	/** A list of the state, made empty when it isn't there yet. */
	public static JSONArray list(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			db.put(name, a = new JSONArray());
		}
		return a;
	}

	/** The entries of a list whose key equals the value (compared as text). */
	public static List<JSONObject> all(String list, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : list(list)) {
			JSONObject j = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(j.getString(key))) {
				out.add(j);
			}
		}
		return out;
	}

	public static JSONObject find(String list, String key, Object value) {
		List<JSONObject> l = all(list, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public static JSONObject byId(String list, Object id) {
		return find(list, "id", id);
	}

	/** One more than the largest number under the key in the list. */
	public static int nextId(String list, String key) {
		int max = 0;
		for (Object o : list(list)) {
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		}
		return max + 1;
	}

	/** Makes a new code of the given digits under the key, logs it (it is "sent" nowhere) and returns it. */
	public static String code(String key, int digits) {
		StringBuilder c = new StringBuilder();
		while (c.length() < digits) {
			c.append(random.nextInt(10));
		}
		codes.put(key, c.toString());
		System.out.println("stub: code " + key + " = " + c);
		return c.toString();
	}

	/** The time now as the service writes it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
