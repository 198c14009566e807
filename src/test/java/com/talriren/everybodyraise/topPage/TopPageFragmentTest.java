/*
 * Tests the older home's first page, hosted through hostHome: two banners, four projects, and
 * per-row collect and raise buttons that depend on the user signed in with oldLogin. Row 1's
 * projectId, read from the detail intent, ties the later assertions to the same project. Logged
 * out, the raise tap asks for login; logged in, collecting is stored in Store's collects and raise
 * opens ZCUI.
 */
package com.talriren.everybodyraise.topPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.example.zhongchoutest.ZCUI;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;

import org.junit.Test;

import stubserver.Store;

/** The older home's first page: banner, the first projects, collect and raise, and 我要众筹. */
public class TopPageFragmentTest extends OldTestCase {

	@Test
	public void showsBannerAndProjectsThenCollectsAndRaises() throws Exception {
		MainFragment home = hostHome();
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.view_pager);
		assertEquals(2, banner.getAdapter().getCount());
		ListView list = (ListView) home.getView().findViewById(R.id.lv_zc);
		assertEquals(4, rows(list).getCount());

		list.performItemClick(null, 1, 1);
		Intent detail = started(RaiseDetailActivity.class);
		int second = detail.getIntExtra("projectId", -1);

		row(list, 1).findViewById(R.id.doRaisedTv).performClick();
		Intent login = started(LoginActivity.class);
		// The login request carries target 104 as an int extra.
		assertEquals(104, login.getIntExtra("target", 0));

		oldLogin(1);
		click(row(list, 1).findViewById(R.id.doCollectionTv));
		assertNotNull(Store.find("collects", "projectId", second));
		// The leading spaces are part of the collected label.
		assertEquals("  已收藏", text(row(list, 1), R.id.doCollectionTv));
		row(list, 1).findViewById(R.id.doRaisedTv).performClick();
		Intent raise = started(ZCUI.class);
		// ZCUI receives projectId as a String but userId as an int.
		assertEquals(String.valueOf(second), raise.getStringExtra("projectId"));
		assertEquals(1, raise.getIntExtra("userId", 0));

		home.getView().findViewById(R.id.btn_wyzc).performClick();
		started(WzzcActivity.class);
	}
}
