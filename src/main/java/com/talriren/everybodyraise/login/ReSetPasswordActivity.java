/*
 * Hosts the password reset flow as fragments inside one container, adding the first step fragment
 * only when the activity is created fresh. onIntoStep is the public hook that updates the header:
 * step 2 and step 3 each set the title text and the matching step image, and any other value
 * leaves the header as it is. back simply closes the activity.
 */
package com.talriren.everybodyraise.login;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseFragmentActivity;

public class ReSetPasswordActivity extends BaseFragmentActivity {

	private TextView titleTextView;
	private ImageView stepImgV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initView();

		// On recreation the fragment manager restores the existing step fragment, so adding one
		// again here would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().popBackStack();
			ReSetStepFragment1 f1 = new ReSetStepFragment1();
			getSupportFragmentManager().beginTransaction().add(R.id.contentFayout, f1).commit();
		}
	}

	private void initView() {
		titleTextView = (TextView) findViewById(R.id.titleTv);
		stepImgV = (ImageView) findViewById(R.id.stepImg);
	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Values other than 2 and 3 change nothing, so the header keeps whatever step it last showed.
	 */
	public void onIntoStep(int step) {
		Drawable imageDrawable = stepImgV.getDrawable();
		if (imageDrawable != null) {
			if (!((BitmapDrawable) imageDrawable).getBitmap().isRecycled()) {
			}
		}

		if (step == 2) {
			titleTextView.setText("身份验证");
			stepImgV.setImageResource(R.drawable.img_step2);
		} else if (step == 3) {
			titleTextView.setText("身份验证");
			stepImgV.setImageResource(R.drawable.img_step3);
		}
	}
}
