/*
 * Finds the platform's status_bar_height dimension by name and returns it in pixels. getIdentifier
 * returns 0 when the resource is absent, and then the method returns 0.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtil {
    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
