/*
 * Shows a list of saved addresses, each row with a user name, a phone, two address lines and an
 * icon that is visible only for entries whose isCollection value is 2. The list comes in through
 * refreshData, and getView fills each row from the entry at its position, reusing rows through a
 * holder kept in the view tag.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.utils.OtherUtils;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by refreshData; while it is null, getCount reports 0 rows.
	 */
	List<AddressEntity.DomainsBean> domains;
	private LayoutInflater mInflater = null;

	public MyAddressAdapter(Context mcontext) {
		this.context = mcontext;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged is not called here.
	 */
	public void refreshData(List<AddressEntity.DomainsBean> addressList) {
		this.domains = addressList;

	}

	@Override
	public int getCount() {
		int count = domains == null ? 0 : domains.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return domains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
	    ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.address_listview_item, null);
			holder.tv_address_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
			holder.tv_address_addressdetaile = (TextView) convertView
					.findViewById(R.id.tv_address_addressdetaile);
			holder.tv_address_nickname = (TextView) convertView.findViewById(R.id.tv_address_nickname);
			holder.iv_item_default_address = (ImageView) convertView.findViewById(R.id.iv_item_default_address);
			holder.tv_oraddress_addressdetaile=(TextView)convertView.findViewById(R.id.tv_oraddress_addressdetaile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon's visibility is set on every bind, so a reused row never keeps the icon of the
		// entry it showed before; for example, isCollection 1 hides the icon with GONE, which also
		// removes its space.
		if (domains.get(position).getIsCollection() == 2) {
			holder.iv_item_default_address.setVisibility(View.VISIBLE);
		} else {
			holder.iv_item_default_address.setVisibility(View.GONE);
		}
		holder.tv_address_nickname.setText(domains.get(position).getUserName());
		holder.tv_address_phone.setText(domains.get(position).getPhone());
		String orAddress=domains.get(position).getOrAddress();
		String name=domains.get(position).getName();
		holder.tv_oraddress_addressdetaile.setText(OtherUtils.getReplaceDate(orAddress));
		holder.tv_address_addressdetaile.setText(OtherUtils.getReplaceDate(name));
		return convertView;
	}

	/**
	 * Static holder for one row's views, created once per inflated row and kept as that row's tag.
	 */
	static class ViewHolder {
		public TextView tv_address_nickname, tv_address_phone, tv_address_addressdetaile;
		public ImageView iv_item_default_address;
		public TextView tv_oraddress_addressdetaile;
	}
}
