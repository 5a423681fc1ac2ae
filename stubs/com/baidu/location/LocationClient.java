// Stand-in for the Baidu location SDK's LocationClient (a device): reports the position that the system property
// baidu.location ("lat,lng") gives, with the nearest place's city; unset, a fix with no position (Double.MIN_VALUE).
// Fixes come later on the main thread, while the client is started.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a new fix: 0 when one will come, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        String setting = System.getProperty("baidu.location");
        final BDLocation location;
        if (setting == null) {
            location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
        } else {
            String[] parts = setting.split(",");
            LatLng at = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            location = new BDLocation(at.latitude, at.longitude, option.isNeedAddress ? Places.nearest(at).city : null);
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
