/*
 * Callbacks a GenericTask calls with itself, its result or its first progress value, plus a name.
 */
package com.talriren.everybodyraise.base.task;

/**
 * 后台任务的回调，均在主线程执行
 */
public interface TaskListener {

	String getName();

	void onPreExecute(GenericTask task);

	void onPostExecute(GenericTask task, TaskResult result);

	void onProgressUpdate(GenericTask task, Object param);

}
