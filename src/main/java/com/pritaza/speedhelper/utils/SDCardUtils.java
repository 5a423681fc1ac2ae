/*
 * Returns the primary external storage root as an absolute path with a trailing slash, so a file
 * name can be appended directly.
 */
package com.pritaza.speedhelper.utils;

import android.os.Environment;

/**
 * SD卡工具
 */
public class SDCardUtils {
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
