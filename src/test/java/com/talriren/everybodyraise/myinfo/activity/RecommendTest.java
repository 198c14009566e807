/*
 * Tests customer recommendation and the invite-award screen for user 1 against the stub server. A
 * valid form adds a record to "recommends" and moves to the finish screen, from which the user can
 * start another recommendation. The list then shows the new customer first. Each invalid case must
 * give its toast and start nothing, and the store keeps its single existing record until the
 * server itself refuses an already recommended mobile.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;

import org.junit.Test;

import stubserver.Store;

/** 客户推荐 (the form, its checks, the finish screen, my list) and 推荐赢话费 (code, count, rules). */
public class RecommendTest extends AccountTestCase {

	@Test
	public void recommendACustomerThenSeeTheList() {
		login(1);
		RecommendActivity form = start(RecommendActivity.class);
		assertEquals("朝阳花园众筹", text(form, R.id.tv_recommendProject));
		click(form, R.id.tv_open);
		// Opening the rules shows the store's recommend_rules text.
		assertEquals(Store.db().getJSONObject("texts").getString("recommend_rules"), text(form, R.id.tv_rule));
		fill(form, "赵六", "13900000009");
		click(form, R.id.tv_recommendCommit);
		JSONObject added = Store.find("recommends", "mobile", "13900000009");
		assertEquals("赵六", added.getString("realname"));
		assertEquals("1", added.getString("projectId"));
		// Sex is "0" because the test never picks one, so the form's default is what gets sent.
		assertEquals("0", added.getString("sex"));
		started(RecommendFinishActivity.class);
		assertTrue(form.isFinishing());

		RecommendFinishActivity done = start(RecommendFinishActivity.class);
		click(done, R.id.tv_reContinue);
		started(RecommendActivity.class);
		RecommendListActivity list = start(RecommendListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_bbss);
		// Two rows: the one present before and the new one, which is shown first.
		assertEquals(2, rows(rows).getCount());
		assertEquals("赵六|13900000009|未到访|", texts(row(rows, 0)));
	}

	@Test
	public void theFormChecksItsFields() {
		login(1);
		RecommendActivity form = start(RecommendActivity.class);
		// Each row is name, phone and expected toast. The second name has 21 characters, the
		// fourth phone has 10 digits, and the last phone is the logged-in user's own.
		String[][] cases = { { "", "13900000009", "请输入客户姓名" }, { "一二三四五六七八九十一二三四五六七八九十一", "13900000009", "姓名不能超过20个字" },
				{ "赵六", "", "请输入客户手机号" }, { "赵六", "1390000000", "请先输入正确格式的手机号码" }, { "赵六", "13800000001", "不能推荐自己" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1]);
			click(form, R.id.tv_recommendCommit);
			assertEquals(c[2], toast());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
		// Still one record, so none of the cases above reached the store.
		assertEquals(1, Store.list("recommends").size());
		// The server turns away a customer someone recommended before.
		fill(form, "王五", "13900000003");
		click(form, R.id.tv_recommendCommit);
		assertEquals("该客户已被推荐", toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void inviteCodeCountAndRules() {
		login(1);
		RecommendAwardActivity award = start(RecommendAwardActivity.class);
		assertEquals("ZC0001", text(award, R.id.tv_invite_code));
		assertEquals("已邀请好友：1人", text(award, R.id.tv_invite_num));
		assertEquals(Store.db().getJSONObject("texts").getString("invite_rules"), text(award, R.id.tv_award_rules));
	}

	@Test
	public void blankRowUnderTheSexChoicesKeepsTheSex() {
		login(1);
		RecommendActivity form = start(RecommendActivity.class);
		String sex = text(form, R.id.tv_recommendSex);
		click(form, R.id.tv_recommendSex);
		ListView choices = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pListv);
		// The position equal to the data count is the row after the choices. Clicking it must
		// leave the sex text unchanged.
		int footer = rows(choices).getCount();
		choices.performItemClick(choices.getAdapter().getView(footer, null, choices), footer, footer);
		assertEquals(sex, text(form, R.id.tv_recommendSex));
	}

	/**
	 * Both fields are set each time, so a case's empty string clears whatever the previous case
	 * left.
	 */
	private static void fill(RecommendActivity form, String name, String phone) {
		type(form, R.id.et_recommendName, name);
		type(form, R.id.et_recommendPhone, phone);
	}
}
