/*
 * Drives the package's older screens under Robolectric, in the order a user reaches them: the home
 * map, the city list, login and the side menu, the address picker and saved-address list, the
 * order form with its payment popup, and the info screens. Each test builds an activity and clicks
 * its views. It then builds the next activity from the intent the previous one started, and feeds
 * results back with receiveResult where the screens exchange them. Server answers are overridden
 * per path before the action that sends the request. Asynchronous work is awaited with waitFor on
 * label text, list rows, toasts or the loading dialog.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.utils.UserSpBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens (package ui), started as they start each other. */
public class OldScreensTest extends AppTest {

    /**
     * Runs before every test. Nulling both statics makes each home screen resolve its city and
     * phone again. The location property puts the device where the tests expect 国贸大厦 in 北京市.
     */
    @Before
    public void fresh() {
        // the older screens keep the city and the phone in statics
        SharedData.city = null;
        SharedData.phone = null;
        // Any test that needs another spot overrides this property before building its first
        // activity, as noCouriersNearby does.
        System.setProperty("baidu.location", "39.9088,116.4600");
    }

    @After
    public void noLocation() {
        // Clearing the property after every test keeps an override from reaching later tests.
        System.clearProperty("baidu.location");
    }

    /** The couriers near the device, then a city chosen in CityCheckActivity. */
    @Test
    public void homeMap() {
        // setup() takes the activity through create, start and resume before any view is queried.
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        MapView map = home.findViewById(R.id.mMapView);
        // The courier count arrives asynchronously, so the test waits on the label. The address
        // and city after it are asserted directly, so they must already be filled by the time the
        // count shows.
        waitFor(() -> "当前有3位秒哥为您服务".equals(text(home, R.id.xiangxiaddress)));
        assertEquals("国贸大厦", text(home, R.id.adress));
        assertEquals("北京市", text(home, R.id.city));
        // The overlay count must match the three couriers named in the label.
        assertEquals(3, map.getMap().getOverlays().size());

        // The city list must offer two cities. Row 1 is picked and handed back to the home, which
        // then shows 上海市, 东方明珠 and a map centre at latitude 31.2455.
        chooseCity(home, 2, 1);
        waitFor(() -> "当前有2位秒哥为您服务".equals(text(home, R.id.xiangxiaddress)));
        assertEquals("上海市", text(home, R.id.city));
        assertEquals("东方明珠", text(home, R.id.adress));
        assertEquals(31.2455, map.getMap().getMapStatus().target.latitude, 1e-9);

        // a city where the search finds no place: the wait ends
        server.answer("/android_getAllWorkCity", 200, "{\"code\":\"0\",\"cityList\":[{\"id\":\"9\",\"name\":\"拉萨市\"}]}");
        // With only one work city answered, chooseCity waits for a single row, and row 0 is 拉萨市.
        chooseCity(home, 1, 0);
        assertEquals("拉萨市", text(home, R.id.city));
        // No place is asserted here. The test only needs the loading dialog to close once the
        // search comes back empty.
        waitFor(() -> !home.mDialog.isShowing());
    }

    /** Where no courier works the home says so. */
    @Test
    public void noCouriersNearby() {
        // Set before the activity is built, so the home starts from these coordinates instead of
        // the ones from fresh().
        System.setProperty("baidu.location", "30.28,120.17");
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        // No couriers are found at this spot, but the place name still resolves.
        waitFor(() -> "附近暂无秒哥信息".equals(text(home, R.id.xiangxiaddress)));
        assertEquals("西湖文化广场", text(home, R.id.adress));
    }

