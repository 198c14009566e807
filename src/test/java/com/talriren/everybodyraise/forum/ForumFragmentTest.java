/*
 * Drives the community tab inside MainActivity against the stub server's seed posts. The tests
 * open the tab, read the titles the list adapter holds, switch the hot, good and play radios,
 * page, like, share, open a post and take its result back, and send a new post. The helpers look
 * up the list of whichever tab view is visible in main_layout_content, so after a tab switch they
 * read the new list. Each test must call openTab first, because list(), adapter() and shown() use
 * the `main` field it sets.
 */
package com.talriren.everybodyraise.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.adapter.ForumAdapter;
import com.talriren.everybodyraise.forum.activity.CommunityActivity;
import com.talriren.everybodyraise.forum.activity.NoteDetailActivity;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** The community tab as the program shows it: main.MainActivity's 社区 button. */
public class ForumFragmentTest extends AppTestCase {
	/**
	 * Kept so a test can pause the activity after setup.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	private void openTab() {
		// ScrollY is static, so it is set back to 0 before the activity is built.
		ForumFragment.ScrollY = 0;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		settle();
		// No settle here: waitForList settles until the new list has rows.
		main.findViewById(R.id.btn_shequ_layout).performClick();
		waitForList();
	}

	/** A new tab's list starts its request only once its fragment has been added. */
	private void waitForList() {
		// Fails after its settles if the tab never shows a row, so a tab with no posts at all
		// cannot pass this wait.
		await(() -> adapter() != null && adapter().getCount() > 0);
	}

