/*
 * Tests the order list screen's six tabs and their row buttons, plus the courier-location and
 * order-details screens reached from them. Each test logs in a fresh phone number, creates orders
 * on the server with order(), optionally applying operator fields, and then opens the list with
 * open(). tab and list switch tabs and block until a page shows a given row count, await advances
 * the main looper's clock between checks, and pull fakes a drag to refresh (down) or load more
 * (up). `activity` is shared: open sets it, and tab and list read it, so open must run before
 * them.
 */
package com.pritaza.speedhelper.orders;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DelivererLocationActivity;
import com.pritaza.speedhelper.activity.DistributionClerkActivity;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.activity.PayFailureActivity;
import com.pritaza.speedhelper.activity.PaySuccessActivity;
import com.pritaza.speedhelper.activity.PlaceOrderActivity;
import com.pritaza.speedhelper.fragment.AllOrderFragment;
import com.pritaza.speedhelper.fragment.CompleteOrderFragment;
import com.pritaza.speedhelper.fragment.DeliverGoodsFragment;
import com.pritaza.speedhelper.fragment.WaitPayFragment;
import com.pritaza.speedhelper.fragment.WaitPickGoodsFragment;
import com.pritaza.speedhelper.fragment.WaitSeizeOrderFragment;
import com.pritaza.speedhelper.view.EvaluateDailog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list screen, its six tabs, the order details and courier screens. */
@Config(qualifiers = "w360dp-h2000dp")
public class MyOrderTest extends AppTest {
    /**
     * Counts logins across the tests in this class, so each test gets its own user, and orders
     * made in earlier tests never show in later lists.
     */
    private static int users;
    /**
     * Also the source of started intents in nextStarted and of the latest popup in payAt.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String phone;
    /**
     * Set by open; tab and list look up the tab strip and fragments through it.
     */
    private MyOrderActivity activity;

    @Before
    public void logIn() {
        // The counter is padded to four digits: the first login uses "13700000001", the second
        // "13700000002".
        phone = "1370000" + String.format("%04d", ++users);
        login(phone);
    }

