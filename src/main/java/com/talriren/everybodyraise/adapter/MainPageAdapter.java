/*
 * Pages come straight from the supplied list by index, and the page count is the list's size.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so changing
 * list entries later does not replace pages that were already created.
 */
package com.talriren.everybodyraise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 旧版界面的分页：按列表顺序显示各Fragment
 */
public class MainPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
