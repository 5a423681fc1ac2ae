// Stand-in for the Baidu self-update SDK's AppUpdateInfo: the update on offer.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appSname;
    private final String appVersionName;
    private final String appChangeLog;

    AppUpdateInfo(String appSname, String appVersionName, String appChangeLog) {
        this.appSname = appSname;
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
    }

    public String getAppSname() {
        return appSname;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
