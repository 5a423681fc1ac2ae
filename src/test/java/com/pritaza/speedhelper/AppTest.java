package com.pritaza.speedhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for the whole run, and Constant.URL pointed at it
 * before the app first reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @Before
    public void startServer() throws java.io.IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("speedhelper.url", server.url());
            System.setProperty("speedhelper.imageurl", server.url() + "/images");
        }
        // the app keeps its user in a static singleton: each test starts with a new application
        try {
            java.lang.reflect.Field instance = UserSpBusiness.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the app's server calls end inside the test that made them: a late answer would land in the next test. */
    @After
    public void settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        server.answer(null, 0, null);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The code the server sent: the app's request log (tag "TAG") holds the server's answer. */
    protected static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TAG");
        for (int i = logs.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("^200 .*getPhoneVerifyByTel .*!(\\d+)\"").matcher(logs.get(i).msg);
            if (m.find()) return m.group(1);
        }
        throw new AssertionError("no code sent to " + phone);
    }

    /** On the login screen that intent opens: asks for a code, types it and logs in, as a user does. */
    protected static LoginActivity login(Intent intent, String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        a.findViewById(R.id.tv_login_verifycode).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_login_verifycode)).setText(smsCode(phone));
        a.findViewById(R.id.bt_login).performClick();
        waitFor(a::isFinishing);
        return a;
    }

    protected static LoginActivity login(String phone) {
        return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), phone);
    }

    /** Until the test ends, the app's OkHttp calls get this answer instead of the server's: a failed connection when body is null. */
    protected static void serverAnswers(int code, String body) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            if (body == null) throw new IOException("offline");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("stand-in")
                    .body(ResponseBody.create(MediaType.parse("text/html; charset=utf-8"), body)).build();
        }).build());
    }

    protected static JsonObject post(String path, RequestBody body) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    protected static JsonObject post(String path, String json) throws IOException {
        return post(path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
