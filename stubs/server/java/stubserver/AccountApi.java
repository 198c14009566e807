/*
 * Server stand-in, account: login, register, captcha and SMS checks, person get/modify, phone, password, e-mail,
 * real-name verification, avatar upload.
 * The app sends passwords as MD5 (lower-case hex); the seed keeps plain ones ("password"), later ones are kept as
 * "passwordMd5". A mobile that passed check/code is marked ("checked:<mobile>" in Store.codes) for the one step after.
 */
package stubserver;

import static stubserver.Api.*;

import java.security.MessageDigest;
import java.util.Base64;

import com.alibaba.fastjson.JSONObject;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		on("login", r -> {
			JSONObject u = Store.find("users", "mobile", r.param("mobile"));
			if (u == null) {
				return fail("20101", "账号不存在");
			}
			if (!md5Of(u).equalsIgnoreCase(r.param("password", ""))) {
				return fail("20102", "账号或密码错误");
			}
			if (u.getString("token") == null || u.getString("token").isEmpty()) {
				u.put("token", "tok-" + u.getString("id") + "-" + Store.random.nextInt(1000000));
			}
			return ok(person(u, true));
		});
		on("regist/send/sms/code", r -> {
			checkCaptcha(r);
			if (Store.find("users", "mobile", mobile(r)) != null) {
				return fail("20105", "该手机号已注册");
			}
			return sms(r.param("mobile"));
		});
		on("send/sms/code", r -> {
			checkCaptcha(r);
			return sms(mobile(r));
		});
		on("mobile/regist", r -> {
			checkCaptcha(r);
			String mobile = mobile(r), referral = r.param("referralCode", "");
			if (Store.find("users", "mobile", mobile) != null) {
				return fail("20105", "该手机号已注册");
			}
			checkCode("sms:" + mobile, r.param("smsCode"));
			if (!referral.isEmpty() && Store.find("users", "inviteCode", referral) == null) {
				return fail("20108", "推荐码不存在");
			}
			int id = Store.nextId("users", "id");
			JSONObject u = new JSONObject(true);
			u.put("id", id);
			u.put("mobile", mobile);
			u.put("passwordMd5", r.param("password", "").toLowerCase());
			u.put("token", "tok-" + id + "-" + Store.random.nextInt(1000000));
			for (String k : new String[] { "nickname", "realname", "certCode", "email", "headerImg", "sex", "address" }) {
				u.put(k, "");
			}
			u.put("inviteCode", String.format("ZC%04d", id));
			u.put("referrer", referral);
			u.put("score", "0");
			u.put("verifyStatus", "0");
			u.put("walletAmount", 0.0);
			Store.list("users").add(u);
			return ok(person(u, true));
		});
		on("check/code", r -> {
			String mobile = r.param("mobile", ""), code = r.param("code", "");
			JSONObject u = Store.find("users", "mobile", mobile);
			String email = u == null ? "" : u.getString("email");
			if (!code.equals(Store.codes.get("sms:" + mobile)) && !code.equals(Store.codes.get("email:" + email))) {
				return fail("20104", "验证码错误");
			}
			Store.codes.remove("sms:" + mobile);
			Store.codes.remove("email:" + email);
			Store.codes.put("checked:" + mobile, "1");
			return ok();
		});
		on("password/update", r -> {
			JSONObject u = Store.find("users", "mobile", r.param("mobile"));
			if (u == null) {
				return fail("20101", "账号不存在");
			}
			if (Store.codes.remove("checked:" + u.getString("mobile")) == null) {
				return fail("20104", "请先验证手机号");
			}
			setPassword(u, r.param("newPassword", ""));
			return ok();
		});
		on("person/password/modify", r -> {
			JSONObject u = r.login();
			if (!md5Of(u).equalsIgnoreCase(r.param("password", ""))) {
				return fail("20102", "原密码错误");
			}
			setPassword(u, r.param("newPassword", ""));
			return ok();
		});
		on("person/get", r -> ok(person(r.login(), false)));
		on("person/modify", r -> {
			JSONObject u = r.login();
			String email = r.param("email"), sex = r.param("sex");
			if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return fail("20109", "邮箱格式不正确");
			}
			if (sex != null && !sex.matches("[01]")) {
				return fail("20109", "性别不正确");
			}
			for (String k : new String[] { "nickname", "email", "sex", "address" }) {
				if (r.param(k) != null) {
					u.put(k, r.param(k));
				}
			}
			return ok();
		});
		on("file/upload/user/header", r -> {
			JSONObject u = r.login();
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(r.param("base64Code", ""));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return fail("20110", "头像上传失败");
			}
			JSONObject headers = Store.db().getJSONObject("headers");
			if (headers == null) {
				Store.db().put("headers", headers = new JSONObject());
			}
			String name = "u" + u.getString("id") + "-" + (headers.size() + 1) + "." + r.param("type", "jpg");
			headers.put(name, Base64.getEncoder().encodeToString(img));
			u.put("headerImg", "http://203.0.113.10:8080/zcfservice/header/" + name);
			JSONObject data = new JSONObject();
			data.put("headerImg", u.getString("headerImg"));
			return ok(data);
		});
		onPrefix("/zcfservice/header/", r -> {
			JSONObject headers = Store.db().getJSONObject("headers");
			String img = headers == null ? null : headers.getString(r.path.substring("/zcfservice/header/".length()));
			return img == null ? new Raw(404, "text/plain", "not found".getBytes())
					: raw("image/png", Base64.getDecoder().decode(img));
		});
		on("person/send/email", r -> {
			JSONObject u = r.login();
			String email = r.param("email", "");
			if (email.isEmpty() || !email.equals(u.getString("email"))) {
				return fail("20109", "邮箱与账号不符");
			}
			Store.code("email:" + email, 6);
			return ok();
		});
		on("person/change/phone", r -> {
			JSONObject u = r.login();
			checkCaptcha(r);
			String mobile = mobile(r);
			if (Store.find("users", "mobile", mobile) != null) {
				return fail("20105", "该手机号已注册");
			}
			checkCode("sms:" + mobile, r.param("smsCode"));
			if (Store.codes.remove("checked:" + u.getString("mobile")) == null) {
				return fail("20104", "请先验证原手机号");
			}
			u.put("mobile", mobile);
			return ok();
		});
		on("person/data/verify", r -> {
			JSONObject u = r.login();
			String name = r.param("realname", "").trim(), cert = r.param("certCode", "").toUpperCase();
			if (name.length() < 2 || name.length() > 18 || cert.isEmpty()) {
				return fail("20111", "请填写真实姓名和身份证号");
			}
			for (JSONObject other : Store.all("users", "certCode", cert)) {
				if (other != u && "2".equals(other.getString("verifyStatus"))) {
					return fail("20111", "该身份证号已被认证");
				}
			}
			u.put("realname", name);
			u.put("certCode", cert);
			u.put("verifyStatus", idCardOk(cert) ? "2" : "3");
			JSONObject data = new JSONObject();
			data.put("verifyStatus", u.getString("verifyStatus"));
			return ok(data);
		});
		on("registerProtocol/get", r -> {
			JSONObject data = new JSONObject();
			data.put("reg_agreement", Store.db().getJSONObject("texts").getString("reg_agreement"));
			return ok(data);
		});
		on("agreement/register.html", r -> raw("text/html;charset=UTF-8", ("<html><body><h3>用户注册协议</h3>"
				+ "<p>注册即表示您同意本平台的服务条款与隐私政策。</p></body></html>").getBytes("UTF-8")));
	}

	/** The user as the app gets it: no password; person/get leaves out the id and token (the app keeps them). */
	private static JSONObject person(JSONObject u, boolean withLogin) {
		JSONObject p = (JSONObject) u.clone();
		p.remove("password");
		p.remove("passwordMd5");
		p.remove("referrer");
		if (!withLogin) {
			p.remove("id");
			p.remove("token");
		}
		return p;
	}

	private static String mobile(Req r) {
		String mobile = r.param("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			throw new Halt(fail("20106", "手机号格式不正确"));
		}
		return mobile;
	}

	private static Object sms(String mobile) {
		Store.code("sms:" + mobile, 6);
		JSONObject data = new JSONObject();
		data.put("limitSeconds", Store.db().getJSONObject("texts").getIntValue("limitSeconds"));
		return ok(data);
	}

	/** The captcha drawn for `ran` must be given back as `imageCode`; it stays valid until drawn anew. */
	private static void checkCaptcha(Req r) {
		String code = Store.codes.get("captcha:" + r.param("ran"));
		if (code == null || !code.equalsIgnoreCase(r.param("imageCode", "").trim())) {
			throw new Halt(fail("20103", "图形验证码错误"));
		}
	}

	/** A sent code is used once. */
	private static void checkCode(String key, String given) {
		if (given == null || !given.trim().equals(Store.codes.get(key))) {
			throw new Halt(fail("20104", "验证码错误"));
		}
		Store.codes.remove(key);
	}

	private static String md5Of(JSONObject u) throws Exception {
		String md5 = u.getString("passwordMd5");
		if (md5 != null) {
			return md5;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(u.getString("password").getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** A new password ends the sessions: the user logs in again. */
	private static void setPassword(JSONObject u, String md5) {
		u.remove("password");
		u.put("passwordMd5", md5.toLowerCase());
		u.put("token", "");
	}

	/** Resident ID: 15 digits, or 18 whose last character is the ISO 7064 check of the first 17 digits. */
	private static boolean idCardOk(String id) {
		if (!id.matches("\\d{17}[0-9X]")) {
			return id.matches("\\d{15}");
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}
}
