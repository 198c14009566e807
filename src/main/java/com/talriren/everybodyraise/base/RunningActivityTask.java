/*
 * Tracks live activities and services in one process-wide instance, using synchronized linked
 * lists. put adds any non-null entry; remove drops a matching entry and ends the process once both
 * lists are empty. closeAllRunningTask asks every registered activity to finish.
 */
package com.talriren.everybodyraise.base;

import android.app.Activity;
import android.app.Service;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理器 存储正在运行的Activity
 *
 *
 */
public class RunningActivityTask {

    /**
     * volatile together with the double check in getInstance ensures every thread gets one fully
     * built instance.
     */
    private static volatile RunningActivityTask instance = null;

    private List<Activity> runningTaskList = Collections
            .synchronizedList(new LinkedList<Activity>());

    private List<Service> runningServiceList = Collections
            .synchronizedList(new LinkedList<Service>());

    private RunningActivityTask() {
    }

    public static RunningActivityTask getInstance() {
        if (instance == null) {
            synchronized (RunningActivityTask.class) {
                if (instance == null) {
                    instance = new RunningActivityTask();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the live synchronized list; callers iterating it must lock on the list.
     */
    public List<Activity> getRunningTask() {
        return runningTaskList;
    }

    public List<Service> getRunningServices() {
        return runningServiceList;
    }

    public void put(Activity activity) {
        if (activity != null)
            runningTaskList.add(activity);

        Log.i("++++++++++++++zong shu", "" + runningTaskList.size());
    }

    /**
     * Removing the last activity while no service is registered calls System.exit(0), which ends
     * the whole app.
     */
    public void remove(Activity activity) {
        // Matches by identity; the break stops iteration right after removal, which would
        // otherwise fail on the changed list.
        for (Activity aty : runningTaskList) {
            if (aty == activity) {
                runningTaskList.remove(activity);
                break;
            }
        }
        Log.i("--------------sheng yu", "" + runningTaskList.size());
        // 没有剩余的Activity和Service时退出进程
        if (runningTaskList.size() <= 0 && runningServiceList.size() <= 0)
            System.exit(0);
    }

    // SERVICE
    public void put(Service service) {
        if (service != null)
            runningServiceList.add(service);

        Log.i("++++++++++++++zong shu ser", "" + runningServiceList.size());
    }

    public void remove(Service service) {
        for (Service s : runningServiceList) {
            if (s == service) {
                runningServiceList.remove(service);
                break;
            }
        }
        Log.i("--------------sheng yu Aty", "" + runningTaskList.size());
        Log.i("--------------service", "" + runningServiceList.size());

        // Same exit rule as for activities: the process ends when both lists are empty.
        if (runningTaskList.size() <= 0 && runningServiceList.size() <= 0)
            System.exit(0);
    }

    public void closeAllRunningTask() {
        // Only calls finish; the list itself is not changed here.
        for (Activity aty : runningTaskList) {
            aty.finish();
        }
    }

}
