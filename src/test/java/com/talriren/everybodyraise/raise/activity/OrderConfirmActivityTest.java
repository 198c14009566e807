/*
 * Exercises the order confirm screen in both of its modes. fromChoice() builds the raiseChoose
 * intent from a stored project parsed into ProjectInfoBean, with the tier id and amount and empty
 * room, time and last values. The order-list mode is built inline in its test. confirmOrder() taps
 * confirm and accepts the dialog, and lastOrder() reads the newest stored order. The tests cover
 * the agreement check and the hand-off to payment, paying a placed order, an already-joined tier,
 * offline payment, a coupon that covers the whole price, and a coupon chosen before switching to
 * offline.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alladex.pay.android.PayMainActivity;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.activity.XyShowActivity;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import stubserver.Store;

/** The order confirm screen, opened from the tier choice (raiseChoose) and from the order list (orderlist). */
public class OrderConfirmActivityTest extends AppTestCase {

	static OrderConfirmActivity fromChoice(int projectId, String optionId, String amount) {
		Intent i = intent(OrderConfirmActivity.class);
		i.putExtra("type", "raiseChoose");
		// The store record is round-tripped through JSON text so the bean gets the same fields the
		// server sends.
		i.putExtra("raiseData", JSON.parseObject(Store.byId("projects", projectId).toJSONString(), ProjectInfoBean.class));
		i.putExtra("roomNum", "");
		// The amount is passed as text such as 20000.0 and reappears unchanged as payMoney.
		i.putExtra("amount", amount);
		i.putExtra("time", "");
		i.putExtra("last", "");
		i.putExtra("projectOptionId", optionId);
		return start(OrderConfirmActivity.class, i);
	}

	/** Confirms the order and the dialog that follows. */
	static void confirmOrder(Activity a) {
		click(a, R.id.btn_order_confirm);
		confirm();
	}

	static JSONObject lastOrder() {
		// Orders are appended, so the last entry is the newest, and the store starts with three.
		return (JSONObject) Store.list("orders").get(Store.list("orders").size() - 1);
	}

