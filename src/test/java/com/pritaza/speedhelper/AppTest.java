package com.pritaza.speedhelper;

import android.os.Looper;

import com.pritaza.speedhelper.utils.UserSpBusiness;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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
}
