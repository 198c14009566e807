/*
 * Walks the two-screen password reset. ForgetPwdSendActivity takes the mobile, the captcha code
 * read from the store and the SMS code the store recorded for that mobile, and only a valid code
 * starts ForgetPwdSetActivity. The set screen rejects two different passwords; after a successful
 * reset, login fails with the old password and succeeds with the new one. The second test checks
 * the messages for a missing captcha, a missing SMS code and a wrong code.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;

import org.junit.Test;

/** Forgotten password: captcha and SMS code, the code's check, then the new password. */
public class ForgetPwdActivityTest extends AccountTestCase {

	@Test
	public void setsANewPasswordAfterTheSmsCheck() {
		ForgetPwdSendActivity send = start(ForgetPwdSendActivity.class);
		type(send, R.id.et_registerPhone, "13800000001");
		// captcha reads the key the screen saved under "forgetpwd"/"forget", then waits until the
		// store holds a code for that key.
		type(send, R.id.et_ImgCode, captcha(send, "forgetpwd", "forget"));
		click(send, R.id.tv_sendSms);
		assertEquals("发送验证码成功", toast());
		type(send, R.id.et_smsCode, sms("13800000001"));
		click(send, R.id.btn_forgetNext);
		ForgetPwdSetActivity set = start(ForgetPwdSetActivity.class, started(ForgetPwdSetActivity.class));
		type(set, R.id.ed_newPwd, "newpass1");
		type(set, R.id.ed_surePwd, "newpass2");
		click(set, R.id.btn_finishSet);
		assertEquals("两次输入的密码不同，请重新输入", toast());
		type(set, R.id.ed_surePwd, "newpass1");
		click(set, R.id.btn_finishSet);
		assertEquals("修改成功", toast());
		// The login screen is built from the intent the successful reset started.
		LoginActivity login = start(LoginActivity.class, started(LoginActivity.class));
		type(login, R.id.activity_login_phone, "13800000001");
		type(login, R.id.activity_login_pwd, "abc123");
		click(login, R.id.activity_login_sure);
		assertEquals("账号或密码错误", toast());
		type(login, R.id.activity_login_pwd, "newpass1");
		click(login, R.id.activity_login_sure);
		assertEquals("登录成功", toast());
	}

	@Test
	public void aWrongCodeStopsAtTheFirstStep() {
		ForgetPwdSendActivity send = start(ForgetPwdSendActivity.class);
		type(send, R.id.et_registerPhone, "13800000001");
		click(send, R.id.tv_sendSms);
		assertEquals("请输入图形验证码", toast());
		type(send, R.id.et_ImgCode, captcha(send, "forgetpwd", "forget"));
		click(send, R.id.tv_sendSms);
		click(send, R.id.btn_forgetNext);
		assertEquals("请输入验证码", toast());
		// The wrong code must differ from the real one: "111111" if the sent code happens to be
		// "000000", otherwise "000000".
		type(send, R.id.et_smsCode, "000000".equals(sms("13800000001")) ? "111111" : "000000");
		click(send, R.id.btn_forgetNext);
		assertEquals("验证码错误", toast());
		// No next screen is started after a wrong code.
		assertNull(shadowOf(send).getNextStartedActivity());
	}
}
