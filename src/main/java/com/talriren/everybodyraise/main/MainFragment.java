/*
 * Hosts the main four-tab screen: a CustomViewPager of four child fragments, a bottom bar of four
 * clickable children with matching icons, and a title bar whose buttons change with the tab.
 * onCreateView builds subFragmentList first, because initView hands it to MainPageAdapter, and
 * bindView attaches listeners last. Each bottom-bar listener sets the title, page and button
 * visibility, then calls updateBottomFouce. The public goto methods and setCurPageIndex switch
 * tabs through performClick on those children, so every tab change runs the same listener code,
 * including the login checks on tab 1 and the notify button.
 */
package com.talriren.everybodyraise.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MainPageAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.myInfos.MyInfosFragment;
import com.talriren.everybodyraise.myInfos.NotifyActivity;
import com.talriren.everybodyraise.myRaise.RaiseFragment;
import com.talriren.everybodyraise.prodcuts.ProductsFragment;
import com.talriren.everybodyraise.slidingMenu.SlidingMenu;
import com.talriren.everybodyraise.topPage.TopPageFragment;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes a SlidingMenu; when the system recreates
 * the fragment through the no-argument constructor, slidingMenu is null, which the menu button
 * checks for.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment {
	private Button menuBtn;
	Button refresh;
	Button btn_notify;
	Button searchBtn;
	TextView titleTextView;
	CustomViewPager contentViewPager;
	RadioGroup productRadioGroup;
	private LinearLayout bootmRadioGroup;
	private MainPageAdapter pagerAdapter;
	private View rootView;
	/**
	 * Icons are added in bottom-bar order, so index i here matches child i of bootmRadioGroup and
	 * page i of the pager.
	 */
	private List<ImageView> bottomImgAry = new ArrayList<ImageView>();
	/**
	 * Order fixes the page indexes used throughout: 0 TopPageFragment, 1 RaiseFragment, 2
	 * ProductsFragment, 3 MyInfosFragment; the casts in the refresh and goto methods depend on it.
	 */
	List<Fragment> subFragmentList;
	SlidingMenu slidingMenu;

	public MainFragment() {
	}

	public MainFragment(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_fragment, container, false);
		initData();
		initView();
		bindView();
		return rootView;
	}

	private void initData() {
		subFragmentList = new ArrayList<Fragment>();
		TopPageFragment topPage = new TopPageFragment();
		subFragmentList.add(topPage);
		RaiseFragment raiseFragment = new RaiseFragment();
		subFragmentList.add(raiseFragment);
		ProductsFragment proFragment = new ProductsFragment(MainFragment.this);
		subFragmentList.add(proFragment);
		MyInfosFragment infosFragment = new MyInfosFragment();
		subFragmentList.add(infosFragment);
	}

	private void initView() {
		menuBtn = (Button) rootView.findViewById(R.id.menuBtn);
		searchBtn = (Button) rootView.findViewById(R.id.searchBtn);
		refresh = (Button) rootView.findViewById(R.id.refresh);
		btn_notify = (Button) rootView.findViewById(R.id.btn_notify);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextview);
		contentViewPager = (CustomViewPager) rootView
				.findViewById(R.id.mainPager);
		productRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.productGroup);
		bootmRadioGroup = (LinearLayout) rootView.findViewById(R.id.radioGrop);
		// Preselects the first bottom child to match page 0 set on the pager below.
		bootmRadioGroup.getChildAt(0).setSelected(true);
		pagerAdapter = new MainPageAdapter(getChildFragmentManager(),
				subFragmentList);
		// A limit of 4 keeps all four pages retained while switching, so their views survive tab
		// changes.
		contentViewPager.setOffscreenPageLimit(4);
		contentViewPager.setAdapter(pagerAdapter);
		// Passing false jumps without the scroll animation, as every tab switch here does.
		contentViewPager.setCurrentItem(0, false);

		bottomImgAry.clear();
		ImageView iv = (ImageView) rootView.findViewById(R.id.mainImg);
		bottomImgAry.add(iv);
		iv = (ImageView) rootView.findViewById(R.id.myRaiseImg);
		bottomImgAry.add(iv);
		iv = (ImageView) rootView.findViewById(R.id.productImg);
		bottomImgAry.add(iv);
		iv = (ImageView) rootView.findViewById(R.id.mySetingImg);
		bottomImgAry.add(iv);

		// Only icon 0 is selected at start; the others keep their default state until
		// updateBottomFouce runs.
		bottomImgAry.get(0).setSelected(true);
	}

	public void bindView() {
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts index 0, so this only works while TopPageFragment stays first in
				// subFragmentList.
				TopPageFragment topPage = ((TopPageFragment) subFragmentList
						.get(0));
				topPage.getListData(true);
			}
		});
		btn_notify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, isLogin is called with a per-entry code (108 here, 102 for
				// tab 1) instead of opening the screen.
				if (SessionInfo.UserInfos == null) {
					isLogin(108);
				} else {
					Intent intent = new Intent(getActivity(),
							NotifyActivity.class);
					startActivity(intent);
				}
			}
		});
		// Only the first tab shows search and refresh together; each tab listener sets all five
		// header views so no state leaks from the previous tab.
		bootmRadioGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleTextView.setText("首页");
				contentViewPager.setCurrentItem(0, false);
				searchBtn.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				btn_notify.setVisibility(View.GONE);
				titleTextView.setVisibility(View.VISIBLE);
				productRadioGroup.setVisibility(View.GONE);
				updateBottomFouce(0);
			}
		});
		bootmRadioGroup.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login this tab changes neither the page nor the bottom selection.
				if (SessionInfo.UserInfos == null) {
					isLogin(102);
				} else {
					titleTextView.setText("我的众筹");
					contentViewPager.setCurrentItem(1, false);
					searchBtn.setVisibility(View.GONE);
					refresh.setVisibility(View.GONE);
					btn_notify.setVisibility(View.GONE);
					titleTextView.setVisibility(View.VISIBLE);
					productRadioGroup.setVisibility(View.GONE);
					updateBottomFouce(1);
				}
			}
		});
		bootmRadioGroup.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleTextView.setText("产品列表");
				contentViewPager.setCurrentItem(2, false);
				searchBtn.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				btn_notify.setVisibility(View.GONE);
				// The product tab swaps the title for productRadioGroup.
				titleTextView.setVisibility(View.GONE);
				productRadioGroup.setVisibility(View.VISIBLE);
				updateBottomFouce(2);
			}
		});
		bootmRadioGroup.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleTextView.setText("我的");
				contentViewPager.setCurrentItem(3, false);
				searchBtn.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				// The notify button is shown only on tab 3.
				btn_notify.setVisibility(View.VISIBLE);
				titleTextView.setVisibility(View.VISIBLE);
				productRadioGroup.setVisibility(View.GONE);
				updateBottomFouce(3);
			}
		});
	}

	/** 首页 **/
	public void gotoMainPage() {
		titleTextView.setText("首页");
		// Routes through tab 0's click listener so header and selection update as for a user tap.
		bootmRadioGroup.getChildAt(0).performClick();
	}

	/** 我的支持 */
	public void gotoMyRaisePage() {
		bootmRadioGroup.getChildAt(1).performClick();
	}

	/** 待支持 */
	public void gotoWaitingRaise() {
		((RaiseFragment) subFragmentList.get(1)).setFromMenu(true);
		// If tab 1 is already selected, openWait is called directly; otherwise only the click runs
		// and openWait is not called here.
		if (bootmRadioGroup.getChildAt(1).isSelected()) {
			((RaiseFragment) subFragmentList.get(1)).openWait();
		} else {
			bootmRadioGroup.getChildAt(1).performClick();
		}
	}

	/** 已支持 */
	public void gotoFinishedRaise() {
		((RaiseFragment) subFragmentList.get(1)).setFromMenu(true);
		// Unlike gotoWaitingRaise, openFinishedRaise runs in both branches, right after the click
		// when the tab was not yet selected.
		if (bootmRadioGroup.getChildAt(1).isSelected()) {
			((RaiseFragment) subFragmentList.get(1)).openFinishedRaise();
		} else {
			bootmRadioGroup.getChildAt(1).performClick();
			((RaiseFragment) subFragmentList.get(1)).openFinishedRaise();
		}
	}

	public void gotoMyInfos() {
		bootmRadioGroup.getChildAt(3).performClick();
	}

	public RadioGroup getProductRadioGroup() {
		return productRadioGroup;
	}

	public int getCurPageIndex() {
		// The pager index equals the bottom-bar index because both follow the same order.
		return contentViewPager.getCurrentItem();
	}

	public void setCurPageIndex(int index) {
		// Out-of-range indexes are ignored: with four children, -1 or 4 does nothing.
		if (index >= 0 && index < bootmRadioGroup.getChildCount()) {
			bootmRadioGroup.getChildAt(index).performClick();
		}
	}

	/** 刷新底部按钮选中状态 */
	final void updateBottomFouce(int curSelIndex) {
		// Exactly one child and one icon end up selected: for curSelIndex 2, child 2 and icon 2
		// are set and 0, 1 and 3 are cleared; an out-of-range index changes nothing.
		if (curSelIndex >= 0 && curSelIndex < bootmRadioGroup.getChildCount()) {
			for (int i = 0; i < bootmRadioGroup.getChildCount(); i++) {
				View view = bootmRadioGroup.getChildAt(i);
				if (i == curSelIndex) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
			for (int i = 0; i < bottomImgAry.size(); i++) {
				if (i == curSelIndex) {
					bottomImgAry.get(i).setSelected(true);
				} else {
					bottomImgAry.get(i).setSelected(false);
				}
			}
		}
	}

}
