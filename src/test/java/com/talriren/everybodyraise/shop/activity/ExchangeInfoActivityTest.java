/*
 * Tests ExchangeInfoActivity, the exchange form. Each test opens it with the extras a gift detail
 * would send, types the fields, confirms the city picker and submits. submit returns the next
 * started activity, so null means the form stopped at a check before sending. The order placed in
 * Store and the result page ExchangeFinishActivity are then followed. Store starts with a single
 * order, so the order-count assertions show whether a request reached it.
 */
package com.talriren.everybodyraise.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The exchange form as the gift detail opens it, the order it places and the result page. */
public class ExchangeInfoActivityTest extends AppTestCase {

	/**
	 * The first entries of the goods' '#'-separated standard and style become the checked unit and
	 * style, as if the first tags were picked. goodsId goes as a String, while goodsNum and score
	 * go as ints.
	 */
	private static ExchangeInfoActivity open(int goodsId, int num) {
		JSONObject g = Store.byId("goods", goodsId);
		return start(ExchangeInfoActivity.class, intent(ExchangeInfoActivity.class)
				.putExtra("goodsId", "" + goodsId).putExtra("checkUnit", g.getString("standard").split("#")[0])
				.putExtra("checkStyle", g.getString("style").split("#")[0]).putExtra("goodsNum", num)
				.putExtra("score", g.getIntValue("score")).putExtra("name", g.getString("name")));
	}

	/**
	 * All four fields are typed every time, so each case replaces the previous values, blanks
	 * included.
	 */
	private static void fill(ExchangeInfoActivity a, String name, String phone, String zip, String address) {
		type(a, R.id.et_receiveName, name);
		type(a, R.id.et_receivePhone, phone);
		type(a, R.id.et_receiveCode, zip);
		type(a, R.id.et_receiveAddress, address);
	}

	/** Opens the city picker and confirms what it shows (the 4th province and its first city). */
	private static void pickCity(ExchangeInfoActivity a) {
		a.findViewById(R.id.tv_receiveCity).performClick();
		// The popup is found as the application's latest popup window, so this must come after the
		// click that shows it. Confirming without scrolling takes the picker's default selection.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pickcityconfirm).performClick();
	}

