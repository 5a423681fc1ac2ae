/*
 * Shows places from Baidu search results in two-line rows, with the name on top and the address
 * below.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地点列表：名称和地址（列表按引用持有，调用者改动后notifyDataSetChanged）
 */
public class PoiInfoAdapter extends ArrayAdapter<PoiInfo> {

	public PoiInfoAdapter(Context context, List<PoiInfo> poiInfo) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, poiInfo);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the two-line row and fills text1 with the item's
		// toString. Both lines are then overwritten with the name and address fields.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).address);
		return view;
	}
}
