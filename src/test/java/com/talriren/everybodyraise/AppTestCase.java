package com.talriren.everybodyraise;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Base of the app's tests: Robolectric with the app's own manifest and application, the server stand-in running and
 * put back to its seed before each test. Its state: stubserver.Store (db(), byId(), find(), codes).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void resetServer() {
		StubServer.start();
		Store.reset();
	}

	/**
	 * Idles the main looper until no request has been in flight for 100 ms (and at least 100 ms have passed), so the
	 * callbacks that worker threads post to the main looper have run. Fails after 10 s.
	 */
	protected static void settle() {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		long start = StubServer.clock();
		do {
			main.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			if (StubServer.clock() - start > 10000) {
				throw new AssertionError("settle: requests still in flight after 10 s");
			}
		} while (StubServer.clock() - start < 100 || !StubServer.idle(100) || !main.isIdle());
	}

	/**
	 * Acts as the seed's user with this id, logged in as the app's login leaves it: prefs "logininfo" (token,
	 * userId), the application's copy of them and the stored person (UIHelper), where those classes are built.
	 * Returns the user as the server keeps it.
	 */
	protected static JSONObject login(int id) {
		JSONObject u = Store.byId("users", id);
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit().putString("token", u.getString("token"))
				.putString("userId", "" + id).commit();
		try {
			Method load = app.getClass().getDeclaredMethod("loadToken");
			load.setAccessible(true);
			load.invoke(app);
			Class<?> person = Class.forName("com.talriren.everybodyraise.net.bean.PersionInfo");
			Class.forName("com.talriren.everybodyraise.utils.helper.UIHelper").getMethod("savePersonInfo",
					Context.class, person).invoke(null, app, JSON.parseObject(u.toJSONString(), person));
		} catch (ClassNotFoundException | NoSuchMethodException notBuiltYet) {
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return u;
	}
}
