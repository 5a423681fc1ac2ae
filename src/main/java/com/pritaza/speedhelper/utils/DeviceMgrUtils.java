/*
 * Returns the display's current width and height in pixels from the context's resource metrics.
 * The values swap when the orientation changes.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceMgrUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
