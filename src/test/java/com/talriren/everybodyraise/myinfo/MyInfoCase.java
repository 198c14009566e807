package com.talriren.everybodyraise.myinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab screens' tests: a screen started as its caller starts it, then taps and what it shows. */
public abstract class MyInfoCase extends AppTestCase {

	protected static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, intent(screen));
	}

	protected static void click(View view) {
		view.performClick();
		settle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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

	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row the list shows for item i of its data. */
	protected static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** Taps item i of the data the way the list hands on a tap (its header counted in the position). */
	protected static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The message of the confirm box (MyDialog) shown last. */
	protected static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_msg)).getText().toString();
	}

	/** Presses the positive button of the confirm box shown last and gives its message. */
	protected static String confirm() {
		String msg = dialogText();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive));
		return msg;
	}
}
