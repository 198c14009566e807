/*
 * Exercises the home tab, the fragment MainActivity shows first, against the stub store. open()
 * starts MainActivity and finds the fragment by its class-name tag. rows() reads the adapter's
 * projects, clickRow() maps a project index to a list position, and pull() fakes a drag on the
 * list top. The tests cover paging, refresh and row clicks, banner links, the share text, the
 * shortcut buttons that switch tabs, and a server reply without banners. addProjects() is public
 * and static, and the search tests use it to enlarge the store.
 */
package com.talriren.everybodyraise.raise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.forum.ForumFragment;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.UserIntroductionActivity;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.project.SearchFragment;
import com.talriren.everybodyraise.raise.activity.RaiseBannerActivity;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.raise.activity.UnKnownProjectActivity;
import com.talriren.everybodyraise.raise.adapter.RaiseAdapter;
import com.talriren.everybodyraise.shop.ShopFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import stubserver.Store;

/** The home tab as the program shows it: first tab of MainActivity. */
public class RaiseFragmentTest extends AppTestCase {
	private MainActivity main;
	private RaiseFragment home;

	private void open() {
		main = start(MainActivity.class);
		home = (RaiseFragment) main.getSupportFragmentManager().findFragmentByTag(RaiseFragment.class.getName());
	}

	private List<ProjectInfoBean> rows() {
		return ((RaiseAdapter) rows(home.xListView)).getList();
	}

	/**
	 * Each new entry starts as a clone of project 1's record. Ids start at 100, which keeps them
	 * clear of the ids 1 to 4 the tests read back, and names are numbered from 0. The home flag
	 * sets homeShow, and the home-list counts in this file depend on it.
	 */
	public static void addProjects(int n, boolean home) {
		for (int i = 0; i < n; i++) {
			JSONObject p = (JSONObject) Store.byId("projects", 1).clone();
			p.put("id", 100 + i);
			p.put("name", "新项目" + i);
			p.put("homeShow", home ? 1 : 0);
			Store.list("projects").add(p);
		}
	}

	private void clickRow(int index) {
		// Project index 0 is list position 2, because the two lower positions are not project
		// rows.
		home.xListView.performItemClick(null, index + 2, index + 2);
	}

	@Test
	public void listPagesRefreshesAndOpensProjects() {
		// Without banners the home list shows three projects. Project 4 makes four, and the eleven
		// new ones make 15. The first page holds ten, and the footer loads the other five.
		Store.byId("projects", 4).put("homeShow", 1);
		addProjects(11, true);
		open();
		assertEquals(10, rows().size());
		assertEquals("朝阳花园众筹", rows().get(0).getName());
		click(home.xListView.getFooter());
		assertEquals(15, rows().size());

		// Row 0 is project 1, which opens the detail screen, and row 3 is project 4, which opens
		// UnKnownProjectActivity instead.
		clickRow(0);
		assertEquals(1, started(RaiseDetailActivity.class).getIntExtra("projectId", 0));
		clickRow(3);
		Intent pending = started(UnKnownProjectActivity.class);
		assertEquals(4, pending.getIntExtra("projectId", 0));

		// A pull on the list's top starts again from page 1 and shows what the server has now.
		Store.byId("projects", 1).put("name", "朝阳花园二期");
		// The drag is 400 pixels, and settle() lets the refresh reply arrive. Going back to ten
		// rows shows that the 15 loaded earlier were replaced, not added to.
		pull(400);
		settle();
		assertEquals(10, rows().size());
		assertEquals("朝阳花园二期", rows().get(0).getName());
	}

	/**
	 * Down, move and up share the downTime t, with event times 10 ms apart. The move and the up
	 * both sit dy below the down point, so the list sees one downward drag of dy.
	 */
	private void pull(float dy) {
		long t = SystemClock.uptimeMillis();
		home.xListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		home.xListView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		home.xListView.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void bannerWithALinkOpensItsPage() {
		open();
		// The banner container wraps a ViewPager as its first child, and the store's home banners
		// give it two pages.
		ViewPager pager = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		// The intent the banner click produced is used to start the banner screen, so that its
		// WebView's last loaded URL can be read.
		RaiseBannerActivity shown = start(RaiseBannerActivity.class, started(RaiseBannerActivity.class));
		assertEquals("http://m.raise.example/weixin/project/detail?id=1",
				Shadows.shadowOf((WebView) shown.findViewById(R.id.wv_banner)).getLastLoadedUrl());
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		assertNull("the second banner has no link", Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shortcutsAndShare() {
		// User 1 is logged in so that the shared text carries that user's invite code.
		login(1);
		open();
		View top = home.getView();
		top.findViewById(R.id.img_share).performClick();
		// The share button opens a chooser, and the invite link is in the wrapped intent's
		// EXTRA_TEXT.
		Intent share = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("http://203.0.113.1:8080/zcfservice/share/app?inviteCode=ZC0001"));

		// The second touch on the search box goes to the search tab.
		for (int i = 0; i < 2; i++) {
			top.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		}
		assertShown(SearchFragment.class);
		// Each shortcut radio switches MainActivity's tab, and the hot-sale one also leads to the
		// search tab. The raise one leaves the tabs and starts UserIntroductionActivity.
		top.findViewById(R.id.jfRadio).performClick();
		assertShown(ShopFragment.class);
		top.findViewById(R.id.themRadio).performClick();
		assertShown(ForumFragment.class);
		top.findViewById(R.id.hotSaleRadio).performClick();
		assertShown(SearchFragment.class);
		top.findViewById(R.id.raiseRadio).performClick();
		started(UserIntroductionActivity.class);
	}

	/**
	 * settle() first lets the tab switch finish, then the named tab must be visible and home
	 * hidden. If the tab was never added, findFragmentByTag returns null and isHidden() throws.
	 */
	private void assertShown(Class<? extends Fragment> tab) {
		settle();
		assertFalse(tab.getSimpleName(), main.getSupportFragmentManager().findFragmentByTag(tab.getName()).isHidden());
		assertTrue(home.isHidden());
	}

	@Test
	public void listStaysWhenTheServerHasNoBanners() {
		// Without home banners the screen must stay open and still list its three home projects.
		Store.db().getJSONObject("banners").remove("home");
		open();
		assertFalse(main.isFinishing());
		assertEquals(3, rows().size());
	}
}
