/*
 * Reads a whole asset file into a String as UTF-8, returning an empty string if the asset can't be
 * opened or read.
 */
package com.pritaza.speedhelper.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 读取assets下的文本文件
     */
    public static String readAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once at the end, so a multibyte UTF-8 character split across two
            // 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure and an empty asset both return "", so callers can't tell them apart.
            return "";
        }
    }
}
