/*
 * Pager adapter backed by the caller's list: the page count is the list size and page i is the
 * list's i-th fragment. FragmentPagerAdapter calls getItem only when no fragment exists yet for a
 * page, so later edits to the list may not reach pages already created.
 */
package com.renraro.dxbeikao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按列表顺序提供各页 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
