/*
 * Robolectric tests with native graphics start MainActivity and check the map centre, address,
 * courier count, markers, drawer, city choice, update dialog and back handling. Each test sets up
 * what it needs before starting: system properties for the device position and the offered update
 * version, plus a login and server posts through helpers from AppTest. start runs the activity
 * through setup, and startAt also waits until the address, the markers and every OkHttp call have
 * finished. Later steps use waitFor polling, because lookups and downloads finish on other
 * threads.
 */
package com.pritaza.speedhelper.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.ContactUsActivity;
import com.pritaza.speedhelper.activity.FeedbackActivity;
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.activity.MainActivity;
import com.pritaza.speedhelper.activity.MyAddressActivity;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.activity.PersonaInfoActivity;
import com.pritaza.speedhelper.activity.SelectCityActivity;
import com.pritaza.speedhelper.activity.SettingActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.time.Duration;

import okhttp3.FormBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, started as the app starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {
    /**
     * Latitude then longitude, comma separated, in the form startAt writes to the baidu.location
     * property.
     */
    private static final String GUOMAO = "39.9088,116.4600"; // 国贸大厦, 3 couriers within 5 km

    /**
     * Both properties are process-wide, so without clearing them a location or update version set
     * in one test would still be in force when the next test starts its activity.
     */
    @After
    public void clearSettings() {
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.update.version");
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its listeners and
     * onResume loading are live before any view is read.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The property is set before start so the position is already in place while the activity sets
     * up. The wait needs a non-empty address, at least one overlay and no running OkHttp call, so
     * assertions never see a half-loaded screen.
     */
    private static MainActivity startAt(String location) {
        System.setProperty("baidu.location", location);
        MainActivity a = start();
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> !text(a, R.id.tvAddress).isEmpty() && !map(a).getOverlays().isEmpty() && calls.runningCallsCount() == 0);
        return a;
    }

    /**
     * In these tests the overlays of this map are the courier markers, and its map status target
     * is the centre.
     */
    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** A finger drags the map from the point's place on screen to the map's centre. */
    private static void dragToCentre(MainActivity a, LatLng point) {
        MapView view = a.findViewById(R.id.bmapView);
        // The projection gives the pixel where the point is drawn now, so dragging from there to
        // the view's centre leaves that point at the map centre.
        Point from = map(a).getProjection().toScreenLocation(point);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // Down, move and up, 10 ms apart, form one drag; the move jumps straight to the centre.
        // The last argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, cx, cy, 0));
    }

    @Test
    public void startShowsDeviceLocationAddressAndCouriers() {
        MainActivity a = startAt(GUOMAO);
        // The centre must match the device fix to 1e-6, which means the map is not snapped
        // elsewhere on start.
        assertEquals(39.9088, map(a).getMapStatus().target.latitude, 1e-6);
        assertEquals(116.46, map(a).getMapStatus().target.longitude, 1e-6);
        assertEquals("北京市", text(a, R.id.iv_all_selectcity));
        assertEquals("国贸大厦", text(a, R.id.tvAddress));
        assertEquals("3位骑士", text(a, R.id.tvCourierCount));
        assertEquals(3, map(a).getOverlays().size());
    }

    @Test
    public void draggingTheMapReadsTheNewCentreAndHandsItToTheOrder() {
        // The login comes before start, so the activity opens with a user already stored.
        login("13900000015");
        MainActivity a = startAt(GUOMAO);
        dragToCentre(a, new LatLng(39.9834, 116.3160)); // 中关村大厦
        // Both texts are awaited before overlays are counted, since the overlay count only means
        // something once the count for the new centre has arrived.
        waitFor(() -> text(a, R.id.tvAddress).equals("中关村大厦") && text(a, R.id.tvCourierCount).equals("1位骑士"));
        assertEquals(1, map(a).getOverlays().size());
        a.findViewById(R.id.llSong).performClick();
        // The intent recorded by the llSong click carries the centre in name, mLatitude and
        // mLongitude; 1e-4 allows for the drag ending on a whole pixel rather than on the exact
        // coordinate.
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals("中关村大厦", order.getStringExtra("name"));
        assertEquals(39.9834, order.getDoubleExtra("mLatitude", 0), 1e-4);
        assertEquals(116.3160, order.getDoubleExtra("mLongitude", 0), 1e-4);
    }

    @Test
    public void noCourierNearTheCentreClearsTheMarkers() {
        MainActivity a = startAt(GUOMAO);
        dragToCentre(a, new LatLng(30.2800, 120.1700)); // 杭州 西湖文化广场
        // Zero couriers must also remove the three GUOMAO markers, and the city label follows the
        // centre to 杭州市.
        waitFor(() -> text(a, R.id.tvCourierCount).equals("0位骑士"));
        assertEquals("西湖文化广场", text(a, R.id.tvAddress));
        assertEquals("杭州市", text(a, R.id.iv_all_selectcity));
        assertTrue(map(a).getOverlays().isEmpty());
    }

    @Test
    public void locateButtonCentresOnTheDeviceAgain() {
        MainActivity a = startAt(GUOMAO);
        // Changing the property after start stands for the device moving, so the button must
        // request a new fix rather than reuse the first.
        System.setProperty("baidu.location", "39.9146,116.4109"); // the device moved to 王府井
        a.findViewById(R.id.iv_location).performClick();
        waitFor(() -> text(a, R.id.tvAddress).equals("王府井百货"));
        assertEquals(39.9146, map(a).getMapStatus().target.latitude, 1e-6);
        assertEquals(116.4109, map(a).getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void chosenCityMovesTheMap() {
        MainActivity a = startAt(GUOMAO);
        a.findViewById(R.id.iv_all_selectcity).performClick();
        // The request intent is kept, because it is used both to build the city screen and to
        // deliver its result back.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric does not run the requested activity, so the test builds it from the same
        // intent.
        SelectCityActivity s = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        GridView grid = s.findViewById(R.id.gl_selectcity);
        // The grid gets its adapter only once the city list has loaded; it then holds two cities,
        // with 上海市 at position 1.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("北京市", text(s, R.id.tv_se1ectcity_current));
        assertEquals(2, grid.getAdapter().getCount());
        TextView shanghai = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("上海市", shanghai.getText().toString());
        grid.performItemClick(shanghai, 1, 1);
        assertTrue(s.isFinishing());
        // receiveResult passes the city screen's result code and data to MainActivity, the step
        // the framework would take. The city label changes at once, while the address and the
        // courier count arrive later.
        shadowOf(a).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("上海市", text(a, R.id.iv_all_selectcity));
        waitFor(() -> text(a, R.id.tvAddress).equals("东方明珠") && text(a, R.id.tvCourierCount).equals("2位骑士"));
        assertEquals(31.2455, map(a).getMapStatus().target.latitude, 1e-6);
        serverAnswers(0, null); // no network: the list's wait ends with the reason
        Robolectric.buildActivity(SelectCityActivity.class, request).setup();
        // Taken right after setup, the latest dialog is the loading dialog, so this checks that it
        // is dismissed when the fetch fails too.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerShowsRowsAndTheUser() throws IOException {
        MainActivity a = start();
        assertEquals("点击登录", text(a, R.id.tv_username));
        a.findViewById(R.id.iv_all_back).performClick();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 30; i++) { // the drawer slides open; this host draws no frames, so run its scroll
            // Each round advances the main looper 20 ms, then computeScroll moves the drawer one
            // scroller step: 30 rounds give 600 ms of sliding.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView rows = a.findViewById(R.id.left_drawer);
        // Six rows; with no user stored, row 0 leads to LoginActivity.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("我的订单", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        rows.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // someone logs in with a head image and a default address
        String tel = "13900000005";
        // A 20 by 20 all-red PNG, so the shown picture can be checked: a corner pixel transparent,
        // the middle pixel red.
        Bitmap head = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        login(tel);
        post("/mg_changeHeadPic", new FormBody.Builder().add("headPic", Base64.getEncoder().encodeToString(png.toByteArray()))
                .add("id", UserSpBusiness.getInstance().getUserid()).add("imgType", ".png").build());
        login(tel);
        UserSpBusiness.getInstance().saveCacheNickName("小明");
        // The reply's id names the new address 家, which the next post makes the default.
        String id = post("/android_newCollectionAddress", "{\"param\":{\"eAddress\":\"家\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"tel\":\"" + tel + "\"}}").get("id").getAsString();
        post("/android_setDefaultAddress", "{\"param\":{\"id\":\"" + id + "\",\"cancelId\":\"\",\"type\":\"7\"}}");

        // A second activity is started so it reads the stored user, picture and address on its own
        // setup.
        MainActivity b = start();
        assertEquals("小明", text(b, R.id.tv_username));
        assertEquals(tel, text(b, R.id.tv_userphone));
        ImageView ico = b.findViewById(R.id.iv_userico);
        // Glide loads off the main thread, so the wait continues until the current drawable is the
        // loaded bitmap.
        waitFor(() -> ico.getDrawable() != null && ico.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) ico.getDrawable().getCurrent()).getBitmap();
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0)); // cut to a circle
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        Intent[] order = new Intent[1]; // onResume loaded the service cities and the default address
        // The click is repeated inside the wait, because each click starts one intent and early
        // ones may lack the extras until the loads finish.
        waitFor(() -> {
            b.findViewById(R.id.llSong).performClick();
            order[0] = shadowOf(b).getNextStartedActivity();
            return order[0].hasExtra("citylist") && order[0].hasExtra("defaultaddress");
        });
        assertEquals(Arrays.asList("北京市", "上海市"), order[0].getStringArrayListExtra("citylist"));
        assertEquals("家", ((AddressEntity.DomainsBean) order[0].getSerializableExtra("defaultaddress")).getName());
    }

    @Test
    public void drawerRowsOpenTheirScreensOnlyWhenLoggedIn() {
        login("13900000016");
        MainActivity a = start();
        ListView rows = a.findViewById(R.id.left_drawer);
        // Expected screen for each row, in row order; null marks row 1, which starts nothing.
        Class<?>[] screens = {MyOrderActivity.class, null, MyAddressActivity.class, ContactUsActivity.class,
                FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            // next is null when no activity started, so row 1 is matched by null on both sides.
            assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
        assertEquals("尚未开通此服务", ShadowToast.getTextOfLatestToast());
        // The user header opens the personal info screen, while llMai only shows a toast.
        a.findViewById(R.id.user_item).performClick();
        assertEquals(PersonaInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.llMai).performClick();
        assertEquals("暂未上线，敬请期待!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogDownloadsAndInstalls() {
        start();
        // With no update version set, idling the looper must show no MyDialog.
        shadowOf(getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof MyDialog);
        }
        System.setProperty("baidu.update.version", "2.0");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("SpeedHelper", ((TextView) d.findViewById(R.id.tv_update_name)).getText().toString());
        // The app is version 1.0 here and the property offers 2.0.
        assertEquals("1.0----->2.0", ((TextView) d.findViewById(R.id.tv_update_code)).getText().toString());
        assertEquals("新版本 2.0", ((TextView) d.findViewById(R.id.tv_update_info)).getText().toString());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update-2.0.apk");
        assertTrue(apk.mkdirs()); // the download cannot be written: the wait ends with the reason, and the update can be tried again
        d.findViewById(R.id.btn_update_update).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("update-2.0.apk"));
        // After the failed download only the update dialog stays open, so the update can be
        // started again from it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertEquals(shown == d, shown.isShowing());
        }
        // Removing the directory frees the path, so the second attempt can write the file.
        assertTrue(apk.delete());
        d.findViewById(R.id.btn_update_update).performClick();
        waitFor(() -> !d.isShowing()); // closed once the download is whole, and the package goes to the installer
        // The install intent is started from the application context, so it is read from the
        // application's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(install.getData().getPath()).exists());
        start(); // downloaded already: installs at once
        shadowOf(getMainLooper()).idle();
        // The third start reuses the same file URI.
        assertEquals(install.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void backTwiceLeaves() throws InterruptedException {
        MainActivity a = start();
        // One key event is sent three times, each an ACTION_DOWN.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock: a second press too late only hints again
        a.dispatchKeyEvent(back);
        // The press after 2.1 s only hints again; the third, at once after it, finishes the
        // activity.
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
