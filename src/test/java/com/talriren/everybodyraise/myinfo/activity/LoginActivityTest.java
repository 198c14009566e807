/*
 * Logs in with mobile and password. A successful login closes the screen, keeps the token and
 * userId in the "logininfo" prefs, stores the user's person info and sends a "canChange"
 * broadcast. The second test shows that empty fields, an unknown mobile and a wrong password each
 * give the server's message and leave the user logged out.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Test;

/** Login by mobile and password (the app sends the password's MD5). */
public class LoginActivityTest extends AccountTestCase {

	@Test
	public void logsInAndKeepsTheTokenAndTheUser() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.activity_login_phone, "13800000001");
		type(login, R.id.activity_login_pwd, "abc123");
		click(login, R.id.activity_login_sure);
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertEquals("tok-user-1", stored("token"));
		assertEquals("1", stored("userId"));
		assertEquals("张三", UIHelper.getPersonInfo(app()).getNickname());
		assertTrue("canChange sent", sent("canChange"));
	}

	@Test
	public void emptyFieldsAnUnknownMobileAndAWrongPasswordGiveTheCodesMessages() {
		LoginActivity login = start(LoginActivity.class);
		// With both fields empty the message is 账号不存在, the same as for an unknown mobile. A known
		// mobile with an empty or wrong password gets 账号或密码错误 instead.
		click(login, R.id.activity_login_sure);
		assertEquals("账号不存在", toast());
		type(login, R.id.activity_login_phone, "13800000001");
		click(login, R.id.activity_login_sure);
		assertEquals("账号或密码错误", toast());
		type(login, R.id.activity_login_pwd, "abc1234");
		click(login, R.id.activity_login_sure);
		assertEquals("账号或密码错误", toast());
		type(login, R.id.activity_login_phone, "13900000000");
		type(login, R.id.activity_login_pwd, "abc123");
		click(login, R.id.activity_login_sure);
		assertEquals("账号不存在", toast());
		// None of these failures closes the screen or keeps a token.
		assertFalse(login.isFinishing());
		assertNull(stored("token"));
	}
}
