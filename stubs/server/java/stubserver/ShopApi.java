/*
 * Server stand-in, shop tab: banners, goods lists and detail, exchanges (points and stock), exchange orders, cities.
 * StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

final class ShopApi {

	private ShopApi() {
	}

	static void register() {
		on("shop/banner/image/get", r -> ok(Store.db().getJSONObject("banners").getJSONArray("shop")));
		on("city/linkage/get", r -> ok(Store.list("cities")));
		on("shop/goods/page/get", r -> {
			String by = r.param("orderByType", "default");
			int points = "canExchange".equals(by) ? r.login().getIntValue("score") : Integer.MAX_VALUE;
			List<JSONObject> goods = new ArrayList<>();
			for (Object o : Store.list("goods")) {
				JSONObject g = (JSONObject) o;
				if ((r.param("recommend") == null || r.param("recommend").equals(g.getString("recommend")))
						&& g.getIntValue("score") <= points) {
					JSONObject row = (JSONObject) g.clone();
					int done = 0;
					for (JSONObject s : Store.all("shopOrders", "goodsId", g.get("id"))) {
						done += s.getIntValue("num");
					}
					row.put("exchangeNum", String.valueOf(done));
					goods.add(row);
				}
			}
			if (by.equals("createTime")) {
				goods.sort(Comparator.comparing((JSONObject g) -> g.getString("createTime")).reversed());
			} else if (by.equals("views")) {
				goods.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("views")).reversed());
			}
			return ok(page(goods, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("shop/goods/get", r -> {
			JSONObject g = Store.byId("goods", r.param("id"));
			return g == null ? fail("20201", "礼品不存在") : ok(g);
		});
		on("shop/order/add", r -> {
			JSONObject u = r.login(), g = Store.byId("goods", r.param("goodsId"));
			int num = r.num("num", 0);
			if (g == null || num <= 0) {
				return fail("20201", "礼品或数量有误");
			}
			if (num > g.getIntValue("num")) {
				return fail("20205", "库存不足");
			}
			int total = g.getIntValue("score") * num;
			if (total > u.getIntValue("score")) {
				return fail("20120", "积分不足");
			}
			u.put("score", String.valueOf(u.getIntValue("score") - total));
			g.put("num", g.getIntValue("num") - num);
			JSONObject o = new JSONObject(true);
			o.put("id", Store.nextId("shopOrders", "id"));
			o.put("userId", u.get("id"));
			o.put("goodsId", g.get("id"));
			o.put("goodsStandard", r.param("goodsStandard", ""));
			o.put("goodsStyle", r.param("goodsStyle", ""));
			o.put("goodsScore", g.getIntValue("score"));
			o.put("num", num);
			for (String k : new String[] { "name", "mobile", "province", "city", "address", "zipCode" }) {
				o.put(k, r.param(k, ""));
			}
			o.put("express", "");
			o.put("expressNumber", "");
			o.put("status", 0);
			o.put("createTime", Store.now());
			Store.list("shopOrders").add(o);
			return ok(view(o));
		});
		on("shop/order/page/get", r -> {
			JSONObject u = r.login();
			String q = r.param("queryField", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : Store.all("shopOrders", "userId", u.get("id"))) {
				JSONObject v = view(o);
				if (v.getString("id").contains(q) || v.getString("goodsName").contains(q)) {
					rows.add(0, v);
				}
			}
			return ok(page(rows, r.num("page", 1), r.num("pageSize", 20)));
		});
		on("shop/order/get", r -> {
			JSONObject o = own(r);
			return o == null ? fail("20206", "订单不存在") : ok(view(o));
		});
		on("shop/order/receive", r -> {
			JSONObject o = own(r);
			if (o == null || o.getIntValue("status") != 1) {
				return fail("20207", "该订单不能确认收货");
			}
			o.put("status", 2);
			return ok();
		});
	}

	/** The logged-in user's order named by the id parameter, or null. */
	private static JSONObject own(Req r) {
		JSONObject u = r.login(), o = Store.byId("shopOrders", r.param("id"));
		return o != null && o.getString("userId").equals(u.getString("id")) ? o : null;
	}

	/** An order as the app reads it: with its gift's name and picture, the address in one line. */
	private static JSONObject view(JSONObject o) {
		JSONObject v = (JSONObject) o.clone(), g = Store.byId("goods", o.get("goodsId"));
		v.put("id", o.getString("id"));
		v.put("goodsName", g.getString("name"));
		v.put("goodsImageUrl", g.getJSONArray("goodsImageList").getJSONObject(0).getString("url"));
		v.put("address", o.getString("province") + o.getString("city") + o.getString("address"));
		return v;
	}
}
