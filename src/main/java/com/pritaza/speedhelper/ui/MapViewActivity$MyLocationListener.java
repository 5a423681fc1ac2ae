package com.pritaza.speedhelper.ui;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.pritaza.speedhelper.global.Constant;

/* locationListener 接收异步返回的定位 */
public class MapViewActivity$MyLocationListener implements BDLocationListener {

	final MapViewActivity activity;
	public MapViewActivity$MyLocationListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.mBaiduMap.clear();
		// 定位完毕停止定位
		activity.mLocationClient.stop();
		LatLng ptCenter = new LatLng(location.getLatitude(),
				location.getLongitude());
		Constant.LOCTION = ptCenter;
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ptCenter,
				17);
		Intent intent = new Intent();
		intent.setAction("com.nearby.point");
		intent.setPackage(activity.getPackageName());
		intent.putExtra("lat", ptCenter.latitude);
		intent.putExtra("lng", ptCenter.longitude);
		activity.sendBroadcast(intent);
		activity.mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
		activity.mBaiduMap.animateMapStatus(u);
	}
}
