/*
 * Tests the products page of the older home fragment. After user 1 logs in the old way, the home
 * is switched to page 2, where a view pager holds the good list and the more list, each a
 * pull-to-refresh list. The more list loads ten rows a page. Its row buttons add a collect record
 * and start the raise screen. A row tap opens the detail screen for a result, and when it returns
 * the list reloads from its first page.
 */
package com.talriren.everybodyraise.prodcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.zhongchoutest.ZCUI;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** The older home's product page: the good and the more lists, paged, with collect and raise. */
public class ProductsFragmentTest extends OldTestCase {

	/**
	 * Returns the inner ListView of whichever pager page is current, so it must be called again
	 * after a page switch.
	 */
	private static ListView shownList(MainFragment home) {
		ViewPager pages = (ViewPager) home.getView().findViewById(R.id.proViewPager);
		return ((PullToRefreshListView) ((ViewGroup) pages.getChildAt(pages.getCurrentItem())).findViewById(R.id.proListv))
				.getRefreshableView();
	}

	@Test
	public void listsPagesCollectsAndRaises() throws Exception {
		// Nine copies of project 4, with ids 10 to 18, give the more list 13 projects: 10 on the
		// first page and 3 on the next.
		for (int i = 0; i < 9; i++) {
			JSONObject p = (JSONObject) Store.byId("projects", 4).clone();
			Store.list("projects").add(p.fluentPut("id", 10 + i).fluentPut("name", "地块" + i));
		}
		oldLogin(1);
		MainFragment home = hostHome();
		home.setCurPageIndex(2);
		settle();
		ListView good = shownList(home);
		assertEquals(3, rows(good).getCount());

		click(home.getView().findViewById(R.id.moreProRaido));
		ListView more = shownList(home);
		assertEquals(10, rows(more).getCount());
		loadMore(more);
		assertEquals(13, rows(more).getCount());

		click(row(more, 0).findViewById(R.id.doCollectionTv));
		int first = Integer.parseInt(((HouseAreaBean) rows(more).getItem(0)).getAreaId());
		assertNotNull(Store.find("collects", "projectId", first));
		row(more, 0).findViewById(R.id.doRaisedTv).performClick();
		started(ZCUI.class);

		// Position 1 is tapped with no view, and the detail screen must be started for result with
		// request code 11.
		more.performItemClick(null, 1, 1);
		ShadowActivity main = Shadows.shadowOf(home.getActivity());
		ShadowActivity.IntentForResult detail = main.getNextStartedActivityForResult();
		assertEquals(RaiseDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(11, detail.requestCode);
		// Project 10 is removed before the result comes back, so the reload shows one fewer
		// project in total: 10 on the first page, then 12 after loading more.
		Store.list("projects").remove(Store.byId("projects", 10));
		main.receiveResult(detail.intent, Activity.RESULT_OK, null);
		settle();
		// The result makes the list start again from its first page of 10.
		assertEquals(10, rows(shownList(home)).getCount());
		loadMore(shownList(home));
		assertEquals(12, rows(shownList(home)).getCount());
	}
}
