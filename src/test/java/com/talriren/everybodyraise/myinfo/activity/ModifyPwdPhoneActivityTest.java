/*
 * Covers changing the password and the phone of a logged-in user. A PersonSetActivity is built
 * first and left behind. After either change the kept token becomes "", and the settings screen
 * finishes on its next pause and resume. The phone change runs through three screens:
 * ModifyPhoneActivity checks the old phone by captcha and SMS, or by email code instead;
 * SetNewPhoneActivity takes and checks the new number; FinishSetPhoneActivity confirms it. The
 * last test uses user 2, who has no email, to hit each refusal.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** The password change and the three steps of the phone change; after either the user logs in again. */
public class ModifyPwdPhoneActivityTest extends AccountTestCase {

	@Test
	public void changesThePasswordThenTheUserLogsInAgain() {
		login(1);
		// The settings screen exists before the change, so its pause and resume afterwards show
		// whether it reacts to the change by finishing.
		ActivityController<PersonSetActivity> set = Robolectric.buildActivity(PersonSetActivity.class).setup();
		ModifyPwdActivity m = start(ModifyPwdActivity.class);
		type(m, R.id.et_oldpwd, "abc123");
		type(m, R.id.et_newpwd, "newpass1");
		type(m, R.id.et_confirm_newpwd, "newpass1");
		click(m, R.id.btn_submit);
		assertEquals("密码修改成功", toast());
		assertTrue(m.isFinishing());
		// The token is kept as an empty string rather than removed, so stored returns "" and not
		// null.
		assertEquals("", stored("token"));
		set.pause().resume();
		assertTrue(set.get().isFinishing());

		LoginActivity login = start(LoginActivity.class);
		// The login screen is prefilled with the user's mobile after the password change.
		assertEquals("13800000001", text(login, R.id.activity_login_phone));
		type(login, R.id.activity_login_pwd, "newpass1");
		click(login, R.id.activity_login_sure);
		assertEquals("登录成功", toast());
		// After logging in again, the kept token must equal the store's current token for user 1.
		assertEquals(Store.byId("users", 1).getString("token"), stored("token"));
	}

	@Test
	public void thePasswordFormsChecksAndAWrongOldPassword() {
		login(1);
		ModifyPwdActivity m = start(ModifyPwdActivity.class);
		// The checks run in a fixed order, each stopping the submit. An empty old password is
		// caught first, then the new password's length of 6 to 20 ("new1" has 4 characters), then
		// the match. Only after those does the server check the old password ("abc124" is wrong),
		// and the token stays.
		click(m, R.id.btn_submit);
		assertEquals("请输入原始密码", toast());
		type(m, R.id.et_oldpwd, "abc124");
		type(m, R.id.et_newpwd, "new1");
		click(m, R.id.btn_submit);
		assertEquals("新密码在6-20位之间", toast());
		type(m, R.id.et_newpwd, "newpass1");
		type(m, R.id.et_confirm_newpwd, "newpass2");
		click(m, R.id.btn_submit);
		assertEquals("两次输入的密码不同，请重新输入", toast());
		type(m, R.id.et_confirm_newpwd, "newpass1");
		click(m, R.id.btn_submit);
		assertEquals("原密码错误", toast());
		assertEquals("tok-user-1", stored("token"));
	}

