package com.talriren.everybodyraise.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The account tests' helpers: typing and tapping, toasts, dialogs, started screens, the codes the server keeps. */
public abstract class AccountTestCase extends AppTestCase {

	/** The stored user is cached in a static field: start each test without one. */
	@Before
	public void forgetStoredUser() {
		UIHelper.deletePersonInfo(app());
	}

	/**
	 * AppTestCase.settle(), also waiting for the app's request and image threads that are working (a request may
	 * not have reached the server when settle() looks).
	 */
	protected static void settle() {
		do {
			AppTestCase.settle();
		} while (working());
	}

	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			String name = t.getKey().getName(), stack = Arrays.toString(t.getValue());
			if ((name.equals("KJHttp") || name.startsWith("uil-pool") || stack.contains("com.android.volley"))
					&& !stack.contains("SynchronousQueue") && !stack.contains("Blocking")) {
				return true;
			}
		}
		return false;
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app(), cls), cls);
	}

	protected static <T extends Activity> T start(Intent intent, Class<T> cls) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen the activity started last, checked to be of the class; null when it started none. */
	protected static Intent started(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("started " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Taps the view that shows this text in the dialog shown last. */
	protected static void clickInDialog(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("dialog shows " + text, v);
		v.performClick();
		settle();
	}

	protected static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The code of the captcha the screen shows; the screen keeps its key (ran) in the prefs file under the name. */
	protected static String captcha(Activity a, String file, String name) {
		String key = "captcha:" + PreferenceHelper.readString(a, file, name);
		for (int i = 0; i < 20 && !Store.codes.containsKey(key); i++) {
			settle();
		}
		return Store.codes.get(key);
	}

	protected static String sms(String mobile) {
		return Store.codes.get("sms:" + mobile);
	}

	protected static String stored(String name) {
		return PreferenceHelper.readString(app(), "logininfo", name);
	}
}
