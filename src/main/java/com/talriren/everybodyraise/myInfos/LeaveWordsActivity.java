/*
 * Collects a name, phone number, email, subject and message from five text fields, checks them in
 * a fixed order, and on the first failed check shows a toast naming that field and stops. When
 * every check passes, sentData joins the trimmed values into one labelled string and sends it
 * through the b_2 library call, clearing the fields only in its success callback. A separate JSON
 * path, made of GetDataTask, handleRsponData and getListener, posts the same fields to the
 * feedback URL and passes the server's desc text to the toast through the shared responDesc field.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.text.TextUtils;

import com.mechat.mechatlibrary.b.f;
import com.mechat.mechatlibrary.b.j;
import com.mechat.mechatlibrary.b_2;
import com.mechat.mechatlibrary.c.e;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 联系客服->给我们留言
 */
public class LeaveWordsActivity extends BaseActivity {

    private Button btn_submit;
    Context context;

    EditText persionEdit;
    EditText et_phone;
    EditText et_email;
    EditText et_subject;
    EditText et_content;
    /**
     * Written on the background thread by handleRsponData or by GetDataTask's exception branch,
     * then read by getListener to choose the toast text.
     */
    String responDesc = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_words);
        context = this;
        initView();
    }


    private void initView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        persionEdit = (EditText) findViewById(R.id.persionEdit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_subject = (EditText) findViewById(R.id.et_subject);
        et_content = (EditText) findViewById(R.id.et_content);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is reported. Every value is
                // trimmed first, so leading and trailing spaces never count toward a length.
                if (TextUtils.isEmpty(persionEdit.getText().toString().trim())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (persionEdit.getText().toString().trim().getBytes().length < 6) {
                    Toast.makeText(context, "姓名少于6个字符", Toast.LENGTH_SHORT).show();
                } else if (!(isEnglish(persionEdit.getText().toString().trim()) || isChinese(persionEdit.getText().toString().trim()))) {
                    Toast.makeText(context, "姓名必须为纯英文或者纯中文", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
                } else if (!isMobileNO(et_phone.getText().toString().trim())) {
                    Toast.makeText(context, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    Toast.makeText(context, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
                } else if (!isEmail(et_email.getText().toString().trim())) {
                    Toast.makeText(context, "请输入正确格式的邮箱地址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_subject.getText().toString().trim())) {
                    Toast.makeText(context, "请输入留言主题", Toast.LENGTH_SHORT).show();
                } else if (et_subject.getText().toString().trim().getBytes().length < 10) {
                    Toast.makeText(context, "主题需要至少10个字符", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    Toast.makeText(context, "请输入留言内容", Toast.LENGTH_SHORT).show();
                } else if (et_content.getText().toString().trim().getBytes().length < 20) {
                    Toast.makeText(context, "内容需要至少20个字符", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all eleven checks above pass.
                    sentData();
                }
            }
        });
    }

    /**
     * 判断是否为全英文
     */
    public static boolean isEnglish(String data) {
        // Because of the * quantifier an empty string also matches, but the onClick chain rejects
        // an empty name before this is called.
        return data.matches("^[a-zA-Z]*");
    }

    /**
     * 判断是否为中文
     */
    public static boolean isChinese(String data) {
        // matches() requires the whole string to fall in U+4E00 to U+9FA5, and the + rejects an
        // empty string, so full-width punctuation or digits make it fail.
        Pattern pat = Pattern.compile("[\\u4E00-\\u9FA5]+");
        Matcher mat = pat.matcher(data);
        return mat.matches();
    }

    /**
     * 判断输入的是否是数邮箱
     */
    public static boolean isEmail(String data) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher mat = pattern.matcher(data);
        return mat.matches();
    }

    public static boolean isMobileNO(String mobile) {

        // The number must be exactly 11 digits: 13x, 14x, 15x except 154, or 16x to 19x, followed
        // by 8 digits. For example, "13812345678" passes and "15412345678" fails.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";

        // Because matches() covers the whole string, a +86 prefix or embedded spaces make the
        // number fail.
        return Pattern.compile(telRegex).matcher(mobile).matches();

    }


    final void sentData() {

        // Returns before building the message when LocateUtil reports no network, so nothing is
        // sent and the fields keep their text.
        if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // The five values are joined with a Chinese label before each, in the order name, email,
        // phone, subject, content.
        String content = "姓名" + persionEdit.getText().toString().trim()
                + " 邮箱" + et_email.getText().toString().trim()
                + " 电话" + et_phone.getText().toString().trim()
                + " 主题" + et_subject.getText().toString().trim()
                + " 内容" + et_content.getText().toString().trim();

        j msg = new j(content);

        // Only onSuccess clears the five fields; onFailure leaves them filled so the same text can
        // be sent again.
        b_2.a().a(msg, new e() {
            @Override
            public void onSuccess(f message) {
                showToast("留言成功");
                persionEdit.setText("");
                et_email.setText("");
                et_phone.setText("");
                et_subject.setText("");
                et_content.setText("");
            }

            @Override
            public void onFailure(f message, String error) {
                showToast("留言失败");
            }
        });
    }

    /**
     * getInt and getString throw when a key is missing or the body is not JSON, and GetDataTask
     * turns that into FAILED. The desc is kept in responDesc as a side effect for the listener.
     */
    private int handleRsponData(String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        int result = jsonObject.getInt("result");
        responDesc = jsonObject.getString("desc");
        return result;
    }

    /**
     * Shows a progress dialog before the task runs. On OK it dismisses the dialog, shows the
     * server's desc and clears the form; on any other result it shows responDesc, which holds the
     * server desc for CANCELLED or the fixed request-failed text for FAILED.
     */
    private TaskListener getListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
            showProgressDialog("正在获取数据。。。");
        }

        @Override
        public void onPostExecute(GenericTask task,
                                  TaskResult result) {
            if (TaskResult.OK == result) {
                dismissProgressDialog();
                showToast(responDesc);
                persionEdit.setText("");
                et_email.setText("");
                et_phone.setText("");
                et_subject.setText("");
                et_content.setText("");
            } else {
                showToast(responDesc);
            }
        }

        @Override
        public String getName() {
            return "";
        }
    };

    private class GetDataTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            // Starts as OK and is downgraded: to CANCELLED when the server answers with any result
            // other than 1, and to FAILED when building, sending or parsing throws.
            TaskResult result = TaskResult.OK;
            try {
                JSONObject jsonObject = new JSONObject();
                // The body carries mobile_type 1, the session user id, and the same five trimmed
                // values as the form under the server's field names.
                jsonObject.put("mobile_type", 1);
                jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
                jsonObject.put("userName", persionEdit.getText().toString().trim());
                jsonObject.put("userMail", et_email.getText().toString().trim());
                jsonObject.put("userPhone", et_phone.getText().toString().trim());
                jsonObject.put("feedbackTitle", et_subject.getText().toString().trim());
                jsonObject.put("feedbackDesc", et_content.getText().toString().trim());

                String responData = HttpUtil.postRequest(LeaveWordsActivity.this, RequestUrl.saveUserFeedback,
                        jsonObject.toString(), false);

                if (handleRsponData(responData) != 1) {
                    result = TaskResult.CANCELLED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = TaskResult.FAILED;
                // Overwrites any desc already parsed, so every exception ends in the same fixed
                // toast text.
                responDesc = "请求失败！";
            }

            return result;
        }
    }
}
