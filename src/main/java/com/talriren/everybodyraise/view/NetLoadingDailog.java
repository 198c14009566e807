/*
 * Gives the older screens a loading box with fixed text: loading() shows it and dismissDialog()
 * hides it.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

/** The older screens' loading box. */
public class NetLoadingDailog extends CustomProgress {

	public NetLoadingDailog(Context context) {
		super(context);
	}

	/**
	 * Cancelable with the back key and with no cancel listener; calling it while shown only resets
	 * the text.
	 */
	public void loading() {
		show(getContext(), getContext().getString(R.string.views_loading), true, null);
	}

	public void dismissDialog() {
		close();
	}
}
