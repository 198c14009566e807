/*
 * Server stand-in, the older screens' paths (utils.RequestUrl): JSON request bodies, {result, desc, data} replies.
 * StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OldApi {

	private OldApi() {
	}

	static void register() {
		registerMyRaise();
		// login, registration, password reset, version, "my info" and its screens (login/, myInfos/)
		String m = "mobile/";
		on(m + "app/version", r -> {
			JSONObject c = Store.db().getJSONObject("config"), d = new JSONObject(true);
			d.put("version", c.getString("android_version"));
			d.put("appAddress", c.getString("android_app"));
			return old(d);
		});
		on(m + "user/login", r -> {
			String name = r.param("name", "");
			JSONObject u = Store.find("users", "mobile", name);
			u = u != null ? u : Store.find("users", "nickname", name);
			if (u == null || !u.getString("password").equals(r.param("password"))) {
				return oldFail("用户名或密码错误");
			}
			JSONObject d = new JSONObject(true), lu = new JSONObject(true);
			lu.put("userId", u.getIntValue("id"));
			lu.put("userName", u.getString("nickname"));
			lu.put("headImg", path(u.getString("headerImg")));
			lu.put("userRealname", u.getString("realname"));
			lu.put("idCord", u.getString("certCode"));
			lu.put("mobile", u.getString("mobile"));
			lu.put("email", u.getString("email"));
			lu.put("userScore", u.getIntValue("score"));
			d.put("loginUser", lu);
			return desc(old(d), "登录成功！");
		});
		on(m + "user/sendCode", r -> {
			String mobile = r.param("secret_mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				return oldFail("手机号码格式不正确");
			}
			if (Store.find("users", "mobile", mobile) != null) {
				return oldFail("该手机号已注册");
			}
			Store.code("sms:" + mobile, 6);
			return desc(old(null), "验证码已发送");
		});
		on(m + "user/register", r -> {
			String mobile = r.param("secret_mobile", "");
			if (!r.param("sendMobileCode", "").equals(Store.codes.get("sms:" + mobile))) {
				return oldFail("验证码不正确");
			}
			if (Store.find("users", "mobile", mobile) != null) {
				return oldFail("该手机号已注册");
			}
			Store.codes.remove("sms:" + mobile);
			JSONObject u = new JSONObject(true);
			int id = Store.nextId("users", "id");
			u.put("id", id);
			u.put("mobile", mobile);
			u.put("password", r.param("password"));
			u.put("token", "tok-user-" + id);
			u.put("nickname", r.param("username"));
			u.put("realname", r.param("username"));
			u.put("certCode", r.param("cardNo"));
			u.put("email", r.param("secret_mail"));
			u.put("headerImg", "");
			u.put("sex", r.param("sex"));
			u.put("score", "0");
			u.put("verifyStatus", "0");
			u.put("walletAmount", 0.0);
			Store.list("users").add(u);
			return desc(old(null), "注册成功，请登录");
		});
		on(m + "user/forgetPwd", r -> {
			JSONObject u = Store.find("users", "mobile", r.param("secret_mobile"));
			if (u == null || !u.getString("realname").equals(r.param("realName"))
					|| !u.getString("certCode").equalsIgnoreCase(r.param("cardId", ""))) {
				return oldFail("身份信息与手机号不符");
			}
			String secret = Long.toHexString(Store.random.nextLong());
			Store.codes.put("reset:" + secret, u.getString("mobile"));
			JSONObject d = new JSONObject(true);
			d.put("secret_mobile", secret);
			d.put("sendMobileCode", Store.code("sms:" + u.getString("mobile"), 6));
			return desc(old(d), "验证码已发送");
		});
		on(m + "user/modifyPwd", r -> {
			String mobile = Store.codes.remove("reset:" + r.param("secret_mobile"));
			JSONObject u = Store.find("users", "mobile", mobile);
			if (u == null || r.param("newPwd", "").isEmpty()) {
				return oldFail("请重新验证身份");
			}
			u.put("password", r.param("newPwd"));
			return desc(old(null), "密码修改成功");
		});
		on(m + "user/info", r -> {
			JSONObject u = oldUser(r), info = new JSONObject(true), d = new JSONObject(true);
			List<Object> projects = new ArrayList<>();
			long sum = 0;
			for (JSONObject o : Store.all("orders", "userId", u.get("id"))) {
				if (o.getIntValue("status") != 1) {
					continue;
				}
				sum += o.getLongValue("amount");
				if (!projects.contains(o.get("projectId"))) {
					projects.add(o.get("projectId"));
				}
			}
			int unread = 0;
			for (JSONObject msg : Store.all("messages", "userId", u.get("id"))) {
				unread += msg.getIntValue("status") == 0 ? 1 : 0;
			}
			info.put("userScore", u.getIntValue("score"));
			info.put("userName", u.getString("nickname"));
			info.put("userHead", path(u.getString("headerImg")));
			info.put("unReadMessage", unread);
			info.put("projectSum", sum);
			info.put("projectCount", projects.size());
			info.put("checkState", checkedIn(u) ? 1 : 0);
			d.put("projectInfo", info);
			return old(d);
		});
		on(m + "user/checkIn", r -> {
			JSONObject u = oldUser(r), c = new JSONObject(true);
			if (checkedIn(u)) {
				return oldFail("您今天已签到过");
			}
			c.put("userId", u.get("id"));
			c.put("date", Store.now().substring(0, 10));
			Store.list("checkIns").add(c);
			u.put("score", String.valueOf(u.getIntValue("score") + 10));
			return desc(old(null), "签到成功，积分+10");
		});
		on(m + "user/uploadHead", r -> {
			Map<String, byte[]> parts = multipart(r);
			JSONObject u = Store.byId("users", new String(parts.getOrDefault("userId", new byte[0]), StandardCharsets.UTF_8));
			byte[] img = parts.get("headImg");
			if (u == null || img == null || img.length == 0) {
				return oldFail("头像上传失败");
			}
			String name = "/zcfservice/mobile/head/u" + u.get("id") + "-" + Store.list("heads").size() + ".png";
			JSONObject h = new JSONObject(true), d = new JSONObject(true);
			h.put("name", name);
			h.put("data", Base64.getEncoder().encodeToString(img));
			Store.list("heads").add(h);
			u.put("headerImg", "http://203.0.113.10:8080" + name);
			d.put("headImg", name);
			return desc(old(d), "头像上传成功");
		});
		onPrefix("/zcfservice/mobile/head/", r -> {
			JSONObject h = Store.find("heads", "name", r.path);
			return h == null ? new Raw(404, "text/plain", new byte[0]) : raw("image/png", Base64.getDecoder().decode(h.getString("data")));
		});
		on(m + "faq/list", r -> {
			JSONObject u = oldUser(r);
			List<JSONObject> all = new ArrayList<>();
			for (Object c : Store.list("faq")) {
				for (Object q : ((JSONObject) c).getJSONArray("faqList")) {
					all.add(faq(all.size() + 1, ((JSONObject) q).getString("subject"),
							((JSONObject) q).getString("answer"), ((JSONObject) c).getIntValue("categoryId"), 0));
				}
			}
			for (JSONObject q : Store.all("questions", "userId", u.get("id"))) {
				all.add(faq(all.size() + 1, q.getString("content"), q.getString("answer"), 0, u.getIntValue("id")));
			}
			return oldPage(all, r);
		});
		on(m + "faq/ask", r -> {
			JSONObject u = oldUser(r), q = new JSONObject(true);
			if (r.param("questionContent", "").trim().isEmpty()) {
				return oldFail("请输入问题");
			}
			q.put("id", Store.nextId("questions", "id"));
			q.put("userId", u.get("id"));
			q.put("content", r.param("questionContent"));
			q.put("answer", "");
			q.put("createTime", Store.now());
			Store.list("questions").add(q);
			return desc(old(null), "问题提交成功，我们会尽快回复");
		});
		on(m + "feedback/save", r -> {
			JSONObject f = new JSONObject(true);
			f.putAll(r.params);
			f.put("createTime", Store.now());
			Store.list("feedbacks").add(f);
			return desc(old(null), "留言成功");
		});
		on(m + "message/list", r -> {
			JSONObject u = oldUser(r);
			String[] names = { "", "活动消息", "系统消息", "推荐消息" };
			int type = r.num("message_type", 0);
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject msg : Store.all("messages", "userId", u.get("id"))) {
				int t = msg.containsKey("type") ? msg.getIntValue("type") : 2;
				if (type == 0 || t == type) {
					JSONObject j = new JSONObject(true);
					j.put("RN", all.size() + 1);
					j.put("STATUS", msg.getIntValue("status"));
					j.put("MESSAGECONTENT", msg.getString("content"));
					j.put("TYPENAME", names[t]);
					j.put("USERNAME", "系统");
					j.put("HEADIMG", "");
					j.put("CREATETIME", msg.getString("createTime"));
					all.add(j);
				}
			}
			return oldPage(all, r);
		});
		on(m + "recommend/save", r -> {
			JSONObject u = oldUser(r), c = new JSONObject(true);
			String mobile = r.param("mobile", "");
			if (r.param("userRealname", "").isEmpty() || !mobile.matches("1\\d{10}")) {
				return oldFail("请输入亲友姓名和正确的手机号码");
			}
			if (Store.find("recommends", "mobile", mobile) != null) {
				return oldFail("该亲友已被推荐");
			}
			c.put("id", Store.nextId("recommends", "id"));
			c.put("userId", u.get("id"));
			c.put("realname", r.param("userRealname"));
			c.put("mobile", mobile);
			c.put("sex", r.param("sex"));
			c.put("city", r.param("cityName"));
			c.put("agency", r.param("company"));
			c.put("projectId", 0);
			c.put("verifyStatus", 0);
			c.put("createTime", Store.now());
			Store.list("recommends").add(c);
			return desc(old(null), "推荐成功，感谢您的推荐");
		});
		// end of login/ and myInfos/
	}

	private static JSONObject desc(JSONObject reply, String desc) {
		reply.put("desc", desc);
		return reply;
	}

	/** The user named by the body's userId, else the reply "用户不存在". */
	static JSONObject oldUser(Req r) {
		JSONObject u = Store.byId("users", r.param("userId"));
		if (u == null) {
			throw new Halt(oldFail("用户不存在"));
		}
		return u;
	}

	/** The path of a URL on the service's hosts: the older screens put "http://203.0.113.10" before it. */
	static String path(String url) {
		return url == null ? "" : url.replaceFirst("^https?://[^/]+", "");
	}

	/** A page (currentPage from 0, ten rows) as data.projectList, with totalPage in data and at the root. */
	static JSONObject oldPage(List<JSONObject> all, Req r) {
		JSONObject p = page(all, r.num("currentPage", 0) + 1, 10), d = new JSONObject(true);
		d.put("totalPage", p.get("totalPage"));
		d.put("projectList", p.get("list"));
		JSONObject reply = old(d);
		reply.put("totalPage", p.get("totalPage"));
		return reply;
	}

	private static boolean checkedIn(JSONObject u) {
		for (JSONObject c : Store.all("checkIns", "userId", u.get("id"))) {
			if (c.getString("date").equals(Store.now().substring(0, 10))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject faq(int rn, String question, String answer, int type, int userId) {
		JSONObject j = new JSONObject(true);
		j.put("RN", rn);
		j.put("QUESTION", question);
		j.put("ANSWER", answer);
		j.put("TYPE", type);
		j.put("USER_ID", userId);
		return j;
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(Req r) {
		Map<String, byte[]> parts = new HashMap<>();
		String type = String.valueOf(r.header("Content-Type"));
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		String sep = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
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

	static JSONObject oldDesc(String desc) {
		JSONObject reply = old(null);
		reply.put("desc", desc);
		return reply;
	}
}
