/*
 * Server stand-in, "my" tab: wallet, bank cards, collections, messages, recommend and invite, FAQ, coupon
 * rules, about us, guides.
 * StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

final class MyInfoApi {

	private MyInfoApi() {
	}

	static void register() {
		// orders: status "0" unpaid, "1" paid (1, or 11 signed); none = every order (the wallet's records)
		on("person/project/order/page/get", r -> {
			String uid = r.login().getString("id"), st = r.param("status", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : newest(Store.all("orders", "userId", uid), "createTime")) {
				int s = o.getIntValue("status");
				if (st.isEmpty() || (st.equals("0") ? s == 0 : s == 1 || s == 11)) {
					JSONObject p = Store.byId("projects", o.get("projectId")), row = new JSONObject(true);
					for (String k : new String[] { "orderId", "createTime", "details", "origAmount", "yield", "profit", "status", "payMethod" }) {
						row.put(k, o.get(k));
					}
					row.put("projectName", p == null ? "" : p.getString("name"));
					row.put("listImageUrl", p == null ? "" : p.getString("listImageUrl"));
					rows.add(row);
				}
			}
			return ok(page(rows, r.num("page", 1), r.num("pagesize", 10)));
		});

		on("wallet/cpcn/bank/list/get", r -> {
			List<JSONObject> banks = Store.list("banks").toJavaList(JSONObject.class);
			banks.sort(Comparator.comparingInt(b -> b.getIntValue("bankOrder")));
			return ok(banks);
		});
		// the bound cards' list (wallet/cpcn/card/list/get) is served by OrderApi
		// binding: the SMS step keeps the bank and card number; the bind step checks the code against them
		on("wallet/cpcn/bind/sms", r -> {
			JSONObject u = r.login(), bank = Store.find("banks", "bankId", r.param("bankId"));
			String accNo = r.param("accNo", "");
			if (!"2".equals(u.getString("verifyStatus"))) {
				return fail("20125", "账户未通过实名认证");
			}
			if (bank == null || !accNo.matches("\\d{12,19}")) {
				return fail("20301", "银行卡信息有误");
			}
			JSONObject pending = new JSONObject();
			pending.put("bank", bank);
			pending.put("accNo", accNo);
			pending.put("code", Store.code("sms:" + u.getString("mobile"), 6));
			u.put("pendingCard", pending);
			return ok();
		});
		on("wallet/cpcn/bind", r -> {
			JSONObject u = r.login(), pending = u.getJSONObject("pendingCard");
			if (pending == null) {
				return fail("20301", "银行卡绑定失败");
			}
			if (!pending.getString("code").equals(r.param("validCode"))) {
				return fail("20303", "验证码未通过");
			}
			u.remove("pendingCard");
			JSONObject bank = pending.getJSONObject("bank"), card = new JSONObject(true);
			String accNo = pending.getString("accNo");
			Store.list("cards").removeAll(userCard(u, bank.getString("bankId")));
			card.put("id", Store.nextId("cards", "id"));
			card.put("userId", u.getIntValue("id"));
			for (String k : new String[] { "bankId", "bankName", "bankLogoUrl" }) {
				card.put(k, bank.get(k));
			}
			card.put("accNo", accNo.substring(accNo.length() - 4));
			card.put("bindStatus", "2");
			card.put("bindSn", "BS" + Store.random.nextInt(1000000));
			Store.list("cards").add(card);
			return ok();
		});
		// the card list names a card by its bank
		on("wallet/cpcn/unbind", r -> {
			List<JSONObject> cards = userCard(r.login(), r.param("cardId"));
			if (cards.isEmpty()) {
				return fail("20306", "银行卡不存在");
			}
			Store.list("cards").removeAll(cards);
			return ok();
		});

		on("person/message/page/get", r -> ok(page(newest(Store.all("messages", "userId", r.login().getString("id")), "createTime"),
				r.num("page", 1), r.num("pageSize", 10))));
		on("person/message/read", r -> {
			JSONObject m = message(r);
			if (m == null) {
				return fail("20400", "消息不存在");
			}
			m.put("status", 1);
			return ok();
		});
		on("person/message/delete", r -> {
			JSONObject m = message(r);
			if (m == null) {
				return fail("20400", "消息不存在");
			}
			Store.list("messages").remove(m);
			return ok();
		});

		on("project/get", r -> {
			List<JSONObject> items = new ArrayList<>();
			for (Object o : Store.list("projects")) {
				JSONObject p = (JSONObject) o, item = new JSONObject(true);
				item.put("id", p.get("id"));
				item.put("name", p.get("name"));
				items.add(item);
			}
			return ok(items);
		});
		on("recommend/rules/get", r -> ok(text("recommend_rules")));
		on("recommend/add", r -> {
			JSONObject u = r.login();
			String mobile = r.param("mobile", "");
			if (!mobile.matches("1\\d{10}") || r.param("realname", "").trim().isEmpty()) {
				return fail("20500", "客户信息有误");
			}
			if (Store.find("recommends", "mobile", mobile) != null) {
				return fail("20501", "该客户已被推荐");
			}
			if (Store.byId("projects", r.param("projectId")) == null) {
				return fail("20502", "请选择项目");
			}
			JSONObject rec = new JSONObject(true);
			rec.put("id", Store.nextId("recommends", "id"));
			rec.put("userId", u.getIntValue("id"));
			for (String k : new String[] { "realname", "mobile", "sex", "projectId", "agency" }) {
				rec.put(k, r.param(k, ""));
			}
			rec.put("verifyStatus", 0);
			rec.put("createTime", Store.now());
			Store.list("recommends").add(rec);
			return ok();
		});
		on("recommend/page/get", r -> ok(page(newest(Store.all("recommends", "userId", r.login().getString("id")), "createTime"),
				r.num("page", 1), r.num("pageSize", 20))));

		on("person/invite/get", r -> {
			JSONObject j = ok();
			j.put("inviteNum", Store.all("users", "referrer", r.login().getString("inviteCode")).size());
			return j;
		});
		on("invite/rules/get", r -> ok(text("invite_rules")));
		on("person/coupon/page/get", r -> {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject c : Store.all("coupons", "userId", r.login().getString("id"))) {
				if (c.getString("status").equals(r.param("status", "1"))) {
					mine.add(c);
				}
			}
			return ok(page(mine, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("coupon/rules/get", r -> ok(text("coupon_rules")));

		on("faq/get", r -> ok(Store.list("faq")));
		on("aboutUs/get", r -> ok(Store.db().getJSONObject("about")));
		on("introduction/image/get", r -> {
			List<JSONObject> images = new ArrayList<>();
			JSONObject guides = Store.db().getJSONObject("guides");
			if (guides.containsKey(r.param("type", ""))) {
				for (Object url : guides.getJSONArray(r.param("type"))) {
					JSONObject image = new JSONObject();
					image.put("url", url);
					images.add(image);
				}
			}
			return ok(images);
		});
	}

	private static List<JSONObject> newest(List<JSONObject> rows, String key) {
		rows.sort(Comparator.comparing((JSONObject j) -> j.getString(key)).reversed());
		return rows;
	}

	private static List<JSONObject> userCard(JSONObject user, String bankId) {
		List<JSONObject> cards = Store.all("cards", "userId", user.getString("id"));
		cards.removeIf(c -> !c.getString("bankId").equals(bankId));
		return cards;
	}

	/** The logged-in user's message named by the id parameter. */
	private static JSONObject message(Req r) {
		JSONObject m = Store.byId("messages", r.param("id"));
		return m != null && m.getString("userId").equals(r.login().getString("id")) ? m : null;
	}

	private static JSONObject text(String key) {
		JSONObject j = new JSONObject();
		j.put(key, Store.db().getJSONObject("texts").getString(key));
		return j;
	}
}
