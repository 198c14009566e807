/*
 * Shows a guide of five drawable images in an auto-scrolling, cycling pager with a circle page
 * indicator. initData builds the image id list, and initWidget hands it to SplashAdapter,
 * configures the pager and attaches a page listener to the indicator. OnViewChange moves the
 * indicator and records the position in currentItem when it is in range.
 */
package com.talriren.everybodyraise.welcome;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.SplashAdapter;
import com.talriren.everybodyraise.view.AutoScrollViewPager;
import com.talriren.everybodyraise.view.OnViewChangeListener;
import com.talriren.everybodyraise.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * Splash欢迎界面
 */
public class SplashActivity extends KJActivity implements
		OnViewChangeListener {

	@BindView(id = R.id.view_pager)
	private AutoScrollViewPager viewPager;
	@BindView(id = R.id.indicator)
	private CirclePageIndicator indicator;

	private Button startBtn;

	private int currentItem;
	private int count;
	private List<Integer> imageIdList;

	/**
	 * 创建View
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.splash);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.w01);
		imageIdList.add(R.drawable.w02);
		imageIdList.add(R.drawable.w03);
		imageIdList.add(R.drawable.w04);
		imageIdList.add(R.drawable.w05);

	}

	@Override
	public void initWidget() {
		super.initWidget();

		SplashAdapter imagePagerAdapter = new SplashAdapter(this, imageIdList);

		viewPager.setAdapter(imagePagerAdapter);
		indicator.setViewPager(viewPager);
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(0);
		viewPager.setCycle(true);
		viewPager.setBorderAnimation(true);
		currentItem = 0;
		// The image count (five here) is the upper bound that setcurrentPoint checks.
		count = imageIdList.size();
		bindView();
	}

	/**
	 * 绑定控件响应事件
	 */
	private void bindView() {

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {

				imageIdList.get(location).intValue();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 自定义接口实现 OnViewChangeListener的OnViewChange方法 ，根据POSITION设置当前页面的状态
	 */
	@Override
	public void OnViewChange(int view) {
		// Records the position before the indicator is moved to the same page.
		setcurrentPoint(view);
		indicator.setCurrentItem(view);
	}

	/**
	 * 设置当前点的状态
	 * 
	 * @param position
	 */
	private void setcurrentPoint(int position) {
		// Only positions 0 to count-1 (0 to 4) that differ from the current one are stored; for
		// example, 5 or a repeat of the current page leaves currentItem unchanged.
		if (position >= 0 && position <= count - 1 && currentItem != position) {
			currentItem = position;
		}
	}

}
