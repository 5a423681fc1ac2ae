// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat client: no WeChat is installed and nothing is paid;
// requests sent are recorded, and only a test's own calls install WeChat or build a paid result intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_errCode";
    public static final String EXTRA_ERR_STR = "wx_resp_errStr";

    private static boolean wxAppInstalled;
    private static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return wxAppInstalled;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Test hook: whether a WeChat client counts as installed (default false). */
    public static void setWXAppInstalledForTest(boolean installed) {
        wxAppInstalled = installed;
    }

    /** Test hook: the requests sendReq was given, oldest first. */
    public static List<BaseReq> getSentRequestsForTest() {
        return sentRequests;
    }

    /** Test hook: the intent WeChat would start the app's wxapi.WXPayEntryActivity with (errCode 0 = paid, -2 = cancelled). */
    public static Intent payResultIntentForTest(Context context, int errCode, String errStr) {
        return new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(EXTRA_TYPE, 5).putExtra(EXTRA_ERR_CODE, errCode).putExtra(EXTRA_ERR_STR, errStr);
    }
}
