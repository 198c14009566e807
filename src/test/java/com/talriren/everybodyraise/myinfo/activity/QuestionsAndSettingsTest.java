/*
 * Exercises the FAQ list and answer screen, the system settings screen, the user guide and an
 * agreement page, none of which needs a login. The FAQ list mixes category headers, questions and
 * a 更多 row that expands a long category in place. Tapping a question title starts the detail
 * screen, which the test then builds from that intent. Settings reads its version and cache size
 * when it starts, so the test starts it again after writing a cache file, and a new instance shows
 * that the push setting persists.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** 常见问题 and its answers; 系统设置 (version, cache, push, update check, about us); the guide and agreement pages. */
public class QuestionsAndSettingsTest extends AccountTestCase {

	@Test
	public void questionsByCategoryMoreAndAnAnswer() {
		CommonQuestionsActivity faq = start(CommonQuestionsActivity.class);
		ListView list = (ListView) faq.findViewById(R.id.lv_questions);
		// category 1 has 2 questions; category 2 has 5: three shown, then 更多
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("1、注册登录|", texts(row(list, 0)));
		assertEquals("2、投资支付|", texts(row(list, 3)));
		assertEquals("更多|", texts(row(list, 7)));
		click(row(list, 7).findViewById(R.id.tv_question_more));
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("可以退款吗？|", texts(row(list, 8)));

		click(row(list, 1).findViewById(R.id.tv_title));
		// The started intent is replayed to build the detail activity, so its extras are exactly
		// what the list sent.
		QuestionDetailActivity detail = start(QuestionDetailActivity.class, started(QuestionDetailActivity.class));
		assertEquals("如何注册？", text(detail, R.id.tv_question));
		assertEquals("在登录页点击注册，填写手机号和验证码即可。", text(detail, R.id.tv_answer));
	}

	@Test
	public void noQuestionsLeavesNoLoadingBox() {
		// With no questions at all, the loading dialog must still be dismissed.
		Store.list("faq").clear();
		start(CommonQuestionsActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void settingsVersionCachePushUpdateAndAbout() throws Exception {
		SysSettingActivity settings = start(SysSettingActivity.class);
		assertEquals("v2.12", text(settings, R.id.tv_version));
		try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "img.cache"))) {
			// 3 × 1024 bytes in the cache directory show as "3.00KB", and after cleaning the
			// screen shows "0K".
			out.write(new byte[3 * 1024]);
		}
		// Started again because the cache size is read when the screen starts.
		settings = start(SysSettingActivity.class);
		assertEquals("3.00KB", text(settings, R.id.tv_cache));
		click(settings, R.id.rel_cleanCache);
		assertEquals("清理完成", toast());
		assertEquals("0K", text(settings, R.id.tv_cache));

		click(settings, R.id.cb_inform_set);
		// A new instance reads the checked state, so the setting is persisted rather than only
		// held in the view.
		assertTrue(((CheckBox) start(SysSettingActivity.class).findViewById(R.id.cb_inform_set)).isChecked());

		click(settings, R.id.rel_versions);
		// The stub server reports no newer version.
		assertEquals("当前已是最新版本", toast());

		click(settings, R.id.rel_aboutUs);
		AboutUsActivity about = start(AboutUsActivity.class, started(AboutUsActivity.class));
		assertEquals("众筹房 v2.12", text(about, R.id.tv_aboutus_version));
		assertEquals("400-000-0000", text(about, R.id.tv_aboutus_phone));
		assertEquals("service@example.com", text(about, R.id.tv_aboutus_email));
	}

	@Test
	public void guideAndAgreementPagesShow() {
		UserIntroductionActivity guide = start(UserIntroductionActivity.class);
		// The guide is loaded as HTML data rather than a URL, so the images are checked in the
		// loaded string.
		String html = shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadData().data;
		assertTrue(html, html.contains("upload/guide1.png") && html.contains("upload/guide2.png"));

		String url = "http://203.0.113.10:8080/zcfservice/agreement/register.html";
		XyShowActivity xy = start(XyShowActivity.class, intent(XyShowActivity.class).putExtra("url", url).putExtra("title", "注册协议"));
		assertEquals(url, shadowOf((WebView) xy.findViewById(R.id.wv_xy)).getLastLoadedUrl());
		assertEquals("注册协议", text(xy, R.id.tv_title));
	}
}
