/*
 * Drives MainActivity's shop tab under Robolectric against the data in Store. The tests check what
 * the tab shows for a logged-in user and for a logged-out one, how many goods tabs its
 * fragmentAdapter builds, paging by the footer, the header hiding on a swipe, and the "canChange"
 * broadcast. openTab keeps the activity in main, so later text and click lookups can go through
 * it. Tests that add or remove Store data do so before openTab, so the tab's first load sees the
 * change.
 */
package com.talriren.everybodyraise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.entity.DataList;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.shop.activity.ProductsDetailsActivity;
import com.talriren.everybodyraise.shop.activity.ShopExangeActivity;
import com.talriren.everybodyraise.view.ImageCycleView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The shop tab as MainActivity shows it (changeFragmentByNum(1)). */
public class ShopFragmentTest extends AppTestCase {
	/**
	 * Set only by openTab, so it is null until a test opens the tab; text(main, ...) and
	 * click(main, ...) find their views through it.
	 */
	private MainActivity main;

	/**
	 * Tab number 1 is the shop. settle() runs between the switch and the lookup. The fragment is
	 * found by a tag equal to its class name, so if that tag changes this returns null and every
	 * test fails with a NullPointerException.
	 */
	private ShopFragment openTab() {
		main = start(MainActivity.class);
		main.changeFragmentByNum(1);
		settle();
		return (ShopFragment) main.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName());
	}

	/**
	 * Casts each row to DataList, so it suits only goods lists; items of another type throw
	 * ClassCastException. Names keep adapter order, which the ordering assertions rely on.
	 */
	private static List<String> names(Adapter rows) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((DataList) rows.getItem(i)).getName());
		}
		return out;
	}

	/**
	 * Gives VISIBLE, INVISIBLE or GONE for a view inside the fragment's own view; an id missing
	 * from that view makes findViewById return null and this throws.
	 */
	private int shown(ShopFragment shop, int id) {
		return shop.getView().findViewById(id).getVisibility();
	}

	/**
	 * The ViewPager is taken as the ImageCycleView's first child. A pager with no adapter counts
	 * as 0, which is what lets the no-banner test pass.
	 */
	private int banners(ShopFragment shop) {
		ImageCycleView cycle = (ImageCycleView) shop.getView().findViewById(R.id.shop_view);
		ViewPager pager = (ViewPager) cycle.getChildAt(0);
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Test
	public void loggedInTabShowsUserBannerRecommendedAndFourGoodsTabs() {
		login(1);
		ShopFragment shop = openTab();
		assertEquals(View.VISIBLE, shown(shop, R.id.shop_person));
		assertEquals("张三", text(main, R.id.shop_persionname));
		assertEquals("1200", text(main, R.id.shop_points));
		assertEquals(2, banners(shop));
		assertEquals(View.VISIBLE, shown(shop, R.id.re_recommend));
		AdapterView<?> recommended = (AdapterView<?>) shop.getView().findViewById(R.id.shop_list);
		assertEquals(2, recommended.getAdapter().getCount());

		// A logged-in user gets a fourth tab; the logged-out tests expect three.
		assertEquals(4, shop.fragmentAdapter.getCount());
		assertEquals("我能换的", shop.fragmentAdapter.getPageTitle(3));
		// The first three tabs list the same four goods in three different orders.
		assertEquals(Arrays.asList("保温杯", "充电宝", "蓝牙音箱", "雨伞"), names(rows(shop.fragmentAdapter.getItem(0).getListView())));
		assertEquals(Arrays.asList("蓝牙音箱", "充电宝", "保温杯", "雨伞"), names(rows(shop.fragmentAdapter.getItem(1).getListView())));
		assertEquals(Arrays.asList("充电宝", "保温杯", "蓝牙音箱", "雨伞"), names(rows(shop.fragmentAdapter.getItem(2).getListView())));
		// user 1 has 1200 points: the 1500-point speaker is left out
		assertEquals(Arrays.asList("保温杯", "充电宝", "雨伞"), names(rows(shop.fragmentAdapter.getItem(3).getListView())));

		// a goods row (below the list's header) and a recommended gift open the detail with the goods id as text
		shop.fragmentAdapter.getItem(2).getListView().performItemClick(null, 1, 1);
		// In tab 2's order the first goods row is 充电宝, so the extra is "2". The id travels as a
		// String, which is why getStringExtra reads it.
		Intent detail = started(ProductsDetailsActivity.class);
		assertEquals("2", detail.getStringExtra("goodsId"));
		recommended.performItemClick(null, 0, 0);
		assertEquals("1", started(ProductsDetailsActivity.class).getStringExtra("goodsId"));
	}

	/** A vertical swipe of dy over the goods tabs (downward when positive), and the header's animation run to its end. */
	private void swipe(ShopFragment shop, float dy) {
		// Hands the goods pager to the base swipe(View, float), so the gesture lands on the goods
		// area, not on the header itself.
		swipe(shop.getView().findViewById(R.id.course_info_column_pager), dy);
	}

	/**
	 * The fixed screen size gives the layout room to measure, so the header's height is above 0.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void headerHidesOnAnUpwardSwipeAndComesBackAtItsHeight() {
		login(1);
		ShopFragment shop = openTab();
		View header = shop.getView().findViewById(R.id.course_scroolview);
		// Later assertions compare against this exact value, so the header must come back to its
		// full height and not just become visible.
		int full = header.getHeight();
		assertTrue(full > 0);
		// A downward swipe while the header is shown leaves it at full height. An upward swipe
		// collapses it to 0, and the next downward swipe restores it.
		swipe(shop, 100);
		assertEquals(full, header.getHeight());
		swipe(shop, -100);
		assertEquals(0, header.getHeight());
		swipe(shop, 100);
		assertEquals(full, header.getHeight());
		// After the swipes, the exchange hint still opens ShopExangeActivity.
		click(main, R.id.hinttv_exchange);
		started(ShopExangeActivity.class);
	}

	@Test
	public void loggedOutTabHidesUserAndRecommendedAndHasThreeTabs() {
		ShopFragment shop = openTab();
		assertEquals(View.GONE, shown(shop, R.id.shop_person));
		assertEquals(View.GONE, shown(shop, R.id.re_recommend));
		assertEquals(3, shop.fragmentAdapter.getCount());
		// A logged-out user still sees all four goods in the first tab.
		assertEquals(4, rows(shop.fragmentAdapter.getItem(0).getListView()).getCount());
	}

	@Test
	public void tabsAreBuiltWhenTheServerHasNoBanners() {
		// The shop banners are removed before the tab opens. The tab must still build its three
		// tabs with an empty banner pager.
		Store.db().getJSONObject("banners").remove("shop");
		ShopFragment shop = openTab();
		assertEquals(0, banners(shop));
		assertEquals(3, shop.fragmentAdapter.getCount());
	}

	@Test
	public void goodsListLoadsTheNextPageFromItsFooter() {
		// Adds 12 copies of goods 4 with ids 5 to 16, making 16 goods. The first page shows 10,
		// and a footer click appends the other 6 in order, so 礼品16 ends up at index 15.
		for (int i = 5; i <= 16; i++) {
			JSONObject g = (JSONObject) Store.byId("goods", 4).clone();
			g.put("id", i);
			g.put("name", "礼品" + i);
			Store.list("goods").add(g);
		}
		ShopFragment shop = openTab();
		XListView tab = shop.fragmentAdapter.getItem(0).getListView();
		assertEquals(10, rows(tab).getCount());
		click(tab.getFooter());
		assertEquals(16, rows(tab).getCount());
		assertEquals("礼品16", names(rows(tab)).get(15));
	}

	@Test
	public void canChangeBroadcastSetsPointsOrReloadsAfterLogin() {
		ShopFragment shop = openTab();
		assertEquals(3, shop.fragmentAdapter.getCount());
		// LoginActivity sends it without extras once the user has logged in
		login(1);
		// With no extras, the broadcast rebuilds the tabs for the now logged-in user (3 becomes
		// 4), yet the user block stays GONE.
		app().sendBroadcast(new Intent("canChange"));
		settle();
		assertEquals(4, shop.fragmentAdapter.getCount());
		assertEquals(View.GONE, shown(shop, R.id.shop_person));
		assertNotNull(shop.fragmentAdapter.getItem(3));

		// With a scores extra, the points text shows the given value.
		app().sendBroadcast(new Intent("canChange").putExtra("scores", "900"));
		settle();
		assertEquals("900", text(main, R.id.shop_points));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void goodsStayListedOnADownwardSwipeAfterLogin() {
		ShopFragment shop = openTab();
		login(1);
		app().sendBroadcast(new Intent("canChange"));
		settle();
		// A downward swipe after the login-driven reload must not empty the first tab; its four
		// goods stay listed.
		swipe(shop, 100);
		assertEquals(4, rows(shop.fragmentAdapter.getItem(0).getListView()).getCount());
	}
}
