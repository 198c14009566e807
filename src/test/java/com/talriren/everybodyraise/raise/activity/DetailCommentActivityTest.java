/*
 * Exercises the comment screen reached from a project's detail. open() logs in user 1, opens
 * project 1's detail, taps the comment icon and starts the comment screen from the intent that tap
 * produced. send() types a text and taps finish. One test posts a comment and reads it back from
 * the store, and the other checks the empty, over-length and stale-token refusals.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.Store;

/** Commenting on a project, opened from the comment icon of its detail. */
public class DetailCommentActivityTest extends AppTestCase {
	private DetailCommentActivity screen;

	private void open() {
		login(1);
		RaiseDetailActivity detail = start(RaiseDetailActivity.class, intent(RaiseDetailActivity.class).putExtra("projectId", 1));
		detail.findViewById(R.id.img_comment).performClick();
		screen = start(DetailCommentActivity.class, started(DetailCommentActivity.class));
	}

	private void send(String text) {
		type(screen, R.id.et_comment, text);
		click(screen, R.id.finishBtn);
	}

	@Test
	public void postsAComment() {
		open();
		// 140 characters is the longest text accepted, and 141 is refused in the next test.
		String text = "好".repeat(140);
		send(text);
		assertTrue(screen.isFinishing());
		assertEquals(1, Shadows.shadowOf(screen).getResultCode());
		// The new comment is the last discusses entry, tied to user 1 and project 1.
		JSONObject last = (JSONObject) Store.list("discusses").get(Store.list("discusses").size() - 1);
		assertEquals(text, last.getString("content"));
		assertEquals(1, last.getIntValue("userId"));
		assertEquals(1, last.getIntValue("projectId"));
	}

	@Test
	public void refusesEmptyOrLongCommentsAndALostLogin() {
		int before = Store.list("discusses").size();
		open();
		// A text of blanks only counts as empty.
		send("   ");
		assertEquals("评论不能为空", toast());
		send("好".repeat(141));
		assertEquals("评论不能超过140个字", toast());
		// After this change user 1's token on the server no longer matches the one the app logged
		// in with, so the post is rejected.
		Store.byId("users", 1).put("token", "tok-other");
		send("不错");
		assertEquals("登录信息已失效，请重新登录", toast());
		assertFalse(screen.isFinishing());
		// None of the three refused attempts adds a comment.
		assertEquals(before, Store.list("discusses").size());
	}
}