	/** The list of the tab shown now. */
	private XListView list() {
		// Returns the list of the first visible child of the content layout, or null when the
		// layout or a visible child is missing.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_layout_content);
		for (int i = 0; content != null && i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (XListView) content.getChildAt(i).findViewById(R.id.lv_bbss);
			}
		}
		return null;
	}

	private ForumAdapter adapter() {
		XListView list = list();
		// rows() unwraps the header and footer wrapper, so the cast reaches the ForumAdapter
		// itself.
		return list == null || list.getAdapter() == null ? null : (ForumAdapter) rows(list);
	}

	private String titles() {
		StringBuilder s = new StringBuilder();
		// Each title is followed by ';', so the three seed posts give "社区公约;周末活动报名;看房日记;".
		for (ForumInfoBean post : adapter().getList()) {
			s.append(post.getTitle()).append(';');
		}
		return s.toString();
	}

	/** The row on screen (the list's own header and the tab header come first); binding it again would redraw it. */
	private View shown(int position) {
		// Children 0 and 1 are the two headers. With the list at the top, where
		// getFirstVisiblePosition is 0, post 0 is child 2 and post 3 is child 5.
		View row = list().getChildAt(position - list().getFirstVisiblePosition() + 2);
		assertTrue("row " + position + " shown", row != null);
		return row;
	}

	private void tab(int id) {
		click(list().findViewById(id));
		waitForList();
	}

	private static void addPost(int typeId, String title) {
		JSONObject p = new JSONObject();
		p.put("id", Store.nextId("posts", "id"));
		p.put("typeId", typeId);
		p.put("userId", 2);
		p.put("title", title);
		p.put("content", "c");
		// The seconds grow with the list size, so each added post gets a later time; with the
		// three seed posts, the first one added gets second 13.
		p.put("createTime", "2025-03-01 00:00:" + (10 + Store.list("posts").size()));
		p.put("imageList", new JSONArray());
		Store.list("posts").add(p);
	}

	@Test
	public void showsBannerAndTheHotGoodAndPlayLists() {
		openTab();
		assertEquals(View.VISIBLE, list().findViewById(R.id.ad_view_bbs).getVisibility());
		assertEquals("社区公约;周末活动报名;看房日记;", titles());
		// The third seed post shows 88 views, and the first one carries the stick mark.
		assertEquals("88", text(row(list(), 2), R.id.tv_bbsLookNum));
		assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.img_stick).getVisibility());
		tab(R.id.goodRadio);
		assertEquals("社区公约;看房日记;", titles());
		tab(R.id.playRadio);
		assertEquals("周末活动报名;", titles());
		tab(R.id.hotRadio);
		assertEquals("社区公约;周末活动报名;看房日记;", titles());
	}

	@Test
	public void showsThePostsWithoutBanners() {
		// The banners are emptied before the tab is built, so the list must load without them.
		Store.db().getJSONObject("banners").getJSONArray("bbs").clear();
		openTab();
		assertEquals("社区公约;周末活动报名;看房日记;", titles());
	}

	@Test
	public void bannerTurnsOnlyWhileTheTabIsShown() {
		openTab();
		ViewPager banner = (ViewPager) ((ViewGroup) list().findViewById(R.id.ad_view_bbs)).getChildAt(0);
		// Three seconds of idling turn the banner once. After pause, ten more seconds leave it on
		// item 1, so it stops turning.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		controller.pause();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void pagesTenPostsAtATime() {
		// Twelve added posts plus the three seed posts make 15: the first page holds 10, and one
		// load-more brings the remaining 5, with the seed post 看房日记 last at index 14.
		for (int i = 0; i < 12; i++) {
			addPost(0, "p" + i);
		}
		openTab();
		assertEquals(10, adapter().getCount());
		assertEquals(XListViewFooter.STATE_NORMAL, list().getFooter().getState());
		adapter().onLoadMore();
		settle();
		assertEquals(15, adapter().getCount());
		assertEquals("看房日记", adapter().getList().get(14).getTitle());
		assertEquals(XListViewFooter.STATE_NOMORE, list().getFooter().getState());
	}

	@Test
	public void likesARowOnceAndAsksAGuestToLogIn() {
		openTab();
		// As a guest, the like tap brings the confirm box and then the login screen, and the
		// server keeps its one seed like.
		shown(0).findViewById(R.id.iv_like).performClick();
		confirm();
		started(LoginActivity.class);
		assertEquals(1, Store.all("likes", "postId", 1).size());

		// Once logged in, the first tap adds a second like and the row shows 2; a second tap only
		// gets the already-liked toast.
		login(1);
		click(shown(0).findViewById(R.id.iv_like));
		assertEquals("点赞成功", toast());
		assertEquals("2", text(shown(0), R.id.tv_bbslikeNum));
		assertEquals(2, Store.all("likes", "postId", 1).size());
		click(shown(0).findViewById(R.id.iv_like));
		assertEquals("您已点赞!", toast());
		assertEquals(2, Store.all("likes", "postId", 1).size());
	}

	@Test
	public void sharesTheCommunity() {
		openTab();
		// Sharing starts a chooser whose wrapped intent is an ACTION_SEND carrying text that
		// mentions the community.
		list().findViewById(R.id.shareRadio).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("community"));
	}

	@Test
	public void rowOpensTheDetailAndGetsItsCountsBack() {
		openTab();
		// The detail is started by hand, and its result after back is handed to main, so the row
		// shows the view count the detail sent back.
		shown(0).findViewById(R.id.lay_forum_middle).performClick();
		Intent open = started(NoteDetailActivity.class);
		assertEquals(1, open.getIntExtra("id", -1));
		NoteDetailActivity detail = start(NoteDetailActivity.class, open);
		detail.findViewById(R.id.backIv).performClick();
		shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("501", text(shown(0), R.id.tv_bbsLookNum));
	}

	@Test
	public void sendButtonNeedsLoginThenRefreshesTheOpenTabAfterAPost() {
		openTab();
		main.findViewById(R.id.img_bbsSend).performClick();
		confirm();
		started(LoginActivity.class);

		login(1);
		// Switching to the good tab first shows that the refresh reloads the tab that is open.
		tab(R.id.goodRadio);
		main.findViewById(R.id.img_bbsSend).performClick();
		Intent send = started(CommunityActivity.class);
		// The post is written straight into the store with typeId 1, and result code 2 is the code
		// the new-post screen sets after publishing; the good tab then lists it between its two
		// seed posts.
		addPost(1, "新精华");
		shadowOf(main).receiveResult(send, 2, new Intent());
		settle();
		assertEquals("社区公约;新精华;看房日记;", titles());
	}
}
