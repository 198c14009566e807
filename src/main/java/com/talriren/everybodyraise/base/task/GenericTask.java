/*
 * Background task that runs the subclass's _doInBackground on the worker thread and forwards the
 * start, the result and progress to one optional TaskListener.
 */
package com.talriren.everybodyraise.base.task;

import android.os.AsyncTask;

/**
 * 旧版界面的后台任务：子类在_doInBackground中联网，结果和进度交给TaskListener
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	/**
	 * May stay null, and every callback checks it; set it before execute, or onPreExecute is
	 * missed.
	 */
	private TaskListener listener;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (listener != null) {
			listener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first value of a publishProgress call reaches the listener; a call with no
		// values is dropped.
		if (listener != null && values.length > 0) {
			listener.onProgressUpdate(this, values[0]);
		}
	}
}
