/*
 * Write-only pair of coordinates: callers set lat and lng, and the class defines no getters.
 */
package com.pritaza.speedhelper.entity;

/**
 * 请求附近秒哥时上传的用户坐标
 */
public class UserBase {
	private double lat;
	private double lng;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
