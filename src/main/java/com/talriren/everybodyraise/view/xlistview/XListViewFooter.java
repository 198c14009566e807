package com.talriren.everybodyraise.view.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * The footer of an XListView: it shows the paging state. More can be loaded only in the normal
 * and ready states; the lists' callers test for 5, the "no more" state.
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_NODATA = 3;
	public static final int STATE_NOMORE = 5;

	private final LinearLayout content;
	private final ProgressBar progress;
	private final TextView hint;
	private int state = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		content.setPadding(0, pad, 0, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		content.addView(progress);
		hint = new TextView(context);
		hint.setTextColor(getResources().getColor(R.color.views_hint));
		hint.setPadding(pad / 2, 0, 0, 0);
		content.addView(hint);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL, null);
	}

	/** Sets the state and its text; an empty msg shows the state's own text. */
	public void setState(int state, String msg) {
		this.state = state;
		int text;
		switch (state) {
		case STATE_READY:
			text = R.string.views_xlv_more_release;
			break;
		case STATE_LOADING:
			text = R.string.views_xlv_loading;
			break;
		case STATE_NODATA:
			text = R.string.views_xlv_nodata;
			break;
		case STATE_NOMORE:
			text = R.string.views_xlv_nomore;
			break;
		default:
			text = R.string.views_xlv_more;
		}
		progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(msg)) {
			hint.setText(text);
		} else {
			hint.setText(msg);
		}
	}

	public int getState() {
		return state;
	}

	public void nomore() {
		setState(STATE_NOMORE, null);
	}

	/** Back to "more can be loaded"; the adapters pass their no-data text, which is not shown here. */
	public void normal(String msg) {
		setState(STATE_NORMAL, null);
	}

	public void nodata(String msg) {
		setState(STATE_NODATA, msg);
	}

	boolean canLoad() {
		return state == STATE_NORMAL || state == STATE_READY;
	}

	void setShown(boolean shown) {
		content.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** How far the list was pulled up past its end, shown as space under the text. */
	int getPull() {
		return content.getPaddingBottom() - content.getPaddingTop();
	}

	void setPull(int pull) {
		content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingTop() + Math.max(pull, 0));
	}
}
