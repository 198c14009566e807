/*
 * Robolectric tests drive CardPayActivity against a stub server whose Store holds cards, orders
 * and the SMS codes sent. Each test has a second card added, opens the activity with the extras,
 * and waits for its first answer. It then clicks through the SMS-code and confirm steps and checks
 * toasts, shown text and the order status in the Store. PayApi.payer decides whether the stub bank
 * reports payment. It and Constant's flags are static, so the test that changes them restores them
 * in finally.
 */
package com.alladex.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alladex.pay.android.utils.Constant;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayApi;
import stubserver.Store;

/** The card quick-pay with the extras PayMainActivity passes, and the card choice it opens. */
public class CardPayActivityTest extends AppTestCase {

	@Before
	public void secondCard() {
		// Cloned so card 1 stays unchanged and the new card differs only in id, bank name, number
		// and bind serial.
		JSONObject c = (JSONObject) Store.byId("cards", 1).clone();
		c.put("id", 2);
		c.put("bankName", "中国建设银行");
		c.put("accNo", "4321");
		c.put("bindSn", "BS0002");
		Store.list("cards").add(c);
		// A static that earlier tests may change, reset before each one.
		Constant.SECTORID = 0;
	}

	static ActivityController<CardPayActivity> open() {
		Intent i = intent(CardPayActivity.class);
		i.putExtra("list", Store.list("cards").toJSONString());
		i.putExtra("id", "3");
		i.putExtra("ordernum", "ZC20250102001");
		i.putExtra("money", "50000.0");
		i.putExtra("payId", "90002");
		i.putExtra("projectname", "浦江公寓众筹");
		i.putExtra("phone", "13800000001");
		ActivityController<CardPayActivity> c = Robolectric.buildActivity(CardPayActivity.class, i).setup();
		// Setup is asynchronous; the startup request is answered once timeresult is set.
		await(() -> c.get().timeresult != null);
		return c;
	}

	/** Asks for the SMS code, enters the one sent (or the given one) and confirms. */
	static void sms(CardPayActivity a, String code) {
		a.findViewById(R.id.tv_bankset_smscode).performClick();
		// The SMS request has been answered once sms is set.
		await(() -> a.sms != null);
		assertEquals("短信发送成功", toast());
		// The stub keeps codes under "pay:" plus the pay serial from the SMS answer, so a null
		// code enters exactly the one issued.
		String sent = Store.codes.get("pay:" + a.sms.getData().getPay_sn());
		type(a, R.id.et_bankset_smsCode, code != null ? code : sent);
		// Clearing the SMS toast makes the next wait end only on the confirm's toast.
		ShadowToast.reset();
		a.findViewById(R.id.btn_bankard_pay_sure).performClick();
		await(() -> toast() != null);
	}

	@Test
	public void picksACardSendsTheCodeAndShowsTheUnpaidAnswer() {
		ActivityController<CardPayActivity> c = open();
		CardPayActivity a = c.get();
		assertEquals("中国工商银行", text(a, R.id.activity_paybank_setting_bankname));
		a.findViewById(R.id.bankselect_set).performClick();
		// The card choice is started from the intent that the click recorded.
		BankSectectActivity s = start(BankSectectActivity.class, started(BankSectectActivity.class));
		ListView banks = (ListView) s.findViewById(R.id.activity_bank_selectListview);
		assertEquals(2, banks.getAdapter().getCount());
		// Position 1 is the card added in secondCard.
		banks.performItemClick(null, 1, 1);
		assertTrue(s.isFinishing());
		// Pause and resume come before checking that the labels now show the second card.
		c.pause().resume();
		assertEquals("中国建设银行", text(a, R.id.activity_paybank_setting_bankname));
		assertEquals("4321", text(a, R.id.activity_paybank_setting_cardno));
		sms(a, null);
		// The resend countdown is still running after the code was sent.
		assertTrue(text(a, R.id.tv_bankset_smscode).endsWith("秒后重新获取"));
		assertEquals("银行未确认扣款，订单仍为待支付", toast());
		// With payer answering null, as restored in finally below, the order stays at status 0.
		assertEquals(0, Store.find("orders", "orderId", "ZC20250102001").getIntValue("status"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aWrongCodeIsRefused() {
		CardPayActivity a = open().get();
		// A code that differs from the one the stub issued.
		sms(a, "000000x");
		assertEquals("验证码未通过", toast());
		// A refused code also clears the input.
		assertEquals("", text(a, R.id.et_bankset_smsCode));
	}

	@Test
	public void aRefusedCodeLeavesNothingToPay() {
		CardPayActivity a = open().get();
		// Card 1 is marked with bindStatus "1" after opening, so the SMS request is answered with
		// the not-bound toast.
		Store.byId("cards", 1).put("bindStatus", "1");
		a.findViewById(R.id.tv_bankset_smscode).performClick();
		await(() -> toast() != null);
		assertEquals("银行卡未绑定", toast());
		ShadowToast.reset();
		type(a, R.id.et_bankset_smsCode, "123456");
		a.findViewById(R.id.btn_bankard_pay_sure).performClick();
		await(() -> toast() != null);
		// Without an SMS answer, confirming only shows an empty toast.
		assertEquals("", toast());
	}

	@Test
	public void aPaidCardPayGoesToTheOrderList() {
		// A payer answering "1" makes the stub report the order paid.
		PayApi.payer = order -> "1";
		try {
			CardPayActivity a = open().get();
			sms(a, null);
			assertEquals("myinfo.myorderlistactivity", shadowOf(a).getNextStartedActivity().getAction());
			assertTrue(Constant.IS_PAY_OK);
			assertTrue(a.isFinishing());
			// Status 1 is the paid order.
			assertEquals(1, Store.find("orders", "orderId", "ZC20250102001").getIntValue("status"));
		} finally {
			PayApi.payer = order -> null;
			Constant.IS_PAY_OK = false;
		}
	}
}
