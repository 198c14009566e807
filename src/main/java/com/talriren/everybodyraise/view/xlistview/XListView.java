/*
 * Adds a pull-down refresh header and a pull-up or tap load footer to a ListView. The header
 * content's layout height is the pull state: moves grow it by a damped amount, and a release at
 * full height calls startRefresh, which holds it open until stopRefresh. The footer's pull is kept
 * as extra bottom padding; past loadMoreDelta it turns ready, and a release then calls
 * startLoadMore, which a footer tap also calls. The refreshing flag and the footer state block new
 * pulls while a request runs, so the listener must answer with stopRefresh or stopLoadMore.
 */
package com.talriren.everybodyraise.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pulled up at its end
 * or when its footer is tapped, reporting both through IXListViewListener. It holds exactly one
 * header of its own (the pull header, even while pulling is off), so the positions its item
 * listeners get count that header: item 0 of the adapter is position 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger distance is divided by this, so a 90px drag grows the header by 50px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private XListViewFooter footer;
	private int headerHeight;
	private int loadMoreDelta;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean refreshing;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = dp(60);
		loadMoreDelta = dp(50);
		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(R.string.views_xlv_pull);
		headerHint.setTextColor(getResources().getColor(R.color.views_hint));
		headerContent.addView(headerHint);
		headerTime = new TextView(context);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTime.setTextColor(getResources().getColor(R.color.views_hint));
		headerContent.addView(headerTime);
		// Zero height keeps the header invisible and space-free until pulled.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable as an item; being added first makes it position 0.
		addHeaderView(header, null, false);
		footer = new XListViewFooter(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable as an item; taps reach only its own click listener.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// Turning pulling off collapses the header; turning it on does not reopen it.
		if (!enable) {
			setHeaderVisible(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Hides only the footer's content; the footer row itself stays in the list.
		footer.setShown(enable);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderVisible(0);
	}

	public void stopLoadMore() {
		// Resets only from loading, so a no-more or no-data state the caller set is kept.
		if (footer.getState() == XListViewFooter.STATE_LOADING) {
			footer.setState(XListViewFooter.STATE_NORMAL, null);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public XListViewFooter getFooter() {
		return footer;
	}

	/** True while the first row (the header) is in view, that is while the list is at its top. */
	public boolean getFirstVisibleItem_show() {
		return getFirstVisiblePosition() == 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may be a move, when a row took the down.
		if (lastY == -1 || ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Starts tracking on a down, or on the first event at all when a row consumed the
			// down.
			lastY = ev.getRawY();
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int shown = headerContent.getLayoutParams().height;
			// The header grows only when pulling is on, no refresh is running, the list is at its
			// top, and the header is already open or the finger moves down; moving up then shrinks
			// it, down to 0.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
				setHeaderVisible(shown + (int) (dy / PULL_RATIO));
				// Keeps the list pinned at the top while the header grows.
				setSelection(0);
			} else if (pullLoad && footer.canLoad() && getLastVisiblePosition() == getCount() - 1
					&& (footer.getPull() > 0 || dy < 0)) {
				footer.setPull(footer.getPull() - (int) (dy / PULL_RATIO));
				// More than 50dp of pull arms loading, and anything less disarms it.
				footer.setState(footer.getPull() > loadMoreDelta ? XListViewFooter.STATE_READY
						: XListViewFooter.STATE_NORMAL, null);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Resetting makes the next gesture start fresh.
			lastY = -1;
			if (!refreshing) {
				// While refreshing, the header stays as it is; otherwise a release at full height
				// refreshes and anything shorter collapses.
				if (pullRefresh && headerContent.getLayoutParams().height >= headerHeight) {
					startRefresh();
				} else {
					setHeaderVisible(0);
				}
			}
			// Footer padding is always cleared on release, and loading starts only if the footer
			// was ready.
			if (footer.getPull() > 0) {
				footer.setPull(0);
				if (footer.getState() == XListViewFooter.STATE_READY) {
					startLoadMore();
				}
			}
		}
		// The ListView still handles scrolling and clicks for every event.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		// Set after refreshing is true, so setHeaderVisible skips its hint and the loading text
		// set next stays.
		setHeaderVisible(headerHeight);
		headerHint.setText(R.string.views_xlv_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Prevents a second load while loading, or once the footer shows no more or no data.
		if (pullLoad && footer.canLoad()) {
			footer.setState(XListViewFooter.STATE_LOADING, null);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderVisible(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// A pull that shrinks past zero clamps at 0.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
		if (!refreshing) {
			// stopRefresh clears refreshing before calling here, so the hint returns to the pull
			// text.
			headerHint.setText(lp.height >= headerHeight ? R.string.views_xlv_release : R.string.views_xlv_pull);
		}
	}

	private int dp(int dp) {
		// Converts dp to whole pixels, truncating.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
