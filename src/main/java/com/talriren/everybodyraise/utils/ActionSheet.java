package com.talriren.everybodyraise.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.talriren.everybodyraise.view.dialog.ActionSheetDialog;

/**
 * The older screens' choice sheet: ActionSheet.createBuilder(ctx, fm).setCancelButtonTitle(..)
 * .setOtherButtonTitles(..).setCancelableOnTouchOutside(..).setListener(..).show(). A choice reports
 * its index (0 for the first title); the cancel button reports onCancel; every close reports
 * onDismiss.
 */
public class ActionSheet extends ActionSheetDialog {

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet);

		void onCancel(ActionSheet actionSheet);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private ActionSheetListener listener;

	private ActionSheet(Context context) {
		super(context);
		builder();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (listener != null) {
					listener.onCancel(ActionSheet.this);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onDismiss(ActionSheet.this);
				}
			}
		});
	}

	/** The sheet is a dialog of context, so the fragment manager is not needed to show it. */
	public static ActionSheet createBuilder(Context context, FragmentManager fragmentManager) {
		return new ActionSheet(context);
	}

	public ActionSheet setCancelButtonTitle(String title) {
		cancelTv.setText(title);
		return this;
	}

	public ActionSheet setOtherButtonTitles(String... titles) {
		OnSheetItemClickListener click = new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				if (listener != null) {
					listener.onOtherButtonClick(ActionSheet.this, which);
				}
			}
		};
		for (String title : titles) {
			addSheetItem(title, SheetItemColor.Blue, click);
		}
		return this;
	}

	public ActionSheet setCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public ActionSheet setListener(ActionSheetListener listener) {
		this.listener = listener;
		return this;
	}
}
