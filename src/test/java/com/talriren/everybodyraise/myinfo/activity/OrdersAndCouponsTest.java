/*
 * Checks the order list and coupon screens against the stub server's orders and coupons for user
 * 1. The "isPayOk" extra picks the order pager's starting tab: false opens the unpaid page at
 * index 1, true the paid page at index 0. Each tab's fragment holds its own list and adapter. A
 * tapped row starts OrderConfirmActivity with extras that tell the unpaid case from the paid one,
 * while a row paid offline starts nothing. The coupon screen keeps one child per tab in its
 * container, and the second is read only after the used tab is clicked.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.raise.activity.OrderConfirmActivity;

import org.junit.Test;

import stubserver.Store;

/** 我的订单 (paid / unpaid tabs, a row opens the order) and 现金抵用 (unused / used coupons, the rules). */
public class OrdersAndCouponsTest extends AccountTestCase {

	/** As the pay screens start it after a payment that did not go through. */
	@Test
	public void unpaidTabOpensAnOrderToPay() {
		login(1);
		// The implicit action is resolved first, to show that the action string reaches
		// MyOrderListActivity. The explicit class is set afterwards only so the test can start it.
		Intent intent = new Intent("myinfo.myorderlistactivity").putExtra("isPayOk", false);
		assertEquals(MyOrderListActivity.class.getName(),
				app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		MyOrderListActivity orders = start(MyOrderListActivity.class, intent.setClass(app(), MyOrderListActivity.class));
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.orderPager)).getCurrentItem());
		ListView unpaid = (ListView) orders.waitingPayFragment.getView().findViewById(R.id.lv_bbss);
		assertEquals(1, rows(unpaid).getCount());
		String row = texts(row(unpaid, 0));
		// Row text comes back joined with "|", so the expected run lists the fields in the row's
		// layout order.
		assertTrue(row, row.contains("浦江公寓众筹|待付款|ZC20250102001|￥50,000|10%|5,000元|众筹信息: 1号楼1单元101"));

		tapRow(unpaid, 0);
		Intent open = started(OrderConfirmActivity.class);
		assertEquals("orderlist", open.getStringExtra("type"));
		assertEquals("unpay", open.getStringExtra("tag"));
		assertEquals("ZC20250102001", open.getStringExtra("orderId"));
	}

	@Test
	public void unpaidTabEmptiesOnRefreshOnceItsOrderIsPaid() {
		login(1);
		MyOrderListActivity orders = start(MyOrderListActivity.class, intent(MyOrderListActivity.class).putExtra("isPayOk", false));
		ListView unpaid = (ListView) orders.waitingPayFragment.getView().findViewById(R.id.lv_bbss);
		assertEquals(1, rows(unpaid).getCount());
		// Marking the order paid in the store (status 1) and then refreshing the adapter must
		// empty the unpaid list. This shows the tab reloads from the server rather than keeping
		// its old rows.
		Store.find("orders", "orderId", "ZC20250102001").put("status", 1);
		orders.waitingPayFragment.orderListAdapter.onRefresh();
		settle();
		assertEquals(0, rows(unpaid).getCount());
	}

	@Test
	public void paidTabOpensOnlyOrdersPaidOnline() {
		// A copy of the first order, with payMethod 0 and an older createTime, gives the paid tab
		// a second row that sorts after the online one.
		JSONObject offline = (JSONObject) Store.db().getJSONArray("orders").getJSONObject(0).clone();
		offline.put("orderId", "ZC20240101009");
		offline.put("payMethod", 0);
		offline.put("createTime", "2024-01-01 09:00:00");
		Store.list("orders").add(offline);
		login(1);
		MyOrderListActivity orders = start(MyOrderListActivity.class, intent(MyOrderListActivity.class).putExtra("isPayOk", true));
		assertEquals(0, ((ViewPager) orders.findViewById(R.id.orderPager)).getCurrentItem());
		ListView paid = (ListView) orders.payOkFragment.getView().findViewById(R.id.lv_bbss);
		assertEquals(2, rows(paid).getCount());
		assertTrue(texts(row(paid, 0)).contains("ZC20250101001|"));

		tapRow(paid, 1);
		// Row 1 is the offline copy, and tapping it must start no activity.
		assertNull("paid offline: nothing to show", shadowOf(orders).getNextStartedActivity());
		tapRow(paid, 0);
		Intent open = started(OrderConfirmActivity.class);
		assertEquals("havePayed", open.getStringExtra("tag"));
		assertEquals("ZC20250101001", open.getStringExtra("orderId"));
		// payMethod arrives as the string extra "1".
		assertEquals("1", open.getStringExtra("payMethod"));
	}

	@Test
	public void couponsUnusedAndUsedAndTheirRules() {
		login(1);
		RedPacketActivity red = start(RedPacketActivity.class);
		ViewGroup container = (ViewGroup) red.findViewById(R.id.fragment_container);
		ListView unused = (ListView) container.getChildAt(0).findViewById(R.id.lv_bbss);
		assertEquals(2, rows(unused).getCount());
		assertEquals("￥100|所有项目|2026-12-31|", texts(row(unused, 0)));
		assertEquals("￥50|指定项目|2026-06-30|", texts(row(unused, 1)));

		// Switching to the used tab, whose list lives in the container's second child.
		click(red, R.id.rb_use);
		ListView used = (ListView) container.getChildAt(1).findViewById(R.id.lv_bbss);
		assertEquals(1, rows(used).getCount());
		assertEquals("￥20|所有项目|2025-06-30|", texts(row(used, 0)));

		click(red, R.id.tv_coupon_detail);
		// The rules dialog shows the store's coupon_rules text unchanged.
		assertEquals(Store.db().getJSONObject("texts").getString("coupon_rules"), dialogText());
	}
}