	@Test
	public void addsTheChosenTierAndHandsOnToPayment() {
		login(1);
		OrderConfirmActivity a = fromChoice(1, "12", "20000.0");
		// User 1's real name and masked card number are shown, along with a note that one coupon
		// is available.
		assertEquals("张三", text(a, R.id.tv_name));
		assertEquals("11010******1233", text(a, R.id.tv_cardNum));
		assertEquals("有1张抵用券可用", text(a, R.id.et_coupon));
		ListView xy = (ListView) a.findViewById(R.id.lv_xy);
		// The agreement row opens XyShowActivity with a URL holding tier id 12 and the user's real
		// name.
		xy.performItemClick(null, 0, 0);
		Intent agreement = started(XyShowActivity.class);
		assertTrue(agreement.getStringExtra("url").contains("project/agreement/get?projectOptionId=12&userRealname=张三"));
		((CheckBox) a.findViewById(R.id.cb_xy_check)).setChecked(false);
		// With the agreement unchecked, confirm is refused with a toast and the order count stays
		// at three.
		a.findViewById(R.id.btn_order_confirm).performClick();
		assertEquals("请先同意众筹确认书", toast());
		assertEquals(3, Store.list("orders").size());
		((CheckBox) a.findViewById(R.id.cb_xy_check)).setChecked(true);
		// Tier 12 creates an unpaid order with status 0. The payment screen gets its orderId and
		// payId with the amount, project name, user name, phone and a list holding the bindSn.
		confirmOrder(a);
		JSONObject order = lastOrder();
		assertEquals(12, order.getIntValue("projectOptionId"));
		assertEquals(0, order.getIntValue("status"));
		Intent pay = started(PayMainActivity.class);
		assertEquals(order.getString("orderId"), pay.getStringExtra("orderNum"));
		assertEquals(order.getString("payId"), pay.getStringExtra("payId"));
		assertEquals("20000.0", pay.getStringExtra("payMoney"));
		assertEquals("朝阳花园众筹", pay.getStringExtra("projectname"));
		assertEquals("张三", pay.getStringExtra("name"));
		assertEquals("13800000001", pay.getStringExtra("phone"));
		assertTrue(pay.getStringExtra("list").contains("\"bindSn\":\"BS0001\""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void showsAPlacedOrderFromTheOrderListAndPaysIt() {
		login(1);
		Intent i = intent(OrderConfirmActivity.class);
		i.putExtra("type", "orderlist");
		i.putExtra("tag", "unpay");
		i.putExtra("orderId", "ZC20250102001");
		i.putExtra("proName", "浦江公寓众筹");
		i.putExtra("payMethod", "1");
		// In order-list mode no room is passed, so the room shown comes from the stored order
		// ZC20250102001.
		OrderConfirmActivity a = start(OrderConfirmActivity.class, i);
		assertEquals("ZC20250102001", text(a, R.id.tv_orderNum));
		assertEquals("浦江公寓众筹", text(a, R.id.tv_proName_hint));
		assertEquals("1号楼1单元101", text(a, R.id.tv_room_id));
		// The button reads as a pay button here, and tapping it pays the existing order with payId
		// 90002 without adding a fourth order.
		assertEquals("立即支付", text(a, R.id.btn_order_confirm));
		((CheckBox) a.findViewById(R.id.cb_xy_check)).setChecked(true);
		a.findViewById(R.id.btn_order_confirm).performClick();
		Intent pay = started(PayMainActivity.class);
		assertEquals("90002", pay.getStringExtra("payId"));
		assertEquals("50000.0", pay.getStringExtra("payMoney"));
		assertEquals(3, Store.list("orders").size());
	}

	@Test
	public void anOrderAlreadyJoinedShowsItsMessage() {
		login(1);
		// User 1 has already joined tier 11, so confirm shows a dialog instead of ordering. Its
		// negative button closes the screen with nothing started or stored.
		OrderConfirmActivity a = fromChoice(1, "11", "10000.0");
		click(a, R.id.btn_order_confirm);
		assertTrue(dialogText().contains("您已参与"));
		ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_negative).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(3, Store.list("orders").size());
	}

	@Test
	public void offlineAndZeroAmountsGoToTheOrderList() {
		login(1);
		OrderConfirmActivity a = fromChoice(1, "12", "20000.0");
		((android.widget.RadioButton) a.findViewById(R.id.rb_offline)).setChecked(true);
		assertEquals("线下支付不支持现金券抵用", text(a, R.id.et_coupon));
		confirmOrder(a);
		assertEquals(0, lastOrder().getIntValue("payMethod"));
		Intent list = started(MyOrderListActivity.class);
		assertFalse(list.getBooleanExtra("isPayOk", true));

		// A 30000 coupon on a 20000 tier sets the price to 0 while the text reports the whole
		// 30000 as the discount. Such an order is stored as paid (status 1), the coupon's status
		// becomes 2, and the list opens with isPayOk true and a success toast.
		Store.byId("coupons", 1).put("amount", 30000.0);
		// Removing the offline order puts the store back to three orders before the same tier is
		// ordered again.
		Store.list("orders").remove(lastOrder());
		OrderConfirmActivity b = fromChoice(1, "12", "20000.0");
		b.findViewById(R.id.et_coupon).performClick();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals("￥0（已优惠30000.0元）", text(b, R.id.tv_amount));
		confirmOrder(b);
		JSONObject order = lastOrder();
		assertEquals(0, order.getDoubleValue("amount"), 0);
		assertEquals(1, order.getIntValue("status"));
		assertEquals(2, Store.byId("coupons", 1).getIntValue("status"));
		list = started(MyOrderListActivity.class);
		assertTrue(list.getBooleanExtra("isPayOk", false));
		assertEquals("支付成功", toast());
	}

	@Test
	public void offlinePaymentAfterChoosingACouponPaysTheFullAmount() {
		login(1);
		OrderConfirmActivity a = fromChoice(1, "12", "20000.0");
		// A coupon is picked first and offline is chosen afterwards. The price goes back to the
		// full 20,000, the order is stored at 20000 with payMethod 0, and the coupon keeps status
		// 1.
		a.findViewById(R.id.et_coupon).performClick();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		((android.widget.RadioButton) a.findViewById(R.id.rb_offline)).setChecked(true);
		assertEquals("￥20,000", text(a, R.id.tv_amount));
		confirmOrder(a);
		assertEquals(0, lastOrder().getIntValue("payMethod"));
		assertEquals(20000, lastOrder().getDoubleValue("amount"), 0);
		assertEquals(1, Store.byId("coupons", 1).getIntValue("status"));
	}
}
