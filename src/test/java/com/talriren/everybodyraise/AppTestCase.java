package com.talriren.everybodyraise;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.kymjs.kjframe.KJHttp;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;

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
	 * Idles the main looper until the app's requests and background tasks are done and no request has been in flight
	 * for 100 ms (and at least 100 ms have passed), so the callbacks that worker threads post to the main looper have
	 * run. Fails after 10 s.
	 */
	protected static void settle() {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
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
		} while (StubServer.clock() - start < 100 || KJHttp.inFlight() > 0 || tasks.getActiveCount() > 0
				|| !tasks.getQueue().isEmpty() || !StubServer.idle(100) || !main.isIdle());
	}

	/**
	 * Acts as the seed's user with this id, logged in as the app's login leaves it: the token and userId kept by the
	 * application (prefs "logininfo") and the stored person (UIHelper). Returns the user as the server keeps it.
	 */
	protected static JSONObject login(int id) {
		JSONObject u = Store.byId("users", id);
		PersionInfo person = JSON.parseObject(u.toJSONString(), PersionInfo.class);
		ZcfApplication app = (ZcfApplication) RuntimeEnvironment.getApplication();
		app.saveToken(person);
		UIHelper.savePersonInfo(app, person);
		return u;
	}
}
