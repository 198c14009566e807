/*
 * Walks the reset screen through its steps against the stub server's Store. An identity that
 * doesn't match the phone is refused with a toast, and a wrong SMS code keeps the first step. The
 * code the Store saved moves on to the second step, and the new password is written to the user's
 * record and works at login. A second test checks that a number starting with 17 still gets a
 * code.
 */
package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.utils.SessionInfo;

import org.junit.Test;

import stubserver.Store;

/** The password reset from the login form's link: identity and SMS code, new password, done. */
public class ReSetPasswordActivityTest extends OldTestCase {

	@Test
	public void resetsThePasswordInThreeSteps() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.forgetTv).performClick();
		// The link only starts the reset screen, so the test builds it from the intent the login
		// screen started.
		ReSetPasswordActivity reset = start(ReSetPasswordActivity.class, started(ReSetPasswordActivity.class));
		type(reset, R.id.persionEdit, "张三");
		type(reset, R.id.cardNumEdit, "110101199003071233");
		type(reset, R.id.phoneEdit, "13800000002");
		click(reset, R.id.reqCodeBtn);
		assertEquals("身份信息与手机号不符", toast());
		type(reset, R.id.phoneEdit, "13800000001");
		click(reset, R.id.reqCodeBtn);
		type(reset, R.id.codeEdit, "wrong");
		reset.findViewById(R.id.nextStepBtn).performClick();
		assertEquals("验证码不正确！", toast());
		// The code is read back from the Store under "sms:" plus the phone, so the test never
		// needs to know how it was made.
		type(reset, R.id.codeEdit, Store.codes.get("sms:13800000001"));
		reset.findViewById(R.id.nextStepBtn).performClick();
		// Runs pending main-looper work so the second step's title is in place before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("身份验证", text(reset, R.id.titleTv));

		type(reset, R.id.passwordEdit, "new456");
		type(reset, R.id.doublePassEdit, "new456");
		click(reset, R.id.submitBtn);
		assertEquals("new456", Store.byId("users", 1).getString("password"));
		assertEquals("亲爱的张三，您的密码修改成功！", text(reset, R.id.tipTextView));
		reset.findViewById(R.id.returnBtn).performClick();
		assertTrue(reset.isFinishing());
		oldLogin("13800000001", "new456");
		assertEquals(1, SessionInfo.UserInfos.getUserId());
	}

	@Test
	public void sendsTheCodeToA17xNumber() {
		Store.byId("users", 1).put("mobile", "17012345678");
		ReSetPasswordActivity reset = start(ReSetPasswordActivity.class);
		type(reset, R.id.persionEdit, "张三");
		type(reset, R.id.cardNumEdit, "110101199003071233");
		type(reset, R.id.phoneEdit, "17012345678");
		click(reset, R.id.reqCodeBtn);
		assertTrue(Store.codes.containsKey("sms:17012345678"));
	}
}
