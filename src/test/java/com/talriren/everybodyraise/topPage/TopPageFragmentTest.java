package com.talriren.everybodyraise.topPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhongchoutest.ZCUI;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.main.OldScreensTestCase;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;

import org.junit.Test;

import stubserver.Store;

/** The older home's first page: banner, the first projects, collect and raise, and 我要众筹. */
public class TopPageFragmentTest extends OldScreensTestCase {

	@Test
	public void showsBannerAndProjectsThenCollectsAndRaises() throws Exception {
		MainFragment home = hostHome();
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.view_pager);
		assertEquals(2, banner.getAdapter().getCount());
		ListView list = (ListView) home.getView().findViewById(R.id.lv_zc);
		assertEquals(4, rows(list).getCount());

		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(RaiseDetailActivity.class.getName(), detail.getComponent().getClassName());
		int second = detail.getIntExtra("projectId", -1);

		rows(list).getView(1, null, list).findViewById(R.id.doRaisedTv).performClick();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(104, login.getIntExtra("target", 0));

		oldLogin(1);
		rows(list).getView(1, null, list).findViewById(R.id.doCollectionTv).performClick();
		settle();
		assertNotNull(Store.find("collects", "projectId", second));
		assertEquals("  已收藏", ((TextView) rows(list).getView(1, null, list).findViewById(R.id.doCollectionTv)).getText().toString());
		rows(list).getView(1, null, list).findViewById(R.id.doRaisedTv).performClick();
		Intent raise = nextStarted();
		assertEquals(ZCUI.class.getName(), raise.getComponent().getClassName());
		assertEquals(String.valueOf(second), raise.getStringExtra("projectId"));
		assertEquals(1, raise.getIntExtra("userId", 0));

		home.getView().findViewById(R.id.btn_wyzc).performClick();
		assertEquals(WzzcActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
