/*
 * Submit-button handler for AskQuestionActivity: empty text only shows a prompt toast, and any
 * other text, even spaces, goes to submitQuestion.
 */
package com.talriren.everybodyraise.myInfos;

import android.text.TextUtils;
import android.view.View;

class AskQuestionClickListener implements View.OnClickListener {
    final AskQuestionActivity activity;

    AskQuestionClickListener(AskQuestionActivity activity) {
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
