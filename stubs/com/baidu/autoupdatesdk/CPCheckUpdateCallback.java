// Stand-in for the Baidu self-update SDK's CPCheckUpdateCallback: receives the update check's answer.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
