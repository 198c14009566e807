/*
 * Opens a project's report page: takes the ProjectInfoBean from the intent and hands its name and
 * report address to Html5Activity.show.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.bean.ProjectInfoBean;

/**
 * 项目报告：以网页显示项目的报告地址
 */
public class ReportActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old2_html5);
		// The extra must be present; a null bean fails on the next line.
		ProjectInfoBean bean = (ProjectInfoBean) getIntent().getSerializableExtra("projectInfoBean");
		Html5Activity.show(this, bean.getProjectName(), bean.getProjectReportUrl());
	}
}
