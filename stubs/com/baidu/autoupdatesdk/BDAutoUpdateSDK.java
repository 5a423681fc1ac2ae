// Stand-in for the Baidu self-update SDK (an update server): no update unless the system property
// baidu.update.version names a version other than the installed one; the download writes a small local file in the
// cache dir, reporting progress; install hands that file to the system's package installer. Answers come later on
// the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class BDAutoUpdateSDK {
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        // The Baidu SDK asks its update server whether an update is offered, but in this stub only
        // this system property decides it.
        String offered = System.getProperty("baidu.update.version");
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        final AppUpdateInfo info = offered == null || offered.equals(installed) ? null : new AppUpdateInfo(
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), offered, "新版本 " + offered);
        File apk = info == null ? null : apkFile(context, offered);
        final AppUpdateInfoForInstall infoForInstall = apk != null && apk.exists() ? new AppUpdateInfoForInstall(apk.getPath()) : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, infoForInstall);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final File apk = apkFile(context, info.getAppVersionName());
        // The Baidu SDK downloads the real package, but this stub writes a file that holds only
        // the app name and version as text.
        final byte[] data = (info.getAppSname() + " " + info.getAppVersionName()).getBytes(StandardCharsets.UTF_8);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    for (int part = 1; part <= 4; part++) {
                        int from = data.length * (part - 1) / 4, to = data.length * part / 4;
                        out.write(data, from, to - from);
                        callback.onPercent(part * 25, to, data.length);
                    }
                } catch (IOException e) {
                    callback.onFail(e, e.getMessage());
                    callback.onStop();
                    return;
                }
                callback.onDownloadComplete(apk.getPath());
                callback.onStop();
            }
        });
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File apkFile(Context context, String version) {
        return new File(context.getCacheDir(), "update-" + version + ".apk");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
