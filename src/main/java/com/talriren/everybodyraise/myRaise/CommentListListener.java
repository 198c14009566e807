/*
 * Drives the progress dialog, paging state and list refresh of a CommentRecordFragment around one
 * fetch task, reading and writing the fragment's package-private fields directly.
 */
package com.talriren.everybodyraise.myRaise;

import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskResult;

class CommentListListener extends TaskAdapter {
	final CommentRecordFragment fragment;

	CommentListListener(CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute(GenericTask task) {
		fragment.showProgressDialog("正在获取数据。。。");
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// On success the dialog closes and the page index resets to 0 after a refresh or moves on
		// by one otherwise, e.g. 0 becomes 1; on failure a toast is shown instead.
		if (TaskResult.OK == result) {
			fragment.dismissProgressDialog();
			if (fragment.isNeedRefresh) {
				fragment.curPageIndex = 0;
			} else {
				fragment.curPageIndex++;
			}
			fragment.listAdapter.setDataList(fragment.evaluations);// 刷新列表
		} else {

			fragment.showToast("数据获取失败！");
		}
		// Cleared whatever the result, so the flag only holds for the fetch that set it.
		fragment.isNeedRefresh = false;

	}

	@Override
	public String getName() {
		return "";
	}

}
