/*
 * Runs the older home fragment inside the main screen: its search button, and its page switching,
 * which sends a logged-out user to login for some pages. It also builds the sliding menu fragment,
 * whose history item asks for login until oldLogin(1) and then opens the history.
 */
package com.talriren.everybodyraise.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.more.HistoryActivity;
import com.talriren.everybodyraise.slidingMenu.SlidingMenu;

import org.junit.Test;

/** The older home and its menu, hosted by today's main screen. */
public class MainFragmentTest extends OldTestCase {

	@Test
	public void tabsAndMenuOpenTheirPages() throws Exception {
		MainFragment home = hostHome();
		TextView title = (TextView) home.getView().findViewById(R.id.titleTextview);
		home.getView().findViewById(R.id.searchBtn).performClick();
		started(SearchActivity.class);

		// Page 1 needs a login: the fragment starts login with target 102 and stays on page 0.
		// Page 3 is shown and changes the title.
		home.setCurPageIndex(1);
		Intent login = started(LoginActivity.class);
		assertEquals(102, login.getIntExtra("target", 0));
		assertEquals(0, home.getCurPageIndex());
		home.setCurPageIndex(3);
		assertEquals("我的", title.getText().toString());
		assertEquals(3, home.getCurPageIndex());

		// the menu as its sliding host builds it, the content as the menu's last child
		SlidingMenu sliding = new SlidingMenu(home.getActivity(), null);
		sliding.addView(new View(home.getActivity()));
		MenuFragment menu = new MenuFragment(sliding);
		home.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
		home.getActivity().getSupportFragmentManager().executePendingTransactions();
		ListView items = (ListView) menu.getView().findViewById(R.id.menuListview);
		assertEquals(5, items.getAdapter().getCount());
		items.performItemClick(null, 1, 1);
		// Logged out, the second menu item only starts login, so the next started intent carries
		// target 107.
		assertEquals(107, shadowOf(app()).getNextStartedActivity().getIntExtra("target", 0));
		oldLogin(1);
		items.performItemClick(null, 1, 1);
		started(HistoryActivity.class);
	}
}
