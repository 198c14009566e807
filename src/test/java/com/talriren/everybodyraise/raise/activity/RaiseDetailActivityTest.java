/*
 * Exercises the project detail screen that open() starts with a projectId extra, with users logged
 * in through login(). The tests read the header fields, the pager adapter's five tabs and the
 * records and comments lists, and follow the banner, map and share links. They toggle collecting,
 * route the raise button by login and verification state, and page the records list to its end.
 * They also check the error shown when a records request fails after the screen is gone, and that
 * a swipe over the tabs leaves the header height alone. collect() looks up a user's collect entry
 * in the store.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.myinfo.activity.NameVerifyActivity;
import com.talriren.everybodyraise.myinfo.activity.RegisterActivity;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.raise.fragment.CommentFragment;
import com.talriren.everybodyraise.raise.fragment.RecordFragment;
import com.talriren.everybodyraise.view.tagGroup.TagListView;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The project detail as the home and search tabs open it: "projectId". */
public class RaiseDetailActivityTest extends AppTestCase {
	private RaiseDetailActivity detail;

	private void open(int projectId) {
		detail = start(RaiseDetailActivity.class, intent(RaiseDetailActivity.class).putExtra("projectId", projectId));
	}

	@Test
	public void showsTheProjectWithItsTabs() {
		open(1);
		assertEquals("朝阳花园众筹", text(detail, R.id.tv_xmName));
		// The amount is shown with a yuan sign and a thousands separator.
		assertEquals("￥10,000", text(detail, R.id.tv_xmAmount));
		assertEquals("8%", text(detail, R.id.tv_xmYield));
		assertEquals("众筹中", text(detail, R.id.tv_startRaise));
		assertTrue(text(detail, R.id.tv_zc).endsWith("元起，我要众筹"));
		assertEquals(2, ((TagListView) detail.findViewById(R.id.tagview)).getChildCount());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.raise_info_column_pager);
		RaiseDetailActivity.MyPagerAdapter tabs = (RaiseDetailActivity.MyPagerAdapter) pager.getAdapter();
		assertEquals(5, tabs.getCount());
		// The titles field is read directly, and its order is the order of the tabs.
		assertEquals("项目介绍,模式介绍,众筹记录,众筹评论,项目进度", String.join(",", tabs.titles));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_comment).getVisibility());

		// The records tab: the project's paid orders; the comments tab: newest first, each followed by its reply.
		Adapter records = rows(tabs.getItem(2).getListView());
		assertTrue(tabs.getItem(2) instanceof RecordFragment);
		// Project 1 has two paid orders. Its comments tab holds three rows, and the one at
		// position 2 is a reply, rebuilt here as @name: content.
		assertEquals(2, records.getCount());
		Adapter comments = rows(tabs.getItem(3).getListView());
		assertTrue(tabs.getItem(3) instanceof CommentFragment);
		assertEquals(3, comments.getCount());
		assertEquals("@李四: 预计2026年底交房。", "@" + ((DiscussReplyBean) comments.getItem(2)).getDiscussName() + ": "
				+ ((DiscussReplyBean) comments.getItem(2)).getContent());

		// A banner picture opens the viewer on the project's pictures.
		ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.ad_xmView)).getChildAt(0);
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent viewer = started(ViewPagerActivity.class);
		assertEquals(2, viewer.getStringArrayListExtra("ProjectImg").size());
		assertEquals(1, viewer.getIntExtra("position", -1));

		// The map row passes the project's latitude, longitude and address to MapLocationActivity.
		click(detail, R.id.ly_xmMap);
		Intent map = started(MapLocationActivity.class);
		assertEquals(39.92, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(116.48, map.getDoubleExtra("lon", 0), 1e-9);
		assertEquals("北京市朝阳区示例路1号", map.getStringExtra("address"));

		// The chooser's wrapped text contains project 1's web link.
		click(detail, R.id.img_xmShare);
		Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("http://m.raise.example/weixin/project/detail?id=1"));
	}

	@Test
	public void collectsAndUncollectsWhenLoggedIn() {
		// While logged out, the collect button opens LoginActivity.
		open(1);
		click(detail, R.id.tv_collectstatus);
		started(LoginActivity.class);

		login(1);
		// User 1 already collects project 2 but not project 1. Each tap on project 1 flips the
		// label and adds or removes the store entry.
		open(2);
		assertEquals("a project the user collected shows so", "已收藏", text(detail, R.id.tv_collectstatus));
		open(1);
		assertEquals("收藏", text(detail, R.id.tv_collectstatus));
		click(detail, R.id.tv_collectstatus);
		assertEquals("已收藏", text(detail, R.id.tv_collectstatus));
		assertNotNull(collect(1, 1));
		click(detail, R.id.tv_collectstatus);
		assertEquals("收藏", text(detail, R.id.tv_collectstatus));
		assertNull(collect(1, 1));
	}

	/**
	 * Returns the first collects entry that matches both ids, or null, which the callers read as
	 * not collected.
	 */
	private static Object collect(int user, int project) {
		for (Object o : Store.list("collects")) {
			com.alibaba.fastjson.JSONObject c = (com.alibaba.fastjson.JSONObject) o;
			if (c.getIntValue("userId") == user && c.getIntValue("projectId") == project) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void raiseButtonLeadsOnByVerifyState() {
		// While logged out, the raise button opens RegisterActivity, and user 1 goes straight to
		// the tier choice with project 1. User 2 first gets a dialog, and accepting it opens
		// NameVerifyActivity with fromWhere raise.
		open(1);
		click(detail, R.id.tv_zc);
		started(RegisterActivity.class);

		login(1);
		open(1);
		click(detail, R.id.tv_zc);
		Intent choose = started(RaiseChooseActivity.class);
		assertEquals(1, ((ProjectInfoBean) choose.getSerializableExtra("raiseData")).getId());

		login(2);
		open(1);
		click(detail, R.id.tv_zc);
		assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
		confirm();
		Intent verify = started(NameVerifyActivity.class);
		assertEquals("raise", verify.getStringExtra("fromWhere"));

		// Project 3 has not started, so its raise button is not clickable and the not-started
		// notice shows.
		open(3);
		assertFalse("a project not yet started takes no order", detail.findViewById(R.id.tv_zc).isClickable());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_notStarted).getVisibility());
	}

	@Test
	public void loadingPastTheLastRecordsEndsTheFooter() {
		// Eight copies of the first order raise project 1's records from two to ten, which fills
		// the first page exactly. The footer load then finds nothing more, keeps ten rows and sets
		// STATE_NOMORE.
		for (int i = 0; i < 8; i++) {
			Store.list("orders").add(Store.list("orders").get(0));
		}
		open(1);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.raise_info_column_pager);
		XListView records = ((RaiseDetailActivity.MyPagerAdapter) pager.getAdapter()).getItem(2).getListView();
		assertEquals(10, rows(records).getCount());
		click(records.getFooter());
		assertEquals(10, rows(records).getCount());
		assertEquals(XListViewFooter.STATE_NOMORE, records.getFooter().getState());
	}

	@Test
	public void recordsThatFailAfterTheScreenIsLeftShowTheNetworkError() throws Exception {
		for (int i = 0; i < 8; i++) {
			Store.list("orders").add(Store.list("orders").get(0));
		}
		// A controller is built here instead of start() so the screen can be paused, stopped and
		// destroyed while a request is still open.
		ActivityController<RaiseDetailActivity> screen = Robolectric.buildActivity(RaiseDetailActivity.class,
				intent(RaiseDetailActivity.class).putExtra("projectId", 1)).setup();
		settle();
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.raise_info_column_pager);
		XListView records = ((RaiseDetailActivity.MyPagerAdapter) pager.getAdapter()).getItem(2).getListView();
		// The proxy port is pointed at a local socket that accepts but never answers, so the
		// footer's next-page request waits there. The old value is put back in finally.
		String port = System.getProperty("http.proxyPort");
		Socket pending;
		try (ServerSocket unanswered = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(unanswered.getLocalPort()));
			records.getFooter().performClick();
			// accept() waits up to 10 seconds for the request to arrive and keeps the connection
			// for closing later.
			unanswered.setSoTimeout(10000);
			pending = unanswered.accept();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The screen is destroyed before the connection is closed, so the request fails after the
		// screen is gone and the net_error toast must still appear.
		screen.pause().stop().destroy();
		pending.close();
		settle();
		assertEquals(screen.get().getString(R.string.net_error), toast());
	}

	@Test
	public void commentIconAsksForLoginFirst() {
		open(1);
		click(detail, R.id.img_comment);
		assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
		confirm();
		started(LoginActivity.class);

		login(1);
		open(1);
		click(detail, R.id.img_comment);
		Intent comment = started(DetailCommentActivity.class);
		assertEquals(1, comment.getIntExtra("projectId", 0));
	}

	@Test
	@Config(qualifiers = "w360dp-h1000dp")
	public void headerStaysOpenOnADownwardSwipeOverTheTabs() {
		open(1);
		View header = detail.findViewById(R.id.raise_details_topLayout), pager = detail.findViewById(R.id.raise_info_column_pager);
		// The 360 by 1000 dp qualifier gives the header room to lay out, so its height is above
		// zero.
		int full = header.getHeight();
		assertTrue(full > 0);
		// A downward swipe of 100 over the tab pager must leave the header at full height.
		swipe(pager, 100);
		assertEquals(full, header.getHeight());
	}
}