	@Test
	public void changesThePhoneInThreeStepsThenTheUserLogsInAgain() {
		JSONObject u = login(1);
		ActivityController<PersonSetActivity> set = Robolectric.buildActivity(PersonSetActivity.class).setup();
		ModifyPhoneActivity old = start(ModifyPhoneActivity.class);
		assertEquals("13800000001", text(old, R.id.tv_oldPhone));
		// The old-phone screen keeps its captcha key under "personset"/"old", while the new-phone
		// screen keeps its own under "new".
		type(old, R.id.et_imagecode, captcha(old, "personset", "old"));
		click(old, R.id.tv_send_smscode);
		assertEquals("发送验证码成功", toast());
		type(old, R.id.et_smsCode, sms("13800000001"));
		click(old, R.id.btn_next);
		SetNewPhoneActivity next = start(SetNewPhoneActivity.class, started(SetNewPhoneActivity.class));
		type(next, R.id.ed_newPhone, "13900000008");
		type(next, R.id.et_new_imageCode, captcha(next, "personset", "new"));
		click(next, R.id.tv_new_send_smscode);
		assertEquals("发送验证码成功", toast());
		type(next, R.id.et_new_smsCode, sms("13900000008"));
		click(next, R.id.btn_finish);
		// The toast is the assertion message, so a failed change shows what the server said. The
		// store's record u must now hold the new mobile, and so must the stored person info.
		assertEquals(toast(), "13900000008", u.getString("mobile"));
		assertEquals("13900000008", UIHelper.getPersonInfo(app()).getMobile());
		FinishSetPhoneActivity done = start(FinishSetPhoneActivity.class, started(FinishSetPhoneActivity.class));
		assertEquals("请牢记当前手机号：13900000008", text(done, R.id.tv_hint));
		click(done, R.id.backIv);
		// Leaving the finish screen sets finishFlag in the "personset" prefs. On its next resume
		// the settings screen finishes, and the token is left as "".
		assertTrue(PreferenceHelper.readBoolean(app(), "personset", "finishFlag"));
		set.pause().resume();
		assertTrue(set.get().isFinishing());
		assertEquals("", stored("token"));
	}

	@Test
	public void theOldPhoneMayBeCheckedByEmail() {
		login(1);
		ModifyPhoneActivity old = start(ModifyPhoneActivity.class);
		click(old, R.id.btn_emailVerify);
		ModifyPhoneByEmailActivity mail = start(ModifyPhoneByEmailActivity.class, started(ModifyPhoneByEmailActivity.class));
		assertEquals("zhangsan@example.com", text(mail, R.id.tv_emailbox));
		click(mail, R.id.tv_send_emailCode);
		assertEquals("发送验证码成功", toast());
		click(mail, R.id.btn_next);
		assertEquals("请输入验证码", toast());
		// The email code is read from the store under "email:" plus the address shown on the
		// screen.
		type(mail, R.id.et_emailCode, Store.codes.get("email:zhangsan@example.com"));
		click(mail, R.id.btn_next);
		started(SetNewPhoneActivity.class);
	}

	@Test
	public void aWrongCodeATakenNumberAndNoEmailStopTheChange() {
		login(2);
		ModifyPhoneActivity old = start(ModifyPhoneActivity.class);
		// User 2 has no email, so the email route stops at once with a toast and the phone must be
		// checked by SMS.
		click(old, R.id.btn_emailVerify);
		assertEquals("您还未设置邮箱", toast());
		click(old, R.id.btn_next);
		assertEquals("请输入图形验证码", toast());
		type(old, R.id.et_imagecode, captcha(old, "personset", "old"));
		// A wrong SMS code is refused by the server and no next screen starts.
		type(old, R.id.et_smsCode, "000000");
		click(old, R.id.btn_next);
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(old).getNextStartedActivity());

		// SetNewPhoneActivity is started directly to test its own checks apart from the first
		// step.
		SetNewPhoneActivity next = start(SetNewPhoneActivity.class);
		type(next, R.id.et_new_imageCode, captcha(next, "personset", "new"));
		// Ten digits fail the format check before any SMS is sent.
		type(next, R.id.ed_newPhone, "1390000000");
		click(next, R.id.tv_new_send_smscode);
		assertEquals("请先输入正确格式的手机号码", toast());
		type(next, R.id.ed_newPhone, "13800000001");
		type(next, R.id.et_new_smsCode, "000000");
		click(next, R.id.btn_finish);
		// A number already registered, here user 1's, is refused first. With a free number the
		// wrong code is refused next, and user 2's mobile stays unchanged.
		assertEquals("该手机号已注册", toast());
		type(next, R.id.ed_newPhone, "13900000008");
		click(next, R.id.btn_finish);
		assertEquals("验证码错误", toast());
		assertEquals("13800000002", Store.byId("users", 2).getString("mobile"));
	}
}
