/*
 * Base Fragment with shared fields and helpers to read the saved account and start activities with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.talriren.everybodyraise.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Fragment的基类
 * 
 */
public class BaseFragment extends Fragment {
	public String FragmentTag;
	public BaseFragment PrevFragment;
	protected DisplayImageOptions options;
	protected View view;
	
	/**
	 * Needs the fragment to be attached, since it reads prefs through getActivity. Mode 0 is
	 * private, and a missing account gives the empty string.
	 */
	protected String getSaveAccount() {
		SharedPreferences preferences = getActivity()
				.getSharedPreferences("user", 0);
		String account = preferences.getString("account", "");
		return account;
	}

	/**
	 * 打开activity
	 * 
	 * @param pClass
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle, Activity mActivity) {
		Intent intent = new Intent(mActivity, pClass);
		// CLEAR_TOP finishes any activities above an existing instance of pClass in the task
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void startForResult(Class<?> pClass, Bundle pBundle, int requestCode, Activity mActivity) {
		Intent intent = new Intent(mActivity, pClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Started through the Fragment, so the result comes back to this fragment's
		// onActivityResult with requestCode.
		startActivityForResult(intent, requestCode);
	}
}
