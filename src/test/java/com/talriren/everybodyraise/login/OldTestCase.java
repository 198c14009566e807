package com.talriren.everybodyraise.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.bean.UserInfoBean;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Before;

import stubserver.Store;

/**
 * The older screens' tests: logged out at the start (utils.SessionInfo and the chosen project are static), the older
 * logins, the older home hosted, its paged lists.
 */
public abstract class OldTestCase extends AppTestCase {

	@Before
	public void loggedOut() {
		SessionInfo.UserInfos = null;
		Constants.projectId = null;
		Constants.projectName = null;
	}

	/** Logs in through login.LoginActivity, started with this intent, as the user with this name and password. */
	protected static LoginActivity oldLogin(Intent intent, String name, String password) {
		LoginActivity login = start(LoginActivity.class, intent);
		type(login, R.id.persionEdit, name);
		type(login, R.id.passwordEdit, password);
		click(login, R.id.loginBtn);
		return login;
	}

	protected static LoginActivity oldLogin(String name, String password) {
		return oldLogin(intent(LoginActivity.class), name, password);
	}

	/** Logs in as the older login screen does, without the screen: the server's loginUser, read by Gson into SessionInfo. */
	protected static void oldLogin(int id) throws Exception {
		JSONObject u = Store.byId("users", id);
		String reply = HttpUtil.postRequest(app(), RequestUrl.loginUrl, new JSONObject()
				.fluentPut("mobile_type", 1).fluentPut("name", u.getString("mobile")).fluentPut("password", "abc123")
				.toJSONString(), false);
		SessionInfo.UserInfos = new Gson().fromJson(JSONObject.parseObject(reply).getJSONObject("data")
				.getJSONObject("loginUser").toJSONString(), UserInfoBean.class);
	}

	/** The older home as an activity hosts a fragment: today's main screen adds it to its content. */
	protected static MainFragment hostHome() {
		MainActivity main = start(MainActivity.class);
		MainFragment home = new MainFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		settle();
		return home;
	}

	/** The list inside the pull-to-refresh frame with this id. */
	protected static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps the list's footer, which asks for the next page when the list offers one. */
	protected static void loadMore(ListView list) {
		click(((XListView) list).getFooter());
	}
}
