/*
 * Checks the browsing history screen for user 1, logged in through oldLogin(1). It lists three
 * projects from the Store and opens a tapped row's detail with its project id. A long press, once
 * confirmed, deletes the row from the list and the Store. The collection screen shows the same
 * three records under its own title.
 */
package com.talriren.everybodyraise.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;

import org.junit.Test;

import stubserver.Store;

/** The user's browsing history (opened from the older menu, my info page or login target 107) and 我的收藏. */
public class HistoryActivityTest extends OldTestCase {

	@Test
	public void listsOpensAndDeletesHistory() throws Exception {
		oldLogin(1);
		HistoryActivity history = start(HistoryActivity.class);
		ListView list = list(history, R.id.historyListv);
		assertEquals(3, rows(list).getCount());
		assertEquals("浦江公寓众筹", ((HouseAreaBean) rows(list).getItem(0)).getAreaName());

		list.performItemClick(null, 2, 2);
		Intent detail = started(RaiseDetailActivity.class);
		assertEquals(1, detail.getIntExtra("projectId", 0));

		// Calls the long-press listener directly at position 2, the row whose detail opened with
		// project id 1; confirm accepts the dialog so the delete goes through.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		confirm();
		assertEquals(2, rows(list).getCount());
		assertEquals(2, Store.all("histories", "userId", 1).size());
		assertTrue(Store.all("histories", "projectId", 1).isEmpty());
	}

	@Test
	public void collectionPageListsTheSameRecords() throws Exception {
		oldLogin(1);
		CollectionActivity page = start(CollectionActivity.class);
		assertEquals("我的收藏", text(page, R.id.titleTextView));
		assertEquals(3, rows(list(page, R.id.historyListv)).getCount());
	}
}
