/*
 * Connects the list's two pull gestures to FAQAcitvity.getFAQList: pulling down reloads from page
 * 0, and pulling up asks for the next page. Pull-up can only fire after the task listener has set
 * BOTH mode, which it does once the list is non-empty.
 */
package com.talriren.everybodyraise.myInfos;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;

class FAQRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FAQAcitvity activity;

    FAQRefreshListener(FAQAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        DateUtils.formatDateTime(
                activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Passing true makes an OK reply replace the shown list instead of being appended to it.
        activity.getFAQList(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        DateUtils.formatDateTime(
                activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        activity.getFAQList(false);

    }
}
