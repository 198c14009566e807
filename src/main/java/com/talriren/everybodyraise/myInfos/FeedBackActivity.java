/*
 * Collects feedback text and posts it with the session's user id, using the same layout, request
 * fields and endpoint as AskQuestionActivity; only the title differs. FeedBackClickListener checks
 * the text and calls submitQuestion, which checks connectivity and starts GetDataTask. The task
 * fills responDesc and returns OK, CANCELLED or FAILED. FeedBackTaskListener then picks the toast
 * and decides whether to close the screen.
 */
package com.talriren.everybodyraise.myInfos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    EditText contentEdit;
    /**
     * Written by GetDataTask and read by FeedBackTaskListener once the task ends. It holds the
     * reply's desc, an empty string if desc is absent, or a fixed failure text after an exception.
     */
    String responDesc = "";
    private TextView titleTv;
    private Button submitBtn;
    private TaskListener getLististener = new FeedBackTaskListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        contentEdit = (EditText) findViewById(R.id.contentTv);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        titleTv.setText("意见反馈");
        contentEdit.setHint("请输入问题，最多两百字");
        // The button uses a separate listener object rather than this activity's own onClick.
        submitBtn.setOnClickListener(new FeedBackClickListener(this));
    }

    final void submitQuestion() {
        // With no connection only a toast is shown and no task starts, so nothing is posted.
        if (!(LocateUtil.NetWorkStatus(getApplicationContext()))) {
            Toast.makeText(getApplicationContext(), "请检查网络状态",
                    Toast.LENGTH_SHORT).show();
        } else {
            GetDataTask task = new GetDataTask();
            task.setListener(getLististener);
            task.execute(new TaskParams());
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    private class GetDataTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            TaskResult result = TaskResult.OK;
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile_type", 1);
                jsonObject.put("questionContent", contentEdit.getText().toString());
                jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
                String tmpStr = HttpUtil.postRequest(FeedBackActivity.this,
                        RequestUrl.addUserQuestionUrl,
                        jsonObject.toString(), false);
                JSONObject root = new JSONObject(tmpStr);
                // A missing result field throws into the catch and gives FAILED; a result other
                // than 1 gives CANCELLED and keeps the server's desc for the toast.
                int respresult = root.getInt("result");
                responDesc = root.optString("desc");
                if (respresult != 1) {
                    result = TaskResult.CANCELLED;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = TaskResult.FAILED;
                responDesc = "问题提交失败！";
            }

            return result;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
