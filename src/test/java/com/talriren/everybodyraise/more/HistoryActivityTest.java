package com.talriren.everybodyraise.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.main.OldScreensTestCase;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The user's browsing history (opened from the older menu, my info page or login target 107) and 我的收藏. */
public class HistoryActivityTest extends OldScreensTestCase {

	@Test
	public void listsOpensAndDeletesHistory() throws Exception {
		oldLogin(1);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		settle();
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.historyListv);
		assertEquals(3, rows(list).getCount());
		assertEquals("浦江公寓众筹", ((HouseAreaBean) rows(list).getItem(0)).getAreaName());

		list.getRefreshableView().performItemClick(null, 2, 2);
		Intent detail = nextStarted();
		assertEquals(RaiseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("projectId", 0));

		list.getRefreshableView().getOnItemLongClickListener().onItemLongClick(list.getRefreshableView(), null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();
		settle();
		assertEquals(2, rows(list).getCount());
		assertEquals(2, Store.all("histories", "userId", 1).size());
		assertTrue(Store.all("histories", "projectId", 1).isEmpty());
	}

	@Test
	public void collectionPageListsTheSameRecords() throws Exception {
		oldLogin(1);
		CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		settle();
		assertEquals("我的收藏", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(3, rows((PullToRefreshListView) page.findViewById(R.id.historyListv)).getCount());
	}
}
