/*
 * Settings screen: two entries that open FAQ and feedback pages only when SessionInfo.UserInfos is
 * set, and a checkbox that stores the push preference and starts or stops the push service to
 * match.
 */
package com.talriren.everybodyraise.myInfos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.utils.SharedPreferencesUtil;

/**
 * 设置：常见问题、意见反馈（须登录）和推送开关
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferencesUtil spUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		spUtil = new SharedPreferencesUtil(this);
		findViewById(R.id.tv_faq).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		CheckBox pushBox = (CheckBox) findViewById(R.id.cb_push);
		// The stored state is applied before the listener is attached, so this setChecked does not
		// toggle the service.
		pushBox.setChecked(spUtil.getPushEnable());
		pushBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is saved first, then PushManager is resumed or stopped with the
				// application context.
				spUtil.setPushEnable(isChecked);
				if (isChecked) {
					PushManager.resumeWork(getApplicationContext());
				} else {
					PushManager.stopWork(getApplicationContext());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_faq) {
			// Both entries use the same check; when it fails, isLogin gets 110 for FAQ and 111 for
			// feedback.
			if (SessionInfo.UserInfos == null) {
				isLogin(110);
			} else {
				startActivity(new Intent(this, FAQAcitvity.class));
			}
		} else if (v.getId() == R.id.tv_feedback) {
			if (SessionInfo.UserInfos == null) {
				isLogin(111);
			} else {
				startActivity(new Intent(this, FeedBackActivity.class));
			}
		}
	}
}
