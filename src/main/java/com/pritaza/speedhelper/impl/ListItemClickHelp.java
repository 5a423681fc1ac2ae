/*
 * Callback that reports a click on a list row or on a widget inside that row.
 */
package com.pritaza.speedhelper.impl;

import android.view.View;

import java.util.List;

public interface ListItemClickHelp<T> {
	void onClick(View item, View widget, int position, int which, String type,List<T> mData);
}
