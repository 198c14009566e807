/*
 * Drives the real-name verification screen against the stub server. A valid name and ID number
 * pass, after which the user record, the cached person info and the "personset" refresh flag all
 * change, and a second visit shows a read-only form. The other test walks the form's checks in
 * order, each one blocking the request. It then swaps the server-side token so that the next
 * submit ends the session.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;

/** Real-name verification: name and ID number, then the verify state. */
public class NameVerifyActivityTest extends AccountTestCase {

	@Test
	public void verifiesTheNameAndIdNumber() {
		JSONObject u = login(2);
		NameVerifyActivity v = start(NameVerifyActivity.class);
		type(v, R.id.et_name, "李四");
		// The lower-case x is sent upper-cased, as the certCode assertion below shows.
		type(v, R.id.et_certCode, "44030519850612100x");
		click(v, R.id.btn_submit);
		assertEquals("通过审核", toast());
		assertTrue(v.isFinishing());
		assertEquals("2", u.getString("verifyStatus"));
		assertEquals("44030519850612100X", u.getString("certCode"));
		assertEquals("2", UIHelper.getPersonInfo(app()).getVerifyStatus());
		assertTrue(PreferenceHelper.readBoolean(app(), "personset", "refresh"));

		// Verified, the screen only shows the name and number.
		v = start(NameVerifyActivity.class);
		assertEquals(View.GONE, v.findViewById(R.id.btn_submit).getVisibility());
		assertFalse(v.findViewById(R.id.et_name).isFocusable());
	}

	@Test
	public void theFormsChecksAndAnExpiredLogin() {
		login(2);
		NameVerifyActivity v = start(NameVerifyActivity.class);
		click(v, R.id.btn_submit);
		assertEquals("请输入真实姓名", toast());
		type(v, R.id.et_name, "李");
		click(v, R.id.btn_submit);
		assertEquals("姓名请在2-10个字符之间！", toast());
		type(v, R.id.et_name, "李四");
		click(v, R.id.btn_submit);
		assertEquals("请输入身份证号", toast());
		// This differs from the accepted number below only in its last digit. The form rejects it
		// before any request is made, so verifyStatus in the store stays "0".
		type(v, R.id.et_certCode, "440305198506120024");
		click(v, R.id.btn_submit);
		assertEquals("请输入正确的身份证号码！", toast());
		assertEquals("0", stubserver.Store.byId("users", 2).getString("verifyStatus"));

		// Changing the stored token makes the client's token stale. The next otherwise valid
		// submit is then answered with the token error, sends the user to login and empties the
		// saved token.
		stubserver.Store.byId("users", 2).put("token", "tok-other");
		type(v, R.id.et_certCode, "440305198506120023");
		click(v, R.id.btn_submit);
		assertEquals(v.getString(R.string.token_error_text), toast());
		started(LoginActivity.class);
		assertEquals("", stored("token"));
	}
}
