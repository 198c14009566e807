/*
 * Server stand-in, the older screens' paths (utils.RequestUrl): JSON request bodies, {result, desc, data} replies.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OldApi {

	private OldApi() {
	}

	static void register() {
		registerMyRaise();
	}

	/* The older screens (2): home page, products, search, the user's raises, history, the raise page. */

	static final int OLD_PAGE = 10;

	static void registerMyRaise() {
		on("mobile/banner/list", r -> {
			JSONArray rows = new JSONArray(), banners = Store.db().getJSONObject("banners")
					.getJSONArray(r.num("type", 1) == 1 ? "home" : "recommend");
			for (int i = 0; banners != null && i < banners.size(); i++) {
				JSONObject b = banners.getJSONObject(i), row = new JSONObject(true);
				row.put("imageId", b.getIntValue("id"));
				row.put("imageUrl", path(b.getString("url")));
				row.put("description", "");
				row.put("extendField1", b.getString("link"));
				row.put("extendField2", "");
				row.put("extendField3", "");
				row.put("orderCode", i);
				rows.add(row);
			}
			return old(new JSONObject(true).fluentPut("projectList", rows));
		});
		Handler search = r -> {
			String key = r.param("condition", "");
			int status = r.num("status", 3), sort = r.num("sortStatus", 0), userId = r.num("userId", 0);
			List<JSONObject> found = new ArrayList<>();
			for (Object o : Store.list("projects")) {
				JSONObject p = (JSONObject) o;
				if ((status == 3 || p.getIntValue("status") == status) && p.getString("name").contains(key)) {
					found.add(p);
				}
			}
			found.sort(Comparator.comparing((JSONObject p) -> sort == 0 ? p.getString("startTime")
					: String.format("%09d", sort == 1 ? Store.all("collects", "projectId", p.get("id")).size()
							: p.getIntValue("supportNum"))).reversed());
			int page = r.num("currentPage", 0);
			JSONArray rows = new JSONArray();
			for (int i = page * OLD_PAGE; i < Math.min(found.size(), (page + 1) * OLD_PAGE); i++) {
				JSONObject p = found.get(i), row = new JSONObject(true);
				row.put("RN", i + 1);
				row.put("PROJECTID", p.getIntValue("id"));
				row.put("PROJECTNAME", p.getString("name"));
				row.put("AGGREGATEAMOUNT", p.getDoubleValue("aggregateAmount"));
				row.put("PROJRESS", p.getIntValue("progress"));
				row.put("COLLECTSTATUS", collected(userId, p) ? 1 : 0);
				row.put("CREATETIME", java.sql.Date.valueOf(p.getString("startTime")).getTime());
				row.put("COLLECTNUM", Store.all("collects", "projectId", p.get("id")).size());
				row.put("JOINNUM", p.getIntValue("supportNum"));
				row.put("ENDDAY", p.getIntValue("remainDays"));
				row.put("IMGARRSTR", images(p));
				rows.add(row);
			}
			int pages = (found.size() + OLD_PAGE - 1) / OLD_PAGE;
			JSONObject reply = old(new JSONObject(true).fluentPut("projectList", rows).fluentPut("totalPage", pages));
			reply.put("totalPage", pages);
			return reply;
		};
		on("mobile/project/all", search);
		on("mobile/project/search", search);
		on("mobile/project/list", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : Store.list("projects")) {
				if (r.num("type", 0) == 1 || ((JSONObject) o).getIntValue("homeShow") == 1) {
					found.add((JSONObject) o);
				}
			}
			return rows(r, found, r.num("userId", -1));
		});
		on("mobile/project/user", r -> {
			JSONObject u = Store.byId("users", r.param("userId"));
			if (u == null) {
				return oldFail("请先登录");
			}
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject order : Store.all("orders", "userId", u.get("id"))) {
				int st = order.getIntValue("status");
				JSONObject p = Store.byId("projects", order.get("projectId"));
				if ((r.num("type", 1) == 0 ? st == 0 : st == 1 || st == 2 || st == 11) && !found.contains(p)) {
					found.add(p);
				}
			}
			return rows(r, found, u.getIntValue("id"));
		});
		on("mobile/project/collect", r -> {
			JSONObject u = Store.byId("users", r.param("userId")), p = Store.byId("projects", r.param("projectId"));
			if (u == null || p == null) {
				return oldFail(u == null ? "请先登录" : "项目不存在");
			}
			if (!collected(u.getIntValue("id"), p)) {
				Store.list("collects").add(new JSONObject(true).fluentPut("userId", u.get("id")).fluentPut("projectId", p.get("id")));
			}
			return oldDesc("收藏成功");
		});
		on("mobile/project/close", r -> {
			int closed = 0;
			for (JSONObject order : Store.all("orders", "userId", r.param("userId"))) {
				if (order.getString("projectId").equals(r.param("projectId")) && order.getIntValue("status") == 0) {
					order.put("status", 3);
					closed++;
				}
			}
			return closed == 0 ? oldFail("没有可关闭的众筹") : oldDesc("关闭成功");
		});
		on("mobile/history/list", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject h : Store.all("histories", "userId", r.param("userId"))) {
				found.add(0, Store.byId("projects", h.get("projectId")));
			}
			return rows(r, found, r.num("userId", 0));
		});
		on("mobile/history/delete", r -> {
			boolean removed = Store.list("histories").removeIf(o -> ((JSONObject) o).getString("userId")
					.equals(r.param("userId")) && ((JSONObject) o).getString("projectId").equals(r.param("projectId")));
			return removed ? oldDesc("删除成功") : oldFail("没有该浏览记录");
		});
		on("mobile/raise/page", r -> {
			JSONObject u = Store.byId("users", r.param("userId"));
			String html = "<html><head><meta charset=\"UTF-8\"><title>我要众筹</title></head><body><h3>"
					+ (u == null ? "请先登录" : u.getString("nickname") + "，欢迎参与众筹") + "</h3><p>"
					+ r.param("projectName", "") + "</p></body></html>";
			return raw("text/html; charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
	}

	/** One page (from 0) of projects as the older lists read them. */
	static JSONObject rows(Req r, List<JSONObject> projects, int userId) {
		int page = r.num("currentPage", 0);
		JSONArray rows = new JSONArray();
		for (int i = page * OLD_PAGE; i < Math.min(projects.size(), (page + 1) * OLD_PAGE); i++) {
			JSONObject p = projects.get(i), row = new JSONObject(true);
			row.put("projectId", p.getIntValue("id"));
			row.put("projectName", p.getString("name"));
			row.put("projectProgress", p.getIntValue("progress"));
			row.put("projectAmount", p.getDoubleValue("targetNum"));
			row.put("projectSum", p.getDoubleValue("aggregateAmount"));
			row.put("endDay", p.getIntValue("remainDays"));
			row.put("projectImg", images(p));
			row.put("collectStatus", collected(userId, p) ? 1 : 0);
			rows.add(row);
		}
		return old(new JSONObject(true).fluentPut("projectList", rows)
				.fluentPut("totalPage", (projects.size() + OLD_PAGE - 1) / OLD_PAGE));
	}

	static boolean collected(int userId, JSONObject p) {
		for (JSONObject c : Store.all("collects", "userId", userId)) {
			if (c.getString("projectId").equals(p.getString("id"))) {
				return true;
			}
		}
		return false;
	}

	/** The project's pictures as the older screens take them: paths on the host, comma separated. */
	static String images(JSONObject p) {
		return p.getString("imageUrls").replaceAll("http://[^/,]*", "");
	}

	static String path(String url) {
		return url == null ? "" : url.replaceFirst("^http://[^/]*", "");
	}

	static JSONObject oldDesc(String desc) {
		JSONObject reply = old(null);
		reply.put("desc", desc);
		return reply;
	}
}