	/** Submits the form and returns the page started after the server's answer. */
	private static Intent submit(ExchangeInfoActivity a) {
		click(a, R.id.img_dd_confirm);
		// getNextStartedActivity consumes the intent it returns, so a later call for the same
		// submit gives null.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void placesTheOrderAndShowsItsDetail() {
		login(1);
		final List<String> scores = new ArrayList<String>();
		// Registered before the form opens, so it records every canChange broadcast sent while
		// ordering.
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				scores.add(intent.getStringExtra("scores"));
			}
		}, new IntentFilter("canChange"));
		ExchangeInfoActivity a = open(1, 2);
		assertEquals("保温杯", text(a, R.id.tv_productName));
		// 2 units of 保温杯 at 300 points each make a total of 600.
		assertEquals("600", text(a, R.id.tv_info_total));
		assertEquals("当前可用：1200积分", text(a, R.id.tv_useJf));
		fill(a, "王五", "13912345678", "310000", "西湖路1号");
		pickCity(a);
		// The default pick gives province 浙江 and city 杭州市, shown joined together.
		assertEquals("浙江杭州市", text(a, R.id.tv_receiveCity));

		Intent finish = submit(a);
		assertEquals(ExchangeFinishActivity.class.getName(), finish.getComponent().getClassName());
		assertEquals("200", finish.getStringExtra("code"));
		assertTrue(a.isFinishing());
		// The new order's id comes back as a String extra and is used to look the order up.
		JSONObject order = Store.byId("shopOrders", finish.getStringExtra("id"));
		assertEquals("浙江", order.getString("province"));
		assertEquals("杭州市", order.getString("city"));
		// goodsStandard is the first unit in goods 1's standard, 350ml.
		assertEquals("350ml", order.getString("goodsStandard"));
		assertEquals(2, order.getIntValue("num"));
		// the points and the stock are taken; the app's stored points and the shop tab follow
		assertEquals("600", Store.byId("users", 1).getString("score"));
		assertEquals(48, Store.byId("goods", 1).getIntValue("num"));
		assertEquals("600", UIHelper.getPersonInfo(a).getScore());
		settle();
		// settle() lets the broadcast arrive; the last recorded one carries the new points.
		assertEquals("600", scores.get(scores.size() - 1));

		// success: the result page opens the order's detail
		ExchangeFinishActivity done = start(ExchangeFinishActivity.class, finish);
		assertEquals("订单提交成功!", text(done, R.id.tv_exFinish));
		done.findViewById(R.id.img_exchange_dddetail).performClick();
		Intent detail = started(ShopOrderDetailActivity.class);
		assertEquals(finish.getStringExtra("id"), detail.getStringExtra("orderId"));
	}

	@Test
	public void formChecksEachFieldBeforeSending() {
		login(1);
		ExchangeInfoActivity a = open(1, 1);
		// Each row holds name, phone, zip, address and then the expected toast. The name in the
		// second row has 21 characters, one over the limit of 20. 12345678901 fails the phone
		// format, a 7-digit zip is refused and an empty zip is accepted. The last row is valid
		// text, but no city has been picked yet.
		String[][] cases = {
				{ "", "13912345678", "", "路1号", "收货人姓名不能为空" },
				{ "一二三四五六七八九十一二三四五六七八九十一", "13912345678", "", "路1号", "收货人姓名请在20字之内" },
				{ "王五", "", "", "路1号", "联系电话不能为空" },
				{ "王五", "12345678901", "", "路1号", "请先输入正确格式的联系电话" },
				{ "王五", "13912345678", "1234567", "路1号", "邮编不能超过6位数" },
				{ "王五", "13912345678", "", "路1号", "所在省市不能为空" } };
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2], c[3]);
			// The expected toast doubles as the failure message; a failed check must start no
			// activity.
			assertNull(c[4], submit(a));
			assertEquals(c[4], toast());
		}
		pickCity(a);
		StringBuilder longAddress = new StringBuilder();
		// 101 characters, one over the 100 limit.
		for (int i = 0; i < 101; i++) {
			longAddress.append('路');
		}
		for (String[] c : new String[][] { { "", "详细地址不能为空" }, { longAddress.toString(), "详细地址请在100字之内" } }) {
			fill(a, "王五", "13912345678", "", c[0]);
			assertNull(c[1], submit(a));
			assertEquals(c[1], toast());
		}
		// Only the order that existed before is left, so no refused form reached Store.
		assertEquals(1, Store.list("shopOrders").size());
	}

	@Test
	public void serverRefusesTooFewPointsTooLittleStockAndNoLogin() {
		login(1);
		// 2 x 800 points > 1200
		String[][] cases = { { "2", "2", "20120", "用户积分不足" }, { "3", "1", "20205", "库存数量不足" } };
		for (String[] c : cases) {
			ExchangeInfoActivity a = open(Integer.parseInt(c[0]), Integer.parseInt(c[1]));
			fill(a, "王五", "13912345678", "", "西湖路1号");
			pickCity(a);
			Intent finish = submit(a);
			assertEquals(c[2], finish.getStringExtra("code"));
			// A refused order still opens the result page, with a failure title, the code's hint
			// and no detail button.
			ExchangeFinishActivity done = start(ExchangeFinishActivity.class, finish);
			assertEquals("订单提交失败!", text(done, R.id.tv_exFinish));
			assertEquals(c[3], text(done, R.id.tv_hint));
			assertEquals(View.GONE, done.findViewById(R.id.img_exchange_dddetail).getVisibility());
		}
		// Neither refusal took points or added an order.
		assertEquals("1200", Store.byId("users", 1).getString("score"));
		assertEquals(1, Store.list("shopOrders").size());

		ExchangeInfoActivity a = open(4, 1);
		// After login the user's token is changed in Store, so the token the app sends no longer
		// matches. The form then opens LoginActivity and empties its own token.
		Store.byId("users", 1).put("token", "tok-other");
		fill(a, "王五", "13912345678", "", "西湖路1号");
		pickCity(a);
		assertEquals(LoginActivity.class.getName(), submit(a).getComponent().getClassName());
		assertEquals("", a.getToken());
	}

	@Test
	public void placesTheOrderForAMobileNumberStartingWith199() {
		login(1);
		ExchangeInfoActivity a = open(4, 1);
		fill(a, "王五", "19912345678", "310000", "西湖路1号");
		pickCity(a);
		submit(a);
		// A number starting with 199 passes the phone check, and the order becomes the second in
		// the list.
		assertEquals(2, Store.list("shopOrders").size());
		assertEquals("19912345678", ((JSONObject) Store.list("shopOrders").get(1)).getString("mobile"));
	}
}
