/*
 * Server stand-in, ordering: rooms of a tier, usable coupons, the agreement page, order add and confirm info, the
 * user's bound cards (filtered by bindStatus when asked). StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrderApi {

	private OrderApi() {
	}

	/** The tier with this id and, under "project", its project; null when there is none. */
	static JSONObject option(Object id) {
		for (Object p : Store.list("projects")) {
			for (Object o : ((JSONObject) p).getJSONArray("projectOptionList")) {
				if (String.valueOf(id).equals(((JSONObject) o).getString("id"))) {
					JSONObject t = (JSONObject) ((JSONObject) o).clone();
					t.put("project", p);
					t.put("option", o);
					return t;
				}
			}
		}
		return null;
	}

	static void register() {
		on("person/project/cas/room", r -> {
			r.login();
			JSONObject t = option(r.param("projectOptionId"));
			if (t == null || !"1".equals(t.getString("roomSelectAllow"))) {
				return fail("20401", "该档位不可选房");
			}
			JSONObject p = t.getJSONObject("project");
			List<String> taken = new ArrayList<>();
			for (JSONObject o : Store.all("orders", "projectId", p.get("id"))) {
				taken.add(o.getString("details"));
			}
			JSONArray out = new JSONArray();
			for (Object b : p.getJSONArray("buildings")) {
				JSONObject building = (JSONObject) ((JSONObject) b).clone();
				JSONArray units = new JSONArray();
				for (Object u : building.getJSONArray("unitInfoList")) {
					JSONArray rooms = new JSONArray();
					for (Object room : ((JSONObject) u).getJSONArray("roomInfoList")) {
						String name = building.getString("buildingNo") + "-" + ((JSONObject) u).getString("unitNo") + "-"
								+ ((JSONObject) room).getString("roomNo");
						if (!taken.contains(name)) {
							rooms.add(room);
						}
					}
					if (!rooms.isEmpty()) {
						JSONObject unit = (JSONObject) ((JSONObject) u).clone();
						unit.put("roomInfoList", rooms);
						units.add(unit);
					}
				}
				building.put("unitInfoList", units);
				if (!units.isEmpty()) {
					out.add(building);
				}
			}
			return ok(out);
		});
		on("person/coupon/useable/get", r -> {
			JSONObject u = r.login();
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.all("coupons", "userId", u.get("id"))) {
				if (c.getIntValue("status") == 1 && (c.getIntValue("useRange") == 0 || c.getString("projectId").equals(r.param("projectId")))) {
					out.add(c);
				}
			}
			return ok(out);
		});
		on("project/agreement/get", r -> {
			JSONObject t = option(r.param("projectOptionId"));
			if (t == null) {
				return new Raw(404, "text/html;charset=UTF-8", "<p>协议不存在</p>".getBytes("UTF-8"));
			}
			String html = "<html><body><h3>众筹协议确认书</h3><p>项目：" + t.getJSONObject("project").getString("name") + "，档位金额："
					+ t.getString("amount") + "元</p><p>认购人：" + r.param("userRealname", "") + "，身份证号：" + r.param("userCertCode", "")
					+ "，手机号：" + r.param("userMobile", "") + "</p><p>房源：" + r.param("details", "无") + "，支付日期："
					+ r.param("signDate", "无") + "，定金：" + r.param("totalPayment", "无") + "</p></body></html>";
			return raw("text/html;charset=UTF-8", html.getBytes("UTF-8"));
		});
		on("person/project/order/add", r -> {
			JSONObject u = r.login();
			JSONObject t = option(r.param("projectOptionId"));
			if (t == null) {
				return fail("20401", "众筹档位不存在");
			}
			for (JSONObject o : Store.all("orders", "userId", u.get("id"))) {
				if (o.getString("projectOptionId").equals(t.getString("id"))) {
					return fail("20202", "您已参与该档位的众筹，请到我的订单中查看");
				}
			}
			JSONObject option = t.getJSONObject("option"), p = t.getJSONObject("project");
			if (option.getIntValue("remainNum") <= 0) {
				return fail("20205", "该档位名额已满");
			}
			double orig = option.getDoubleValue("amount"), coupon = 0;
			JSONObject c = Store.byId("coupons", r.param("couponRecordId"));
			if (c != null && c.get("userId").equals(u.get("id")) && c.getIntValue("status") == 1) {
				coupon = c.getDoubleValue("amount");
				c.put("status", 2);
			}
			double amount = Math.max(0, orig - coupon);
			String yield = option.getString("yield").replace("%", "");
			JSONObject o = new JSONObject(true);
			o.put("orderId", "ZC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", Store.list("orders").size() + 1));
			o.put("userId", u.get("id"));
			o.put("projectId", p.get("id"));
			o.put("projectOptionId", option.get("id"));
			o.put("amount", amount);
			o.put("origAmount", orig);
			o.put("couponAmount", coupon);
			o.put("payId", Store.nextId("orders", "payId"));
			o.put("payMethod", r.num("payMethod", 1));
			o.put("status", amount == 0 ? 1 : 0);
			o.put("details", r.param("details", ""));
			o.put("signDate", r.param("signDate", ""));
			o.put("totalPayment", r.param("totalPayment", ""));
			o.put("yield", yield);
			o.put("profit", String.valueOf(Math.round(orig * Double.parseDouble(yield) / 100)));
			o.put("createTime", Store.now());
			Store.list("orders").add(o);
			option.put("remainNum", String.valueOf(option.getIntValue("remainNum") - 1));
			p.put("supportNum", p.getIntValue("supportNum") + 1);
			return ok(info(o, u));
		});
		on("person/project/order/get", r -> {
			JSONObject u = r.login(), o = Store.find("orders", "orderId", r.param("orderId"));
			if (o == null || !o.get("userId").equals(u.get("id"))) {
				return fail("20203", "订单不存在");
			}
			return ok(info(o, u));
		});
		on("wallet/cpcn/card/list/get", r -> {
			List<JSONObject> cards = Store.all("cards", "userId", r.login().get("id"));
			cards.removeIf(c -> r.param("bindStatus") != null && !r.param("bindStatus").equals(c.getString("bindStatus")));
			return ok(cards);
		});
	}

	/** An order as the confirm screen shows it (OrderAddSuccessBean). */
	static JSONObject info(JSONObject o, JSONObject u) {
		JSONObject p = Store.byId("projects", o.get("projectId")), j = new JSONObject(true);
		for (String k : new String[] { "orderId", "payId", "payMethod", "projectId", "amount", "couponAmount", "createTime", "profit", "details" }) {
			j.put(k, o.get(k));
		}
		for (String k : new String[] { "payNotice", "couponSupport", "mode" }) {
			j.put(k, p.get(k));
		}
		j.put("projectName", p.get("name"));
		j.put("userRealname", u.get("realname"));
		j.put("userCertCode", u.get("certCode"));
		j.put("userMobile", u.get("mobile"));
		JSONObject a = new JSONObject(true);
		a.put("agreementName", "众筹协议确认书");
		a.put("agreementUrlHtml", "http://203.0.113.10:8080/zcfservice/project/agreement/get?projectOptionId=" + o.get("projectOptionId"));
		j.put("projectAgreementList", new JSONArray(List.of(a)));
		return j;
	}
}
