/*
 * Lets the user write a comment on one project and post it to the server. onCreate reads the
 * project id from the launching intent, and initView wires the back and publish buttons. The
 * publish listener validates the text and shows the progress dialog, then save() posts projectId
 * and content through NetUtil. The response callbacks close the dialog, and only a success code
 * sets result 1 and finishes. onDestroy stops the Volley queue created in initView.
 */
package com.talriren.everybodyraise.raise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.utils.netutils.NetUtil;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 项目详情评论
 */
public class DetailCommentActivity extends Activity {
    private TextView titleTv;
    private ImageView backIv;
    private Button finishBtn;
    private EditText et_comment;
    /**
     * Shown just before save() and closed in both of its callbacks, so it is dismissed whether the
     * request succeeds or fails.
     */
    private CustomProgress mCustomProgress;        //弹框

    /**
     * Built on the application context in initView and stopped in onDestroy.
     */
    RequestQueue queue;
    String ip;
    /**
     * Replaced with a new map on each save(), so parameters from an earlier attempt never carry
     * over.
     */
    private Map<String, String> map;
    /**
     * Holds -1 when the intent has no "projectId" extra, and is sent as a decimal string.
     */
    private int projectId;

    public View.OnClickListener OnBtnBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sets the same result code 1 that a successful post sets.
            setResult(1);
            finish();
        }
    };

    public View.OnClickListener OnFinishBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //发布
            String newname = et_comment.getText().toString();
            // trim() makes whitespace-only input count as empty, so "   " is rejected here.
            if (newname.trim().isEmpty()) {
                ViewInject.toast("评论不能为空");
            } else {
                if (newname != null && newname.length() > 0) {
                    // The length is taken from the untrimmed text in UTF-16 chars, so surrounding
                    // spaces count toward the limit; 141 chars is rejected and 140 is accepted.
                    if (newname.length() > 140) {
                        ViewInject.toast("评论不能超过140个字");
                    } else {
                        mCustomProgress.show(DetailCommentActivity.this, "加载中...", true, null);
                        save();
                    }
                } else {
                    ViewInject.toast("评论不能为空");
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_comment);
        projectId = getIntent().getIntExtra("projectId",-1);
        initView();
    }

    @Override
    protected void onDestroy() {
        // queue stays null if onCreate failed before initView ran.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The application context keeps the queue from holding a reference to this activity.
        queue = Volley.newRequestQueue(this.getApplicationContext());
        mCustomProgress = new CustomProgress(this);

        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("评论");
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(OnBtnBack);
        finishBtn = (Button) findViewById(R.id.finishBtn);
        finishBtn.setText("发布");
        finishBtn.setVisibility(View.VISIBLE);
        finishBtn.setOnClickListener(OnFinishBack);
        et_comment = (EditText) findViewById(R.id.et_comment);
    }

    /**
     * 发布评论得到服务器返回消息
     */
    private void save() {
        map = new HashMap<>();
        map.put("projectId", projectId+"");
        // Reads the field again and sends the untrimmed text that passed validation.
        map.put("content", et_comment.getText().toString());
        //发送请求
        NetUtil.sendJsonObjectRequest(this, "http://203.0.113.10:8080/zcfservice/person/project/discuss/add", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mCustomProgress.close();
                // The body is mapped onto LoginResult only to read its code.
                LoginResult loginResult = JSON.parseObject(response.toString(), LoginResult.class);
                // Codes are matched in order: success, not logged in, token error, then any other
                // code as failure; only success leaves the screen, so the typed text stays for a
                // retry.
                if (loginResult.getCode().equals(Constant.HTTP_CODE)) {
                    ViewInject.toast("发布成功");
                    setResult(1);
                    finish();
                } else if (loginResult.getCode().equals(Constant.HTTP_UNLOGIN)) {
                    ViewInject.toast(getString(R.string.token_text));
                } else if (loginResult.getCode().equals(Constant.HTTP_TOKENERROR)) {
                    ViewInject.toast(getString(R.string.login_text));
                } else {
                    ViewInject.toast("发布失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures such as timeouts or HTTP errors arrive here instead of in
                // onResponse.
                mCustomProgress.close();
                ViewInject.toast("网络出现错误，请稍后再试");
            }
        }, map);
    }
}
