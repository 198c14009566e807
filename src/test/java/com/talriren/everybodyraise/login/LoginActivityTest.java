/*
 * Drives the login form: a right phone and password fill the static SessionInfo, finish the screen
 * and open the screen picked by the intent's target extra. A wrong password leaves the session
 * empty and the form open. Both tests count on OldTestCase clearing the session first.
 */
package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myInfos.RecommendActivity;
import com.talriren.everybodyraise.utils.SessionInfo;

import org.junit.Test;

/** login.LoginActivity as isLogin(target) opens it. */
public class LoginActivityTest extends OldTestCase {

	/**
	 * Builds the login intent with an integer target extra; the tests use 106, 112 and -1 and
	 * check where each leads.
	 */
	private static Intent target(int target) {
		return intent(LoginActivity.class).putExtra("target", target);
	}

	@Test
	public void logsInRemembersTheNameAndOpensTheTarget() {
		LoginActivity login = start(LoginActivity.class, target(106));
		type(login, R.id.persionEdit, "13800000001");
		type(login, R.id.passwordEdit, "abc123");
		((CheckBox) login.findViewById(R.id.rememberAccountBtn)).setChecked(true);
		click(login, R.id.loginBtn);
		assertEquals(1, SessionInfo.UserInfos.getUserId());
		assertEquals("张三", SessionInfo.UserInfos.getUserName());
		started(RecommendActivity.class);
		assertTrue(login.isFinishing());
		// A second start, with target -1, checks that the remembered phone refills the name field
		// and that the checkbox stays ticked.
		LoginActivity again = start(LoginActivity.class, target(-1));
		assertEquals("13800000001", text(again, R.id.persionEdit));
		assertTrue(((CheckBox) again.findViewById(R.id.rememberAccountBtn)).isChecked());
	}

	@Test
	public void aWrongPasswordStaysAndTheMainTargetsSwitchTheMainScreensTab() {
		MainActivity main = start(MainActivity.class);
		LoginActivity login = oldLogin(target(112), "张三", "wrong");
		assertEquals("用户名或密码错误", toast());
		assertNull(SessionInfo.UserInfos);
		assertFalse(login.isFinishing());
		type(login, R.id.passwordEdit, "abc123");
		click(login, R.id.loginBtn);
		assertTrue(login.isFinishing());
		// Target 112 starts no new screen, so the main screen already running shows the switch:
		// its person tab label takes the selected colour.
		assertEquals(main.getResources().getColor(R.color.main_title_background),
				((TextView) main.findViewById(R.id.txt_persion)).getCurrentTextColor());
	}
}
