package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.utils.SessionInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older screens' tests: logged out at the start (utils.SessionInfo is static), and their small helpers. */
public abstract class OldTestCase extends AppTestCase {

	@Before
	public void loggedOut() {
		SessionInfo.UserInfos = null;
	}

	/** Logs in through login.LoginActivity as the user with this name and password. */
	protected static LoginActivity oldLogin(Intent intent, String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.persionEdit, name);
		type(login, R.id.passwordEdit, password);
		login.findViewById(R.id.loginBtn).performClick();
		settle();
		return login;
	}

	protected static LoginActivity oldLogin(String name, String password) {
		return oldLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), name, password);
	}

	protected static <A extends Activity> A start(Class<A> type) {
		A a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
		settle();
		return a;
	}

	/** The intent the activity started last, checked to open the given screen. */
	protected static Intent started(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		org.junit.Assert.assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view under root that shows this text. */
	protected static boolean clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
