/*
 * Checks the main screen's tab bar and back key. Each tab button shows its fragment in the
 * container and gives its label the selected colour, leaving the previous label grey. It also
 * bumps a per-page view counter kept in the stub Store. Two back presses in a row finish the
 * activity.
 */
package com.talriren.everybodyraise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.forum.ForumFragment;
import com.talriren.everybodyraise.myinfo.MyFragment;
import com.talriren.everybodyraise.project.SearchFragment;
import com.talriren.everybodyraise.raise.RaiseFragment;
import com.talriren.everybodyraise.shop.ShopFragment;

import stubserver.Store;

public class MainActivityTest extends AppTestCase {

	/**
	 * Picks the container's fragment that isn't hidden, since tabs are told apart by isHidden and
	 * not by being added. Null entries are skipped; if several qualify the last one wins, and with
	 * none it returns null.
	 */
	private static Fragment shown(MainActivity activity) {
		Fragment visible = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getId() == R.id.fragment_container && !f.isHidden()) {
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void theFiveTabsSwitchWithTheirColoursAndCountTheirViews() {
		MainActivity activity = start(MainActivity.class);
		assertTrue(shown(activity) instanceof RaiseFragment);
		int[] buttons = { R.id.btn_shequ_layout, R.id.btn_shop_layout, R.id.btn_project_layout, R.id.btn_persion_layout };
		int[] labels = { R.id.txt_shequ, R.id.txt_shop, R.id.txt_project, R.id.txt_persion };
		Class<?>[] tabs = { ForumFragment.class, ShopFragment.class, SearchFragment.class, MyFragment.class };
		String[] paths = { "community", "shop", "project", "user" };
		int selected = activity.getResources().getColor(R.color.main_title_background);
		int unselected = activity.getResources().getColor(R.color.gray_40);
		// The four arrays are read in step, so button i must match label i, fragment class i and
		// counter key i. Starting from home, each click deselects the tab before it.
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertTrue(tabs[i].isInstance(shown(activity)));
			assertEquals(selected, ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
			if (i > 0) {
				assertEquals(unselected, ((TextView) activity.findViewById(labels[i - 1])).getCurrentTextColor());
			}
			// Each path must be counted once per tab visit; the home key is checked only after the
			// final return click.
			assertEquals(1, Store.db().getJSONObject("pageViews").getIntValue(paths[i]));
		}
		click(activity, R.id.btn_modle_layout);
		assertTrue(shown(activity) instanceof RaiseFragment);
		assertEquals(1, Store.db().getJSONObject("pageViews").getIntValue("home"));
	}

	@Test
	public void backTwiceExits() {
		MainActivity activity = start(MainActivity.class);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", toast());
		assertFalse(activity.isFinishing());
		// The second press follows at once, so it falls inside the window the first one opened and
		// the activity finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
