/*
 * Offers two support rows: the talk-only row runs a sequence of b_2, s and r library calls, and
 * the leave-words row opens LeaveWordsActivity. initView looks up both rows before bindView
 * registers this activity as their click listener.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mechat.mechatlibrary.b_2;
import com.mechat.mechatlibrary.r;
import com.mechat.mechatlibrary.s;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;

/**
 * 联系客服->在线客服(仅仅通讯)
 */
public class OnlineServiceActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_talk_only;
    private RelativeLayout rl_eave_words;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_service);
        context = this;
        initView();
        bindView();
        initData();
    }

    private void bindView() {
        rl_talk_only.setOnClickListener(this);
        rl_eave_words.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initView() {
        rl_talk_only = (RelativeLayout) findViewById(R.id.rl_talk_only);
        // The field name lacks an l, but it is bound to R.id.rl_leave_words, the same id that
        // onClick matches to open LeaveWordsActivity.
        rl_eave_words = (RelativeLayout) findViewById(R.id.rl_leave_words);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_talk_only:

                // Builds an s for this activity and calls its a with true and b with false. It
                // then passes a fresh r to the a method of the object that b_2.a() returns.
                s chat = new s(OnlineServiceActivity.this);
                chat.a(true);
                chat.b(false);
                r info = new r();
                b_2.a().a(info);
                break;
            case R.id.rl_leave_words:
                startActivity(new Intent(context, LeaveWordsActivity.class));
                break;
        }
    }
}
