// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context the other map stand-ins use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Stand-in accessor: the context given to initialize (BitmapDescriptorFactory reads resources through it). */
    public static Context getContext() {
        return context;
    }
}
