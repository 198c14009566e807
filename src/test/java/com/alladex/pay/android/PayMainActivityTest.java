/*
 * Robolectric tests open PayMainActivity with order extras and the stub Store's cards, then wait
 * until the channel list has an adapter. They pick a row and tap pay, then check the toast, the
 * started intent, Constant's flags, or the WeChat request. Row 0 leads to the PayTask result, row
 * 1 to the request with a WeChat app id, and row 2 to CardPayActivity or the bind screen.
 * PayTask.payer stands in for the payment SDK's answer, and the test that changes it restores
 * PayTask.CANCELLED in finally.
 */
package com.alladex.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.alladex.pay.android.utils.Constant;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.junit.Test;

import java.util.function.BooleanSupplier;

import stubserver.Store;

/** The pay screen with the extras that OrderConfirmActivity.onPay passes. */
public class PayMainActivityTest extends AppTestCase {

	static PayMainActivity open(String orderId, String payId, String cards) {
		Intent i = intent(PayMainActivity.class);
		i.putExtra("orderNum", orderId);
		i.putExtra("payMoney", "50000.0");
		i.putExtra("projectname", "浦江公寓众筹");
		i.putExtra("payId", payId);
		i.putExtra("list", cards);
		i.putExtra("name", "张三");
		i.putExtra("phone", "13800000001");
		PayMainActivity a = start(PayMainActivity.class, i);
		ListView channels = (ListView) a.findViewById(R.id.activity_paymain_payorder_listview);
		// The adapter is set only after the channels load asynchronously.
		await(() -> channels.getAdapter() != null);
		return a;
	}

	/** Picks the channel in the row and taps the pay button. */
	static void pay(PayMainActivity a, int row, BooleanSupplier done) {
		ListView channels = (ListView) a.findViewById(R.id.activity_paymain_payorder_listview);
		// The row view comes from the adapter itself; the position and the id are both the row
		// index.
		channels.performItemClick(channels.getAdapter().getView(row, null, channels), row, row);
		a.findViewById(R.id.btn_bankard_pay).performClick();
		// done says when the asynchronous result is in, such as the activity finishing.
		await(done);
	}

	static String cards() {
		return Store.list("cards").toJSONString();
	}

	@Test
	public void listsChannelsRefusesNoneAndShowsTheCancelledAlipay() {
		PayMainActivity a = open("ZC20250102001", "90002", cards());
		ListView channels = (ListView) a.findViewById(R.id.activity_paymain_payorder_listview);
		// Three channels are listed.
		assertEquals(3, channels.getAdapter().getCount());
		a.findViewById(R.id.btn_bankard_pay).performClick();
		// Paying with no channel picked is refused.
		assertEquals("请选择支付方式", toast());
		pay(a, 0, a::isFinishing);
		// Choosing row 0 sets the static payid to "1".
		assertEquals("1", Constant.payid);
		// A fresh view from the adapter shows the checked state it now holds.
		assertTrue(((CheckedTextView) channels.getAdapter().getView(0, null, channels)).isChecked());
		assertEquals("订单支付取消", toast());
	}

	@Test
	public void aPaidAlipayGoesToTheOrderList() {
		// Success comes back only for a request naming this order number; any other request gets
		// an empty string.
		PayTask.payer = info -> info.contains("out_trade_no=\"ZC20250102001\"") ? "resultStatus={9000};memo={};result={ok}" : "";
		try {
			PayMainActivity a = open("ZC20250102001", "90002", cards());
			pay(a, 0, a::isFinishing);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals("myinfo.myorderlistactivity", next.getAction());
			// The order list is told of the payment through the isPayOk extra.
			assertTrue(next.getBooleanExtra("isPayOk", false));
			assertEquals("订单支付成功", toast());
			assertTrue(Constant.IS_PAY_OK);
		} finally {
			PayTask.payer = PayTask.CANCELLED;
			Constant.IS_PAY_OK = false;
		}
	}

	@Test
	public void aPaidOrderIsRefusedBySigning() {
		PayMainActivity a = open("ZC20250101001", "90001", cards());
		// This order and pay id are already paid in the stub, so the only check is that signing
		// ends with the already-paid toast.
		pay(a, 0, () -> "订单已支付".equals(toast()));
	}

	@Test
	public void weixinSendsTheSignedRequestAndReturns() {
		PayMainActivity a = open("ZC20250102001", "90002", cards());
		// The WeChat request has been filled once appId is set.
		pay(a, 1, () -> a.req.appId != null);
		assertEquals("wx00stub", a.req.appId);
		assertEquals("Sign=WXPay", a.req.packageValue);
		assertTrue(a.isFinishing());
	}

	@Test
	public void theCardChannelOpensTheCardPayOrTheBindScreen() {
		PayMainActivity a = open("ZC20250102001", "90002", cards());
		pay(a, 2, a::isFinishing);
		// The card pay screen gets the order's id, number, pay id and phone.
		Intent next = started(CardPayActivity.class);
		assertEquals("3", next.getStringExtra("id"));
		assertEquals("ZC20250102001", next.getStringExtra("ordernum"));
		assertEquals("90002", next.getStringExtra("payId"));
		assertEquals("13800000001", next.getStringExtra("phone"));

		// With no cards, "[]", the card channel goes to the bind screen instead.
		PayMainActivity b = open("ZC20250102001", "90002", "[]");
		// Peeking leaves the intent in place for getNextStartedActivity below.
		pay(b, 2, () -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals("myinfo.mybanksetActivity", shadowOf(b).getNextStartedActivity().getAction());
	}
}
