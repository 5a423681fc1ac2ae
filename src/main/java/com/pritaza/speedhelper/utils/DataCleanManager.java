/*
 * Measures and empties the app's internal cache directory, plus the external cache directory when
 * one exists. Both operations walk the directory tree recursively.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, so that part is
        // skipped.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Bytes become megabytes with two decimals; for example, 1572864 bytes gives "1.50M".
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // A null result from listFiles means the path is not a listable directory, so its own
        // length is counted instead.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
                // Children are deleted before their parent, so each directory is empty when it is
                // deleted; the cache root itself is kept.
                f.delete();
            }
        }
    }
}
