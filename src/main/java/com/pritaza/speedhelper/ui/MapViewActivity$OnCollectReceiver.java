package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class MapViewActivity$OnCollectReceiver extends
		BroadcastReceiver {
	
	final MapViewActivity activity;
	MapViewActivity$OnCollectReceiver(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra("name");
		// 历史地址（com.activity.location）的坐标是 latitude/longitude
		double lat = intent.getDoubleExtra("lat", intent.getDoubleExtra("latitude", 0));
		double lng = intent.getDoubleExtra("lng", intent.getDoubleExtra("longitude", 0));
		LatLng mLatLng = new LatLng(lat, lng);
		if (name != null && !name.equals("") && lat != 0 && lng != 0) {
			activity.mLocationAddress.setName(name);
			activity.mLocationAddress.setLatlng(mLatLng);
			// 收藏和历史地址不带详细地址：按坐标查出
			GeoCoder coder = GeoCoder.newInstance();
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					activity.mLocationAddress.setAddress(result.getAddress());
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}
			});
			coder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
			activity.mTextWeiZhi.setText(name);
			activity.mRelativeLayoutSouSuo.setVisibility(View.GONE);
			activity.mRelativeLayoutDiZhi.setVisibility(View.VISIBLE);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					mLatLng, 17);
			activity.mBaiduMap.animateMapStatus(u);
		}
	}
}
