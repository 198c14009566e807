/*
 * Server stand-in, home, search and project detail: project list and filters (types, cities), detail, collect,
 * comments, order records, share, banners of the home tab.
 * StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

final class RaiseApi {

	private RaiseApi() {
	}

	static void register() {
		on("share/get", r -> {
			JSONObject u = r.user(), d = new JSONObject();
			d.put("share", Store.db().getJSONObject("texts").getString("share") + (u == null ? "" : u.getString("inviteCode")));
			return ok(d);
		});
		on("banner/image/get", r -> ok(Store.db().getJSONObject("banners").getJSONArray("home")));
		on("project/type/get", r -> ok(Store.list("types")));
		on("project/city/get", r -> ok(Store.list("cities")));
		// Filters sent only when set: homeShow, status, typeId, cityId, a part of the name; collectStatus=1 is the
		// logged-in user's collection.
		on("project/page/get", r -> {
			JSONObject u = "1".equals(r.param("collectStatus")) ? r.login() : null;
			String name = r.param("name", "");
			List<JSONObject> out = new ArrayList<>();
			for (Object o : Store.list("projects")) {
				JSONObject p = (JSONObject) o;
				if (same(r, "homeShow", p) && same(r, "status", p) && same(r, "typeId", p) && same(r, "cityId", p)
						&& p.getString("name").contains(name) && (u == null || collected(u, p) == 1)) {
					out.add(p);
				}
			}
			return ok(page(out, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("project/detail/get", r -> {
			JSONObject p = Store.byId("projects", r.param("id"));
			if (p == null) {
				return fail("20301", "项目不存在");
			}
			JSONObject d = (JSONObject) p.clone();
			d.put("collectStatus", collected(r.user(), p));
			return ok(d);
		});
		on("person/project/collect/add", r -> {
			JSONObject u = r.login(), p = project(r.param("projectId"));
			if (collected(u, p) == 0) {
				JSONObject c = new JSONObject(true);
				c.put("userId", u.getIntValue("id"));
				c.put("projectId", p.getIntValue("id"));
				Store.list("collects").add(c);
			}
			return ok();
		});
		on("person/project/collect/delete", r -> {
			JSONObject u = r.login();
			Store.list("collects").removeIf(o -> ((JSONObject) o).getString("userId").equals(u.getString("id"))
					&& ((JSONObject) o).getString("projectId").equals(r.param("projectId")));
			return ok();
		});
		// The paid orders of a project, the buyer's mobile masked.
		on("project/order/page/get", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject o : Store.all("orders", "projectId", r.param("projectId"))) {
				if (o.getIntValue("status") == 1) {
					String mobile = Store.byId("users", o.get("userId")).getString("mobile");
					JSONObject d = new JSONObject(true);
					d.put("userMobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
					d.put("amount", o.getDoubleValue("amount"));
					d.put("createTime", o.getString("createTime"));
					out.add(d);
				}
			}
			return ok(page(out, r.num("page", 1), r.num("pageSize", 10)));
		});
		// Newest first, each with the reply it has.
		on("project/discuss/page/get", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : Store.all("discusses", "projectId", r.param("projectId"))) {
				JSONObject u = Store.byId("users", c.get("userId")), d = new JSONObject(true);
				d.put("userNickname", u.getString("nickname"));
				d.put("userHeaderImg", u.getString("headerImg"));
				d.put("content", c.getString("content"));
				d.put("createTime", c.getString("createTime"));
				d.put("projectDiscussReply", c.get("reply"));
				out.add(d);
			}
			Collections.reverse(out);
			return ok(page(out, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("person/project/discuss/add", r -> {
			JSONObject u = r.login(), p = project(r.param("projectId")), c = new JSONObject(true);
			c.put("id", Store.nextId("discusses", "id"));
			c.put("projectId", p.getIntValue("id"));
			c.put("userId", u.getIntValue("id"));
			c.put("content", r.param("content", ""));
			c.put("createTime", Store.now());
			c.put("reply", null);
			Store.list("discusses").add(c);
			return ok();
		});
	}

	private static boolean same(Req r, String key, JSONObject p) {
		String want = r.param(key, "");
		return want.isEmpty() || want.equals(p.getString(key));
	}

	private static int collected(JSONObject u, JSONObject p) {
		for (Object o : Store.list("collects")) {
			JSONObject c = (JSONObject) o;
			if (u != null && c.getString("userId").equals(u.getString("id")) && c.getString("projectId").equals(p.getString("id"))) {
				return 1;
			}
		}
		return 0;
	}

	private static JSONObject project(String id) {
		JSONObject p = Store.byId("projects", id);
		if (p == null) {
			throw new Halt(fail("20301", "项目不存在"));
		}
		return p;
	}
}
