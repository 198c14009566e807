package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.net.bean.DiscussBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** A project whose type is still pending (typeId 8), opened from a list row with "projectId". */
public class UnKnownProjectActivityTest extends AppTestCase {

	@Test
	public void showsTheReportPicturesAndComments() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnKnownProjectActivity.class).putExtra("projectId", 4);
		UnKnownProjectActivity screen = Robolectric.buildActivity(UnKnownProjectActivity.class, intent).setup().get();
		settle();
		HeaderViewListAdapter list = (HeaderViewListAdapter) screen.xListView.getAdapter();
		WebView pictures = ReflectionHelpers.getField(screen, "picWv");
		String html = Shadows.shadowOf(pictures).getLastLoadData().data;
		assertTrue(html, html.contains("<img src=\"http://203.0.113.10:8080/zcfservice/upload/p4report.png"));
		assertEquals(1, list.getWrappedAdapter().getCount());
		assertEquals("规划什么时候公布？", ((DiscussBean) list.getWrappedAdapter().getItem(0)).getContent());
	}
}
