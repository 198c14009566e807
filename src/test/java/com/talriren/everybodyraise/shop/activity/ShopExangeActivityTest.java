/*
 * Tests ShopExangeActivity, the exchange records list, and ShopOrderDetailActivity, the order
 * detail, against Store's shopOrders. That list starts with order 1, for 保温杯, shipped. The tests
 * cover the row fields, opening the detail from a row, confirming receipt from a row and from the
 * detail, paging by the list footer, and the search box.
 */
package com.talriren.everybodyraise.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ExchangeBeanListBean;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Test;

import stubserver.Store;

/** The exchange records (from the shop tab) and an order's detail (from a record or the result page). */
public class ShopExangeActivityTest extends AppTestCase {

	/**
	 * The list is an XListView, and it is cast to one where its footer is needed.
	 */
	private static ListView list(ShopExangeActivity a) {
		return (ListView) a.findViewById(R.id.lv_dd_search);
	}

	@Test
	public void recordsShowTheOrdersAndConfirmReceipt() {
		login(1);
		ShopExangeActivity a = start(ShopExangeActivity.class);
		assertEquals(1, rows(list(a)).getCount());
		View row = row(list(a), 0);
		assertEquals("订单号：1", text(row, R.id.order_id));
		assertEquals("已发货", text(row, R.id.order_status));
		assertEquals("保温杯", text(row, R.id.shop_order_item_name));
		assertEquals("下单时间：2025-02-10", text(row, R.id.order_time));

		row.findViewById(R.id.order_detail).performClick();
		Intent detail = started(ShopOrderDetailActivity.class);
		assertEquals("1", detail.getStringExtra("orderId"));

		// Confirming sets the order's status to 2, shown as 已完成, and hides the confirm button. The
		// row is fetched again to read the new state.
		click(row.findViewById(R.id.order_payok));
		assertEquals("确认成功", toast());
		assertEquals(2, Store.byId("shopOrders", 1).getIntValue("status"));
		View updated = row(list(a), 0);
		assertEquals("已完成", text(updated, R.id.order_status));
		assertEquals(View.GONE, updated.findViewById(R.id.order_payok).getVisibility());
	}

	@Test
	public void recordsPageAndSearch() {
		login(1);
		// Adds 24 orders with ids 2 to 25 and status 0: even ids are goods 4 (雨伞) and odd ids are
		// goods 1, making 25 orders in all.
		for (int i = 2; i <= 25; i++) {
			JSONObject o = (JSONObject) Store.byId("shopOrders", 1).clone();
			o.put("id", i);
			o.put("goodsId", i % 2 == 0 ? 4 : 1);
			o.put("status", 0);
			Store.list("shopOrders").add(o);
		}
		ShopExangeActivity a = start(ShopExangeActivity.class);
		// The first page holds 20 orders, newest id first, and the footer loads the remaining 5.
		assertEquals(20, rows(list(a)).getCount());
		assertEquals("25", ((ExchangeBeanListBean) rows(list(a)).getItem(0)).getId());
		click(((XListView) list(a)).getFooter());
		assertEquals(25, rows(list(a)).getCount());

		EditText search = (EditText) a.findViewById(R.id.et_dd_search);
		// The box is focused and searched with IME_ACTION_SEARCH. The 12 even-id orders match, so
		// the last row, at index 11, is a 雨伞 one.
		shadowOf(a).setCurrentFocus(search);
		search.setText("雨伞");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(12, rows(list(a)).getCount());
		assertEquals("雨伞", ((ExchangeBeanListBean) rows(list(a)).getItem(11)).getGoodsName());
	}

	@Test
	public void orderDetailShowsTheOrderAndConfirmsReceipt() {
		login(1);
		ShopOrderDetailActivity a = start(ShopOrderDetailActivity.class, intent(ShopOrderDetailActivity.class).putExtra("orderId", "1"));
		assertEquals("订单号：1", text(a, R.id.tv_dd_note));
		assertEquals("收货人：张三", text(a, R.id.tv_dd_man));
		assertEquals("收货地址：北京北京市朝阳区示例路1号", text(a, R.id.tv_dd_address));
		assertEquals("快递单号：SF0001", text(a, R.id.tv_dd_expressNote));
		assertEquals("300", text(a, R.id.tv_dd_total));
		assertEquals("已发货", text(a, R.id.tv_dd_status));

		// The button asks first; confirm() accepts, and only then does the status read 已完成.
		a.findViewById(R.id.img_dd_confirm).performClick();
		confirm();
		assertEquals("已完成", text(a, R.id.tv_dd_status));
		assertEquals(View.GONE, a.findViewById(R.id.img_dd_confirm).getVisibility());
	}
}
