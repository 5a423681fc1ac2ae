/*
 * Drives the contact screen's three rows under Robolectric and checks what each one launches. The
 * phone row goes through a confirm dialog and the call permission. The Weibo row opens a web page
 * or an app chooser, depending on what the package manager resolves. The WeChat row opens a screen
 * that saves a QR image. Each click's intent is taken off the activity shadow's queue right after
 * the click, so every check reads the intent of the click before it.
 */
package com.pritaza.speedhelper.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.ContactUsActivity;
import com.pritaza.speedhelper.activity.OfficialWXActivtity;
import com.pritaza.speedhelper.activity.WebViewActivity;
import com.pritaza.speedhelper.global.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: phone, Weibo, WeChat. */
public class ContactUsActivityTest extends AppTest {

    /**
     * Clicks the phone row and answers the confirm dialog. It is shared by the denied and the
     * granted passes because the dialog shows the same number both times and must close either
     * way.
     */
    private static void dial(ContactUsActivity a) {
        a.findViewById(R.id.ll_officialphone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打01000000000", ((TextView) d.findViewById(R.id.tv_alert_message)).getText().toString());
        d.findViewById(R.id.bt_alert_negative).performClick(); // 拨打
        assertFalse(d.isShowing());
    }

    @Test
    public void phoneWeiboAndWeChat() {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        dial(a);
        // Without the permission, the click produces a started intent with the request-permissions
        // action instead of a call, and CALL_PHONE is the permission asked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction()); // no call permission: no call, it is asked for
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Granting on the application makes the second dial go straight to ACTION_CALL, with a
        // tel: URI for the number the dialog showed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dial(a);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000000", call.getDataString());

        a.findViewById(R.id.ll_officialweibo).performClick(); // no Weibo app
        // With nothing registered for the share intent, the row falls back to the in-app
        // WebViewActivity. It is built from the started intent so the test can read the URL its
        // WebView loaded.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(Constant.OFFICIAL_WEIBO, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Registers a ResolveInfo for a Weibo package under ACTION_SEND with text/plain. This is
        // what makes the second click take the app branch.
        ResolveInfo weibo = new ResolveInfo();
        weibo.activityInfo = new ActivityInfo();
        weibo.activityInfo.applicationInfo = new ApplicationInfo();
        weibo.activityInfo.packageName = weibo.activityInfo.applicationInfo.packageName = "com.sina.weibo";
        weibo.activityInfo.name = "com.sina.weibo.EditActivity";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weibo);
        a.findViewById(R.id.ll_officialweibo).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("sinaweibo://userinfo?uid=1000000000", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        a.findViewById(R.id.ll_officialweixin).performClick();
        OfficialWXActivtity wx = Robolectric.buildActivity(OfficialWXActivtity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        wx.findViewById(R.id.bt_save_qrcode).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // The last broadcast must be the media-scan request for the saved file. Its path names a
        // non-empty file placed directly in the external storage root.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.length() > 0);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), saved.getParent());
    }
}
