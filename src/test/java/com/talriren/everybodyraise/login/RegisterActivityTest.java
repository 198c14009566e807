/*
 * Registers a user through the screen the login form opens for a result, checking the field
 * validation on the way. The result is then fed back to the login screen, which fills in the new
 * phone, and the user logs in. The tests read the stub Store to check the saved nickname and sex,
 * and that a wrong code stores nothing.
 */
package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.utils.SessionInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Registration from the login form's link: checks, SMS code, register, and the phone handed back. */
public class RegisterActivityTest extends OldTestCase {

	@Test
	public void registersWithTheSmsCodeAndHandsThePhoneBack() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.registerTv).performClick();
		// The register link must start the screen for a result with request code 300; this same
		// IntentForResult later carries the result back.
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(300, toRegister.requestCode);
		RegisterActivity reg = start(RegisterActivity.class, toRegister.intent);
		type(reg, R.id.persionEdit, "王五");
		type(reg, R.id.et_email, "wangwu@example.com");
		reg.findViewById(R.id.et_sex).performClick();
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeListv);
		// Taps the second entry of the sex dialog's list; position 1 is later saved in the Store
		// as sex "1".
		sexes.performItemClick(null, 1, 1);
		assertEquals("女", text(reg, R.id.et_sex));
		type(reg, R.id.passwordEdit, "pw1234");
		type(reg, R.id.doublePassEdit, "pw1234");
		type(reg, R.id.cardNumEdit, "110101199003071234");
		type(reg, R.id.phoneEdit, "15412345678");
		reg.findViewById(R.id.reqCodeBtn).performClick();
		// The first number is refused with a format toast. The second is accepted, and its code
		// then appears in the Store.
		assertEquals("请先输入正确格式的手机号码！", toast());
		type(reg, R.id.phoneEdit, "13812345678");
		click(reg, R.id.reqCodeBtn);
		String code = Store.codes.get("sms:13812345678");
		assertNotNull(code);
		type(reg, R.id.codeEdit, code);
		reg.findViewById(R.id.agrreRolesBtn).performClick();
		// The first ID number is refused at submit and the one ending in X is accepted, so a
		// trailing X has to pass the check.
		assertEquals("请输入正确的身份证号码！", toast());
		type(reg, R.id.cardNumEdit, "11010519491231002X");
		click(reg, R.id.agrreRolesBtn);
		JSONObject user = Store.find("users", "mobile", "13812345678");
		assertEquals("王五", user.getString("nickname"));
		assertEquals("1", user.getString("sex"));
		assertTrue(reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

		// Hands the register result back to the login screen, as the system would after the screen
		// finishes; the phone must be filled in, but no one is logged in yet.
		shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		assertEquals("13812345678", text(login, R.id.persionEdit));
		assertNull(SessionInfo.UserInfos);
		type(login, R.id.passwordEdit, "pw1234");
		click(login, R.id.loginBtn);
		assertEquals(user.getIntValue("id"), SessionInfo.UserInfos.getUserId());
	}

	@Test
	public void aWrongCodeDoesNotRegister() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.persionEdit, "王五");
		type(reg, R.id.et_email, "wangwu@example.com");
		reg.findViewById(R.id.et_sex).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeListv)).performItemClick(null, 0, 0);
		type(reg, R.id.passwordEdit, "pw1234");
		type(reg, R.id.doublePassEdit, "pw12345");
		type(reg, R.id.cardNumEdit, "11010519491231002X");
		type(reg, R.id.phoneEdit, "13812345678");
		type(reg, R.id.codeEdit, "000000");
		reg.findViewById(R.id.agrreRolesBtn).performClick();
		// Checks run in order: with both the passwords and the code wrong, only the mismatch is
		// reported. Once it is fixed, the wrong code is reported and no user is stored.
		assertEquals("两次输入的密码不一致！", toast());
		type(reg, R.id.doublePassEdit, "pw1234");
		click(reg, R.id.agrreRolesBtn);
		assertEquals("验证码不正确", toast());
		assertNull(Store.find("users", "mobile", "13812345678"));
	}
}
