package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class MapViewActivity$OnCollectReceiver extends
		BroadcastReceiver {
	
	final MapViewActivity activity;
	MapViewActivity$OnCollectReceiver(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra("name");
		double lat = intent.getDoubleExtra("lat", 0);
		double lng = intent.getDoubleExtra("lng", 0);
		LatLng mLatLng = new LatLng(lat, lng);
		if (name != null && !name.equals("") && lat != 0 && lng != 0) {
			activity.mLocationAddress.setName(name);
			activity.mLocationAddress.setLatlng(mLatLng);
			activity.mTextWeiZhi.setText(name);
			activity.mRelativeLayoutSouSuo.setVisibility(View.GONE);
			activity.mRelativeLayoutDiZhi.setVisibility(View.VISIBLE);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					mLatLng, 17);
			activity.mBaiduMap.animateMapStatus(u);
		}
	}
}
