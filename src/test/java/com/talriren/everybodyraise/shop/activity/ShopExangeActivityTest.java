package com.talriren.everybodyraise.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ExchangeBeanListBean;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The exchange records (from the shop tab) and an order's detail (from a record or the result page). */
public class ShopExangeActivityTest extends AppTestCase {

	private static ListAdapter rows(ShopExangeActivity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lv_dd_search)).getAdapter()).getWrappedAdapter();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsShowTheOrdersAndConfirmReceipt() {
		login(1);
		ShopExangeActivity a = Robolectric.setupActivity(ShopExangeActivity.class);
		settle();
		assertEquals(1, rows(a).getCount());
		View row = rows(a).getView(0, null, null);
		assertEquals("订单号：1", text(row, R.id.order_id));
		assertEquals("已发货", text(row, R.id.order_status));
		assertEquals("保温杯", text(row, R.id.shop_order_item_name));
		assertEquals("下单时间：2025-02-10", text(row, R.id.order_time));

		row.findViewById(R.id.order_detail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("orderId"));

		row.findViewById(R.id.order_payok).performClick();
		settle();
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.byId("shopOrders", 1).getIntValue("status"));
		View updated = rows(a).getView(0, null, null);
		assertEquals("已完成", text(updated, R.id.order_status));
		assertEquals(View.GONE, updated.findViewById(R.id.order_payok).getVisibility());
	}

	@Test
	public void recordsPageAndSearch() {
		login(1);
		for (int i = 2; i <= 25; i++) {
			JSONObject o = (JSONObject) Store.byId("shopOrders", 1).clone();
			o.put("id", i);
			o.put("goodsId", i % 2 == 0 ? 4 : 1);
			o.put("status", 0);
			Store.list("shopOrders").add(o);
		}
		ShopExangeActivity a = Robolectric.setupActivity(ShopExangeActivity.class);
		settle();
		assertEquals(20, rows(a).getCount());
		assertEquals("25", ((ExchangeBeanListBean) rows(a).getItem(0)).getId());
		((XListView) a.findViewById(R.id.lv_dd_search)).getFooter().performClick();
		settle();
		assertEquals(25, rows(a).getCount());

		EditText search = (EditText) a.findViewById(R.id.et_dd_search);
		shadowOf(a).setCurrentFocus(search);
		search.setText("雨伞");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(12, rows(a).getCount());
		assertEquals("雨伞", ((ExchangeBeanListBean) rows(a).getItem(11)).getGoodsName());
	}

	@Test
	public void orderDetailShowsTheOrderAndConfirmsReceipt() {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderDetailActivity.class).putExtra("orderId", "1");
		ShopOrderDetailActivity a = Robolectric.buildActivity(ShopOrderDetailActivity.class, intent).setup().get();
		settle();
		View root = a.getWindow().getDecorView();
		assertEquals("订单号：1", text(root, R.id.tv_dd_note));
		assertEquals("收货人：张三", text(root, R.id.tv_dd_man));
		assertEquals("收货地址：北京北京市朝阳区示例路1号", text(root, R.id.tv_dd_address));
		assertEquals("快递单号：SF0001", text(root, R.id.tv_dd_expressNote));
		assertEquals("300", text(root, R.id.tv_dd_total));
		assertEquals("已发货", text(root, R.id.tv_dd_status));

		root.findViewById(R.id.img_dd_confirm).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.views_dialog_positive).performClick();
		settle();
		assertEquals("已完成", text(root, R.id.tv_dd_status));
		assertEquals(View.GONE, root.findViewById(R.id.img_dd_confirm).getVisibility());

	}
}
