/*
 * Exercises the tier choice screen, which open() starts with a stored project parsed into
 * ProjectInfoBean as raiseData. Project 2 has rooms, so one test picks a building, unit, date and
 * deposit and checks every extra handed to the order confirm screen. Project 1 has none, so its
 * room row is hidden and another tier is chosen from the horizontal list.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.view.HorizontalListView;
import com.talriren.everybodyraise.view.wheelview.CityWheelView;

import org.junit.Test;

import stubserver.Store;

/** The tier choice as the detail screen opens it: raiseData is the project it shows. */
public class RaiseChooseActivityTest extends AppTestCase {

	static RaiseChooseActivity open(int projectId) {
		return start(RaiseChooseActivity.class, intent(RaiseChooseActivity.class)
				.putExtra("raiseData", JSON.parseObject(Store.byId("projects", projectId).toJSONString(), ProjectInfoBean.class)));
	}

	@Test
	public void picksRoomDateAndDepositThenConfirms() {
		login(1);
		RaiseChooseActivity a = open(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_room_selected).getVisibility());
		assertEquals("18", text(a, R.id.tv_remainNum));
		a.findViewById(R.id.tv_roomNum).performClick();
		View rooms = shadowOf(app()).getLatestPopupWindow().getContentView();
		((CityWheelView) rooms.findViewById(R.id.wv_building)).setCurrentItem(0);
		((CityWheelView) rooms.findViewById(R.id.wv_unit)).setCurrentItem(1);
		rooms.findViewById(R.id.btn_room_confirm).performClick();
		assertEquals("1号楼-2单元-201", text(a, R.id.tv_roomNum));
		a.findViewById(R.id.tv_time).performClick();
		// The date popup is confirmed as it opens. Only the digit shape of the resulting text is
		// checked, and the same text must come back as the time extra.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_room_confirm).performClick();
		String date = text(a, R.id.tv_time);
		assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
		// The typed deposit is passed as last. Tier 21 and amount 50000.0 come from project 2's
		// chosen tier.
		type(a, R.id.et_lastAmount, "5000");
		a.findViewById(R.id.btn_sure).performClick();
		Intent next = started(OrderConfirmActivity.class);
		assertEquals("raiseChoose", next.getStringExtra("type"));
		assertEquals("1号楼-2单元-201", next.getStringExtra("roomNum"));
		assertEquals(date, next.getStringExtra("time"));
		assertEquals("5000", next.getStringExtra("last"));
		assertEquals("21", next.getStringExtra("projectOptionId"));
		assertEquals("50000.0", next.getStringExtra("amount"));
		assertEquals(2, ((ProjectInfoBean) next.getSerializableExtra("raiseData")).getId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anotherTierWithoutRoomsIsShownAndPassedOn() {
		login(1);
		RaiseChooseActivity a = open(1);
		assertEquals(View.GONE, a.findViewById(R.id.rl_room_selected).getVisibility());
		HorizontalListView tiers = (HorizontalListView) a.findViewById(R.id.lv_price_choose);
		// Project 1 has three tiers. Position 2 is tier 12 with 20000.0 and 40 left, and with no
		// room the roomNum extra is empty.
		assertEquals(3, tiers.getAdapter().getCount());
		tiers.performItemClick(null, 2, 2);
		assertEquals("赠送车位使用权", text(a, R.id.tv_repay_content).trim());
		assertEquals("40", text(a, R.id.tv_remainNum));
		a.findViewById(R.id.btn_sure).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("12", next.getStringExtra("projectOptionId"));
		assertEquals("20000.0", next.getStringExtra("amount"));
		assertEquals("", next.getStringExtra("roomNum"));
	}
}
