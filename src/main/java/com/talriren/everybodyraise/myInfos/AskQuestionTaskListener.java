/*
 * Wraps one question-submit task with a progress dialog before the request and a toast afterwards,
 * taking the toast text from the activity's responDesc.
 */
package com.talriren.everybodyraise.myInfos;

import android.text.TextUtils;

import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskResult;

 class AskQuestionTaskListener extends TaskAdapter {
    final AskQuestionActivity activity;

    AskQuestionTaskListener(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void onPreExecute(GenericTask task) {
        activity.showProgressDialog("正在提交...");
    }

    @Override
    public void onPostExecute(GenericTask task, TaskResult result) {
        // OK prefers the server's desc over the default success text and then closes the screen;
        // CANCELLED or FAILED keeps the screen open and shows responDesc.
        if (TaskResult.OK == result) {
            if (!TextUtils.isEmpty(activity.responDesc)) {
                activity.showToast(activity.responDesc);
            } else {
                activity.showToast("问题提交成功！");
            }
            activity.finish();
        } else {
            activity.showToast(activity.responDesc);
        }
    }
}
