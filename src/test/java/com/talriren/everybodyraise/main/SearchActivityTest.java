/*
 * Runs the older search screen against the projects in the stub Store. It covers the first page,
 * paging through the list footer, keyword search, the state and sort pop-ups and an empty result.
 * It also covers the collect and raise buttons on a row, which need a login.
 */
package com.talriren.everybodyraise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.myRaise.DoRaiseingActivity;
import com.talriren.everybodyraise.utils.Constants;

import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.Store;

/** The older search, opened from the older home's search button (no extras). */
public class SearchActivityTest extends OldTestCase {

	/**
	 * Reads the area name of row i from the adapter that the rows helper returns.
	 */
	private static String name(ListView list, int i) {
		return ((HouseAreaBean) rows(list).getItem(i)).getAreaName();
	}

	/** Picks an entry of the sort or state pop-up, as a tap on it does. */
	private static void choose(SearchActivity search, int layout, int entry) {
		// Calls the screen's click handler with the layout view, then finds the pop-up just shown
		// and clicks the entry with a real row view; settle lets the new search finish.
		search.roleClick(search.findViewById(layout));
		PopupWindow pop = Shadows.shadowOf(app()).getLatestPopupWindow();
		ListView items = (ListView) pop.getContentView().findViewById(R.id.typeListv);
		items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
		settle();
	}

	@Test
	public void searchesByKeywordStateAndSortAndPages() {
		// Adds nine copies of project 3 with ids 10 to 18, new names and start months. The results
		// then fill a first page of 10, and one more page brings the total to 13.
		for (int i = 0; i < 9; i++) {
			JSONObject p = (JSONObject) Store.byId("projects", 3).clone();
			Store.list("projects").add(p.fluentPut("id", 10 + i).fluentPut("name", "新铺" + i).fluentPut("startTime", "2024-0" + (i + 1) + "-01"));
		}
		SearchActivity search = start(SearchActivity.class);
		ListView list = list(search, R.id.resultListv);
		assertEquals(10, rows(list).getCount());
		assertEquals("天河商铺众筹", name(list, 0));
		loadMore(list);
		assertEquals(13, rows(list).getCount());

		type(search, R.id.keyWordEdit, "众筹");
		click(search, R.id.searchImg);
		assertEquals(3, rows(list).getCount());

		// State entry 1 narrows the 3 keyword hits to 2, and sort entry 2 reorders them so another
		// project comes first.
		choose(search, R.id.stateLayout, 1);
		assertEquals("众筹中", text(search, R.id.stateTv));
		assertEquals(2, rows(list).getCount());
		choose(search, R.id.sortLayout, 2);
		assertEquals("朝阳花园众筹", name(list, 0));

		type(search, R.id.keyWordEdit, "没有这个");
		click(search, R.id.searchImg);
		assertEquals(0, rows(list).getCount());
		assertTrue(search.findViewById(R.id.noDataTipTv).isShown());
	}

	@Test
	public void collectsAndRaisesThroughLogin() throws Exception {
		SearchActivity search = start(SearchActivity.class);
		ListView list = list(search, R.id.resultListv);
		int first = Integer.parseInt(((HouseAreaBean) rows(list).getItem(0)).getAreaId());

		row(list, 0).findViewById(R.id.doRaisedTv).performClick();
		Intent login = started(LoginActivity.class);
		assertEquals(124, login.getIntExtra("target", 0));
		// Tapping raise while logged out stores the row's project id in Constants before sending
		// the user to login with target 124.
		assertEquals(String.valueOf(first), Constants.projectId);

		oldLogin(1);
		click(row(list, 0).findViewById(R.id.doCollectionTv));
		assertNotNull(Store.find("collects", "projectId", first));
		assertEquals("  已收藏", text(row(list, 0), R.id.doCollectionTv));
		row(list, 0).findViewById(R.id.doRaisedTv).performClick();
		started(DoRaiseingActivity.class);
	}
}
