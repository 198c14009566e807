/*
 * Shows three notification rows, and each one opens NotifyListActivity with a different
 * messageType extra: 1 for rl_huodong_notify, 2 for rl_system_notify and 3 for rl_push_notify.
 * onCreate must call initView before bindView, because bindView attaches this activity as the
 * click listener to the rows that initView looks up.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;

public class NotifyActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_push_notify;
    private RelativeLayout rl_system_notify;
    private RelativeLayout rl_huodong_notify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        context = this;
        initView();
        bindView();
        initData();
    }

    private void bindView() {
        rl_huodong_notify.setOnClickListener(this);
        rl_system_notify.setOnClickListener(this);
        rl_push_notify.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initView() {
        rl_push_notify = (RelativeLayout) findViewById(R.id.rl_push_notify);
        rl_system_notify = (RelativeLayout) findViewById(R.id.rl_system_notify);
        rl_huodong_notify = (RelativeLayout) findViewById(R.id.rl_huodong_notify);
    }

    @Override
    public void onClick(View view) {
        // These messageType values must match the ones NotifyListActivity tests when it chooses
        // its title and sends to the server as message_type. Any other view id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.rl_push_notify:
                Intent intent3 = new Intent(context, NotifyListActivity.class);
                intent3.putExtra("messageType", 3);
                startActivity(intent3);
                break;
            case R.id.rl_system_notify:
                Intent intent2 = new Intent(context, NotifyListActivity.class);
                intent2.putExtra("messageType", 2);
                startActivity(intent2);
                break;
            case R.id.rl_huodong_notify:
                Intent intent = new Intent(context, NotifyListActivity.class);
                intent.putExtra("messageType", 1);
                startActivity(intent);
                break;
        }
    }
    
    
}
