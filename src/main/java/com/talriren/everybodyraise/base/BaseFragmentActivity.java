/*
 * back takes a View so it can be named as a layout onClick handler, and it just finishes the
 * activity. showToast shows a short toast.
 */
package com.talriren.everybodyraise.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 旧版带Fragment界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void back(View v) {
		finish();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
