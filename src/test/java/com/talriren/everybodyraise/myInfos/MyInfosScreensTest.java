/*
 * Checks the screens behind my info, each run after a login through the login screen: the FAQ list
 * and asking a question, feedback, leaving words for customer service, the notice lists and
 * recommending a friend. Results are read back from the screens or from the stub Store.
 */
package com.talriren.everybodyraise.myInfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.login.OldTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The screens behind "my info": FAQ and asking, feedback, customer service, notices, recommending. */
public class MyInfosScreensTest extends OldTestCase {

	@Before
	public void loggedIn() {
		oldLogin("13800000001", "abc123");
	}

	@Test
	public void faqListsTheAnswersAndAskingAddsTheQuestion() {
		FAQAcitvity faq = start(FAQAcitvity.class);
		// faqList is read directly: it starts with 7 entries, and after a reload the asked
		// question must be appended at the end.
		int before = faq.faqList.size();
		assertEquals(7, before);
		faq.findViewById(R.id.arskTv).performClick();
		AskQuestionActivity ask = start(AskQuestionActivity.class, started(AskQuestionActivity.class));
		ask.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入问题！", toast());
		type(ask, R.id.contentTv, "什么时候开放赎回？");
		click(ask, R.id.btn_submit);
		assertTrue(ask.isFinishing());
		// getFAQList(true) reloads the list and settle lets it finish, so the new question sits at
		// index before.
		faq.getFAQList(true);
		settle();
		assertEquals(before + 1, faq.faqList.size());
		assertEquals("什么时候开放赎回？", faq.faqList.get(before).getQUESTION());
	}

	@Test
	public void feedbackIsSent() {
		FeedBackActivity feedback = start(FeedBackActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.titleTv));
		type(feedback, R.id.contentTv, "希望增加夜间模式。");
		click(feedback, R.id.btn_submit);
		assertTrue(feedback.isFinishing());
		assertEquals("希望增加夜间模式。", Store.find("questions", "userId", 1).getString("content"));
	}

	@Test
	public void leavingWordsChecksTheFieldsAndSendsThemToTheChat() {
		OnlineServiceActivity service = start(OnlineServiceActivity.class);
		service.findViewById(R.id.rl_leave_words).performClick();
		LeaveWordsActivity words = start(LeaveWordsActivity.class, started(LeaveWordsActivity.class));
		type(words, R.id.persionEdit, "张三丰");
		type(words, R.id.et_phone, "13800000001");
		type(words, R.id.et_email, "zhangsan@example.com");
		type(words, R.id.et_subject, "关于项目进度");
		type(words, R.id.et_content, "请问");
		words.findViewById(R.id.btn_submit).performClick();
		// Content under 20 characters is refused; the longer text is sent and the content field is
		// then cleared.
		assertEquals("内容需要至少20个字符", toast());
		type(words, R.id.et_content, "请问朝阳花园众筹什么时候交房？");
		click(words, R.id.btn_submit);
		assertEquals("留言成功", toast());
		assertEquals("", text(words, R.id.et_content));
	}

	@Test
	public void noticesListTheUsersMessagesOfTheChosenType() {
		NotifyActivity notify = start(NotifyActivity.class);
		notify.findViewById(R.id.rl_system_notify).performClick();
		NotifyListActivity system = start(NotifyListActivity.class, started(NotifyListActivity.class));
		assertEquals("系统消息", text(system, R.id.titleTv));
		ListView rows = list(system, R.id.lv_notify);
		// Counts only data rows by taking the header and footer views out of the adapter count.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Tapping a notice opens a dialog; the second notice type has no messages and shows the
		// empty tip.
		rows.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		notify.findViewById(R.id.rl_huodong_notify).performClick();
		NotifyListActivity events = start(NotifyListActivity.class, started(NotifyListActivity.class));
		assertEquals(android.view.View.VISIBLE, events.findViewById(R.id.noDataTipTv).getVisibility());
	}

	@Test
	public void recommendingShowsTheBannersAndSavesTheFriend() {
		RecommendActivity recommend = start(RecommendActivity.class);
		// The greeting is built from the logged-in user's name.
		assertEquals("嗨，张三，请输入亲友信息", text(recommend, R.id.tv_hello));
		assertEquals(2, ((android.support.v4.view.ViewPager) recommend.findViewById(R.id.view_pager)).getAdapter().getCount());
		type(recommend, R.id.et_name, "赵六");
		type(recommend, R.id.et_phone, "13900000009");
		type(recommend, R.id.et_city, "上海");
		click(recommend, R.id.btn_submit);
		assertEquals("上海", Store.find("recommends", "mobile", "13900000009").getString("city"));
		// The saved recommendation is found in the Store by the friend's phone, and the name field
		// is cleared for the next entry.
		assertEquals("", text(recommend, R.id.et_name));
		recommend.findViewById(R.id.tv_xy).performClick();
		RecommendXYActivity xy = start(RecommendXYActivity.class, started(RecommendXYActivity.class));
		assertTrue(text(xy, R.id.tv_recommend_xy).length() > 0);
	}
}
