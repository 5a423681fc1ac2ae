/*
 * Pullable ListView that tells PullToRefreshLayout whether it sits exactly at its top or bottom
 * edge, judged from where the first and last visible rows are in the list's own coordinates.
 */
package com.pritaza.speedhelper.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// 没有条目或第一条完全显示时可以下拉
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	/**
	 * An empty list can be pulled down but never up, so load-more needs at least one row on
	 * screen.
	 */
	@Override
	public boolean canPullUp() {
		// 最后一条完全显示时可以上拉
		return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight();
	}
}
