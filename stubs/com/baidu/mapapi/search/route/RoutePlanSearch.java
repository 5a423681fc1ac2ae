// Stand-in for the Baidu search SDK's RoutePlanSearch (Baidu's route server): a cycling route is one line from
// start to end; the answer comes later on the main thread, to the listener set at that time.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Places;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult(
                Collections.singletonList(new BikingRouteLine(option.from.location, option.to.location)));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
