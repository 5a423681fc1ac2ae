/*
 * Walks the settings screen while logged in: the cache size and its clearing, and the rate-the-app
 * row with and without a store app. It then checks the about and agreement screens, and logout
 * with its confirm dialog. Screens the rows open are built from the intents they started, through
 * open.
 */
package com.pritaza.speedhelper.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.AboutUsActivity;
import com.pritaza.speedhelper.activity.AgreementActivity;
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.activity.SettingActivity;
import com.pritaza.speedhelper.utils.UserSpBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens. */
public class SettingActivityTest extends AppTest {

    /**
     * Clicks a row, checks that it starts the given activity class, and builds that activity from
     * the same intent so the new screen gets the extras the row set.
     */
    private static Activity open(Activity from, int row, Class<? extends Activity> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void cacheRatingAboutAgreementAndLogout() throws Exception {
        login("13600000021");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("0.00M", text(a, R.id.tv_appcache));
        // 512 × 1024 bytes is exactly 0.5 MB, shown with two decimals as 0.50M. A second settings
        // screen is built to read the new size.
        Files.write(new File(a.getCacheDir(), "photo.png").toPath(), new byte[512 * 1024]);
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("0.50M", text(a, R.id.tv_appcache));
        a.findViewById(R.id.ll_setting_clean).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the label reads 0M, without the two decimals used before, and the cache
        // directory has no entries left.
        assertEquals("0M", text(a, R.id.tv_appcache));
        assertEquals(0, a.getCacheDir().list().length);

        a.findViewById(R.id.ll_setting_evaluation).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.pritaza.speedhelper", market.getDataString());
        // With activity checking on, starting an intent that nothing resolves fails. The app then
        // shows its fallback toast instead of an intent being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
        a.findViewById(R.id.ll_setting_evaluation).performClick();
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());

        Activity about = open(a, R.id.ll_setting_aboutus, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_alltitle));
        assertEquals("1.0", text(about, R.id.tv_aboutus_versionnum));
        Activity agreement = open(a, R.id.ll_setting_agreement, AgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_alltitle));
        String shown = text(agreement, R.id.tv_test);
        assertTrue(shown.startsWith("用户服务协议") && shown.contains("七、其他"));

        a.findViewById(R.id.bt_setting_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_alert_message)).getText().toString());
        confirm.findViewById(R.id.bt_alert_positive).performClick(); // 取消
        // Cancel closes the dialog and leaves the user logged in. Only the other button below logs
        // out, finishes the screen and opens LoginActivity.
        assertFalse(confirm.isShowing());
        assertTrue(UserSpBusiness.getInstance().isUserLogin());
        a.findViewById(R.id.bt_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_negative).performClick(); // 确定
        assertFalse(UserSpBusiness.getInstance().isUserLogin());
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
