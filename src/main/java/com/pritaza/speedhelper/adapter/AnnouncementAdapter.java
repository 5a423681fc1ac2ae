/*
 * Lists the strings of the announcements array resource, one per row, in the platform's
 * single-line list item layout.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pritaza.speedhelper.R;

/**
 * 公告列表
 */
public class AnnouncementAdapter extends ArrayAdapter<String> {

	public AnnouncementAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.announcements));
	}
}
