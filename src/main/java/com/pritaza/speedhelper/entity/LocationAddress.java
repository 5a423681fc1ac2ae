/*
 * Mutable holder for an address picked on the map: a name, a Baidu LatLng, an address line, a
 * detailed address and a collected flag.
 */
package com.pritaza.speedhelper.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上选中的地址
 */
public class LocationAddress {
	private String name;
	private LatLng latlng;
	private String address;
	// 详细地址（门牌号等）
	private String xiangXiAddress;
	// 1 收藏，0 未收藏
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LatLng getLatlng() {
		return latlng;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getXiangXiAddress() {
		return xiangXiAddress;
	}

	public void setXiangXiAddress(String xiangXiAddress) {
		this.xiangXiAddress = xiangXiAddress;
	}

	/**
	 * Only a setter is defined for this flag; nothing in this class reads it back.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
