package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MapViewActivity$OnSelectReceiver extends
		BroadcastReceiver {

	final MapViewActivity activity;
	MapViewActivity$OnSelectReceiver(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("position", 99);

		if (position != 99 && position >= 0
				&& position < activity.poiInfo.size()) {
			activity.mLocationAddress.setName(activity.poiInfo.get(position).name);
			activity.mLocationAddress.setLatlng(activity.poiInfo.get(position).location);
			activity.mLocationAddress.setAddress(activity.poiInfo.get(position).address);
			activity.mTextWeiZhi.setText(activity.poiInfo.get(position).name);
			activity.mRelativeLayoutSouSuo.setVisibility(View.GONE);
			activity.mRelativeLayoutDiZhi.setVisibility(View.VISIBLE);
		}
	}
}