    /** After a drag: an empty courier list clears the markers; a refused, dropped or offline request says so. */
    @Test
    public void courierRequestFails() {
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        MapView map = home.findViewById(R.id.mMapView);
        waitFor(() -> "当前有3位秒哥为您服务".equals(text(home, R.id.xiangxiaddress)));
        // A success code with an empty userList must clear every marker and show the no-courier
        // text.
        server.answer("/android_getAllCourierPoint", 200, "{\"code\":\"0\",\"info\":\"查询成功\",\"userList\":[]}");
        // The test asserts that the home treats a lifted finger as the end of a move and asks for
        // couriers again.
        drag(map);
        waitFor(() -> "附近暂无秒哥信息".equals(text(home, R.id.xiangxiaddress)));
        assertTrue(map.getMap().getOverlays().isEmpty());

        // A 500 with an HTML body ends with the server-error toast.
        server.answer("/android_getAllCourierPoint", 500, "<html>error</html>");
        drag(map);
        waitFor(() -> "服务器异常，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0 with no body ends with the network-error toast.
        server.answer("/android_getAllCourierPoint", 0, null);
        drag(map);
        waitFor(() -> "网络异常，请您检查网路链接是否正常".equals(ShadowToast.getTextOfLatestToast()));
        // The previous toast already carries the same network text. Resetting makes the next wait
        // succeed only on a toast raised after this point.
        ShadowToast.reset();
        // With no active network the same network-error toast is expected, whatever the server's
        // answer.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drag(map);
        waitFor(() -> "网络异常，请您检查网路链接是否正常".equals(ShadowToast.getTextOfLatestToast()));
        // After all four failures the loading dialog must not be left showing.
        assertFalse(home.mDialog.isShowing());
    }

    /** Login from the side menu, which then opens the address list, About (which shows the version) and the orders (待抢单 with its rows); logout. */
    @Test
    public void sideMenu() throws IOException {
        MapViewPageActivity out = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        // While logged out, the side-menu entry finishes the home and starts login.
        out.findViewById(R.id.ry_000).performClick();
        assertTrue(out.isFinishing());
        // login(intent, phone) builds the login screen from the started intent. Its next started
        // intent leads back to the home.
        LoginActivity login = login(shadowOf(out).getNextStartedActivity(), "13910000002");
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MapViewPageActivity.class.getName(), back.getComponent().getClassName());
        // The home is rebuilt from that intent, the way the device would build it.
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class, back).setup().get();
        // Opening the side menu hides the map view.
        home.findViewById(R.id.center).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.mMapView).getVisibility());
        assertEquals("当前账号：13910000002", text(home, R.id.tv_enter));
        home.findViewById(R.id.ll_wddz).performClick();
        // With a user logged in, the address entry starts AddressManageActivity at once.
        assertEquals(AddressManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.ll_gywm).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // About shows the version number and closes from its back icon.
        assertEquals("当前版本号：1.0", text(about, R.id.tv_aboutus_versionnum));
        about.findViewById(R.id.iv_all_back).performClick();
        assertTrue(about.isFinishing());

        // a placed and paid order of this user, waiting for a courier
        String id = post("/backorder_addMsOrderByJson", "{\"param\":{\"tel\":\"13910000002\",\"productType\":\"1\",\"weight\":\"1\","
                + "\"bAddress\":\"国贸大厦\",\"bLat\":\"39.9088\",\"bLng\":\"116.46\",\"eAddress\":\"三里屯太古里\",\"eLat\":\"39.9338\",\"eLng\":\"116.4547\"}}")
                .getAsJsonObject("domain").get("id").getAsString();
        // Marks the new order paid and sets the status the 待抢单 tab is expected to list.
        post("/operator_updateOrder", "{\"orderId\":\"" + id + "\",\"paid\":\"1\",\"orderStatus\":\"14\"}");
        // rows and tabs run in parallel: the i-th menu row must open the order list with the i-th
        // tab selected. For example, ll_dqd (待抢单) selects page 2.
        int[] rows = {R.id.ll_dzf, R.id.ll_dqd, R.id.ll_msz, R.id.ll_ywc}, tabs = {1, 2, 4, 5}; // 待付款 待抢单 配送中 已完成
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent orders = shadowOf(home).getNextStartedActivity();
            assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
            MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
            ViewPager pager = list.findViewById(R.id.vp);
            assertEquals(tabs[i], pager.getCurrentItem());
            if (i == 1) { // 待抢单 shows the waiting order at once
                // The list is read from the adapter's item at position 2, the page selected for
                // 待抢单.
                ListView seize = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.content_view);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // the list loads 100 ms after it opens
                waitFor(() -> seize.getChildCount() == 1);
                // The single row shows the order's destination, 三里屯太古里, in its bottom address.
                assertEquals("三里屯太古里", text(seize.getChildAt(0), R.id.tv_order_bottomaddress));
            }
        }
        // The home must be finishing after the menu rows have been clicked.
        assertTrue(home.isFinishing());

        // Logout resets the account label and the stored login state. Afterwards the address entry
        // only toasts instead of starting the list.
        home.findViewById(R.id.ll_tcdd).performClick();
        assertEquals("请登录", text(home, R.id.tv_enter));
        assertFalse(UserSpBusiness.getInstance().isUserLogin());
        home.findViewById(R.id.ll_wddz).performClick();
        assertEquals("请您登录后，再来管理地址", ShadowToast.getTextOfLatestToast());
    }

    /** The picker (from the search icon) picks a nearby, a searched, a history and a saved place and hands the last to the home. */
    @Test
    public void addressPicker() throws IOException {
        MapViewActivity out = Robolectric.buildActivity(MapViewActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        // The intent carries flag 1. While logged out, the saved tab has no request pending, so
        // after idling its dialog must already be closed.
        out.findViewById(R.id.btn_collect_point).performClick(); // logged out: the saved tab has nothing to wait for
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(savedTab(out).mDialog.isShowing());
        // The phone-only login overload logs the user in without a screen.
        login("13910000003");
        // One saved place gives the saved tab its single row, 朝阳公园.
        save("13910000003", "朝阳公园", 39.9447, 116.4791);
        String done = post("/backorder_addMsOrderByJson", "{\"param\":{\"tel\":\"13910000003\",\"productType\":\"1\",\"eAddress\":\"中关村大厦\",\"eLat\":\"39.9834\","
                + "\"eLng\":\"116.316\"}}").getAsJsonObject("domain").get("id").getAsString();
        // Marking this order paid with the status set here gives the history tab its one row,
        // 中关村大厦.
        post("/operator_updateOrder", "{\"orderId\":\"" + done + "\",\"paid\":\"1\",\"orderStatus\":\"6\"}");
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(home, R.id.adress)));
        // The address label opens the picker and finishes the home.
        home.findViewById(R.id.tv_adress).performClick();
        assertTrue(home.isFinishing());
        MapViewActivity picker = Robolectric.buildActivity(MapViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Two nearby places are expected around the default location.
        waitFor(() -> rows(picker, R.id.list_view_sub0) == 2);
        // The first broadcast with action com.nearby.point is taken from all broadcasts the
        // application recorded. get() fails the test if there is none.
        Intent fix = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.nearby.point".equals(i.getAction())).findFirst().get();
        assertEquals(picker.getPackageName(), fix.getPackage()); // the device's place stays in the app
        ListView nearby = picker.findViewById(R.id.list_view_sub0);
        // Position 1 picks the second nearby row, which fills the location field with 三里屯太古里.
        nearby.performItemClick(nearby.getChildAt(1), 1, 1);
        waitFor(() -> "三里屯太古里".equals(text(picker, R.id.et_address_weizhi)));

        // The search icon opens the search mode. Typing 王府井 must cut the rows down to one match.
        picker.findViewById(R.id.iv_serch).performClick();
        ((EditText) picker.findViewById(R.id.et_address_sousuo)).setText("王府井");
        waitFor(() -> rows(picker, R.id.list_view_sub0) == 1);
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        waitFor(() -> "王府井百货".equals(text(picker, R.id.et_address_weizhi)));
        // Picking a searched place shows the detail-address block.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ry_dizhi).getVisibility());

        // another city: the row tapped is the place picked
        chooseCity(picker, 2, 1);
        waitFor(() -> rows(picker, R.id.list_view_sub0) == 2);
        String row = text(nearby.getChildAt(1), android.R.id.text1);
        nearby.performItemClick(nearby.getChildAt(1), 1, 1);
        waitFor(() -> row.equals(text(picker, R.id.et_address_weizhi)));

        // The history tab lists the finished order's destination.
        picker.findViewById(R.id.btn_histoty_point).performClick();
        waitFor(() -> rows(picker, R.id.lv_history) == 1);
        ListView history = picker.findViewById(R.id.lv_history);
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor(() -> "中关村大厦".equals(text(picker, R.id.et_address_weizhi)));

        // The saved tab loads the user's saved places from the server.
        picker.findViewById(R.id.btn_collect_point).performClick();
        waitFor(() -> rows(picker, R.id.content_view) == 1);
        ListView saved = picker.findViewById(R.id.content_view);
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        waitFor(() -> "朝阳公园".equals(text(picker, R.id.et_address_weizhi)));
        ((EditText) picker.findViewById(R.id.et_address_xiangxiweizhi)).setText("3号门");
        // The confirm button hands the chosen place back. The latitude goes as a string under lat
        // and the typed detail under orAddress, e.g. "39.9447" and "3号门".
        picker.findViewById(R.id.queding).performClick();
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals("39.9447", back.getStringExtra("lat"));
        assertEquals("3号门", back.getStringExtra("orAddress"));
        MapViewPageActivity again = Robolectric.buildActivity(MapViewPageActivity.class, back).setup().get();
        // The rebuilt home shows the place name and, on the second line, the street address the
        // server returns.
        assertEquals("朝阳公园", text(again, R.id.adress));
        assertEquals("朝阳区朝阳公园南路1号", text(again, R.id.adress_01));
    }

    /** The saved addresses, and one added through the picker. */
    @Test
    public void addressManage() throws IOException {
        // The user and one saved place exist before the list is opened, so the list starts with
        // one row.
        login("13910000004");
        save("13910000004", "朝阳公园", 39.9447, 116.4791);
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        home.findViewById(R.id.ll_wddz).performClick();
        AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(list, R.id.lv_sitelist) == 1);

        // The add row opens the picker. With no place chosen, the picker is expected to fill in
        // the device's place, 国贸大厦.
        list.findViewById(R.id.site_ry_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MapViewActivity picker = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.et_address_weizhi)));
        picker.findViewById(R.id.queding).performClick();
        // The picker's result is fed to the list as if it had returned. That saves the place and
        // reloads, giving two rows with the new one second.
        shadowOf(list).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> rows(list, R.id.lv_sitelist) == 2);
        assertEquals("地址收藏成功", ShadowToast.getTextOfLatestToast());
        ListView lv = list.findViewById(R.id.lv_sitelist);
        assertEquals("国贸大厦", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_address_addressdetaile)).getText().toString());

        // a save the server refuses or drops, a list it refuses or drops: each wait ends, with the word
        server.answer("/android_collectionAddress", 200, "{\"code\":\"1\",\"info\":\"收藏失败\"}");
        // The same picker result is reused for each save attempt, so every retry sends the same
        // place.
        shadowOf(list).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()) && !list.mDialog.isShowing());
        server.answer("/android_collectionAddress", 0, null);
        shadowOf(list).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "网络异常，请您检查网路链接是否正常".equals(ShadowToast.getTextOfLatestToast()) && !list.mDialog.isShowing());
        server.answer("/android_getCollectionAddress", 200, "{\"code\":\"1\",\"info\":\"查询失败\"}");
        // Built without an intent. A refused list load must still end the wait.
        AddressManageActivity refused = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        waitFor(() -> !refused.mDialog.isShowing());
        // The last toast already carries the network text. Resetting makes the dropped-load wait
        // see only a fresh toast.
        ShadowToast.reset();
        server.answer("/android_getCollectionAddress", 0, null);
        AddressManageActivity dropped = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        waitFor(() -> "网络异常，请您检查网路链接是否正常".equals(ShadowToast.getTextOfLatestToast()) && !dropped.mDialog.isShowing());

        // the picker again: its saved tab's dropped list ends the wait with the word; the back key returns to the list
        list.findViewById(R.id.site_ry_add).performClick();
        MapViewActivity again = Robolectric.buildActivity(MapViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Resetting again for the same reason: the previous toast has the same network text.
        ShadowToast.reset();
        again.findViewById(R.id.btn_collect_point).performClick();
        waitFor(() -> "网络异常，请您检查网路链接是否正常".equals(ShadowToast.getTextOfLatestToast()) && !savedTab(again).mDialog.isShowing());
        // The back key finishes the picker without starting any screen, so control returns to the
        // list.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The form's checks (on 替你送 and 代你取), the fee, the order and the Alipay stand-in (unpaid, then paid). */
    @Test
    public void giveOrder() throws IOException {
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(home, R.id.adress)));
        home.findViewById(R.id.song).performClick(); // logged out: the login screen, then the form with the place
        LoginActivity login = login(shadowOf(home).getNextStartedActivity(), "13910000005");
        GiveGetOrderActivity form = Robolectric.buildActivity(GiveGetOrderActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("替你送", text(form, R.id.tv_title));
        assertEquals("国贸大厦", text(form, R.id.text13));
        // Without a destination, the pay button only toasts and sends nothing.
        form.findViewById(R.id.zhifu).performClick();
        assertEquals("请填写收货地", ShadowToast.getTextOfLatestToast());

        // The destination row opens the picker, whose result sets text10 and starts the fee
        // request.
        form.findViewById(R.id.ry_01).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        MapViewActivity picker = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        waitFor(() -> rows(picker, R.id.list_view_sub0) == 2);
        ListView nearby = picker.findViewById(R.id.list_view_sub0);
        nearby.performItemClick(nearby.getChildAt(1), 1, 1);
        waitFor(() -> "三里屯太古里".equals(text(picker, R.id.et_address_weizhi)));
        picker.findViewById(R.id.queding).performClick();
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("三里屯太古里", text(form, R.id.text10));
        // the form's wait for the fee shows its own animation, though the picker made its loading dialog later
        assertNotNull(((ImageView) form.mDialog.findViewById(R.id.iv_animation)).getDrawable());
        // The expected fee is fetched from the endpoint the form uses, with both places and weight
        // 5, so the price is not hard-coded.
        String fee = post("/android_calcDeliveryCharge", "{\"param\":{\"bLat\":39.9088,\"bLng\":116.46,\"eLat\":39.9338,\"eLng\":116.4547,\"weight\":5}}")
                .getAsJsonObject("domain").get("deliveryCharge").getAsString();
        waitFor(() -> ("价格：" + fee + "元").equals(text(form, R.id.charge)));

        ((EditText) form.findViewById(R.id.et_tel_my)).setText("1370000000");
        form.findViewById(R.id.zhifu).performClick();
        assertEquals("发货人电话不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_tel_my)).setText("13700000001");
        ((EditText) form.findViewById(R.id.et_tel_you)).setText("2370000000");
        form.findViewById(R.id.zhifu).performClick();
        assertEquals("收货人电话不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_tel_you)).setText("13700000002");
        form.findViewById(R.id.zhifu).performClick();
        // A valid form places the order and then opens the payment popup. The test waits for that
        // popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The first order in the user's list is the one just placed.
        JsonObject order = post("/android_getOrderListByType", "{\"param\":{\"tel\":\"13910000005\"}}").getAsJsonArray("domains").get(0).getAsJsonObject();
        assertEquals("13700000002", order.get("eTel").getAsString());
        // bAddress holds the full street address, not the short name shown in the form.
        assertEquals("朝阳区建国门外大街1号国贸大厦", order.get("bAddress").getAsString());
        assertEquals(fee, order.get("deliveryCharge").getAsString());
        // Before payment, the stored status is 0.
        assertEquals(0, order.get("orderStatus").getAsInt());

        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alipay_zhifu);
        // The first payment attempt is expected to fail with the failure toast and leave the form
        // open.
        pay.performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // With the next result status set, the second tap must succeed, finish the form and return
        // to the home.
        PayTask.setNextResultStatus("9000");
        pay.performClick();
        waitFor(form::isFinishing);
        assertEquals("支付成功,请在个人中心查询订单状态", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(MapViewPageActivity.class.getName(), back.getComponent().getClassName());

        // 代你取: its second phone is the receiver's
        MapViewPageActivity again = Robolectric.buildActivity(MapViewPageActivity.class, back).setup().get();
        waitFor(() -> "国贸大厦".equals(text(again, R.id.adress)));
        // The 代你取 entry opens the same form class with a different title, since the user is now
        // logged in.
        again.findViewById(R.id.qu).performClick();
        GiveGetOrderActivity fetch = Robolectric.buildActivity(GiveGetOrderActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("代你取", text(fetch, R.id.tv_title));
        fetch.findViewById(R.id.ry_01).performClick();
        // Result code 5 with name, lat and lng stands for the picker's answer without building the
        // picker.
        shadowOf(fetch).receiveResult(shadowOf(fetch).getNextStartedActivity(), 5,
                new Intent().putExtra("name", "三里屯太古里").putExtra("lat", "39.9338").putExtra("lng", "116.4547"));
        ((EditText) fetch.findViewById(R.id.et_tel_my)).setText("13700000001");
        ((EditText) fetch.findViewById(R.id.et_tel_you)).setText("1591234000");
        // In 代你取 the second phone field is checked as the receiver's, so a ten-digit number there
        // gives the receiver toast.
        fetch.findViewById(R.id.zhifu).performClick();
        assertEquals("收货人电话不正确", ShadowToast.getTextOfLatestToast());
    }

    /** The form's fee refused, missing or dropped, then an order dropped: each wait ends with the word, and no fee, no order. */
    @Test
    public void orderFormFails() {
        login("13910000006");
        // The user is logged in first, so the 替你送 entry opens the form directly.
        MapViewPageActivity home = Robolectric.buildActivity(MapViewPageActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(home, R.id.adress)));
        home.findViewById(R.id.song).performClick();
        GiveGetOrderActivity form = Robolectric.buildActivity(GiveGetOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_tel_my)).setText("13700000001");
        ((EditText) form.findViewById(R.id.et_tel_you)).setText("13700000002");
        form.findViewById(R.id.ry_01).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        Intent place = new Intent().putExtra("name", "三里屯太古里").putExtra("lat", "39.9338").putExtra("lng", "116.4547");
        // Set before the result that sends the fee request, so the request meets the 500.
        server.answer("/android_calcDeliveryCharge", 500, "<html>error</html>");
        shadowOf(form).receiveResult(open, 5, place);
        waitFor(() -> "服务器异常，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()) && !form.mDialog.isShowing());
        // With no fee obtained, the pay button refuses with its own toast and places no order.
        form.findViewById(R.id.zhifu).performClick();
        assertEquals("配送费获取失败,请重试", ShadowToast.getTextOfLatestToast());
        // A reply with isError 1 ends with the out-of-range toast.
        server.answer("/android_calcDeliveryCharge", 200, "{\"isError\":\"1\",\"info\":\"超出服务范围\"}");
        shadowOf(form).receiveResult(open, 5, place);
        waitFor(() -> "超出服务范围,我们暂时不支持跨城订单".equals(ShadowToast.getTextOfLatestToast()) && !form.mDialog.isShowing());
        // A dropped fee request shows 请您检查网络链接, which differs from the home screen's network text.
        server.answer("/android_calcDeliveryCharge", 0, null);
        shadowOf(form).receiveResult(open, 5, place);
        waitFor(() -> "请您检查网络链接".equals(ShadowToast.getTextOfLatestToast()) && !form.mDialog.isShowing());

        // After this call the fee request succeeds, as the numeric charge label shows.
        server.answer(null, 0, null);
        shadowOf(form).receiveResult(open, 5, place);
        waitFor(() -> text(form, R.id.charge).matches("价格：[0-9.]+元"));
        // The reset keeps the earlier network toast from satisfying the next wait.
        ShadowToast.reset();
        // Only order creation is dropped now, so the fee stays and the failure comes from placing
        // the order.
        server.answer("/backorder_addMsOrderByJson", 0, null);
        form.findViewById(R.id.zhifu).performClick();
        waitFor(() -> "请您检查网络链接".equals(ShadowToast.getTextOfLatestToast()) && !form.mDialog.isShowing());
    }

    /** The agreement text and the announcements: open and close. */
    @Test
    public void infoScreens() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The agreement screen shows text starting with its title.
        assertTrue(text(agreement, R.id.tv_test).startsWith("用户服务协议"));
        agreement.findViewById(R.id.iv_all_back).performClick();
        assertTrue(agreement.isFinishing());

        AnnouncementsActivity news = Robolectric.buildActivity(AnnouncementsActivity.class).setup().get();
        // Three announcements are expected in the list.
        assertEquals(3, ((ListView) news.findViewById(R.id.list)).getCount());
        // Tapping the header area closes the announcements screen.
        news.findViewById(R.id.rl_announcements_vv).performClick();
        assertTrue(news.isFinishing());
    }

    // ---- helpers ----

    /** From the screen's city label: the city list with that many rows, that row picked and handed back. */
    private static void chooseCity(Activity from, int rows, int row) {
        // The city label starts CityCheckActivity. The intent is kept so the result can be matched
        // to it.
        from.findViewById(R.id.city).performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        CityCheckActivity cities = Robolectric.buildActivity(CityCheckActivity.class, open).setup().get();
        GridView grid = cities.findViewById(R.id.gridview);
        // Waits until exactly that many cells are laid out. Any other count keeps the wait going.
        waitFor(() -> grid.getChildCount() == rows);
        grid.performItemClick(grid.getChildAt(row), row, row);
        // Picking a cell must finish the city list with a result.
        assertTrue(cities.isFinishing());
        // Passes the city list's result code and intent back to the opener, as the framework would
        // on return.
        shadowOf(from).receiveResult(open, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /**
     * Finds the first CollectFragment02 among the picker's fragments. get() fails the test if the
     * picker has none.
     */
    private static CollectFragment02 savedTab(MapViewActivity picker) {
        return (CollectFragment02) picker.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CollectFragment02).findFirst().get();
    }

    /** A finger lifted from the map at its centre, as at the end of a drag. */
    private static void drag(MapView map) {
        // The down at time 0 and the up at time 10 land on the same centre point with no move in
        // between. Only the lifted finger matters here.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
    }

    /**
     * Saves a place for the user through the server. The double coordinates go in as strings, e.g.
     * 39.9447 becomes "39.9447".
     */
    private static void save(String tel, String name, double lat, double lng) throws IOException {
        post("/android_newCollectionAddress", "{\"param\":{\"tel\":\"" + tel + "\",\"eAddress\":\"" + name + "\",\"latitude\":\"" + lat
                + "\",\"longitude\":\"" + lng + "\"}}");
    }

    /** Rows shown by the list of that id (0 while it is not there yet). */
    private static int rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // findViewById gives null while the view is not in the current layout. getChildCount
        // counts the laid-out row views, not the adapter's items.
        return list == null ? 0 : list.getChildCount();
    }
}
