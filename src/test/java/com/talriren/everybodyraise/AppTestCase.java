package com.talriren.everybodyraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.kymjs.kjframe.KJHttp;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Base of the app's tests: Robolectric with the app's own manifest and application, the server stand-in running and
 * put back to its seed before each test. Its state: stubserver.Store (db(), byId(), find(), codes). The helpers below
 * start screens, tap and type as a user does, and read what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void resetServer() {
		StubServer.start();
		Store.reset();
	}

	/**
	 * Idles the main looper until the app is done: no KJHttp request in flight, no AsyncTask running or queued, no
	 * request at the server for 100 ms (and at least 100 ms have passed), no KJHttp, image-loader (uil-pool) or Volley
	 * worker thread busy (one waiting on its queue is idle: a request may not have reached the server yet), and nothing
	 * due on the main looper; so the callbacks that worker threads post to the main looper have run. Fails after 10 s.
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
				throw new AssertionError("settle: the app still busy after 10 s");
			}
		} while (StubServer.clock() - start < 100 || KJHttp.inFlight() > 0 || tasks.getActiveCount() > 0
				|| !tasks.getQueue().isEmpty() || !StubServer.idle(100) || !main.isIdle() || workersBusy());
	}

	private static boolean workersBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			String name = t.getKey().getName(), stack = Arrays.toString(t.getValue());
			if ((name.equals("KJHttp") || name.startsWith("uil-pool") || stack.contains("com.android.volley"))
					&& !stack.contains("SynchronousQueue") && !stack.contains("Blocking")) {
				return true;
			}
		}
		return false;
	}

	/** Settles until done holds (50 times at most) and asserts that it does. */
	protected static void await(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Acts as the seed's user with this id, logged in as the app's login leaves it: the token and userId kept by the
	 * application (prefs "logininfo") and the stored person (UIHelper). Returns the user as the server keeps it.
	 */
	protected static JSONObject login(int id) {
		JSONObject u = Store.byId("users", id);
		PersionInfo person = JSON.parseObject(u.toJSONString(), PersionInfo.class);
		ZcfApplication app = (ZcfApplication) app();
		app.saveToken(person);
		UIHelper.savePersonInfo(app, person);
		return u;
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static Intent intent(Class<? extends Activity> screen) {
		return new Intent(app(), screen);
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, intent(screen));
	}

	/** Starts the screen with the intent its caller passes (created, started, resumed) and settles. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The next screen started (one queue for the whole app), checked to be this one. */
	protected static Intent started(Class<?> screen) {
		Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
		assertNotNull("started " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with this id under root (a row, a dialog's view). */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(View view) {
		view.performClick();
		settle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown view under root that shows this text; null when there is none. */
	protected static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view that shows this text in the dialog shown last (it must take the tap), and settles. */
	protected static void clickInDialog(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertTrue("dialog shows " + text, v != null && v.performClick());
		settle();
	}

	/** The message of the confirm box (MyDialog) shown last. */
	protected static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_msg)).getText().toString();
	}

	/** Presses the positive button of the confirm box shown last, settles, and gives its message. */
	protected static String confirm() {
		String msg = dialogText();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive));
		return msg;
	}

	/** The list's own rows, behind the adapter that adds its header and footer. */
	/** A vertical swipe of dy over the view (downward when positive), and the animations it starts run to their end. */
	protected static void swipe(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row the list shows for item i of its data. */
	protected static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}
}
