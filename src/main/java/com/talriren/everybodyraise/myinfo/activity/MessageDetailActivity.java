/*
 * Shows one message's content and send time taken from the extras of the starting Intent. When the
 * user leaves through the back icon or the hardware back key, it reports READ_MSG_RESULT to the
 * starting activity if the message arrived with status "0". initWidget stores the status and id
 * extras that back() later reads, so back() assumes initWidget has already run.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;

public class MessageDetailActivity extends TitleBarActivity {

    private String msgId;
    private KJHttp kjh;
    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;
    @BindView(id = R.id.titleTv)
    private TextView pageTitleTv;
    private Context mContext;
    @BindView(id = R.id.tv_send_date)
    private TextView timeTv;
    @BindView(id = R.id.tv_msg_title)
    private TextView titleTv;
    @BindView(id = R.id.iv_msg_flag)
    private ImageView flagIv;
    @BindView(id = R.id.tv_msg_content)
    private TextView contentTv;
    private String status;
    private CustomProgress mCustomProgress;
    /**
     * Result code passed to setResult when an unread message is closed, so the starting activity
     * can compare the result code it receives with this value.
     */
    public static final int READ_MSG_RESULT = 1;
    private static int MSG_HAVE_READ = 2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        mCustomProgress = new CustomProgress(mContext);
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pageTitleTv.setText("消息中心");
        Intent msgIntent = getIntent();
        contentTv.setText(msgIntent.getStringExtra("content"));
        timeTv.setText(msgIntent.getStringExtra("time"));
        // status and msgId are kept for back(). A message started without an "id" extra leaves
        // msgId empty, and back() then neither sets a result nor finishes.
        status = msgIntent.getStringExtra("status");
        msgId = msgIntent.getStringExtra("id");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        // back() runs before the default key handling so that the result is set before the
        // activity closes.
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        if (!TextUtils.isEmpty(msgId)) {
            // Any status other than "0" only closes the progress dialog and finishes, so the
            // starting activity gets no result code from here.
            if (status.equals("0")) {
                // 未读消息：返回已读结果
                setResult(READ_MSG_RESULT);
                finish();
            } else {
                mCustomProgress.close();
                finish();
            }
        }
    }
}
