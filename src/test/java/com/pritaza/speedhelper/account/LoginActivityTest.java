/*
 * Covers requesting an SMS code and logging in with it. The code is read back from the app's
 * request log through smsCode, so each login goes through the real screen and a server round trip.
 * The first test checks phone validation and the resend countdown. The second walks from the home
 * header to a login and back, then logs in again with the same phone.
 */
package com.pritaza.speedhelper.account;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.activity.MainActivity;
import com.pritaza.speedhelper.utils.UserSpBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS code and login. */
public class LoginActivityTest extends AppTest {

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeIsSentOnlyToAMobileNumberAndCountsDown() {
        // Robolectric's countdown timer must run for real so the button can count down and reset
        // while the looper idles. The finally block clears the flag so later tests get the default
        // timer.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        try {
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TextView send = a.findViewById(R.id.tv_login_verifycode);
            send.performClick();
            assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
            // Ten digits is refused as a wrong number and the button keeps its label, so no
            // countdown starts. Eleven digits below are accepted.
            type(a, R.id.et_login_phone, "1380013800");
            send.performClick();
            assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
            assertEquals("获取验证码", send.getText().toString());

            type(a, R.id.et_login_phone, "13800138000");
            send.performClick();
            waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(smsCode("13800138000").matches("\\d{4}"));
            assertTrue(send.getText().toString().matches("\\d+s后重新获取"));
            assertFalse(send.isClickable());
            // Idling 60 seconds of looper time runs the whole countdown. After it the button reads
            // 重新获取 and is clickable again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("重新获取", send.getText().toString());
            assertTrue(send.isClickable());
        } finally {
            System.clearProperty("robolectric.useRealCountDownTimer");
        }
    }

    @Test
    public void rightCodeLogsInAndTheHomeHeaderShowsTheUser() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.user_item).performClick(); // nobody logged in: the header opens the login
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertEquals("1.0", text(a, R.id.tv_appversion));
        type(a, R.id.et_login_phone, "13800138001");
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // 0000 is tried before any code has been requested and is refused like any wrong code.
        type(a, R.id.et_login_verifycode, "0000");
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("验证码不正确，请确认后再试", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_login_verifycode).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode("13800138001");
        // Picks whichever of 0000 and 1111 differs from the real code, so this attempt is wrong
        // for sure and the user stays logged out.
        type(a, R.id.et_login_verifycode, code.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("验证码不正确，请确认后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSpBusiness.getInstance().isUserLogin());

        type(a, R.id.et_login_verifycode, code);
        a.findViewById(R.id.bt_login).performClick();
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138001", UserSpBusiness.getInstance().getPhone());
        String id = UserSpBusiness.getInstance().getUserid();
        assertFalse(id.isEmpty());

        // Pausing and resuming the home screen makes it read the stored user again, so its header
        // now shows the phone.
        home.pause().resume();
        assertEquals("13800138001", ((TextView) home.get().findViewById(R.id.tv_userphone)).getText().toString());

        // The helper opens a fresh LoginActivity. The same phone gets back the same user id, so
        // the server keeps users by phone.
        login("13800138001"); // known phone: the same user again
        assertEquals(id, UserSpBusiness.getInstance().getUserid());
    }
}
