// Stand-in for the Baidu search SDK's GeoCoder (Baidu's geocoding server): answers from the place list
// (core.Places), later on the main thread, to the listener set at that time.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The first place in the city that the address names (a city name alone gives the city's first place). */
    public boolean geocode(GeoCodeOption option) {
        LatLng found = null;
        for (Places.Place place : Places.all()) {
            if (place.mentions(option.city) && place.mentions(option.address)) {
                found = place.location();
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(option.address, found);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** The nearest place's city, district and address, and the places within 3 km, nearest first. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        Places.Place nearest = Places.nearest(option.location);
        List<PoiInfo> around = new ArrayList<>();
        for (Places.Place place : Places.around(option.location, 3000)) {
            around.add(place.toPoiInfo());
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, nearest.city, nearest.district, nearest.address, around);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
