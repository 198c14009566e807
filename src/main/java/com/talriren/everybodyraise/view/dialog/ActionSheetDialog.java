/*
 * builder() must run before any other method, since it makes the Dialog, the items column and the
 * cancel row they all use. Items are 48dp rows added in order to one column; the cancel row sits
 * 8dp below it, and the window is pinned to the bottom of the screen.
 */
package com.talriren.everybodyraise.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel button under them:
 * new ActionSheetDialog(ctx).builder().addSheetItem(..).show(). Choosing an item closes the sheet,
 * then calls its listener with the item's index (0 for the first).
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(R.color.views_blue), Red(R.color.views_red);

		/**
		 * Colour resource id, resolved to a colour in item().
		 */
		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	/**
	 * Protected so a subclass can hook the dialog's cancel and dismiss events and retitle the
	 * cancel row.
	 */
	protected Dialog dialog;
	protected TextView cancelTv;
	private LinearLayout items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		int gap = dp(8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(gap, gap, gap, gap);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundResource(R.drawable.views_dialog_bg);
		root.addView(items);
		cancelTv = item(context.getString(R.string.views_cancel), SheetItemColor.Blue);
		cancelTv.setBackgroundResource(R.drawable.views_dialog_bg);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so a cancel listener fires before the dismiss
				// listener; item rows use dismiss() and fire only the latter.
				dialog.cancel();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		lp.topMargin = gap;
		root.addView(cancelTv, lp);
		dialog = new Dialog(context, R.style.views_Dialog);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Spans the screen width and is only as tall as its rows.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String title, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The index is the row count before adding, so the first item gets 0 and the third 2; it
		// counts every item added, whatever listener each has.
		final int which = items.getChildCount();
		TextView tv = item(title, color);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the listener runs; a null listener just closes it.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		items.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView item(String text, SheetItemColor color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(context.getResources().getColor(color.colorRes));
		return tv;
	}

	/**
	 * Converts dp to pixels and truncates: at density 2, 8dp gives 16px.
	 */
	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
