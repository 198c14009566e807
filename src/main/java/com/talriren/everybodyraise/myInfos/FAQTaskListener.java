/*
 * Handles the UI side of each FAQ page request: it shows a progress dialog before the request,
 * then updates the paging state, merges the parsed entries into the list, and sets the pull mode
 * and the empty-state text.
 */
package com.talriren.everybodyraise.myInfos;

import android.text.TextUtils;
import android.view.View;

import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;

 class FAQTaskListener extends TaskAdapter {
    final FAQAcitvity activity;

    FAQTaskListener(FAQAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void onPreExecute(GenericTask task) {
        activity.showProgressDialog("正在获取数据...");
    }

    @Override
    public void onPostExecute(GenericTask task, TaskResult result) {
        if (TaskResult.OK == result) {
            activity.dismissProgressDialog();

            if (activity.isNeedRefresh) {
                activity.curPageIndex = 0;
            } else {
                // With totalPages 3 and curPageIndex 2, 2 + 1 >= 3, so the index stays at 2 and a
                // last-page toast appears; the loaded entries are still appended below.
                if (activity.curPageIndex + 1 >= activity.totalPages) {
                    activity.showToast("已经是最后一页！");
                } else {
                    activity.curPageIndex = activity.curPageIndex + 1;
                }
            }

            // Old items are cleared only on a refresh whose reply has result 1, so a failed
            // refresh keeps the current list. On load-more the new entries follow those shown.
            if (activity.isNeedRefresh) {
                activity.faqList.clear();
            }
            activity.faqList.addAll(activity.loadedList);
            activity.listAdapter.setDataList(activity.faqList);
            activity.faqListView.onRefreshComplete();

            // An empty list allows only pull-down, so no further page can be requested until
            // something loads. The server's desc is shown only when a refresh returned nothing.
            if (activity.faqList.size() <= 0) {
                activity.faqListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (activity.isNeedRefresh
                        && !TextUtils.isEmpty(activity.responDesc)) {
                    activity.showToast(activity.responDesc);
                }
            } else {
                activity.faqListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (activity.faqList.isEmpty()) {
                activity.noDataTextView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataTextView.setVisibility(View.GONE);
            }
        } else {
            activity.faqListView.onRefreshComplete();
            activity.showToast(activity.responDesc);
        }

        // Cleared on both paths, so the flag only describes the request that is in flight.
        activity.isNeedRefresh = false;
    }

}
