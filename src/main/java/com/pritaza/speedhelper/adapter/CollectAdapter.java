/*
 * Supplies the three pages of the address picker's ViewPager, creating a new fragment each time
 * the pager asks for a position.
 */
package com.pritaza.speedhelper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritaza.speedhelper.fragment.HistoryFragment;
import com.pritaza.speedhelper.ui.CollectFragment00;
import com.pritaza.speedhelper.ui.CollectFragment02;

/**
 * 选择地址页的三个标签：附近、历史、收藏
 */
public class CollectAdapter extends FragmentPagerAdapter {

	public CollectAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new CollectFragment00();
		case 1:
			return new HistoryFragment();
		// Position 2, like any position past 1, gets CollectFragment02; getCount keeps the pager
		// to positions 0 to 2.
		default:
			return new CollectFragment02();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
