/*
 * Server stand-in, the pay service (pay.example/payserver/rest/...): time, channels, the Alipay and WeChat order
 * signs, card quick-pay by SMS code. Its `p` parameter (signed and encoded by the app's ParamEncoder) is decoded and
 * its sign checked here. Billing answers unpaid: the card quick-pay never reports status 1 unless a test sets `payer`.
 */
package stubserver;

import static stubserver.Api.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import com.alibaba.fastjson.JSONObject;

public final class PayApi {

	/** The key the app signs with (its PayUtils). */
	static final String KEY = "zcf-pay-2015";
	/** The seam for tests: the quick-pay's answer {status} for a paid order; by default none (unpaid). */
	public static Function<JSONObject, String> payer = order -> null;

	private PayApi() {
	}

	static String hex(String algorithm, String s) throws Exception {
		StringBuilder h = new StringBuilder();
		for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
			h.append(String.format("%02x", b));
		}
		return h.toString();
	}

	/** k^v&k^v&s^sign (Base64) to the parameters; a wrong sign ends the request. */
	static Map<String, String> decode(String p) {
		Map<String, String> m = new LinkedHashMap<>();
		try {
			for (String kv : new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('^');
				m.put(kv.substring(0, i), kv.substring(i + 1));
			}
			StringBuilder s = new StringBuilder(KEY);
			String sign = m.remove("s");
			new TreeMap<>(m).forEach((k, v) -> s.append(k).append(v));
			if (hex("MD5", s.toString()).equals(sign)) {
				return m;
			}
		} catch (Exception e) {
		}
		throw new Halt(fail("40001", "签名错误"));
	}

	/** The unpaid order that the trade id names, or ends the request. */
	static JSONObject unpaid(Req r) {
		JSONObject o = Store.find("orders", "orderId", r.param("tradeId"));
		if (o == null || !o.getString("payId").equals(r.param("payId"))) {
			throw new Halt(fail("40004", "支付单不存在"));
		}
		if (o.getIntValue("status") != 0) {
			throw new Halt(fail("40002", "订单已支付"));
		}
		return o;
	}

	static void register() {
		Req.payDecoder = PayApi::decode;
		String rest = "/payserver/rest/";
		on(rest + "time", r -> ok(new JSONObject(Map.of("t", String.valueOf(StubServer.clock())))));
		on(rest + "channel", r -> ok(Store.list("payChannels")));
		on(rest + "alipay/paysign", r -> {
			JSONObject o = unpaid(r);
			String orig = "partner=\"2088000000000000\"&seller_id=\"" + r.param("sellerName") + "\"&out_trade_no=\"" + o.get("orderId")
					+ "\"&subject=\"" + r.param("subject") + "\"&total_fee=\"" + o.get("amount") + "\"&service=\"mobile.securitypay.pay\"&sign_type=\"RSA\"";
			JSONObject d = new JSONObject(true);
			d.put("orig", orig);
			d.put("sign", Base64.getEncoder().encodeToString(hex("SHA-256", KEY + orig).getBytes()));
			return ok(d);
		});
		on(rest + "weixin/paysign", r -> {
			JSONObject o = unpaid(r), d = new JSONObject(true);
			d.put("appid", "wx00stub");
			d.put("partnerid", "1900000109");
			d.put("prepayid", "wx" + o.get("payId") + r.param("t"));
			d.put("package", "Sign=WXPay");
			d.put("noncestr", hex("MD5", r.param("t")).substring(0, 16));
			d.put("timestamp", String.valueOf(StubServer.clock() / 1000));
			d.put("sign", hex("MD5", KEY + d.getString("prepayid")).toUpperCase());
			return ok(d);
		});
		on(rest + "cpcn/quickpaysms", r -> {
			JSONObject o = unpaid(r), card = Store.find("cards", "bindSn", r.param("bindSn"));
			if (card == null || !"2".equals(card.getString("bindStatus")) || !card.get("userId").equals(o.get("userId"))) {
				return fail("40005", "银行卡未绑定");
			}
			String paySn = "PS" + o.get("payId") + "-" + Store.nextId("quickPays", "n");
			JSONObject q = new JSONObject(true);
			q.put("n", Store.nextId("quickPays", "n"));
			q.put("paySn", paySn);
			q.put("orderId", o.get("orderId"));
			Store.list("quickPays").add(q);
			Store.code("pay:" + paySn, 6);
			return ok(new JSONObject(Map.of("pay_sn", paySn)));
		});
		on(rest + "cpcn/quickpay", r -> {
			JSONObject q = Store.find("quickPays", "paySn", r.param("paySn"));
			if (q == null) {
				return fail("40006", "支付流水不存在");
			}
			if (!String.valueOf(Store.codes.get("pay:" + q.get("paySn"))).equals(r.param("validCode"))) {
				return ok(new JSONObject(Map.of("status", "4")));
			}
			JSONObject o = Store.find("orders", "orderId", q.get("orderId"));
			String status = payer.apply(o);
			if (status == null) {
				return fail("40007", "银行未确认扣款，订单仍为待支付");
			}
			if (status.equals("1")) {
				o.put("status", 1);
			}
			return ok(new JSONObject(Map.of("status", status)));
		});
	}
}
