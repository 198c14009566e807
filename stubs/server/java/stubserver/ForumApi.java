/*
 * Server stand-in, community tab: banners, posts, detail, replies, likes, new posts and their images.
 * Uploaded images are kept (list "bbsImages") and served under bbs/image/<id>.<type>.
 */
package stubserver;

import static stubserver.Api.*;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ForumApi {

	private static final String IMAGES = "/zcfservice/bbs/image/";

	private ForumApi() {
	}

	static void register() {
		on("bbs/banner/image/get", r -> ok(Store.db().getJSONObject("banners").getJSONArray("bbs")));
		on("bbs/page/get", r -> {
			List<JSONObject> posts = new ArrayList<>();
			for (Object o : Store.list("posts")) {
				JSONObject p = (JSONObject) o;
				if (r.param("typeId") == null || r.param("typeId").equals(p.getString("typeId"))) {
					posts.add(view(p, r.user()));
				}
			}
			posts.sort((a, b) -> a.getIntValue("stick") != b.getIntValue("stick") ? b.getIntValue("stick") - a.getIntValue("stick")
					: b.getString("createTime").compareTo(a.getString("createTime")));
			return ok(page(posts, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("bbs/get", r -> {
			JSONObject p = post(r.param("id"));
			p.put("views", p.getIntValue("views") + 1);
			return ok(view(p, r.user()));
		});
		on("bbs/like", r -> {
			JSONObject u = r.login(), p = post(r.param("bbsThreadId"));
			synchronized (ForumApi.class) {
				if (liked(u, p)) {
					return fail("20301", "您已点赞!");
				}
				JSONObject like = new JSONObject(true);
				like.put("userId", u.getIntValue("id"));
				like.put("postId", p.getIntValue("id"));
				Store.list("likes").add(like);
			}
			return ok();
		});
		on("bbs/reply/page/get", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject x : Store.all("replies", "postId", post(r.param("bbsThreadId")).get("id"))) {
				JSONObject u = Store.byId("users", x.get("userId")), d = new JSONObject(true);
				d.put("userNickname", u.getString("nickname"));
				d.put("userHeaderImg", u.getString("headerImg"));
				d.put("createTime", x.getString("createTime"));
				d.put("content", x.getString("content"));
				d.put("projectDiscussReply", x.get("reply"));
				list.add(0, d);
			}
			return ok(page(list, r.num("page", 1), r.num("pageSize", 10)));
		});
		on("bbs/reply/add", r -> {
			JSONObject u = r.login(), p = post(r.param("bbsThreadId"));
			String content = r.param("content", "").trim();
			if (content.isEmpty() || content.length() > 140) {
				return fail("21101", "回复内容应为1-140个字");
			}
			synchronized (ForumApi.class) {
				JSONObject x = new JSONObject(true);
				x.put("id", Store.nextId("replies", "id"));
				x.put("postId", p.getIntValue("id"));
				x.put("userId", u.getIntValue("id"));
				x.put("content", content);
				x.put("createTime", Store.now());
				Store.list("replies").add(x);
			}
			return ok();
		});
		on("bbs/image/add", r -> {
			r.login();
			String type = r.param("type", "png"), data = r.param("base64Code", "");
			try {
				Base64.getMimeDecoder().decode(data);
			} catch (IllegalArgumentException e) {
				data = "";
			}
			if (data.isEmpty() || !type.matches("[a-z]+")) {
				return fail("21101", "图片有误");
			}
			JSONObject img = new JSONObject(true), d = new JSONObject(true);
			synchronized (ForumApi.class) {
				img.put("id", Store.nextId("bbsImages", "id"));
				img.put("type", type);
				img.put("data", data);
				Store.list("bbsImages").add(img);
			}
			d.put("url", "http://203.0.113.10:8080" + IMAGES + img.get("id") + "." + type);
			return ok(d);
		});
		onPrefix(IMAGES, r -> {
			String name = r.path.substring(IMAGES.length());
			JSONObject img = Store.byId("bbsImages", name.replaceAll("\\..*", ""));
			return img == null ? new Raw(404, "text/plain", "not found".getBytes())
					: raw("image/" + img.getString("type"), Base64.getMimeDecoder().decode(img.getString("data")));
		});
		on("bbs/add", r -> {
			JSONObject u = r.login();
			String title = r.param("title", "").trim(), content = r.param("content", "").trim();
			if (title.isEmpty() || content.isEmpty()) {
				return fail("21101", "标题和内容不能为空");
			}
			JSONArray images = new JSONArray();
			for (String url : r.param("imageUrlList", "").split(",")) {
				if (!url.trim().isEmpty()) {
					JSONObject i = new JSONObject(true);
					i.put("url", url.trim());
					i.put("detailUrl", url.trim());
					images.add(i);
				}
			}
			synchronized (ForumApi.class) {
				JSONObject p = new JSONObject(true);
				p.put("id", Store.nextId("posts", "id"));
				p.put("typeId", 0);
				p.put("stick", 0);
				p.put("userId", u.getIntValue("id"));
				p.put("title", title);
				p.put("content", content);
				p.put("views", 0);
				p.put("createTime", Store.now());
				p.put("imageList", images);
				Store.list("posts").add(p);
			}
			return ok();
		});
	}

	private static JSONObject post(String id) {
		JSONObject p = Store.byId("posts", id);
		if (p == null) {
			throw new Halt(fail("20300", "帖子不存在"));
		}
		return p;
	}

	/** The post as the app reads it: author, counts and whether the asking user liked it. */
	private static JSONObject view(JSONObject p, JSONObject me) {
		JSONObject v = new JSONObject(true), u = Store.byId("users", p.get("userId"));
		v.putAll(p);
		v.put("userNickname", u.getString("nickname"));
		v.put("userHeaderImg", u.getString("headerImg"));
		v.put("replyNum", Store.all("replies", "postId", p.get("id")).size());
		v.put("likes", Store.all("likes", "postId", p.get("id")).size());
		v.put("userLikeStatus", me != null && liked(me, p) ? 1 : 0);
		return v;
	}

	private static boolean liked(JSONObject u, JSONObject p) {
		for (JSONObject l : Store.all("likes", "postId", p.get("id"))) {
			if (l.getString("userId").equals(u.getString("id"))) {
				return true;
			}
		}
		return false;
	}
}
