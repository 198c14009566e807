/*
 * Shows the user's orders on two pager pages with a tab strip, "paid" first and "awaiting payment"
 * second. initData creates both fragments and the pager adapter. initWidget attaches the adapter
 * to the pager and the pager to the tabs, then styles the tabs. On every resume, onResume reads
 * the launching intent's isPayOk extra, if present, to pick the page.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.myinfo.fragment.OrderPayOkFragment;
import com.talriren.everybodyraise.myinfo.fragment.OrderWaitingPayFragment;
import com.talriren.everybodyraise.view.CustomViewPager;
import com.talriren.everybodyraise.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MyOrderListActivity extends TitleBarActivity {

	@BindView(id = R.id.tabs)
	private PagerSlidingTabStrip tabs;
	@BindView(id = R.id.orderPager)
	private CustomViewPager orderPager;

	@BindView(id = R.id.titleTv)
	private TextView tv_title;
	@BindView(id = R.id.backIv, click = true)
	private ImageView backIv;

	// DisplayMetrics
	private DisplayMetrics dm;

	private OrderFragmentAdapter fragmentAdapter;
	/**
	 * List order fixes page order: index 0 paid, index 1 awaiting payment, matching getPageTitle
	 * and the indexes onResume selects.
	 */
	private List<Fragment> subFragmentList;

	OrderPayOkFragment payOkFragment;
	OrderWaitingPayFragment waitingPayFragment;

	@Override
	protected void onResume() {
		super.onResume();
		
		//根据支付结果切换到对应的订单页
		Intent orderIntent = getIntent();
		Log.i("", "orderIntent=="+orderIntent.getStringExtra("istrue"));
		// Without the extra the current page is kept. Since getIntent is read on every resume, the
		// same page is selected again after each return to this screen.
		boolean hasKey = orderIntent.hasExtra("isPayOk");
		if (hasKey) {
			boolean isPayOk = orderIntent.getBooleanExtra("isPayOk", false);
			if (isPayOk) {// pay ok
				orderPager.setCurrentItem(0);
				// The paid list is refreshed only once the fragment has created its adapter;
				// before that it is still null.
				if(payOkFragment.orderListAdapter!=null){
					payOkFragment.orderListAdapter.onRefresh();
				}
			} else {// waiting pay
				orderPager.setCurrentItem(1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_order_list);
	}

	@Override
	public void initData() {
		super.initData();
		dm = getResources().getDisplayMetrics();
		subFragmentList = new ArrayList<>();
		payOkFragment = new OrderPayOkFragment();
		subFragmentList.add(payOkFragment);
		waitingPayFragment = new OrderWaitingPayFragment();
		subFragmentList.add(waitingPayFragment);
		// Backed by the support fragment manager so the pager can host the support-library
		// fragments.
		fragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager());
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_title.setText("我的订单");
		fillUI();
	}

	public void fillUI() {
		orderPager.setAdapter(fragmentAdapter);
		tabs.setViewPager(orderPager);
		setTabsValue();
	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.main_title_background));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(getResources().getColor(R.color.main_title_background));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			this.finish();
			break;

		default:
			break;
		}
	}

	public class OrderFragmentAdapter extends FragmentPagerAdapter {

		public OrderFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances created in initData, so payOkFragment refers to the fragment
			// the pager shows at index 0.
			return subFragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return subFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 or 1 gets an empty title.
			String title = "";
			switch (position) {
			case 0:
				title = "已付款";
				break;
			case 1:
				title = "待付款";
				break;
			}
			return title;
		}

	}

}
