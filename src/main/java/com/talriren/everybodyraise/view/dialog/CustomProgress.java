package com.talriren.everybodyraise.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * 加载框: a spinner with an optional message. The pay module's utils.CustomProgress has the same
 * members, so it may be this class or a subclass of it.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context, R.style.views_Dialog);
		setContentView(R.layout.views_progress);
	}

	/**
	 * Shows the box with message (none when empty). The box belongs to the context it was made
	 * with, so context is not used again here.
	 */
	public CustomProgress show(Context context, CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		TextView msg = (TextView) findViewById(R.id.views_progress_msg);
		msg.setText(message);
		msg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		if (!isShowing()) {
			show();
		}
		return this;
	}

	/** Hides the box; does nothing when it is not showing. */
	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}
}
