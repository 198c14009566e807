package com.talriren.everybodyraise.myinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Before;
import org.kymjs.kjframe.utils.PreferenceHelper;

import stubserver.Store;

/** The my tab's tests (account and its screens): the codes the server keeps, the stored login, list rows as shown. */
public abstract class AccountTestCase extends AppTestCase {

	/** The stored user is cached in a static field: start each test without one. */
	@Before
	public void forgetStoredUser() {
		UIHelper.deletePersonInfo(app());
	}

	/** The code of the captcha the screen shows; the screen keeps its key (ran) in the prefs file under the name. */
	protected static String captcha(Activity a, String file, String name) {
		String key = "captcha:" + PreferenceHelper.readString(a, file, name);
		await(() -> Store.codes.containsKey(key));
		return Store.codes.get(key);
	}

	protected static String sms(String mobile) {
		return Store.codes.get("sms:" + mobile);
	}

	protected static String stored(String name) {
		return PreferenceHelper.readString(app(), "logininfo", name);
	}

	/** Whether the app has sent a broadcast with this action. */
	protected static boolean sent(String action) {
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Every text a view shows, joined by "|". */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** Taps item i of the data the way the list hands on a tap (its header counted in the position). */
	protected static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
		settle();
	}
}