    /** Six tabs; each lists the user's orders of its status; pull up loads page 2, pull down refreshes. */
    @Test
    public void tabsListRefreshAndLoadMore() throws IOException {
        // Eleven unpaid orders and one with operator fields: twelve in all, one more than the
        // first page of ten holds twice over.
        for (int i = 0; i < 11; i++) order(null);
        order("\"paid\":\"1\",\"orderStatus\":\"3\"");
        open(new Intent());
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.tv_alltitle)).getText().toString());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_2)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("全部", "待付款", "待抢单", "待取货", "配送中", "已完成"), titles);

        ListView all = list(AllOrderFragment.class, 10);
        all.setSelection(9);
        // The list must have scrolled to row 9, its last loaded row, for a pull up to load more.
        await(() -> all.getLastVisiblePosition() == 9);
        pull(all, -400);
        // Page 2 adds the remaining two orders: 10 + 2 = 12.
        await(() -> all.getCount() == 12);

        // Tab 1 shows 10 of the 11 unpaid orders, its first page.
        tab(1, WaitPayFragment.class, 10);
        ListView pick = tab(3, WaitPickGoodsFragment.class, 1);
        assertEquals("待取货", text(pick.getChildAt(0), R.id.tv_orde_other_state));
        // An order added after the tab loaded only appears once a pull down refreshes the list.
        order("\"paid\":\"1\",\"orderStatus\":\"3\"");
        pull(pick, 400);
        await(() -> pick.getChildCount() == 2);
        tab(4, DeliverGoodsFragment.class, 0);
        tab(5, CompleteOrderFragment.class, 0);
    }

    /** Unpaid orders: "pay" through Alipay opens the success or failure screen; "cancel" deletes. */
    @Test
    public void unpaidPayAndDelete() throws IOException {
        // Two unpaid orders; `first` is kept to check its status after the cancel.
        String first = order(null);
        order(null);
        open(new Intent());
        ListView list = tab(1, WaitPayFragment.class, 2);
        assertEquals("待支付", text(list.getChildAt(0), R.id.tv_orde_other_state));

        // The status holds for one payment only: the pay on row 0 opens the success screen, and
        // the pay on row 1 then opens the failure screen.
        PayTask.setNextResultStatus("9000");
        payAt(list, 0);
        assertEquals(PaySuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        payAt(list, 1);
        assertEquals(PayFailureActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Cancel on an unpaid row removes the row and sets the order's status to 5, as status
        // reads it back.
        list.getChildAt(1).findViewById(R.id.tv_order_cancalpay).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(5, status(first));
    }

    /** Opened as the success screen's "view orders" opens it: "cancel" cancels a paid order waiting for a courier. */
    @Test
    public void waitingForCourierCancel() throws IOException {
        String id = order("\"paid\":\"1\",\"orderStatus\":\"14\"");
        // "waitinglist" 2 opens the screen on the courier-waiting tab, so the list is read without
        // tapping a tab.
        open(new Intent().putExtra("waitinglist", 2));
        ListView list = list(WaitSeizeOrderFragment.class, 1);
        assertEquals("待抢单", text(list.getChildAt(0), R.id.tv_orde_other_state));
        list.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        await(() -> list.getChildCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling a paid order that is waiting for a courier sets its status to 8.
        assertEquals(8, status(id));
    }

    /** Waiting for pick-up and delivering: "view courier" shows the courier's marker, "call courier" dials. */
    @Test
    public void viewAndCallCourier() throws IOException {
        // Two paid orders with courier fields, one per tab, so each tab shows a single row.
        order("\"paid\":\"1\",\"orderStatus\":\"3\",\"courPhone\":\"13800000003\",\"courierLat\":\"39.9102\",\"courierLng\":\"116.4571\"");
        order("\"paid\":\"1\",\"orderStatus\":\"4\",\"courPhone\":\"13800000004\",\"courierLat\":\"39.95\",\"courierLng\":\"116.40\"");
        // With the call permission granted, "拨打" dials straight away;
        // courierScreensAskToCallAndReleaseOnClose covers the case without it.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        open(new Intent());
        // On the pick-up tab the cancel button calls the courier, and the dialog's "拨打" starts a
        // tel: intent.
        ListView pick = tab(3, WaitPickGoodsFragment.class, 1);
        pick.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        press("拨打");
        assertEquals("tel:13800000003", nextStarted().getData().toString());

        ListView delivering = tab(4, DeliverGoodsFragment.class, 1);
        delivering.getChildAt(0).findViewById(R.id.tv_order_pay).performClick();
        Intent intent = nextStarted();
        assertEquals(DistributionClerkActivity.class.getName(), intent.getComponent().getClassName());
        DistributionClerkActivity clerk = Robolectric.buildActivity(DistributionClerkActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) clerk.findViewById(R.id.baidump_distributionclerk)).getMap();
        // The courier's marker is the first overlay, and the map is centred on the courier's
        // position.
        Marker courier = (Marker) map.getOverlays().get(0);
        assertEquals(39.95, courier.getPosition().latitude, 1e-9);
        assertEquals(116.40, map.getMapStatus().target.longitude, 1e-9);
        clerk.findViewById(R.id.bt_distributionclerk).performClick();
        press("拨打");
        // Calling from the courier screen starts ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, shadowOf(clerk).getNextStartedActivity().getAction());
    }

    /** A tapped row opens the order's details: the route between both addresses, addresses, phones, status. */
    @Test
    public void detailsShowRoute() throws IOException {
        String id = order("\"paid\":\"1\",\"orderStatus\":\"4\",\"courPhone\":\"13800000004\",\"courierLat\":\"39.95\",\"courierLng\":\"116.40\"");
        open(new Intent());
        ListView list = tab(4, DeliverGoodsFragment.class, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = nextStarted();
        assertEquals(DelivererLocationActivity.class.getName(), intent.getComponent().getClassName());

        DelivererLocationActivity details = Robolectric.buildActivity(DelivererLocationActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) details.findViewById(R.id.bmapView)).getMap();
        // The overlays are drawn asynchronously; four are expected in this order: courier, start
        // and end markers, then the route line.
        await(() -> map.getOverlays().size() == 4);
        List<Overlay> overlays = map.getOverlays();
        assertEquals(39.95, ((Marker) overlays.get(0)).getPosition().latitude, 1e-9);   // the courier
        assertEquals(39.9088, ((Marker) overlays.get(1)).getPosition().latitude, 1e-9); // start
        assertEquals(39.9834, ((Marker) overlays.get(2)).getPosition().latitude, 1e-9); // end
        assertEquals(2, ((Polyline) overlays.get(3)).getPoints().size());
        double lat = map.getMapStatus().target.latitude;
        // The map centre lies between the start and end latitudes.
        assertTrue(lat > 39.9088 && lat < 39.9834);
        assertEquals("国贸大厦", text(details, R.id.tv_delivery_address));
        assertEquals("13900000001", text(details, R.id.tv_deliveryinfo_tel));
        assertEquals("中关村大厦", text(details, R.id.tv_consignee_address));
        assertEquals("李四", text(details, R.id.tv_consignee_info_name));
        assertEquals("13900000002", text(details, R.id.tv_consignee_info_tel));
        assertTrue(text(details, R.id.tv_waitdete).startsWith("已等待时间："));

        // delivered: pulled down, the delivering tab has no row left to tap
        post("/operator_updateOrder", "{\"orderId\":\"" + id + "\",\"orderStatus\":\"14\"}");
        pull(list, 400);
        list(DeliverGoodsFragment.class, 0);
    }

    /** Completed and all: buttons by status, "order again", "rate" then "view rating". */
    @Test
    public void completedAndAllOrders() throws IOException {
        // Five orders in five states; the list shows them newest first, so row 0 is the status-6
        // order and row 4 the status-8 one.
        order("\"orderStatus\":\"8\"");
        order("\"paid\":\"1\",\"orderStatus\":\"3\"");
        order("\"paid\":\"1\",\"orderStatus\":\"14\"");
        order(null);
        order("\"paid\":\"1\",\"orderStatus\":\"6\"");
        open(new Intent());
        ListView all = list(AllOrderFragment.class, 5);
        // buttons lists the visible buttons in a fixed order, so each list also shows which slot
        // holds which label per status.
        assertEquals(Arrays.asList("评价", "再来一单"), buttons(all.getChildAt(0)));
        assertEquals(Arrays.asList("去支付", "取消支付"), buttons(all.getChildAt(1)));
        assertEquals(Arrays.asList("取消订单"), buttons(all.getChildAt(2)));
        assertEquals(Arrays.asList("查看配送员", "联系配送员"), buttons(all.getChildAt(3)));
        assertEquals("已取消", text(all.getChildAt(4), R.id.tv_orde_other_state));
        // On a completed row the cancel slot reads "再来一单" and opens the order form filled from the
        // order's sender.
        all.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        Intent again = nextStarted();
        assertEquals(PlaceOrderActivity.class.getName(), again.getComponent().getClassName());
        // The form gets type "2", the sender's name and the sender's point, as the home buttons
        // would pass them.
        assertEquals("2", again.getStringExtra("orderType"));
        assertEquals("国贸大厦", again.getStringExtra("name"));
        assertEquals(116.46, again.getDoubleExtra("mLongitude", 0), 1e-9);

        ListView completed = tab(5, CompleteOrderFragment.class, 1);
        assertEquals("成功送达", text(completed.getChildAt(0), R.id.tv_orde_other_state));
        completed.getChildAt(0).findViewById(R.id.btnRating).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rating.findViewById(R.id.et_rating_content)).setText("很快");
        // Submitting the rating closes the dialog and shows a toast.
        rating.findViewById(R.id.rlYes).performClick();
        await(() -> !rating.isShowing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After rating, "view rating" replaces "rate" on the same row.
        await(() -> completed.getChildAt(0).findViewById(R.id.btnCheckRating).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, completed.getChildAt(0).findViewById(R.id.btnRating).getVisibility());
        completed.getChildAt(0).findViewById(R.id.btnCheckRating).performClick();
        // The check-rating dialog is shown once the stored rating has arrived, and it shows the 4
        // stars and the text just sent.
        await(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDailog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(4, ((RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("很快", ((TextView) shown.findViewById(R.id.tv_rating_content)).getText().toString());
    }

    /** All orders: "cancel" on an unpaid row deletes it (5), on a row waiting for a courier cancels it (8); a recycled row loses "view rating". */
    @Test
    public void allOrdersCancelByStatusAndRecycledRows() throws IOException {
        String rated = order("\"paid\":\"1\",\"orderStatus\":\"6\"");
        // Rating the order on the server first makes its row show "查看评价".
        post("/evaluation_submitEvaluationByJson", "{\"evaluation\":{\"orderId\":\"" + rated + "\",\"starCount\":\"5\",\"content\":\"\"}}");
        open(new Intent());
        ListView all = list(AllOrderFragment.class, 1);
        assertEquals(Arrays.asList("查看评价", "再来一单"), buttons(all.getChildAt(0)));

        String waiting = order("\"paid\":\"1\",\"orderStatus\":\"15\"");
        String unpaid = order(null);
        // The two new orders appear only after a pull down, which gives three rows.
        pull(all, 400);
        await(() -> all.getChildCount() == 3);
        assertEquals(Arrays.asList("去支付", "取消支付"), buttons(all.getChildAt(0)));
        all.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        // In the all tab a cancelled row stays and its state changes to 已取消, for the unpaid and
        // the waiting row alike.
        await(() -> "已取消".equals(text(all.getChildAt(0), R.id.tv_orde_other_state)));
        assertEquals(5, status(unpaid));
        all.getChildAt(1).findViewById(R.id.tv_order_cancalpay).performClick();
        await(() -> "已取消".equals(text(all.getChildAt(1), R.id.tv_orde_other_state)));
        assertEquals(8, status(waiting));
    }

    /** Unpaid rows that went stale (paid meanwhile): paying shows the server's refusal, deleting is refused and the row stays. */
    @Test
    public void staleUnpaidRowRefused() throws IOException {
        String id = order(null);
        open(new Intent());
        ListView list = tab(1, WaitPayFragment.class, 1);
        // Marks the order paid on the server while the tab still shows it as unpaid.
        post("/operator_updateOrder", "{\"orderId\":\"" + id + "\",\"paid\":\"1\",\"orderStatus\":\"14\"}");
        payAt(list, 0);
        await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        await(() -> "该订单无法删除".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the row in place.
        assertEquals(1, list.getChildCount());
    }

    /** When loads fail: offline or an error page ends the pull as failed with a message, the failed page is asked again; an empty answer crashes nothing. */
    @Test
    public void tabsSurviveFailedLoads() throws IOException {
        // The pages of tabs 1 to 4, in order; the order kinds below are in the same order, one
        // kind per tab.
        List<Class<? extends Fragment>> pages = Arrays.asList(WaitPayFragment.class, WaitSeizeOrderFragment.class, WaitPickGoodsFragment.class, DeliverGoodsFragment.class);
        // Eleven orders of each kind give each of tabs 1 to 4 a first page of 10 and a page 2 of
        // one.
        for (String kind : new String[]{null, "\"paid\":\"1\",\"orderStatus\":\"14\"", "\"paid\":\"1\",\"orderStatus\":\"3\"", "\"paid\":\"1\",\"orderStatus\":\"4\""})
            for (int i = 0; i < 11; i++) order(kind);
        // The real client is kept so it can be installed again after each faked server answer.
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        open(new Intent());
        for (int t = 0; t < 4; t++) {
            ListView list = tab(t + 1, pages.get(t), 10);
            scrollTo(list, 9);
            // No answer at all: the pull up fails with the network message.
            serverAnswers(0, null);
            failedPull(list, -400);
            OkHttpUtils.initClient(online);
            // Back online, the same pull up loads the missing eleventh row.
            pull(list, -400);
            list(pages.get(t), 11);
            scrollTo(list, 10);
            // A body of "null" on a later pull up neither crashes nor changes the rows: 11 remain.
            serverAnswers(200, "null");
            pull(list, -400);
            list(pages.get(t), 11);
            OkHttpUtils.initClient(online);
            scrollTo(list, 0);
            // An HTML error page on a pull down fails with the same network message.
            serverAnswers(200, "<html>502 Bad Gateway</html>");
            failedPull(list, 400);
            OkHttpUtils.initClient(online);
        }
    }

    /** Without the call permission "拨打" asks for it; the courier and details screens hand their maps pause, resume and destroy, and stop the wait timer when closed. */
    @Test
    public void courierScreensAskToCallAndReleaseOnClose() throws IOException {
        // No call permission is granted in this test, so each "拨打" ends in a permission request.
        order("\"paid\":\"1\",\"orderStatus\":\"4\",\"courPhone\":\"13800000004\",\"courierLat\":\"39.95\",\"courierLng\":\"116.40\"");
        open(new Intent());
        ListView list = tab(4, DeliverGoodsFragment.class, 1);
        list.getChildAt(0).findViewById(R.id.tv_order_cancalpay).performClick();
        press("拨打");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        list.getChildAt(0).findViewById(R.id.tv_order_pay).performClick();
        ActivityController<DistributionClerkActivity> clerk = Robolectric.buildActivity(DistributionClerkActivity.class, nextStarted()).setup();
        clerk.get().findViewById(R.id.bt_distributionclerk).performClick();
        press("拨打");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(clerk.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The courier screen's map has to follow pause, resume and destroy.
        close(clerk, clerk.get().findViewById(R.id.baidump_distributionclerk));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<DelivererLocationActivity> details = Robolectric.buildActivity(DelivererLocationActivity.class, nextStarted()).setup();
        details.get().findViewById(R.id.tv_deliveryinfo_tel).performClick();
        press("拨打");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The wait label is kept so it can be checked after the screen is destroyed.
        TextView wait = details.get().findViewById(R.id.tv_waitdete);
        close(details, details.get().findViewById(R.id.bmapView));
        // Emptied after the destroy; two seconds of main-looper time must leave it empty, which
        // shows the wait timer has stopped.
        wait.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", wait.getText().toString());
    }

    // ---- helpers ----

    private static void scrollTo(ListView list, int row) {
        // The first visible row is checked for row 0, and the last visible row for any other row,
        // since a selection near the end cannot scroll to the top.
        list.setSelection(row);
        await(() -> (row == 0 ? list.getFirstVisiblePosition() : list.getLastVisiblePosition()) == row);
    }

    /** A pull the app fails: the network message shows. */
    private static void failedPull(ListView list, float dy) {
        // The toast count taken beforehand makes the wait need a new toast, not one left from
        // earlier steps.
        int shown = ShadowToast.shownToastCount();
        pull(list, dy);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /** Pauses, resumes and closes the screen: its map hides, shows, and holds nothing after. */
    private static void close(ActivityController<?> screen, MapView map) {
        screen.pause();
        // The map's first child hides on pause and shows again on resume.
        assertEquals(View.INVISIBLE, map.getChildAt(0).getVisibility());
        screen.resume();
        assertEquals(View.VISIBLE, map.getChildAt(0).getVisibility());
        screen.pause().stop().destroy();
        // After the destroy the map holds no overlays.
        assertEquals(0, map.getMap().getOverlays().size());
    }

    /** An order of this user from 国贸大厦 to 中关村大厦, then (when given) the operator's fields; its id. */
    private String order(String operator) throws IOException {
        // Every order has the same sender and receiver and points; only the operator's fields set
        // afterwards tell orders apart.
        String id = post("/backorder_addMsOrderByJson", "{\"param\":{\"tel\":\"" + phone + "\",\"type\":\"7\",\"orderType\":\"2\","
                + "\"productType\":\"1\",\"weight\":\"1\",\"orgId\":\"1\",\"bName\":\"张三\",\"bTel\":\"13900000001\","
                + "\"bAddress\":\"国贸大厦\",\"bDetialAddress\":\"1层\",\"bLat\":\"39.9088\",\"bLng\":\"116.46\",\"eName\":\"李四\","
                + "\"eTel\":\"13900000002\",\"eAddress\":\"中关村大厦\",\"orAddress\":\"2层\",\"eLat\":\"39.9834\",\"eLng\":\"116.316\"}}")
                .getAsJsonObject("domain").get("id").getAsString();
        // Operator fields are spliced in after orderId as raw JSON, for example
        // "\"paid\":\"1\",\"orderStatus\":\"3\"".
        if (operator != null) post("/operator_updateOrder", "{\"orderId\":\"" + id + "\"," + operator + "}");
        return id;
    }

    /**
     * An update that names only the order changes nothing and returns the order, whose status is
     * read here.
     */
    private int status(String id) throws IOException {
        return post("/operator_updateOrder", "{\"orderId\":\"" + id + "\"}").getAsJsonObject("domain").get("orderStatus").getAsInt();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /** Taps tab i and waits for its list to show the given number of rows. */
    private ListView tab(int i, Class<? extends Fragment> page, int rows) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_2)).getChildAt(0)).getChildAt(i).performClick();
        return list(page, rows);
    }

    /** The page's list once its loads (sent 100 ms after a refresh starts) are answered, with that number of rows. */
    private ListView list(Class<? extends Fragment> page, int rows) {
        // A one-element array, so the lambda can hand the found list out.
        ListView[] list = new ListView[1];
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Runs 150 ms of the main looper first, so the load sent 100 ms after a refresh starts has
        // gone out before the waiting begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        await(() -> {
            // Not ready while any OkHttp call is queued or running, or while the main looper still
            // has due work.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) return false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f != null && f.getClass() == page && f.getView() != null) list[0] = f.getView().findViewById(R.id.content_view);
            // Also requires the layout to be finished, and rows on screen exactly when rows > 0,
            // so that getChildAt works on the result.
            return list[0] != null && list[0].getCount() == rows && !list[0].isLayoutRequested() && (rows == 0) == (list[0].getChildCount() == 0);
        });
        return list[0];
    }

    /** Runs the main looper, the clock going on (the lists load after a short delay), until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // Each check first runs 50 ms of main-looper time, so delayed work keeps advancing while
        // waitFor polls.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A finger drag on the list's pull-to-refresh layout: dy > 0 pulls down, dy < 0 up. */
    private static void pull(ListView list, float dy) {
        // The list's parent is the refresh layout that reads the drag.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y = 300, moves by half and then all of dy, and up at the end; for dy = -400 that
        // is 300, 100, -100, -100. Every event shares one timestamp.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + dy * e[1] / 2, 0));
    }

    /** "Pay" on row i, then Alipay in the popup. */
    private void payAt(ListView list, int i) {
        list.getChildAt(i).findViewById(R.id.tv_order_pay).performClick();
        // The popup's left icon is Alipay, as in PlaceOrderTest.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_popup_left).performClick();
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Polls the application's queue of started activities, so a start from any screen is
        // caught.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Presses the button with that text in the latest dialog. */
    private static void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        // The text search also matches views whose text merely contains the label, so the loop
        // clicks only exact matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (label.equals(((TextView) view).getText().toString())) view.performClick();
    }

    private static List<String> buttons(View row) {
        List<String> shown = new ArrayList<>();
        // A fixed order: rate, view rating, pay, cancel; for example a completed row gives ["评价",
        // "再来一单"].
        for (int id : new int[]{R.id.btnRating, R.id.btnCheckRating, R.id.tv_order_pay, R.id.tv_order_cancalpay})
            if (row.findViewById(id).getVisibility() == View.VISIBLE) shown.add(text(row, id));
        return shown;
    }

}
