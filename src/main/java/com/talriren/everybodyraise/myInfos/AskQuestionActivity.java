/*
 * Lets the user type a question, posts it as JSON with the session's user id, and reports the
 * server's reply. The submit button's listener checks the text and calls submitQuestion, which
 * checks connectivity and starts GetDataTask. The task fills responDesc in the background and
 * returns OK, CANCELLED or FAILED. AskQuestionTaskListener then reads responDesc to choose a toast
 * and to decide whether to close the screen.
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

public class AskQuestionActivity extends BaseActivity {
    EditText contentEdit;
    private TextView titleTv;
    /**
     * Toast text for the listener: the reply's desc (empty if the field is absent), or a fixed
     * failure text when the request or parsing throws.
     */
    String responDesc = "";
    /**
     * One listener instance serves every task started from this screen.
     */
    private TaskListener getLististener = new AskQuestionTaskListener(this);

    private Button submitBtn;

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

        // The layout is shared with FeedBackActivity, so the title and hint are set here in code.
        titleTv.setText("我要提问");
        contentEdit.setHint("请输入问题，最多两百字");
        submitBtn.setOnClickListener(new AskQuestionClickListener(this));
    }

    final void submitQuestion() {
        // With no connection no task starts, so neither the progress dialog nor the listener runs.
        if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
        } else {
            GetDataTask task = new GetDataTask();
            task.setListener(getLististener);
            task.execute(new TaskParams());
        }

    }

    @Override
    public void back(View view) {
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
                String tmpStr = HttpUtil.postRequest(AskQuestionActivity.this,
                        RequestUrl.addUserQuestionUrl,
                        jsonObject.toString(), false);
                JSONObject root = new JSONObject(tmpStr);
                // getInt throws when result is missing, which lands in the catch and gives FAILED;
                // any value other than 1 gives CANCELLED and keeps the server's desc.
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
}
