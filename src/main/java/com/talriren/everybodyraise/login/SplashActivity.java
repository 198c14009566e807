/*
 * Shows four images in an auto-scrolling, looping pager with a dot indicator, advancing every 2
 * seconds. The start button is visible only while the last image is selected. Tapping it opens
 * MainActivity and finishes this screen, so pressing back does not return to it.
 */
package com.talriren.everybodyraise.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.SplashAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.view.AutoScrollViewPager;
import com.talriren.everybodyraise.view.OnViewChangeListener;
import com.talriren.everybodyraise.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements OnViewChangeListener{

	/**
	 * 进入程序
	 */
	Button  startBtn;

	/**
	 * 图片列表
	 */
	private List<Integer> imageIdList;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;

	/**
	 * Number of images, set in initView; setcurrentPoint uses it as the upper bound.
	 */
	private int count;

	private int currentItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash2);
        
		imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.w01);
		imageIdList.add(R.drawable.w02);
		imageIdList.add(R.drawable.w03);
		imageIdList.add(R.drawable.w04);
		
		initView();
	}


	private void initView() {
		startBtn =(Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(onClick);
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		SplashAdapter adapterImgs = new SplashAdapter(this, imageIdList);
		viewPager.setAdapter(adapterImgs);
		indicator.setViewPager(viewPager);
		// 自动滚动
		viewPager.setInterval(2000);
		// Cycling is turned on so the pager keeps looping through the images instead of stopping
		// at the last one.
		viewPager.setSlideBorderMode(0);
		viewPager.setCycle(true);
		viewPager.setBorderAnimation(true);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// 只在最后一页显示进入按钮
				if(arg0 == imageIdList.size()-1){
					startBtn.setVisibility(View.VISIBLE);
				}else{
					startBtn.setVisibility(View.GONE);
				}
			}
		});
		currentItem = 0;
		count = imageIdList.size();
		
	}


	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
		indicator.setCurrentItem(view);
	}
	
	private void setcurrentPoint(int newPoint) {
		// Ignores indexes outside 0 to count-1, and repeats of the current one; with four images
		// only 0 to 3 are stored.
		if (newPoint < 0 || newPoint > count - 1 || currentItem == newPoint) {
			return;
		}
		currentItem = newPoint;
		
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.startBtn:
				Intent intent = new Intent(SplashActivity.this,MainActivity.class);
				startActivity(intent);
				// Finishing here removes the splash screen from the back stack.
				finish();
				break;
			default:
				break;
			}
		}
	};

}
