/*
 * Submit-button handler for FeedBackActivity: empty text only shows a prompt toast, while any
 * other text, including spaces, goes to submitQuestion.
 */
package com.talriren.everybodyraise.myInfos;

import android.text.TextUtils;
import android.view.View;

class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
            activity.showToast("请输入问题！");
        } else {
            activity.submitQuestion();
        }
    }
}
