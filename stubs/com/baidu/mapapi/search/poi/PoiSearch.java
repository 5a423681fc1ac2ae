// Stand-in for the Baidu search SDK's PoiSearch (Baidu's place search server): matches the keyword against the
// place list (core.Places: name, address, district, city); answers later on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places within the radius that match the keyword, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.around(option.location, option.radius)) {
            if (place.mentions(option.keyword)) {
                found.add(place);
            }
        }
        return answer(found, option.pageNum);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (place.mentions(option.city) && place.mentions(option.keyword)) {
                found.add(place);
            }
        }
        return answer(found, 0);
    }

    private boolean answer(List<Places.Place> found, int pageNum) {
        List<PoiInfo> page = new ArrayList<>();
        for (int i = pageNum * PAGE_CAPACITY; i < found.size() && i < (pageNum + 1) * PAGE_CAPACITY; i++) {
            page.add(found.get(i).toPoiInfo());
        }
        final PoiResult result = new PoiResult(page);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
