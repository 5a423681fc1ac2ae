/*
 * Binds place search results to rows that show a name, an address and a checkbox. Each row's check
 * state is stored in the bean's type field (TYPE_CHECKED or TYPE_UNCHECKED), so it survives view
 * recycling. The activity supplies the data through setListData and a click callback through
 * setmItemOnClickListener. A checkbox tap writes the bean through the check-change listener and
 * reports the row position through that callback.
 */
package com.pritaza.speedhelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.SearchPlaceActivity;
import com.pritaza.speedhelper.entity.PoiInfoBean;

import java.util.ArrayList;

/** 搜索列表适配器 */
public class SearchListAdapter extends BaseAdapter {

	public static final int TYPE_UNCHECKED = 0;

	public static final int TYPE_CHECKED = 1;

	private SearchPlaceActivity context;
	private LayoutInflater inflater;
	/**
	 * Holds the row most recently bound; getView reassigns it on every call and only reads it
	 * within that call.
	 */
	private ViewHolder viewHolder;
	private ArrayList<PoiInfoBean> searchList;
	private ItemOnClickListener mItemOnClickListener;

	public SearchListAdapter(SearchPlaceActivity context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the reference as given and does not call notifyDataSetChanged, so the caller must
	 * refresh the list view after replacing the data.
	 */
	public void setListData(ArrayList<PoiInfoBean> searchList) {
		this.searchList = searchList;
	}

	@Override
	public int getCount() {
		return searchList != null ? searchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return searchList != null ? searchList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_near_by_list, null);
			viewHolder.tvSearchResult = (TextView) convertView
					.findViewById(R.id.tvSearchResult);
			viewHolder.tvSearchResultAddress = (TextView) convertView
					.findViewById(R.id.tvSearchResultAddress);
			viewHolder.cbCollectionAddress = (CheckBox) convertView
					.findViewById(R.id.cbCollectionAddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced before setChecked below, so the programmatic check fires this
		// row's listener. It writes back the same type rather than changing the bean of the row
		// this recycled view showed before.
		viewHolder.cbCollectionAddress
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							searchList.get(index).type = TYPE_CHECKED;
						} else {
							searchList.get(index).type = TYPE_UNCHECKED;
						}
					}
				});
		viewHolder.tvSearchResult.setText(searchList.get(position).name);
		viewHolder.tvSearchResultAddress
				.setText(searchList.get(position).address);
		if (searchList.get(position).type == TYPE_CHECKED) {
			viewHolder.cbCollectionAddress.setChecked(true);
		} else {
			viewHolder.cbCollectionAddress.setChecked(false);
		}
		viewHolder.cbCollectionAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called on every checkbox click, so setmItemOnClickListener must already have
				// been called by the time rows can be tapped.
				mItemOnClickListener.itemOnClickListener(v, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public CheckBox cbCollectionAddress;
		public TextView tvSearchResult, tvSearchResultAddress;
	}
	
	/**
	 * 点击事件的接口
	 */
	public interface ItemOnClickListener {
		public void itemOnClickListener(View v, int position);
	}

	/**
	 * 点击事件的方法
	 */
	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

}
