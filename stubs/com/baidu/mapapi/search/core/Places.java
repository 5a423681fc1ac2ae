// Stand-in helper with no Baidu counterpart: the place list (places.json) that the search, geocode and location
// stand-ins answer from, haversine distance, and delivery of answers on the main thread as the real SDK does.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static class Place {
        public String city, district, name, address;
        public double lat, lng;

        public LatLng location() {
            return new LatLng(lat, lng);
        }

        /** True when word is null or found in the name, address, district or city. */
        public boolean mentions(String word) {
            return word == null || name.contains(word) || address.contains(word) || district.contains(word) || city.contains(word);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location();
            return info;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = Arrays.asList(new Gson().fromJson(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.json"), StandardCharsets.UTF_8), Place[].class));
        }
        return all;
    }

    /** Metres between two points on the earth (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The places within radius metres of point, nearest first. */
    public static List<Place> around(final LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (distance(point, place.location()) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location()), distance(point, b.location()));
            }
        });
        return found;
    }

    public static Place nearest(LatLng point) {
        return around(point, Double.MAX_VALUE).get(0);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
