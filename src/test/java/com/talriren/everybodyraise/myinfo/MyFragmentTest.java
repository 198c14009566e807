/*
 * Starts MainActivity, switches to the my tab and checks it in four states. Logged out, it shows
 * the default avatar, no logout, login and register links, and a login prompt before the wallet.
 * Logged in, it shows the user's fields from the store, refreshed each time the tab is shown, and
 * each item opens its own screen. The last two tests cover logout and a token the store no longer
 * accepts. login(1) hands back the store's user record, and the tests edit it to change what the
 * tab is sent next.
 */
package com.talriren.everybodyraise.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.CommonQuestionsActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.myinfo.activity.MyCollectActivity;
import com.talriren.everybodyraise.myinfo.activity.MyMessageActivity;
import com.talriren.everybodyraise.myinfo.activity.MyOrderListActivity;
import com.talriren.everybodyraise.myinfo.activity.MyWalletActivity;
import com.talriren.everybodyraise.myinfo.activity.PersonSetActivity;
import com.talriren.everybodyraise.myinfo.activity.RecommendActivity;
import com.talriren.everybodyraise.myinfo.activity.RecommendAwardActivity;
import com.talriren.everybodyraise.myinfo.activity.RedPacketActivity;
import com.talriren.everybodyraise.myinfo.activity.RegisterActivity;
import com.talriren.everybodyraise.myinfo.activity.SysSettingActivity;
import com.talriren.everybodyraise.utils.helper.UIHelper;

import org.junit.Test;

import stubserver.Store;

/** The my tab as the main screen hosts it (tab 4). */
public class MyFragmentTest extends AccountTestCase {

	/**
	 * Every test reaches the my tab the same way: start MainActivity, then tap its
	 * btn_persion_layout tab button.
	 */
	private static MainActivity myTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn_persion_layout);
		return main;
	}

	@Test
	public void loggedOutItShowsTheDefaultAvatarAndLeadsToLoginAndRegister() {
		MainActivity main = myTab();
		ImageView head = (ImageView) main.findViewById(R.id.my_head);
		// The shadow drawable records the resource it was created from, so the avatar must come
		// from my_unlogin.
		assertEquals(R.drawable.my_unlogin, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, main.findViewById(R.id.my_logout).getVisibility());
		click(main, R.id.my_login);
		started(LoginActivity.class);
		click(main, R.id.my_register);
		started(RegisterActivity.class);
		// The user's screens ask for the login first; the questions and settings don't.
		click(main, R.id.my_wallet);
		// The wallet tap while logged out opens a dialog, and its 确认 button leads to login instead
		// of the wallet.
		clickInDialog("确认");
		started(LoginActivity.class);
		click(main, R.id.my_setting);
		started(SysSettingActivity.class);
	}

	@Test
	public void loggedInItShowsTheUserRefreshedWhenShownAndLeadsToTheScreens() {
		JSONObject u = login(1);
		// The nickname is changed in the store after login but before the tab is shown. The tab
		// and the stored person info must therefore reflect what the server sends when the tab
		// loads.
		u.put("nickname", "张老三");
		MainActivity main = myTab();
		assertEquals("张老三", text(main, R.id.my_name));
		assertEquals("已认证", text(main, R.id.my_verify));
		// The balance gets a thousands separator and no forced decimals, as the later "￥12.5"
		// shows.
		assertEquals("余额：￥5,000", text(main, R.id.my_balance));
		assertEquals("积分：1200", text(main, R.id.my_score));
		assertEquals("张老三", UIHelper.getPersonInfo(app()).getNickname());
		assertEquals(1, UIHelper.getPersonInfo(app()).getId());

		u.put("walletAmount", 12.5);
		// Switching to the btn_modle_layout tab and back makes the my tab load the user again and
		// pick up the new walletAmount.
		click(main, R.id.btn_modle_layout);
		click(main, R.id.btn_persion_layout);
		assertEquals("余额：￥12.5", text(main, R.id.my_balance));

		// ids and screens are parallel arrays of 11, where ids[i] must open screens[i]. Both the
		// avatar and the personset item lead to PersonSetActivity.
		int[] ids = { R.id.my_head, R.id.my_wallet, R.id.my_order, R.id.my_collect, R.id.my_message, R.id.my_redpacket,
				R.id.my_recommend, R.id.my_recommend_award, R.id.my_personset, R.id.my_questions, R.id.my_setting };
		Class<?>[] screens = { PersonSetActivity.class, MyWalletActivity.class, MyOrderListActivity.class,
				MyCollectActivity.class, MyMessageActivity.class, RedPacketActivity.class, RecommendActivity.class,
				RecommendAwardActivity.class, PersonSetActivity.class, CommonQuestionsActivity.class,
				SysSettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			started(screens[i]);
		}
	}

	@Test
	public void logoutClearsTheTokenAndTheStoredUserAndTellsTheOtherTabs() {
		login(1);
		MainActivity main = myTab();
		// Logout asks for confirmation first. Only after 确认 are the token, userId and person info
		// cleared, the logged-out layout shown and a "canChange" broadcast sent.
		click(main, R.id.my_logout);
		clickInDialog("确认");
		assertNull(stored("token"));
		assertNull(stored("userId"));
		assertNull(UIHelper.getPersonInfo(app()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_unlogin_layout).getVisibility());
		assertTrue("canChange sent", sent("canChange"));
	}

	@Test
	public void anExpiredLoginLogsOut() {
		login(1);
		// The store's token for user 1 no longer matches the one the app kept. Loading the tab
		// therefore gets the token error toast, drops the stored token and shows the logged-out
		// layout.
		Store.byId("users", 1).put("token", "tok-other");
		MainActivity main = myTab();
		assertEquals(main.getString(R.string.token_error_text), toast());
		assertNull(stored("token"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_unlogin_layout).getVisibility());
	}
}
