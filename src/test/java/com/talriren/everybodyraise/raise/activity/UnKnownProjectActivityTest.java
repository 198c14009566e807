/*
 * Exercises the screen for a project whose type is pending, started with projectId 4. It checks
 * that the report pictures are loaded as HTML into a private WebView, read by reflection, and that
 * the project's one comment is listed. A second test clears reportImageUrls and expects the
 * comments to load all the same.
 */
package com.talriren.everybodyraise.raise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListAdapter;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.net.bean.DiscussBean;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** A project whose type is still pending (typeId 8), opened from a list row with "projectId". */
public class UnKnownProjectActivityTest extends AppTestCase {

	@Test
	public void showsTheReportPicturesAndComments() {
		UnKnownProjectActivity screen = start(UnKnownProjectActivity.class, intent(UnKnownProjectActivity.class).putExtra("projectId", 4));
		ListAdapter list = rows(screen.xListView);
		// picWv is private, so ReflectionHelpers reads it, and its last loaded data holds an img
		// tag built from the upload path.
		WebView pictures = ReflectionHelpers.getField(screen, "picWv");
		String html = Shadows.shadowOf(pictures).getLastLoadData().data;
		assertTrue(html, html.contains("<img src=\"http://203.0.113.10:8080/zcfservice/upload/p4report.png"));
		assertEquals(1, list.getCount());
		assertEquals("规划什么时候公布？", ((DiscussBean) list.getItem(0)).getContent());
	}

	@Test
	public void showsTheCommentsOfAProjectWithoutPictures() {
		// An empty picture list must not stop the comment list from loading.
		Store.byId("projects", 4).put("reportImageUrls", "");
		UnKnownProjectActivity screen = start(UnKnownProjectActivity.class, intent(UnKnownProjectActivity.class).putExtra("projectId", 4));
		ListAdapter list = rows(screen.xListView);
		assertEquals(1, list.getCount());
		assertEquals("规划什么时候公布？", ((DiscussBean) list.getItem(0)).getContent());
	}
}
