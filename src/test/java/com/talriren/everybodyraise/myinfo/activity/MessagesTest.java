/*
 * Checks MyMessageActivity for user 1: three messages newest first, an unread row showing a red
 * dot, and tapping a row. Tapping an unread row marks the message read in the store and opens
 * MessageDetailActivity for a result. When that result is delivered back, the row's dot hides and
 * its item's status becomes 1. A read message opens without a result, a message with store status
 * 2 is left out, and the swipe menu deletes after a confirm. A delete that cannot reach the server
 * shows the network error, closes its progress dialog and keeps the row.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** 消息中心: the user's messages newest first, reading one (the row turns read), deleting one by its swipe menu. */
public class MessagesTest extends AccountTestCase {

	@Test
	public void readingAnUnreadMessageMarksItsRowRead() {
		login(1);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_bbss);
		assertEquals(3, rows(list).getCount());
		// Row 0 is the newest message. In the list's child views, child 0 is the header, so
		// getChildAt(1) is the view of item 0.
		assertTrue(texts(row(list, 0)).contains("2025-03-02 09:00|您获得100积分。"));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_red_dot).getVisibility());

		// tapRow adds the header count to the position. Item 0 here is message 3, and the store
		// must now hold it with status 1.
		tapRow(list, 0);
		assertEquals(1, Store.byId("messages", 3).getIntValue("status"));
		Intent detail = started(MessageDetailActivity.class);
		assertEquals("您获得100积分。", detail.getStringExtra("content"));
		MessageDetailActivity shown = start(MessageDetailActivity.class, detail);
		assertEquals("您获得100积分。", text(shown, R.id.tv_msg_content));
		click(shown, R.id.backIv);
		// Leaving the detail screen by its back icon sets result code 1.
		assertEquals(1, shadowOf(shown).getResultCode());

		// Robolectric does not route the result on its own, so it is handed to the list screen
		// here. Only then does the row's dot turn INVISIBLE and item 0's status become 1.
		shadowOf(messages).receiveResult(detail, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_red_dot).getVisibility());
		assertEquals(1, ((com.talriren.everybodyraise.net.bean.MessageBean) rows(list).getItem(0)).getStatus());
	}

	@Test
	public void aReadMessageOpensWithoutAResult() {
		login(1);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_bbss);
		tapRow(list, 2);
		// Item 2 is already read: it goes out with a "status" extra of "1" and a request code of
		// -1, that is, through a plain startActivity.
		ShadowActivity.IntentForResult detail = shadowOf(messages).getNextStartedActivityForResult();
		assertEquals("1", detail.intent.getStringExtra("status"));
		assertEquals("not for a result", -1, detail.requestCode);
	}

	@Test
	public void aMessageTheServerMarksDeletedIsLeftOut() {
		// Status 2 in the store stands for deleted, so only 2 rows remain. Child 1 and child 2 are
		// items 0 and 1 after the header.
		Store.byId("messages", 2).put("status", 2);
		login(1);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_bbss);
		assertEquals(2, rows(list).getCount());
		assertTrue(texts(list.getChildAt(1)).contains("您获得100积分。"));
		assertTrue(texts(list.getChildAt(2)).contains("您的订单ZC20250101001已支付成功。"));
	}

	@Test
	public void deletingByTheSwipeMenu() {
		login(1);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_bbss);
		click(row(list, 1).findViewById(R.id.ll_menu));
		// confirm returns the dialog's message after pressing its button.
		assertEquals("你确定删除该消息吗?", confirm());
		assertEquals("删除消息成功", toast());
		assertNull(Store.byId("messages", 2));
		assertEquals(2, rows(list).getCount());
	}

	@Test
	public void aDeleteThatCannotReachTheServerClosesItsProgressBox() {
		login(1);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_bbss);
		// Pointing the HTTP proxy at port 1 makes the delete request fail. The old port is put
		// back in finally, so later code reaches the server even if the tap throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			click(row(list, 1).findViewById(R.id.ll_menu));
			confirm();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(messages.getString(R.string.net_error), toast());
		// The failed request must still dismiss the progress dialog, and all 3 rows stay.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, rows(list).getCount());
	}
}
