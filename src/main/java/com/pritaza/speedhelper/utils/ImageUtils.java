/*
 * Writes a Bitmap as a lossless PNG named name + ".png" under dir. It returns the absolute path,
 * or null when the input is missing or writing fails.
 */
package com.pritaza.speedhelper.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtils {
    /**
     * 保存为png, 返回文件路径, 失败返回null
     */
    public static String savePhoto(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null) {
            return null;
        }
        File file = new File(dir, name + ".png");
        // The result of mkdirs is ignored; if the directory can't be made, the FileOutputStream
        // below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
