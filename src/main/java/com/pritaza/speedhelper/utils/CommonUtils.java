/*
 * Validates mainland-style mobile numbers by pattern and reads the app's version name, returning
 * an empty string if the package lookup fails.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public class CommonUtils {
    /**
     * 手机号: 1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string: 13812345678 passes, while 12812345678 fails on
        // its second digit.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
