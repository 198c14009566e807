/*
 * Builds the older screens' message box from a fixed layout. getDialog fills in the title and
 * message and sets up each button whose text is given. A button with a listener passes the tap to
 * it with BUTTON_POSITIVE or BUTTON_NEGATIVE and leaves closing to the listener; a button without
 * one just closes the box. The caller can also replace the title and content areas with its own
 * views.
 */
package com.talriren.everybodyraise.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * The older screens' box: a title area, a content area and up to two buttons. A button calls its
 * listener, which closes the box itself.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.views_Dialog);
		setContentView(R.layout.views_dialog);
	}

	/** Puts view in the title area; null leaves no title. */
	public void setDialogTitleView(View view) {
		ViewGroup box = (ViewGroup) findViewById(R.id.views_dialog_title_box);
		box.removeAllViews();
		if (view != null) {
			box.addView(view);
		}
		box.setVisibility(view == null ? View.GONE : View.VISIBLE);
	}

	public void setDialogContentView(View view) {
		ViewGroup box = (ViewGroup) findViewById(R.id.views_dialog_content);
		box.removeAllViews();
		// Unlike the title area, this one does not handle a null view.
		box.addView(view);
	}

	public static BaseDialog getDialog(Context context, String title, String msg, String btn,
			DialogInterface.OnClickListener listener) {
		// The second button's text is null, so the negative button is left as the layout has it.
		return getDialog(context, title, msg, btn, listener, null, null);
	}

	public static BaseDialog getDialog(Context context, String title, String msg, String btn1,
			DialogInterface.OnClickListener listener1, String btn2, DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		((TextView) dialog.findViewById(R.id.views_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.views_dialog_msg)).setText(msg);
		dialog.button(R.id.views_dialog_positive, btn1, listener1, BUTTON_POSITIVE);
		dialog.button(R.id.views_dialog_negative, btn2, listener2, BUTTON_NEGATIVE);
		return dialog;
	}

	private void button(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		if (text == null) {
			// With no text the button is not touched and keeps its visibility from the layout.
			return;
		}
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(BaseDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
