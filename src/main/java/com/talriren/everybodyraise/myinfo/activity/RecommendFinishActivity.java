/*
 * Confirms a submitted referral and lets the user either leave or start another; the back and
 * finish buttons both just close this screen.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 完成推荐
 *
 */
public class RecommendFinishActivity extends TitleBarActivity {

    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;

    @BindView(id = R.id.titleTv)
    private TextView tv_title;

    @BindView(click = true, id = R.id.tv_reFinish)
    private TextView mTvFinish;
    @BindView(click = true, id = R.id.tv_reContinue)
    private TextView mTvContinue;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recommenfinish);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("完成推荐");

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.tv_reFinish:
                finish();
                break;
            case R.id.tv_reContinue:
                // Continue opens a new, empty recommendation form and closes this screen, so
                // pressing back on the new form skips past this one.
                showActivity(this, RecommendActivity.class);
                finish();
                break;
        }
    }

}
