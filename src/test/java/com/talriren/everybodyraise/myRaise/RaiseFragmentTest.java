/*
 * Seeds ten extra projects and orders into the stub Store, logs in through the older home screen
 * and opens its "my raises" page. It then checks the header name, the finished list's first page
 * and its load-more, and closing the one waiting order through its row button and confirm dialog.
 * Last, it checks the masked phone on the my-account screen. shownList reads whichever pager page
 * is current, so each lookup follows the radio switch.
 */
package com.talriren.everybodyraise.myRaise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import org.junit.Test;

import stubserver.Store;

/** The older home's "my raises" page: the user's header, the finished and waiting lists, closing, my account. */
public class RaiseFragmentTest extends OldTestCase {

	/**
	 * Each pager page holds its own PullToRefreshListView under the same id, so the lookup starts
	 * from the child at the current item's index. getRefreshableView unwraps the inner ListView
	 * whose adapter rows() reads.
	 */
	private static ListView shownList(View page) {
		ViewPager pages = (ViewPager) page.findViewById(R.id.raiseViewPager);
		return ((PullToRefreshListView) ((ViewGroup) pages.getChildAt(pages.getCurrentItem())).findViewById(R.id.raiseListv))
				.getRefreshableView();
	}

	@Test
	public void listsTheUsersRaisesPagesAndClosesAWaitingOne() throws Exception {
		// Ten clones of project 4 (ids 10 to 19), each with a copy of the first order pointing at
		// it. Together with the seed data this fills more than one page: 10 rows at first, 11
		// after loadMore.
		for (int i = 0; i < 10; i++) {
			Store.list("projects").add(((JSONObject) Store.byId("projects", 4).clone()).fluentPut("id", 10 + i));
			Store.list("orders").add(((JSONObject) Store.list("orders").getJSONObject(0).clone()).fluentPut("projectId", 10 + i));
		}
		oldLogin(1);
		MainFragment home = hostHome();
		home.gotoMyRaisePage();
		settle();
		View page = home.getView();
		assertEquals(Store.byId("users", 1).getString("realname"), text(page, R.id.userNameTv));
		ListView finished = shownList(page);
		assertEquals(10, rows(finished).getCount());
		assertEquals("朝阳花园众筹", ((HouseAreaBean) rows(finished).getItem(0)).getAreaName());
		loadMore(finished);
		assertEquals(11, rows(finished).getCount());

		// The not-finished radio swaps the pager page, so the list is fetched again instead of
		// reusing finished.
		click(page.findViewById(R.id.notFinishedRaido));
		ListView waiting = shownList(page);
		assertEquals(1, rows(waiting).getCount());
		row(waiting, 0).findViewById(R.id.doColseTv).performClick();
		confirm();
		// After the confirm, the row leaves the adapter and the no-data tip, two parents up from
		// the list, is shown. The store's order must now have status 3.
		assertEquals(0, rows(waiting).getCount());
		assertTrue(((View) waiting.getParent().getParent()).findViewById(R.id.noDataTipTv).isShown());
		assertEquals(3, Store.find("orders", "orderId", "ZC20250102001").getIntValue("status"));

		page.findViewById(R.id.myAccoutLayout).performClick();
		MyAccountActivity screen = start(MyAccountActivity.class, started(MyAccountActivity.class));
		// The phone is shown with its middle four digits masked.
		assertEquals("138****0001", text(screen, R.id.phoneTv));
		assertFalse(text(screen, R.id.cardTv).endsWith("1233"));
	}
}
