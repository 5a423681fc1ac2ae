/*
 * NumberPicker that shows a list of strings. Values run from 0 to size - 1, so a picker value
 * doubles as a list index, and selection changes are mapped back to the chosen string.
 */
package com.pritaza.speedhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚动选择器：显示setData给出的文字，选中变化时回调onSelect
 */
public class PickerView extends NumberPicker {
	private List<String> mDataList;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		setDisplayedValues(datas.toArray(new String[0]));
		setMinValue(0);
		// An empty list gives a max of -1, which NumberPicker rejects with
		// IllegalArgumentException.
		setMaxValue(datas.size() - 1);
	}

	public void setSelected(int selected) {
		setValue(selected);
	}

	public void setOnSelectListener(final onSelectListener listener) {
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The minimum value is 0, so newVal indexes directly into the list that was set
				// last.
				listener.onSelect(mDataList.get(newVal));
			}
		});
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
