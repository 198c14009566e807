/*
 * Checks MyCollectActivity for user 1. The single seeded collect must show its row text and be
 * removable through its delete icon and confirm dialog, which must also empty the store's collects
 * for that user. In the paging test, 11 extra collects give a first page of 10 rows and 12 after
 * the XListView footer is tapped.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.view.xlistview.XListView;

import org.junit.Test;

import stubserver.Store;

/** 我的收藏: the collected projects page by page, and removing one. */
public class CollectTest extends AccountTestCase {

	@Test
	public void collectedProjectsAndRemovingOne() {
		login(1);
		MyCollectActivity collect = start(MyCollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.nslv_collect);
		assertEquals(1, rows(list).getCount());
		String row = texts(row(list, 0));
		// texts joins every visible text with "|", so the row must begin with the project name
		// followed by its stage.
		assertTrue(row, row.startsWith("浦江公寓众筹·众筹期|"));

		click(row(list, 0).findViewById(R.id.iv_collect_delete));
		confirm();
		assertEquals("取消收藏成功", toast());
		assertEquals(0, rows(list).getCount());
		assertTrue(Store.all("collects", "userId", 1).isEmpty());
	}

	@Test
	public void pagesOfTen() {
		// Ids 100 to 110 give 11 clones of project 1, each collected by user 1. With the seeded
		// collect that makes 12, so the first page holds 10 and the footer tap loads the other 2.
		for (int id = 100; id < 111; id++) {
			JSONObject project = (JSONObject) Store.byId("projects", 1).clone();
			project.put("id", id);
			Store.list("projects").add(project);
			JSONObject c = new JSONObject();
			c.put("userId", 1);
			c.put("projectId", id);
			Store.list("collects").add(c);
		}
		login(1);
		MyCollectActivity collect = start(MyCollectActivity.class);
		XListView list = (XListView) collect.findViewById(R.id.nslv_collect);
		assertEquals(10, rows(list).getCount());
		click(list.getFooter());
		assertEquals(12, rows(list).getCount());
	}
}
