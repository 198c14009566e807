/*
 * Builds one TextView tab per adapter page in a LinearLayout inside the scroller, then keeps two
 * kinds of state in step with the pager. scrolledTab and scrollOffset, fed by onPageScrolled,
 * place the indicator that onDraw paints; selectedTab, fed by onPageSelected, drives updateTabs'
 * colours and the centring scroll. setViewPager must come first, since buildTabs reads the pager.
 * Its setOnPageChangeListener call fills the pager's single listener slot, so it replaces any
 * listener set that way before and is replaced by any set after. Style setters either redraw or
 * restyle every tab at once.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page, titled by the adapter's page titles. Tapping a tab
 * turns the pager to it; a bar under the tabs follows the pager, and the current tab's title takes
 * the selected colour. setViewPager again after a new adapter builds the tabs again.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabs;
	private final Paint paint = new Paint();
	private ViewPager pager;
	/**
	 * Left page of the current swipe; with scrollOffset, from 0 up to just under 1, it places the
	 * indicator between this tab and the next.
	 */
	private int scrolledTab;
	private float scrollOffset;
	/**
	 * Page whose title gets selectedTextColor; both colours start equal, so the selected tab looks
	 * the same until setSelectedTextColor is called.
	 */
	private int selectedTab;
	private boolean shouldExpand;
	private int dividerColor = 0x1A000000;
	private int underlineColor = 0x1A000000;
	private int indicatorColor = 0xFF666666;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int underlineHeight;
	private int indicatorHeight;
	private int textSize;
	private int tabBackground;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width when the tabs are narrower, which the
		// weighted tabs of shouldExpand need to share it out.
		setFillViewport(true);
		// ViewGroups skip onDraw by default, and the indicator, underline and dividers are all
		// painted there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		underlineHeight = dp(2);
		indicatorHeight = dp(3);
		// Kept in pixels (14sp converted), and updateTabs applies it as pixels, so setTextSize
		// takes pixels too.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrolledTab = position;
				scrollOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedTab = position;
				updateTabs();
				View tab = tabs.getChildAt(position);
				if (tab != null) {
					// Centres the tab: a tab at left 300 and 100 wide, in a strip 400 wide,
					// scrolls to 300 - 150 = 150, putting it at 150..250 of the visible 0..400.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		buildTabs();
	}

	private void buildTabs() {
		// Clears the old tabs so a rebuild after a new adapter or setShouldExpand does not add a
		// second set.
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = dp(12);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			// An adapter that does not override getPageTitle gives null, and the tab then shows no
			// text.
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Expanded tabs get width 0 and weight 1, so they share the width equally; otherwise
			// each is as wide as its title and the row scrolls.
			tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Resyncs with the pager, which may not be on page 0, and drops any half swipe so the
		// indicator sits on one whole tab.
		scrolledTab = selectedTab = pager.getCurrentItem();
		scrollOffset = 0;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// Size, colour and background are set again on every call, so each style setter
			// reaches tabs that already exist.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedTab ? selectedTextColor : textColor);
			tab.setBackgroundResource(tabBackground);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabs.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		// The min keeps the index inside the tabs if scrolledTab is past the end, for instance
		// after the adapter shrank.
		View tab = tabs.getChildAt(Math.min(scrolledTab, count - 1));
		float left = tab.getLeft();
		float right = tab.getRight();
		// Moves both edges toward the next tab by the offset: tab 2 at 200..300, tab 3 at 300..420
		// and offset 0.5 give 250..360.
		if (scrollOffset > 0 && scrolledTab < count - 1) {
			View nextTab = tabs.getChildAt(scrolledTab + 1);
			left += (nextTab.getLeft() - left) * scrollOffset;
			right += (nextTab.getRight() - right) * scrollOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(underlineColor);
		// The underline spans the whole tab row, including the part scrolled out of sight.
		canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
		paint.setColor(dividerColor);
		int pad = dp(12);
		// Only the count - 1 gaps between tabs get a divider, one pixel wide and inset 12dp at top
		// and bottom.
		for (int i = 0; i < count - 1; i++) {
			View divided = tabs.getChildAt(i);
			canvas.drawRect(divided.getRight(), pad, divided.getRight() + 1, height - pad, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Before setViewPager the flag is only stored; buildTabs reads it later.
		if (pager != null) {
			buildTabs();
		}
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabs();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabs();
	}

	/** The background resource of each tab; 0 for none. */
	public void setTabBackground(int tabBackground) {
		this.tabBackground = tabBackground;
		updateTabs();
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
