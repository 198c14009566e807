/*
 * Walks registration against the stub server. A captcha and a phone number unlock the SMS code,
 * whose button counts down 60 seconds and is enabled again once the main looper is advanced past
 * that. A completed form creates the user with the referrer, stores its token and person info, and
 * shows exactly one success dialog, whose 立即认证 button leads to real-name verification. The checks
 * test goes through the client checks and the server's answers in the order they are reached.
 * Leaving by Back before an account exists goes to login.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Registration: captcha, SMS code with its countdown, password, referral code; the agreement; the real-name offer. */
public class RegisterActivityTest extends AccountTestCase {

	@Test
	public void registersThenOffersTheRealNameCheck() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_register_imgCode, captcha(reg, "register", "register"));
		type(reg, R.id.et_register_phone, "13900000009");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("发送验证码成功", toast());
		assertEquals("60秒后重新获取", text(reg, R.id.tv_register_sendSms));
		assertFalse(reg.findViewById(R.id.tv_register_sendSms).isEnabled());
		// Advancing the main looper 61 seconds, one past the countdown, runs the queued ticks
		// without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(reg, R.id.tv_register_sendSms));
		assertTrue(reg.findViewById(R.id.tv_register_sendSms).isEnabled());

		type(reg, R.id.et_register_smsCode, sms("13900000009"));
		type(reg, R.id.et_register_pwd, "secret1");
		type(reg, R.id.activity_register_referralCode, "ZC0001");
		click(reg, R.id.btn_register_sure);
		JSONObject u = Store.find("users", "mobile", "13900000009");
		assertEquals("ZC0001", u.getString("referrer"));
		assertEquals(u.getString("token"), stored("token"));
		assertEquals("13900000009", UIHelper.getPersonInfo(app()).getMobile());
		// Counts the shown dialogs that carry the success text, so a success dialog shown twice
		// fails the test.
		int offers = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			offers += find(d.getWindow().getDecorView(), "恭喜您注册成功!") != null ? 1 : 0;
		}
		assertEquals("one success dialog", 1, offers);
		clickInDialog("立即认证");
		started(NameVerifyActivity.class);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void showsTheAgreement() {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.tv_register_protocol);
		Intent xy = started(XyShowActivity.class);
		String url = Store.db().getJSONObject("texts").getString("reg_agreement");
		assertEquals(url, xy.getStringExtra("url"));
		XyShowActivity page = start(XyShowActivity.class, xy);
		// The title is fixed text and is not taken from the URL.
		assertEquals("《 众筹用户协议》", text(page, R.id.tv_title));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_xy)).getLastLoadedUrl());
	}

	@Test
	public void theFormsChecksAndTheServersCodes() {
		RegisterActivity reg = start(RegisterActivity.class);
		String captcha = captcha(reg, "register", "register");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("请输入图形验证码", toast());
		// Any non-empty captcha passes the client check. "x" is refused later by the server, once
		// the phone number is valid.
		type(reg, R.id.et_register_imgCode, "x");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("请输入手机号", toast());
		// Ten digits fail the phone format check.
		type(reg, R.id.et_register_phone, "1380000000");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("请输入正确格式的手机号码", toast());
		type(reg, R.id.et_register_phone, "13900000009");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("图形验证码错误", toast());
		type(reg, R.id.et_register_imgCode, captcha);
		// The captcha is now correct, but this number belongs to an existing user.
		type(reg, R.id.et_register_phone, "13800000001");
		click(reg, R.id.tv_register_sendSms);
		assertEquals("该手机号已注册", toast());

		// No SMS code has been issued yet, so the register button is checked in turn for an empty
		// code, a short password and a made-up code.
		type(reg, R.id.et_register_phone, "13900000009");
		click(reg, R.id.btn_register_sure);
		assertEquals("请输入手机验证码", toast());
		type(reg, R.id.et_register_smsCode, "123456");
		// Five characters fall below the 6-20 range.
		type(reg, R.id.et_register_pwd, "12345");
		click(reg, R.id.btn_register_sure);
		assertEquals("密码在6-20位之间", toast());
		type(reg, R.id.et_register_pwd, "123456");
		click(reg, R.id.btn_register_sure);
		assertEquals("验证码错误", toast());
		// A real code is requested so that the next failure can only come from the referral code.
		click(reg, R.id.tv_register_sendSms);
		type(reg, R.id.et_register_smsCode, sms("13900000009"));
		type(reg, R.id.activity_register_referralCode, "NOPE");
		click(reg, R.id.btn_register_sure);
		assertEquals("推荐码不存在", toast());
		// No failed attempt created the user.
		assertNull(Store.find("users", "mobile", "13900000009"));

		// Leaving before the account exists goes to the login screen.
		reg.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		started(LoginActivity.class);
		assertTrue(reg.isFinishing());
	}
}
