/*
 * Builds the side-menu rows in code as plain TextViews, each with an icon to the left of its
 * title. Icons and titles come from two parallel arrays, matched by position.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 侧滑菜单条目：图标 + 标题
 */
public class LeftListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Parallel to mTitles. getCount uses the title count, so this array needs at least as many
     * drawable ids as there are titles.
     */
    private int[] mIcons;
    private String[] mTitles;

    public LeftListAdapter(Context context, int[] icons, String[] titles) {
        mContext = context;
        mIcons = icons;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView != null ? (TextView) convertView : new TextView(mContext);
        // Sizes are given in dp and scaled by screen density; for example, 16 at density 2.0 gives
        // 32 pixels of left padding. Every row, reused or new, is restyled.
        float density = mContext.getResources().getDisplayMetrics().density;
        item.setPadding((int) (16 * density), (int) (12 * density), 0, (int) (12 * density));
        item.setCompoundDrawablePadding((int) (12 * density));
        item.setTextColor(0xFF333333);
        item.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
        item.setText(mTitles[position]);
        return item;
    }
}
