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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** login.LoginActivity as isLogin(target) opens it. */
public class LoginActivityTest extends OldTestCase {

	private static Intent target(int target) {
		return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("target", target);
	}

	@Test
	public void logsInRemembersTheNameAndOpensTheTarget() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, target(106)).setup().get();
		type(login, R.id.persionEdit, "13800000001");
		type(login, R.id.passwordEdit, "abc123");
		((CheckBox) login.findViewById(R.id.rememberAccountBtn)).setChecked(true);
		login.findViewById(R.id.loginBtn).performClick();
		settle();
		assertEquals(1, SessionInfo.UserInfos.getUserId());
		assertEquals("张三", SessionInfo.UserInfos.getUserName());
		started(login, RecommendActivity.class);
		assertTrue(login.isFinishing());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, target(-1)).setup().get();
		assertEquals("13800000001", text(again, R.id.persionEdit));
		assertTrue(((CheckBox) again.findViewById(R.id.rememberAccountBtn)).isChecked());
	}

	@Test
	public void aWrongPasswordStaysAndTheMainTargetsSwitchTheMainScreensTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		LoginActivity login = oldLogin(target(112), "张三", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(SessionInfo.UserInfos);
		assertFalse(login.isFinishing());
		type(login, R.id.passwordEdit, "abc123");
		login.findViewById(R.id.loginBtn).performClick();
		settle();
		assertTrue(login.isFinishing());
		assertEquals(main.getResources().getColor(R.color.main_title_background),
				((TextView) main.findViewById(R.id.txt_persion)).getCurrentTextColor());
	}
}
