/*
 * A settings menu that opens the profile-completion, password-change and phone-change screens.
 * Before the phone change it shows a confirm dialog, whose text warns that bank cards bound to the
 * old number are unbound. On each resume it checks two boolean flags in the "personset"
 * preferences. If one is set, it clears the token, closes this screen and resets that flag.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.view.dialog.MyDialog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class PersonSetActivity extends TitleBarActivity {

	@BindView(click=true,id=R.id.backIv)
	private ImageView backIv;
	@BindView(id=R.id.titleTv)
	private TextView tv_title;
	@BindView(click=true,id=R.id.rel_perfect)
	private RelativeLayout mRelPerfect;
	@BindView(click=true,id=R.id.rel_pwd)
	private RelativeLayout mRelPwd;
	@BindView(click=true,id=R.id.rel_phone)
	private RelativeLayout mRelPhone;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.personset_activity);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("个人设置");
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.rel_perfect:
			showActivity(this, PerfectActivity.class);
			break;
		case R.id.rel_pwd:
			showActivity(this, ModifyPwdActivity.class);
			break;
		case R.id.rel_phone:
			new MyDialog(PersonSetActivity.this).builder()
			.setTitle("更换手机号后，原手机号绑定的银行卡会自动解绑！")
			.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showActivity(PersonSetActivity.this, ModifyPhoneActivity.class);
						}
			 }).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
			}).show();
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// modifyFlag is checked first, so if both flags are true only modifyFlag is reset on this
		// resume and finishFlag stays set for the next one.
		if (PreferenceHelper.readBoolean(this, "personset", "modifyFlag")) {
			setToken("");
			// The flag is reset after finish is called; this still runs because finish only asks
			// for the activity to close.
			finish();
			PreferenceHelper.write(this, "personset", "modifyFlag", false);
		}else if (PreferenceHelper.readBoolean(this, "personset", "finishFlag")) {
			setToken("");
			finish();
			PreferenceHelper.write(this, "personset", "finishFlag", false);
		}
	}
}
