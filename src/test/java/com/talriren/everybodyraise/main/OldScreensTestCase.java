package com.talriren.everybodyraise.main;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.bean.UserInfoBean;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Store;

/** Base of the older screens' tests (2): logged out at start, the older login, the older home hosted, list rows. */
public abstract class OldScreensTestCase extends AppTestCase {

	@Before
	public void loggedOut() {
		SessionInfo.UserInfos = null;
		Constants.projectId = null;
		Constants.projectName = null;
	}

	/** Logs in as the older login screen does: the server's loginUser, read by Gson into SessionInfo. */
	protected static void oldLogin(int id) throws Exception {
		JSONObject u = Store.byId("users", id);
		String reply = HttpUtil.postRequest(RuntimeEnvironment.getApplication(), RequestUrl.loginUrl, new JSONObject()
				.fluentPut("mobile_type", 1).fluentPut("name", u.getString("mobile")).fluentPut("password", "abc123")
				.toJSONString(), false);
		SessionInfo.UserInfos = new Gson().fromJson(JSONObject.parseObject(reply).getJSONObject("data")
				.getJSONObject("loginUser").toJSONString(), UserInfoBean.class);
	}

	/** The older home as an activity hosts a fragment: today's main screen adds it to its content. */
	protected static MainFragment hostHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainFragment home = new MainFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		settle();
		return home;
	}

	protected static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static ListAdapter rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	protected static View row(PullToRefreshListView list, int i) {
		return rows(list).getView(i, null, list.getRefreshableView());
	}

	/** Taps the list's footer, which asks for the next page when the list offers one. */
	protected static void loadMore(PullToRefreshListView list) {
		((XListView) list.getRefreshableView()).getFooter().performClick();
		settle();
	}

	protected static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
