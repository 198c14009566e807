/*
 * Tests the post detail screen opened with a post id. It covers what the screen shows for seed
 * post 2 (title, author, views, a reply with its answer, pictures), the counts it returns on back,
 * replying with its empty and length checks, liking, and paging the replies. open() starts and
 * settles the screen, and replies() reads the list's own adapter, whose items mix DiscussBean
 * replies and DiscussReplyBean answers.
 */
package com.talriren.everybodyraise.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The post detail as a list row opens it: extra "id" (int). */
public class NoteDetailActivityTest extends AppTestCase {
	private NoteDetailActivity detail;

	private void open(int id) {
		// Opening the screen counts a view on the server, which is why both the screen and the
		// store then read 89.
		detail = start(NoteDetailActivity.class, intent(NoteDetailActivity.class).putExtra("id", id));
	}

	private ListAdapter replies() {
		return rows((XListView) detail.findViewById(R.id.lv_bbss));
	}

	private void reply(String text) {
		type(detail, R.id.et_comment, text);
		click(detail, R.id.iv_note_send);
	}

	@Test
	public void showsThePostImagesViewsRepliesAndHandsTheCountsBack() {
		open(2);
		assertEquals("看房日记", text(detail, R.id.tv_note_title));
		assertEquals("李四", text(detail, R.id.tv_note_nickname));
		assertEquals("89", text(detail, R.id.tv_note_look));
		// The comment count is 1 while the list holds 2 items, because an answer takes its own
		// row.
		assertEquals("1", text(detail, R.id.tv_note_comment));
		assertEquals(89, Store.byId("posts", 2).getIntValue("views"));
		assertEquals(2, replies().getCount());
		assertEquals("写得很详细，谢谢分享。", ((DiscussBean) replies().getItem(0)).getContent());
		DiscussReplyBean answer = (DiscussReplyBean) replies().getItem(1);
		assertEquals("不客气。", answer.getContent());
		assertEquals("张三", answer.getDiscussName());

		GridView grid = (GridView) detail.findViewById(R.id.gv_note_pics);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping picture 1 opens the viewer at position 1 with both picture urls.
		grid.performItemClick(null, 1, 1);
		Intent viewer = started(ViewPagerActivity.class);
		assertEquals(1, viewer.getIntExtra("position", -1));
		assertEquals(2, ((ArrayList<?>) viewer.getSerializableExtra("ProjectImg")).size());

		detail.findViewById(R.id.backIv).performClick();
		// Back sets result code 3 with the counts as strings: cNum replies, liNum likes, loNum
		// views. These are the values the community tab's row takes back.
		assertEquals(3, shadowOf(detail).getResultCode());
		Intent back = shadowOf(detail).getResultIntent();
		assertEquals("1", back.getStringExtra("cNum"));
		assertEquals("0", back.getStringExtra("liNum"));
		assertEquals("89", back.getStringExtra("loNum"));
	}

	/** On a tall screen every reply row is drawn, and drawn again after a reply. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void repliesAndLikes() {
		login(1);
		open(2);
		// The tall screen from the config lets the list lay out at least five child views.
		assertTrue("the reply rows are drawn", ((XListView) detail.findViewById(R.id.lv_bbss)).getChildCount() >= 5);
		reply("我也想去看看");
		assertEquals("发布成功", toast());
		assertEquals(2, Store.all("replies", "postId", 2).size());
		assertEquals("2", text(detail, R.id.tv_note_comment));
		assertEquals("", text(detail, R.id.et_comment));
		// The new reply comes first, ahead of the seed reply and its answer.
		assertEquals(3, replies().getCount());
		assertEquals("我也想去看看", ((DiscussBean) replies().getItem(0)).getContent());

		click(detail, R.id.iv_note_like);
		assertEquals("1", text(detail, R.id.tv_note_like));
		assertEquals(1, Store.all("likes", "postId", 2).size());
	}

	@Test
	public void refusesEmptyAndLongRepliesAndSendsAGuestToLogIn() {
		open(3);
		// A guest's reply opens the login screen instead of being sent.
		reply("游客回复");
		started(LoginActivity.class);
		login(1);
		reply("   ");
		assertEquals("评论不能为空", toast());
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 141; i++) {
			s.append('字');
		}
		reply(s.toString());
		// 141 characters is one over the limit, so the toast says 1 and nothing is stored; the 140
		// that follow are accepted.
		assertEquals("回复字数超过了1个字", toast());
		assertEquals(0, Store.all("replies", "postId", 3).size());
		reply(s.substring(1));
		assertEquals(1, Store.all("replies", "postId", 3).size());
	}

	@Test
	public void aLikedPostIsNotLikedAgain() {
		login(2);
		open(1);
		// In the seed, user 2 has already liked post 1, so the count shows 1 and a second like is
		// refused.
		assertEquals("1", text(detail, R.id.tv_note_like));
		click(detail, R.id.iv_note_like);
		assertEquals("您已点赞!", toast());
		assertEquals(1, Store.all("likes", "postId", 1).size());
	}

	@Test
	public void pagesTheReplies() {
		// Post 3 starts with no replies, so the twelve added here (ids 100 to 111) are all it has.
		for (int i = 0; i < 12; i++) {
			JSONObject r = new JSONObject();
			r.put("id", 100 + i);
			r.put("postId", 3);
			r.put("userId", 2);
			r.put("content", "r" + i);
			r.put("createTime", "2025-02-06 10:00:00");
			Store.list("replies").add(r);
		}
		open(3);
		assertEquals(10, replies().getCount());
		((com.talriren.everybodyraise.base.adapter.BaseXListViewAdapter<?>) replies()).onLoadMore();
		settle();
		// The first page holds 10, and one load-more brings the last 2, with r0 ending up at index
		// 11.
		assertEquals(12, replies().getCount());
		assertEquals("r0", ((DiscussBean) replies().getItem(11)).getContent());
	}
}
