/*
 * Shows one crowdfunding project's details, taken from the ProjectInfoBean passed in the launching
 * Intent. onCreate reads the bean, then calls initView, initData and bindView in that order.
 * initView fills the header, status panels, cover image and optional text sections, and sizes the
 * record ViewPager once after its first layout. initData builds the two record fragments and gives
 * them to the pager. bindView keeps the RadioGroup and the pager on the same page.
 */
package com.talriren.everybodyraise.myRaise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MainPageAdapter;
import com.talriren.everybodyraise.base.BaseFragmentActivity;
import com.talriren.everybodyraise.bean.ProjectInfoBean;
import com.talriren.everybodyraise.main.VPImageActivity;
import com.talriren.everybodyraise.view.DrawableCenterTextView;
import com.talriren.everybodyraise.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProjectDescribeActivity extends BaseFragmentActivity {

	/********************* 项目介绍Activity -- 项目的具体介绍 ****************************************************************/
	 
	private MainPageAdapter pagerAdapter; // ViewPager的Adapter
	/**
	 * Page order is fixed by initData: index 0 is DealRecordFragment and index 1 is
	 * CommentRecordFragment.
	 */
	private List<Fragment> subFragmentList; // Fragment的集合

	private TextView tv_project_status;
	private TextView tv_project_name;
	private ImageView iv_gallery;
	private ImageView iv_tuji;
	private TextView tv_report;

	private TextView tv_left_day;
	private RelativeLayout rl_doing;
	private RelativeLayout rl_finished;

	/**
	 * Its children must be in the same order as the pager pages, because onPageSelected clicks the
	 * child at the selected page index.
	 */
	RadioGroup rb_deal_record; // ViewPager的子布局指示器
	private int progress;
	/**
	 * Set once in onCreate from the "projectInfoBean" extra, and read by every later setup step
	 * and both click handlers.
	 */
	ProjectInfoBean projectInfoBean;
	private String responDesc = "";  //回复内容
	private TextView tv_projectDescInfo;
	private TextView tv_projectDescYs;
	private TextView tv_projectDescTs;
	
	private TextView tv_tzys;
	private TextView tv_xmts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_describe);
		// This must come before initView, which reads the bean to fill the views.
		projectInfoBean = (ProjectInfoBean) getIntent().getSerializableExtra("projectInfoBean");
		// initView has to run before initData, because it assigns contentViewPager, and initData
		// sets the adapter on it.
		initView();
		initData();
		bindView();
	}

	private void initData() {
		/**
		 * 初始化数据
		 */
		subFragmentList = new ArrayList<Fragment>();
		/**
		 * 交易记录Fragment
		 */
		DealRecordFragment fragment1 = new DealRecordFragment();
		Bundle bundle1 = new Bundle();
		// Each fragment gets its data as a Serializable argument under its own key, here
		// "OrderList" and below "ProjectEvaluation".
		bundle1.putSerializable("OrderList", projectInfoBean.getOrderList());
		fragment1.setArguments(bundle1);
		subFragmentList.add(fragment1);

		/**
		 * 客户点评Fragment
		 */
		CommentRecordFragment fragment2 = new CommentRecordFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("ProjectEvaluation", projectInfoBean.getProjectEvaluation());
		fragment2.setArguments(bundle2);
		subFragmentList.add(fragment2);

		pagerAdapter = new MainPageAdapter(getSupportFragmentManager(), subFragmentList);
		contentViewPager.setAdapter(pagerAdapter);

		// Passing false jumps straight to the page with no scroll animation.
		contentViewPager.setCurrentItem(0, false); // 默认展示第0个subFragment
	}
	WrapContentHeightViewPager contentViewPager;

	private void initView() {
		tv_left_day = (TextView) findViewById(R.id.tv_left_day);
		tv_project_status = (TextView) findViewById(R.id.tv_project_status);
		rl_doing = (RelativeLayout) findViewById(R.id.rl_doing);
		rl_finished = (RelativeLayout) findViewById(R.id.rl_finished);
		iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
		iv_tuji = (ImageView) findViewById(R.id.iv_tuji);
		iv_gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果是空的 不让他进去
				if(projectInfoBean.getProjectImg() == null || projectInfoBean.getProjectImg().size() <= 0){
					showToast("该项目暂无图片");
					return;
				}
				//进入图集
				Intent intent = new Intent(ProjectDescribeActivity.this, VPImageActivity.class);
				intent.putExtra("ProjectImg", projectInfoBean.getProjectImg());
				startActivity(intent);
			}
		});
		tv_report = (DrawableCenterTextView) findViewById(R.id.tv_report);
		tv_projectDescInfo = (TextView) findViewById(R.id.tv_projectDescInfo);
		tv_projectDescYs = (TextView) findViewById(R.id.tv_projectDescYs);
		tv_projectDescTs = (TextView) findViewById(R.id.tv_projectDescTs);
		tv_tzys = (TextView) findViewById(R.id.tv_tzys);
		tv_xmts = (TextView) findViewById(R.id.tv_xmts);
		 
		if (projectInfoBean != null && !TextUtils.isEmpty(projectInfoBean.getProjectDescInfo())){
			// The leading spaces indent the first line of the description text.
			tv_projectDescInfo.setText("        " + projectInfoBean.getProjectDescInfo());
			tv_projectDescInfo.setVisibility(View.VISIBLE);
		}
	 
		// Each optional section shows its text view and its heading view only when its text is
		// non-empty; otherwise both keep the visibility set in the layout.
		if (projectInfoBean != null && !TextUtils.isEmpty(projectInfoBean.getProjectDescYs())){
			tv_projectDescYs.setText(projectInfoBean.getProjectDescYs());
			tv_projectDescYs.setVisibility(View.VISIBLE);
			
			tv_tzys.setVisibility(View.VISIBLE);
			 
		}
		if (projectInfoBean != null && !TextUtils.isEmpty(projectInfoBean.getProjectDescTs())){
			tv_projectDescTs.setText(projectInfoBean.getProjectDescTs());
			tv_projectDescTs.setVisibility(View.VISIBLE);
			
			tv_xmts.setVisibility(View.VISIBLE);
			 
		}
		tv_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectDescribeActivity.this, ReportActivity.class);
				intent.putExtra("projectInfoBean", projectInfoBean);
				startActivity(intent);

			}
		});
		// Status 0 shows the in-progress panel, hides the finished panel, and sets the
		// remaining-days text, for example "剩余" followed by the value of getEndDay(). Status 1
		// sets the same text but does not change the finished panel. Status 2 swaps the panels.
		// Any other value leaves both panels as the layout set them.
		if(projectInfoBean.getStatus() == 0){
			rl_doing.setVisibility(View.VISIBLE);
			rl_finished.setVisibility(View.GONE);
			tv_project_status.setText("待启动");
			tv_left_day.setText("剩余" + projectInfoBean.getEndDay());
		}else if(projectInfoBean.getStatus() == 1){
			tv_left_day.setText("剩余" + projectInfoBean.getEndDay());
			rl_doing.setVisibility(View.VISIBLE);
			tv_project_status.setText("众筹中");
		}else if(projectInfoBean.getStatus() == 2){
			rl_doing.setVisibility(View.GONE);
			rl_finished.setVisibility(View.VISIBLE);
		}
		
		// Only the first image is loaded as the cover, resized to 500 by 500. If loading fails,
		// the noimage drawable is shown instead.
		if(projectInfoBean.getProjectImg() != null && projectInfoBean.getProjectImg().size() > 0 && projectInfoBean.getProjectImg().get(0) != null){
			Picasso.with(this)
			.load("http://203.0.113.10" + projectInfoBean.getProjectImg().get(0).getImageUrl())
			.resize(500, 500).error(R.drawable.noimage).into(iv_gallery);
		}
		// The icon is hidden only for a list that exists but is empty; a null list leaves it as
		// the layout set it.
		if(projectInfoBean.getProjectImg() != null && projectInfoBean.getProjectImg().size() <= 0){
			iv_tuji.setVisibility(View.GONE);
		}
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		rb_deal_record = (RadioGroup) findViewById(R.id.rg_record);
		
		if(projectInfoBean.getProjectName() != null){
			tv_project_name.setText(projectInfoBean.getProjectName());
		}else{
			tv_project_name.setText("");
		}
		
	 
	 
		contentViewPager = (WrapContentHeightViewPager)findViewById(R.id.vp_record);
		 // A limit of 2 keeps both record fragments alive while the user switches between them.
		 contentViewPager.setOffscreenPageLimit(2); //预加载两页

		 // An UNSPECIFIED spec with size 0 lets a view measure to its natural size, with no parent
		 // limit.
		 final int width =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		 final int  height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		 contentViewPager.measure(width, height);

		 ViewTreeObserver vto = contentViewPager.getViewTreeObserver();
		 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		 @Override
		 public void onGlobalLayout() {
		 // The listener removes itself first, so the resize runs only once, after the first global
		 // layout.
		 contentViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			 // getCurrentItem() is used here as an index among the pager's child views.
			 View view = contentViewPager.getChildAt(contentViewPager.getCurrentItem());
			 view.measure(width, height);

			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			 );
			 // The pager's height is set to the measured height of that child. This lets
			 // WRAP_CONTENT-style sizing work for a ViewPager, which would otherwise not take its
			 // height from its content.
			 params.height = view.getMeasuredHeight();
			 contentViewPager.setLayoutParams(params);
			 }
			 });


	}

	public void bindView() {
		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// The index is checked against the child count, so a page with no matching
				// RadioButton triggers no click.
				if (index < rb_deal_record.getChildCount()) {
					((RadioButton) rb_deal_record.getChildAt(index)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rb_deal_record.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to page indices: the deal record button goes to page 0 and the
				// comment button to page 1. Other ids leave the pager where it is.
				switch (checkedId) {
				case R.id.rb_deal_record:
					contentViewPager.setCurrentItem(0);
					break;
				case R.id.rb_comment_record:
					contentViewPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});

	}

}
