/*
 * Drives ProjectDescribeActivity from a ProjectInfoBean passed as the "projectInfoBean" extra. It
 * checks the status and days-left labels, the two tabs of the record pager, the image viewer and
 * the report page that its taps open. Each follow-on screen is built from the intent the previous
 * tap started. A second test logs in through oldLogin, sets the static Constants project fields
 * and checks both the URL the raise page loads and the HTML that URL returns.
 */
package com.talriren.everybodyraise.myRaise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.bean.ImageInfoBean;
import com.talriren.everybodyraise.bean.OrderBean;
import com.talriren.everybodyraise.bean.ProjectEvaluation;
import com.talriren.everybodyraise.bean.ProjectInfoBean;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.main.VPImageActivity;
import com.talriren.everybodyraise.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The project description as its starter opens it (Serializable "projectInfoBean"), and the raise page. */
public class ProjectDescribeActivityTest extends OldTestCase {

	@Test
	public void showsTheProjectItsRecordsPicturesAndReport() {
		// Status 1 must show as 众筹中 and the end day "200天" as 剩余200天. The one image and the report
		// URL feed the gallery and report taps below.
		ProjectInfoBean bean = new ProjectInfoBean();
		bean.setProjectName("朝阳花园众筹");
		bean.setStatus(1);
		bean.setEndDay("200天");
		bean.setProjectDescYs("低于市场价一成");
		ImageInfoBean image = new ImageInfoBean();
		image.setImageUrl("/zcfservice/upload/p1a.png");
		bean.setProjectImg(new ArrayList<ImageInfoBean>(Arrays.asList(image)));
		// Two empty orders are enough, since the first tab's list is only checked for a count of 2
		// rows.
		bean.setOrderList(new ArrayList<OrderBean>(Arrays.asList(new OrderBean(), new OrderBean())));
		ProjectEvaluation comment = new ProjectEvaluation();
		comment.setEvaluationerNickname("李四");
		comment.setEvaluationContent("位置不错");
		bean.setProjectEvaluation(new ArrayList<ProjectEvaluation>(Arrays.asList(comment)));
		bean.setProjectReportUrl("http://203.0.113.10:8080/zcfservice/upload/p1report.png");
		ProjectDescribeActivity screen = start(ProjectDescribeActivity.class, intent(ProjectDescribeActivity.class).putExtra("projectInfoBean", bean));

		assertEquals("众筹中", text(screen, R.id.tv_project_status));
		assertEquals("剩余200天", text(screen, R.id.tv_left_day));
		assertTrue(screen.findViewById(R.id.tv_projectDescYs).isShown());
		assertEquals(2, ((ListView) screen.findViewById(R.id.raiseListv)).getAdapter().getCount());
		// The comment radio button moves the record pager to page 1. Both pages use the raiseListv
		// id, so the comment list is looked up inside pager child 1 rather than on the whole
		// screen.
		click(screen, R.id.rb_comment_record);
		ViewPager records = (ViewPager) screen.findViewById(R.id.vp_record);
		assertEquals(1, records.getCurrentItem());
		ListView comments = (ListView) records.getChildAt(1).findViewById(R.id.raiseListv);
		// getView with a null convertView inflates a fresh row, so its title can be read without
		// the list having laid it out.
		assertEquals("李四", text(comments.getAdapter().getView(0, null, comments), R.id.itemTitleTv));

		screen.findViewById(R.id.iv_gallery).performClick();
		// The viewer is built from the intent the gallery tap started. The position label "1/1"
		// (first of one image) must also survive recreate, which rebuilds the activity as a
		// configuration change does.
		ActivityController<VPImageActivity> viewer = Robolectric.buildActivity(VPImageActivity.class, started(VPImageActivity.class)).setup();
		assertEquals("1/1", text(viewer.get(), R.id.tv_imgPostion));
		viewer.recreate();
		assertEquals("1/1", text(viewer.get(), R.id.tv_imgPostion));

		screen.findViewById(R.id.tv_report).performClick();
		ReportActivity report = start(ReportActivity.class, started(ReportActivity.class));
		// The shadow WebView records the last URL handed to loadUrl, so the report screen must
		// load the bean's report URL unchanged.
		assertEquals(bean.getProjectReportUrl(), Shadows.shadowOf((android.webkit.WebView) report.findViewById(R.id.html5Webview)).getLastLoadedUrl());
	}

	@Test
	public void raisePageCarriesTheUserAndTheProject() throws Exception {
		oldLogin(1);
		// The raise page is started with no extras, so the project reaches it only through these
		// static Constants fields, which must be set before start.
		Constants.projectId = "1";
		Constants.projectName = "朝阳花园众筹";
		DoRaiseingActivity page = start(DoRaiseingActivity.class);
		String url = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.contentWebview)).getLastLoadedUrl();
		// The loaded URL must end with the userId, projectId and projectName query parameters in
		// that order, followed by an empty url parameter. The URL is the assertion message, so a
		// failure prints it.
		assertTrue(url, url.endsWith("userId=1&projectId=1&projectName=%E6%9C%9D%E9%98%B3%E8%8A%B1%E5%9B%AD%E4%BC%97%E7%AD%B9&url="));
		// The URL is opened for real and read as UTF-8, and the page it returns must contain the
		// project name.
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("朝阳花园众筹"));
	}
}
