/*
 * Place record passed between screens as a Parcelable; only name, address, latlng and city travel
 * through a Parcel.
 */
package com.pritaza.speedhelper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Function : 详情信息实体类
 */

public class PoiInfoBean extends Basebean implements Parcelable {
    private static final long serialVersionUID = 1L;
    /**
     * type and collectionId are not parcelled, so a copy rebuilt from a Parcel has type 0 and
     * collectionId null.
     */
    public int type = 0;
    public String name;
    public String address;
    public LatLng latlng;
    public String city;
    public String collectionId;

    public PoiInfoBean() {

    }

    /**
     * Reads in the exact order writeToParcel writes; a new parcelled field must be added at the
     * same position in both.
     */
    public PoiInfoBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        latlng = in.readParcelable(LatLng.class.getClassLoader());
        city = in.readString();
    }

    public static final Creator<PoiInfoBean> CREATOR = new Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel in) {
            return new PoiInfoBean(in);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        // LatLng is written as a nested Parcelable and read back with its own class loader.
        dest.writeParcelable(latlng, flags);
        dest.writeString(city);
    }
}
