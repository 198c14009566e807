/*
 * No-op base for TaskListener, so a subclass supplies only getName and overrides just the
 * callbacks it uses.
 */
package com.talriren.everybodyraise.base.task;

/**
 * TaskListener的空实现，子类只需覆盖用到的方法
 */
public abstract class TaskAdapter implements TaskListener {

	public abstract String getName();

	public void onPreExecute(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

}
