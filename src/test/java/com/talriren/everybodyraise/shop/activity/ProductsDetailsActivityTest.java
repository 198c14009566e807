/*
 * Tests ProductsDetailsActivity, the gift detail, opened by a goodsId text extra, and the
 * ProductsIntroduceActivity it opens for the detail pictures. The tests check the shown fields,
 * the unit and style tag lists, the count buttons, and each check on the exchange step, which
 * leads to LoginActivity, a toast, or ExchangeInfoActivity with the chosen extras. The tag helper
 * clicks a tag container's child by index, so indexes follow the order of the goods' units and
 * styles.
 */
package com.talriren.everybodyraise.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The gift detail as a goods row opens it (goodsId as text), and its detail pictures page. */
public class ProductsDetailsActivityTest extends AppTestCase {

	/**
	 * goodsId goes as a String extra, the form the shop tab sends.
	 */
	static ProductsDetailsActivity open(String goodsId) {
		return start(ProductsDetailsActivity.class, intent(ProductsDetailsActivity.class).putExtra("goodsId", goodsId));
	}

	/** Taps the tag at index in the tag list. */
	private static void tag(View root, int list, int index) {
		((ViewGroup) root.findViewById(list)).getChildAt(index).performClick();
	}

	@Test
	public void detailShowsTheGiftAndExchangeOpensTheForm() {
		login(1);
		ProductsDetailsActivity a = open("1");
		View root = a.getWindow().getDecorView();
		assertEquals("保温杯", text(root, R.id.tv_pdName));
		assertEquals("300", text(root, R.id.tv_pdScore));
		assertEquals("市场价：￥99", text(root, R.id.tv_pdPrice));
		assertEquals("库存：50", text(root, R.id.tv_kc));
		// Goods 1 has two units and two styles, and each becomes one child of its tag view.
		assertEquals(2, ((ViewGroup) root.findViewById(R.id.tagview_unit)).getChildCount());
		assertEquals(2, ((ViewGroup) root.findViewById(R.id.tagview_style)).getChildCount());

		click(a, R.id.img_pdImg);
		Intent viewer = started(ViewPagerActivity.class);
		// Tapping the picture opens the viewer with goods 1's single image.
		assertEquals(1, viewer.getStringArrayListExtra("ProjectImg").size());

		// Unit 1 is 500ml and style 0 is 白色. Two taps on add from 0 give 2, and the form receives
		// the count with the unit score of 300, not a total.
		tag(root, R.id.tagview_unit, 1);
		tag(root, R.id.tagview_style, 0);
		click(a, R.id.img_numAdd);
		click(a, R.id.img_numAdd);
		assertEquals("2", text(root, R.id.tv_pdNum));
		click(a, R.id.tv_pdExchange);
		Intent form = started(ExchangeInfoActivity.class);
		assertEquals("1", form.getStringExtra("goodsId"));
		assertEquals("500ml", form.getStringExtra("checkUnit"));
		assertEquals("白色", form.getStringExtra("checkStyle"));
		assertEquals(2, form.getIntExtra("goodsNum", 0));
		assertEquals(300, form.getIntExtra("score", 0));
	}

	@Test
	public void exchangeChecksLoginTagsCountAndPoints() {
		ProductsDetailsActivity a = open("1");
		View root = a.getWindow().getDecorView();
		// With no user, exchange opens LoginActivity before any other check.
		click(a, R.id.tv_pdExchange);
		started(LoginActivity.class);

		// user 2 has 50 points
		login(2);
		// The checks run in order: unit, style, count, then points. Each failing check stops with
		// its toast. The count starts at 0, so one add makes 1, and user 2's 50 points fall short
		// of 300.
		click(a, R.id.tv_pdExchange);
		assertEquals("请选择礼品规格", toast());
		tag(root, R.id.tagview_unit, 0);
		click(a, R.id.tv_pdExchange);
		assertEquals("请选择礼品样式", toast());
		tag(root, R.id.tagview_style, 0);
		click(a, R.id.tv_pdExchange);
		assertEquals("请选择兑换数量", toast());
		click(a, R.id.img_numAdd);
		click(a, R.id.tv_pdExchange);
		assertEquals("您的积分不足，无法兑换该礼品", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void countStopsAtTheStock() {
		View root = open("3").getWindow().getDecorView();
		assertEquals("库存：0", text(root, R.id.tv_kc));
		// Goods 3 has no stock, so the add button is made unclickable.
		assertFalse(root.findViewById(R.id.img_numAdd).isClickable());
	}

	@Test
	public void detailPicturesPageShowsThePicturesAndExchangesFromItsSheet() {
		login(1);
		ProductsDetailsActivity detail = open("1");
		click(detail, R.id.ll_detail);
		Intent intent = started(ProductsIntroduceActivity.class);
		ArrayList<String> pictures = intent.getStringArrayListExtra("detailImage");
		assertEquals(2, pictures.size());

		ProductsIntroduceActivity a = start(ProductsIntroduceActivity.class, intent);
		ListView list = (ListView) a.findViewById(R.id.lv_inDetailImage);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 opens the viewer at index 1 of the same picture list.
		list.performItemClick(null, 1, 1);
		Intent viewer = started(ViewPagerActivity.class);
		assertEquals(1, viewer.getIntExtra("position", -1));
		assertEquals(pictures, viewer.getStringArrayListExtra("ProjectImg"));

		// The exchange button shows a dialog with its own tags and count. Style 1 is 黑色, and the
		// label shows the unit score for a count of 1.
		a.findViewById(R.id.tv_inExchange).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		View root = sheet.getWindow().getDecorView();
		assertEquals("库存：50", text(root, R.id.tv_popKc));
		tag(root, R.id.tagview_unit, 0);
		tag(root, R.id.tagview_style, 1);
		click(root.findViewById(R.id.img_numAdd));
		assertEquals("积分：300         点此兑换", text(root, R.id.tv_popExchange));
		click(root.findViewById(R.id.tv_popExchange));
		Intent form = started(ExchangeInfoActivity.class);
		assertEquals("1", form.getStringExtra("goodsId"));
		assertEquals("黑色", form.getStringExtra("checkStyle"));
		assertEquals(1, form.getIntExtra("goodsNum", 0));
	}
}
