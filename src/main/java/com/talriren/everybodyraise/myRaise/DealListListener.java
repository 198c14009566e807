/*
 * Shows and hides a progress dialog around one fetch task of a DealRecordFragment and keeps that
 * fragment's page index and refresh flag in step with it. Unlike the comment listener, it never
 * touches the list adapter.
 */
package com.talriren.everybodyraise.myRaise;

import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskResult;

class DealListListener extends TaskAdapter {
	final DealRecordFragment fragment;

	DealListListener(DealRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute(GenericTask task) {
		fragment.showProgressDialog("正在获取数据。。。");
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// Success resets curPageIndex to 0 after a refresh or adds one otherwise; a failure only
		// shows a toast.
		if (TaskResult.OK == result) {
			fragment.dismissProgressDialog();
			if (fragment.isNeedRefresh) {
				fragment.curPageIndex = 0;
			} else {
				fragment.curPageIndex++;
			}
		} else {

			fragment.showToast("数据获取失败！");
		}
		// Cleared on both outcomes.
		fragment.isNeedRefresh = false;

	}

	@Override
	public String getName() {
		return "";
	}

}
