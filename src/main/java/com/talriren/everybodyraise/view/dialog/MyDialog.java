/*
 * builder() inflates the layout and hides title and message; each setter shows its part, so a part
 * never set stays hidden. builder() must run before any setter or show(), as they all use the
 * dialog it makes.
 */
package com.talriren.everybodyraise.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * A confirm box built in a chain: new MyDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show(). Each button closes the box, then calls its
 * listener.
 */
public class MyDialog {
	private final Context context;
	private Dialog dialog;
	private TextView titleTv;
	private TextView msgTv;

	public MyDialog(Context context) {
		this.context = context;
	}

	public MyDialog builder() {
		dialog = new Dialog(context, R.style.views_Dialog);
		dialog.setContentView(R.layout.views_dialog);
		titleTv = (TextView) dialog.findViewById(R.id.views_dialog_title);
		msgTv = (TextView) dialog.findViewById(R.id.views_dialog_msg);
		// Hidden until set, so a box without a title or message shows no empty space for it.
		titleTv.setVisibility(View.GONE);
		msgTv.setVisibility(View.GONE);
		return this;
	}

	public MyDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setMsg(String msg) {
		msgTv.setText(msg);
		msgTv.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(R.id.views_dialog_positive, text, listener);
	}

	public MyDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(R.id.views_dialog_negative, text, listener);
	}

	/**
	 * Looks the button up by id on each call, so setting a button twice replaces its text and
	 * listener. The box is dismissed before the listener runs, and a null listener only closes it.
	 */
	private MyDialog button(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
