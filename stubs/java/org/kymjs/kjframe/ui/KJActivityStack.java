/*
 * Stand-in for KJFrame's KJActivityStack (org.kymjs.kjframe.ui): the running KJActivity screens. appExit finishes
 * them all and leaves the process (and so the JVM) running.
 */
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;

import org.kymjs.kjframe.KJActivity;

import java.util.ArrayList;
import java.util.List;

public final class KJActivityStack {

	private static final KJActivityStack INSTANCE = new KJActivityStack();
	private final List<KJActivity> activities = new ArrayList<KJActivity>();

	private KJActivityStack() {
	}

	public static KJActivityStack create() {
		return INSTANCE;
	}

	public synchronized void addActivity(KJActivity aty) {
		activities.add(aty);
	}

	public synchronized void removeActivity(Activity aty) {
		activities.remove(aty);
	}

	/** The last KJActivity started and not yet destroyed, or null. */
	public synchronized Activity topActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public synchronized void finishAllActivity() {
		for (Activity aty : new ArrayList<Activity>(activities)) {
			aty.finish();
		}
		activities.clear();
	}

	public void appExit(Context context) {
		finishAllActivity();
	}
}
