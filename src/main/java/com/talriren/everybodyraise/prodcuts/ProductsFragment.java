/*
 * Hosts two product pages in a ViewPager and keeps them in step with a RadioGroup owned by the
 * parent MainFragment. The pages and their adapter are built the first time the fragment is
 * visible with its view created. Later visibility checks compare the logged-in user id with
 * userIdTmp and ask only the current page to reload when it changed. onDestroyView removes the
 * child pages and resets firstVisible so the next view rebuilds them.
 */
package com.talriren.everybodyraise.prodcuts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MainPageAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.main.MainFragment;
import com.talriren.everybodyraise.utils.SessionInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProductsFragment extends BaseFragment {

	ViewPager contentViewPager;

	private MainPageAdapter pagerAdapter;
	private MainFragment parentFragment;
	/*
	 * 在这个集合中添加相应的fragment
	 */
	List<Fragment> subFragmentList;

	/**
	 * True until the pages are built; onDestroyView sets it back.
	 */
	private boolean firstVisible = true;
	private int userIdTmp = 0;

	/**
	 * bindView reads the parent's radio group, so a parent must be set here or through
	 * setParentPage before onCreateView.
	 */
	public ProductsFragment(MainFragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.product_page, container, false);
		initView(view);

		bindView();

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the fragment is both shown and hinted visible; the pager null check below
		// covers calls made before the view exists.
		if (!isVisible() || !isVisibleToUser) {

			return;

		}

		if (contentViewPager != null) {

			if (firstVisible) {

				if (SessionInfo.UserInfos != null) {
					userIdTmp = SessionInfo.UserInfos.getUserId();
				} else {
					userIdTmp = 0;
				}
				firstVisible = false;
				initData();
				// The child fragment manager nests the pages under this fragment, which
				// onDestroyView relies on to remove them.
				pagerAdapter = new MainPageAdapter(getChildFragmentManager(),
						subFragmentList);
				contentViewPager.setAdapter(pagerAdapter);
				contentViewPager.setCurrentItem(0, false);
			} else {
				// Reloads when a user logs in, logs out from a non-zero id, or switches id; no
				// action when the same user remains or nobody was logged in.
				if (userIdTmp == 0) {
					if (SessionInfo.UserInfos != null) {
						userIdTmp = SessionInfo.UserInfos.getUserId();
						subPageUpdate();
					}
				} else {
					if (SessionInfo.UserInfos != null
							&& userIdTmp == SessionInfo.UserInfos.getUserId()) {

						return;

					} else {
						if (SessionInfo.UserInfos == null) {
							userIdTmp = 0;
						} else {
							userIdTmp = SessionInfo.UserInfos.getUserId();

						}
						subPageUpdate();

					}
				}
			}
		}

	}

	/**
	 * Only the visible page is told to reload, after a 50 ms delay on a Handler for the current
	 * thread; the indices and casts depend on initData's order.
	 */
	private void subPageUpdate() {
		int currentIndex = contentViewPager.getCurrentItem();

		if (currentIndex == 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((GoodProtFragment) subFragmentList.get(0))
							.updateForNewUser();
				}
			}, 50);
		}

		if (currentIndex == 1) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((MoreProtFragment) subFragmentList.get(1))
							.updateForNewUser();
				}
			}, 50);
		}
	}

	public void setParentPage(MainFragment parentF) {
		parentFragment = parentF;
	}

	/**
	 * Insertion order defines page indices: 0 for GoodProtFragment, 1 for MoreProtFragment,
	 * matching the radio ids in bindView.
	 */
	private void initData() {

		subFragmentList = new ArrayList<Fragment>();

		GoodProtFragment gFragment = new GoodProtFragment();
		subFragmentList.add(gFragment);

		MoreProtFragment mFragment = new MoreProtFragment();
		subFragmentList.add(mFragment);

	}

	private void initView(View view) {

		contentViewPager = (ViewPager) view.findViewById(R.id.proViewPager);

	}

	public void bindView() {

		final RadioGroup productRadioGroup = parentFragment
				.getProductRadioGroup();

		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// A swipe clicks the matching radio button so the tab bar follows the pager; the
				// bounds check guards against extra pages.
				if (productRadioGroup != null
						&& position < productRadioGroup.getChildCount())
					((RadioButton) productRadioGroup.getChildAt(position))
							.performClick();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// With no radio group from the parent, the tabs are not synced and only swiping changes
		// pages.
		if (productRadioGroup != null)
			productRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							switch (checkedId) {
							case R.id.goodProRaido:
								contentViewPager.setCurrentItem(0);
								break;

							case R.id.moreProRaido:

								contentViewPager.setCurrentItem(1);
								break;

							default:
								break;
							}

						}
					});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (subFragmentList != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction trsc = fm.beginTransaction();
			for (Fragment f : subFragmentList) {
				trsc.remove(f);
			}

			// Allowing state loss lets the removal commit even after state is saved;
			// executePendingTransactions applies it right away.
			trsc.commitAllowingStateLoss();

			fm.executePendingTransactions();
			firstVisible = true;
		}
	}

}
