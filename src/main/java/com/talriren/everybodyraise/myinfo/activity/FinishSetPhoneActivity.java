/*
 * Last step of changing the phone number: shows the mobile number from the stored person info.
 * Leaving by the back icon or by system back writes finishFlag = true under the "personset"
 * preferences before finishing.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FinishSetPhoneActivity extends TitleBarActivity {
	@BindView(click = true, id = R.id.backIv)private ImageView backIv;
	@BindView(id = R.id.tv_hint)private TextView mTvHint;
	@BindView(id = R.id.titleTv)private TextView tv_title;
	@Override
	public void setRootView() {
		setContentView(R.layout.finish_setphone_activity);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("更换手机号(3/3)");
		PersionInfo info = UIHelper.getPersonInfo(aty);
		mTvHint.setText("请牢记当前手机号："+info.getMobile());
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			// The flag is written before finish, so it is already stored when the previous screen
			// resumes.
			PreferenceHelper.write(this, "personset", "finishFlag", true);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Writes the same flag as the back icon, so system back also marks the flow as complete.
		PreferenceHelper.write(this, "personset", "finishFlag", true);
		finish();
	}
}
