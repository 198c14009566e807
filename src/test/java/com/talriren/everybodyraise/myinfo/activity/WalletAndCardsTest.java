/*
 * Covers the wallet and bank-card screens for users 1 and 2 against the stub server. The wallet
 * shows the balance and its order records in pages of ten, loaded through the list footer. The
 * card list unbinds a card and then reloads. Binding goes from the setting screen to the bank
 * chooser and back through an activity result, then sends a bind SMS and adds a card only with the
 * right code. Adding a card depends on real-name verification, which both the card list and the
 * server's SMS step enforce.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

/** 我的钱包 and the bank cards: balance, paged records, the cards listed, bound and unbound. */
public class WalletAndCardsTest extends AccountTestCase {

	@Test
	public void walletShowsBalanceRecordsAndGoesBack() {
		login(1);
		MyWalletActivity wallet = start(MyWalletActivity.class);
		assertEquals("5,000", text(wallet, R.id.tv_remain_money));
		ListView records = (ListView) wallet.findViewById(R.id.noscrollLv_record);
		assertEquals(2, rows(records).getCount());
		String newest = texts(row(records, 0));
		// The newest record is the unpaid order, shown as 未付款.
		assertTrue(newest, newest.contains("浦江公寓众筹") && newest.contains("ZC20250102001") && newest.contains("未付款"));

		click(wallet, R.id.btn_bankcard);
		started(MyBankCardActivity.class);
		click(wallet, R.id.backIv);
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void walletRecordsLoadPageByPage() {
		JSONObject order = Store.db().getJSONArray("orders").getJSONObject(0);
		// Ten copies with orderIds ending 10 to 19; with the two existing records, that makes
		// twelve in the wallet.
		for (int i = 10; i < 20; i++) {
			JSONObject copy = (JSONObject) order.clone();
			copy.put("orderId", "ZC202404010" + i);
			// The 2024 times are older than the existing orders, so the copies sort after them,
			// and the oldest, ZC20240401010, ends up last at row 11.
			copy.put("createTime", "2024-04-01 10:" + i + ":00");
			Store.list("orders").add(copy);
		}
		login(1);
		MyWalletActivity wallet = start(MyWalletActivity.class);
		XListView records = (XListView) wallet.findViewById(R.id.noscrollLv_record);
		// The first page holds 10 records, and the footer loads the remaining 2.
		assertEquals(10, rows(records).getCount());
		click(records.getFooter());
		assertEquals(12, rows(records).getCount());
		assertTrue(texts(row(records, 11)).contains("ZC20240401010"));
		click(records.getFooter());
		assertEquals("the last page was short: no more is asked for", 12, rows(records).getCount());
	}

	@Test
	public void cardsListAndUnbind() {
		login(1);
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.actiivity_bank_list);
		assertEquals(1, list.getAdapter().getCount());
		// The card number is masked down to its last four digits.
		assertTrue(texts(row(list, 0)).contains("中国工商银行|张三|****  ****  ****  6789"));

		click(row(list, 0).findViewById(R.id.activity_bank_bandingimg));
		assertEquals("解绑成功", toast());
		// The unbind reaches the store, after which the list is reloaded.
		assertTrue(Store.all("cards", "userId", 1).isEmpty());
		assertEquals("the list is loaded again", 0, list.getAdapter().getCount());
	}

	@Test
	public void bindACardWithTheSmsCode() {
		login(1);
		MyBankCardSettingActivity setting = start(MyBankCardSettingActivity.class);
		assertEquals("张三", text(setting, R.id.tv_banksetinfo_username));
		click(setting, R.id.activity_bankinfo_setting);
		Intent choose = started(MyBankCardSelectActivity.class);
		MyBankCardSelectActivity select = start(MyBankCardSelectActivity.class, choose);
		ListView banks = (ListView) select.findViewById(R.id.activity_bank_selectListview);
		// Four banks are listed. Row 3 is 招商银行, whose bankId 4 is checked in the store at the end.
		assertEquals(4, banks.getAdapter().getCount());
		tapRow(banks, 3);
		assertTrue(select.isFinishing());
		// The chooser's result is handed back by hand, because the two activities are not linked
		// in the test.
		shadowOf(setting).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("招商银行", text(setting, R.id.tv_banksetting_bankname));

		type(setting, R.id.ed_bankset_banknum, "6225880112345678");
		click(setting, R.id.tv_bankset_smscode);
		assertEquals("短信已发送，请查收", toast());
		// Picks a code that differs from the issued one, whichever that is.
		type(setting, R.id.et_bankset_smsCode, "000000".equals(sms("13800000001")) ? "111111" : "000000");
		click(setting, R.id.btn_bankset_add);
		assertEquals("验证码未通过", toast());
		type(setting, R.id.et_bankset_smsCode, sms("13800000001"));
		click(setting, R.id.btn_bankset_add);
		assertEquals("恭喜您绑定成功!", confirm());
		assertTrue(setting.isFinishing());
		List<JSONObject> bound = Store.all("cards", "bankId", 4);
		assertEquals(1, bound.size());
		// Only the card number's last four digits are stored as accNo.
		assertEquals("5678", bound.get(0).getString("accNo"));
	}

	@Test
	public void addingACardFollowsTheVerifyState() {
		login(2);
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		click(cards, R.id.rl_bank_add);
		assertEquals("请实名认证", toast());
		assertNull(shadowOf(cards).getNextStartedActivity());
		// The server holds to it too: no bind SMS for a user who isn't verified.
		MyBankCardSettingActivity setting = start(MyBankCardSettingActivity.class);
		// The bank is handed over as the chooser's result with code 2, without going through the
		// chooser screen.
		Intent bank = new Intent().putExtra("bankId", "1").putExtra("bankName", "中国工商银行");
		click(setting, R.id.activity_bankinfo_setting);
		shadowOf(setting).receiveResult(started(MyBankCardSelectActivity.class), 2, bank);
		type(setting, R.id.ed_bankset_banknum, "6225880112345678");
		click(setting, R.id.tv_bankset_smscode);
		assertEquals("账户未通过实名认证", toast());
		// No SMS code was recorded for that mobile.
		assertFalse(Store.codes.containsKey("sms:13800000002"));

		// Logging in as user 1 on the same card screen lets the add button open the setting
		// screen.
		login(1);
		click(cards, R.id.rl_bank_add);
		started(MyBankCardSettingActivity.class);
	}
}
