/*
 * Drives the order form, the payment popup and the success and failure screens under Robolectric,
 * against the server that the inherited login and post helpers talk to. Each test logs in PHONE,
 * then wraps the app's OkHttp client with an interceptor that appends each request's path and body
 * to `sent`, so tests can count what the app sent with sent(path, part). form builds the form from
 * the same extras the home buttons pass, and pick stands in for the address picker by answering
 * its launch with a result. waitFee blocks until the submit button shows a given fee, and fullForm
 * and payAlipay chain these steps into a submitted send order. The location property is set before
 * each test and cleared after it.
 */
package com.pritaza.speedhelper.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DistributionRuleActivity;
import com.pritaza.speedhelper.activity.MainActivity;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.activity.PayFailureActivity;
import com.pritaza.speedhelper.activity.PaySuccessActivity;
import com.pritaza.speedhelper.activity.PlaceOrderActivity;
import com.pritaza.speedhelper.activity.SearchPlaceActivity;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing an order and paying, through the screens as the app opens them. */
public class PlaceOrderTest extends AppTest {
    /**
     * The logged-in user's number, used to log in, to list the user's orders on the server, and
     * expected back as the receipt phone on "order again".
     */
    private static final String PHONE = "13900000006";
    /**
     * Written from OkHttp's threads by the interceptor and read on the test thread, hence the
     * synchronized wrapper; sent(path, part) still locks it while iterating, because the wrapper
     * does not guard iteration.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Runs before each test: sets the map point, logs in, then swaps in a client that records each
     * call before sending it on unchanged.
     */
    @Before
    public void logIn() {
        // The same coordinates as the 国贸大厦 point that form and fullForm pass as the map's
        // position.
        System.setProperty("baidu.location", "39.9088,116.4600");
        login(PHONE);
        // records every call the app makes: "path body"
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // The body is copied into a separate Buffer and read as UTF-8 text, while the original
            // request is passed on to proceed.
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            // Stored as "path body" so that sent(path, part) can match a path by the prefix "path
            // " and then search the body text.
            sent.add(chain.request().url().encodedPath() + " " + body.readUtf8());
            return chain.proceed(chain.request());
        }).build());
    }

    /**
     * Clears the property after each test so the point does not carry over into other tests.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location");
    }

    /** The intent the home screen's send (2) / pick-up (1) button builds for the map's point. */
    private static PlaceOrderActivity form(String orderType, String name, double lat, double lng) {
        // The city list holds the two served cities, and any city outside it (杭州市 later) counts as
        // unserved; "2" gives the 代送 form and "1" the 代取 form, as the home-button test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class)
                .putStringArrayListExtra("citylist", new ArrayList<>(Arrays.asList("北京市", "上海市")))
                .putExtra("name", name).putExtra("mLatitude", lat).putExtra("mLongitude", lng)
                .putExtra("city", "北京市").putExtra("orderType", orderType);
        // setup() takes the activity through create, start, resume and visible, so the form is
        // laid out and its first loads have started.
        return Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
    }

    /** Presses an address and answers as the place picker (SearchPlaceActivity's confirm) answers. */
    private static void pick(PlaceOrderActivity form, int id, String name, double lat, double lng, String city) {
        // The click must launch SearchPlaceActivity, and the assertion checks this before its
        // result is faked.
        form.findViewById(id).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchPlaceActivity.class.getName(), picker.getComponent().getClassName());
        // The receipt address (top) is answered with request code 1 and a "topcity" extra; the
        // shipping address (bottom) gets code 2 and "bottomcty"; the door detail is always empty.
        boolean top = id == R.id.tvReceiptAddress;
        shadowOf(form).receiveResult(picker, top ? 1 : 2, new Intent().putExtra("address", name)
                .putExtra("orAddress", "").putExtra("latitude", lat).putExtra("longitude", lng)
                .putExtra(top ? "topcity" : "bottomcty", city));
    }

    /**
     * The fee only appears once the server's price has come back, so this polls until the button
     * reads exactly "提交订单", two tabs, and the fee in yuan with two decimals.
     */
    private static void waitFee(PlaceOrderActivity form, String fee) {
        waitFor(() -> text(form, R.id.btnPay).equals("提交订单\t\t(信息服务费 " + fee + "元)"));
    }

    /** A send order from 国贸大厦 (the map's point) to 三里屯太古里 (2.8 km, 文件): 8.00 yuan. */
    private static PlaceOrderActivity fullForm() {
        // The map point becomes the sender for a send order, so only the receiver is picked; with
        // the default product type the fee settles at 8.00.
        PlaceOrderActivity form = form("2", "国贸大厦", 39.9088, 116.4600);
        pick(form, R.id.tvShippingAddress, "三里屯太古里", 39.9338, 116.4547, "北京市");
        ((EditText) form.findViewById(R.id.etShippingPhone)).setText("13700000007");
        waitFee(form, "8.00");
        return form;
    }

    /** Submits through the Alipay button; answers the screen the form opens as it closes. */
    private static Intent payAlipay(PlaceOrderActivity form) {
        // Submit opens a payment popup; its left icon is the Alipay choice.
        form.findViewById(R.id.btnPay).performClick();
        popup(R.id.iv_popup_left);
        // The form closes itself once payment returns, so waiting for finishing guarantees that
        // the result screen's intent has been started.
        waitFor(form::isFinishing);
        return shadowOf(form).getNextStartedActivity();
    }

    private static void popup(int id) {
        // Clicks a view inside the popup window most recently shown in the application.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** How many calls to that path the app made with that text in the body. */
    private int sent(String path, String part) {
        // Counts calls whose path matches exactly, because of the trailing space, and whose body
        // contains part; an empty part counts every call to the path.
        int count = 0;
        synchronized (sent) {
            for (String call : sent) if (call.startsWith(path + " ") && call.contains(part)) count++;
        }
        return count;
    }

    /**
     * The default address must come through each home button in the right slot: as receiver for 代送
     * and as sender for 代取.
     */
    @Test
    public void homeButtonsOpenTheFormWithTheDefaultAddress() throws Exception {
        // The saved address has a separate door field "5层", so the test can check how the door is
        // sent with the order.
        String id = post("/android_newCollectionAddress", "{\"param\":{\"tel\":\"" + PHONE + "\",\"eAddress\":\"中关村大厦\","
                + "\"orAddress\":\"5层\",\"phone\":\"13600000008\",\"latitude\":\"39.9834\",\"longitude\":\"116.3160\"}}").get("id").getAsString();
        // Marks it the default with an empty cancelId, which leaves no previous default to cancel.
        post("/android_setDefaultAddress", "{\"param\":{\"id\":\"" + id + "\",\"cancelId\":\"\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, so the lambda can hand the started intent out.
        Intent[] started = new Intent[1];
        for (int button : new int[]{R.id.llSong, R.id.llQu}) {
            // The click is retried inside waitFor because the home screen may not yet have loaded
            // the default address and city list; the loop ends once an intent carries both extras.
            waitFor(() -> {
                main.findViewById(button).performClick();
                started[0] = shadowOf(main).getNextStartedActivity();
                return started[0].hasExtra("defaultaddress") && started[0].hasExtra("citylist");
            });
            PlaceOrderActivity form = Robolectric.buildActivity(PlaceOrderActivity.class, started[0]).setup().get();
            boolean send = button == R.id.llSong;
            assertEquals(send ? "代送" : "代取", text(form, R.id.tv_alltitle));
            // The form shows name and door joined: "中关村大厦" plus "5层" gives "中关村大厦5层".
            assertEquals("中关村大厦5层", text(form, send ? R.id.tvReceiptAddress : R.id.tvShippingAddress));
            assertEquals("13600000008", text(form, send ? R.id.etReceiptPhone : R.id.etShippingPhone));
            assertEquals("", text(form, send ? R.id.tvShippingAddress : R.id.tvReceiptAddress));
            if (send) { // the default's door goes to the server as the sender's
                pick(form, R.id.tvShippingAddress, "三里屯太古里", 39.9338, 116.4547, "北京市");
                ((EditText) form.findViewById(R.id.etShippingPhone)).setText("13700000007");
                waitFor(() -> text(form, R.id.btnPay).contains("信息服务费"));
                payAlipay(form);
                // The sender's door travels separately as bDetialAddress "5层", and the receiver's
                // orAddress is the empty string the picker returned.
                assertEquals(1, sent("/backorder_addMsOrderByJson", "\"bDetialAddress\":\"5层\""));
                assertEquals(1, sent("/backorder_addMsOrderByJson", "\"orAddress\":\"\""));
            }
        }
    }

    /**
     * Covers the product grid filling from the server and the fee changing with the chosen type
     * and the distance.
     */
    @Test
    public void productTypesFillTheGridAndTheFeeFollowsTheType() {
        PlaceOrderActivity form = form("2", "国贸大厦", 39.9088, 116.4600);
        GridView grid = form.findViewById(R.id.gridview);
        // The grid is filled asynchronously; four product types are expected.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        pick(form, R.id.tvShippingAddress, "三里屯太古里", 39.9338, 116.4547, "北京市");
        waitFee(form, "8.00");
        assertEquals("鲜花", ((TextView) grid.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
        // Choosing the type at position 2, 鲜花, raises the fee from 8.00 to 12.00, and its radio
        // button becomes checked.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFee(form, "12.00");
        assertTrue(((RadioButton) grid.getChildAt(2).findViewById(R.id.rbImage)).isChecked());
        // a farther receiver: 王府井百货 is 4.2 km away, 2 km past the covered 3 km at 3 yuan each
        pick(form, R.id.tvShippingAddress, "王府井百货", 39.9146, 116.4109, "北京市");
        // 4.2 km passes the covered 3 km by 1.2 km, counted as 2 km at 3 yuan: 12.00 + 2 × 3 =
        // 18.00.
        waitFee(form, "18.00");
        // pressed again to edit it, the picker opens at the receiver
        form.findViewById(R.id.tvShippingAddress).performClick();
        // The picker intent carries the current receiver's latitude as "bLatitude", so editing
        // starts from the chosen place.
        assertEquals(39.9146, shadowOf(form).getNextStartedActivity().getDoubleExtra("bLatitude", 0), 1e-9);
    }

    /** Contacts as the system's provider serves them: a picked phone row, and the name of a number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A lookup by number passes selection args, and the number is echoed back; a picked
            // row has none, so its number comes from the URI's last segment, and row "1" gives
            // "13800000001".
            String number = args != null ? args[0] : "1380000000" + uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            // The name is "联系人" plus the number from index 10 on: "13800000001" gives "联系人1", and
            // the form shows it as "(联系人1)".
            cursor.addRow(new Object[]{number, "联系人" + number.substring(10)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created; the write methods below do nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fills a pick-up form field by field: addresses, phones from contacts, pick-up time, weight
     * and remark.
     */
    @Test
    public void fillingTheForm() {
        // Registering under the contacts authority routes the app's contact queries to the
        // Contacts provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With orderType "1" the map point becomes the shipping address, and the receipt address
        // is picked.
        PlaceOrderActivity form = form("1", "三里屯太古里", 39.9338, 116.4547);
        assertEquals("三里屯太古里", text(form, R.id.tvShippingAddress));
        pick(form, R.id.tvReceiptAddress, "国贸大厦", 39.9088, 116.4600, "北京市");
        assertEquals("国贸大厦", text(form, R.id.tvReceiptAddress));
        waitFee(form, "8.00");
        // phones from the contacts picker
        for (int button : new int[]{R.id.ibReceipt, R.id.ibShipping}) {
            form.findViewById(button).performClick();
            Intent pick = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The receipt button gets row 1 and the shipping button row 2, so each field ends with
            // a different number and name.
            String row = button == R.id.ibReceipt ? "1" : "2";
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row)));
        }
        // Waits on the last field set, the shipping phone and its looked-up name, before checking
        // the receipt pair.
        waitFor(() -> text(form, R.id.etShippingPhone).equals("13800000002") && text(form, R.id.tvName2).equals("(联系人2)"));
        assertEquals("13800000001", text(form, R.id.etReceiptPhone));
        assertEquals("(联系人1)", text(form, R.id.tvName1));
        // pick-up time: too early gives the message and keeps the picker open
        form.findViewById(R.id.tvArrivedTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        // Ten minutes ahead is rejected and two hours ahead is accepted; the picker works to the
        // minute.
        for (int minutes : new int[]{10, 120}) {
            at.setTimeInMillis(System.currentTimeMillis() + minutes * 60000L);
            ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
            ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(at.get(Calendar.HOUR_OF_DAY));
            ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(at.get(Calendar.MINUTE));
            picker.findViewById(R.id.btnSubmit).performClick();
            // On rejection the toast shows, the label keeps its placeholder and the dialog stays
            // open for another try.
            if (minutes == 10) {
                assertEquals("请选择未来时间", ShadowToast.getTextOfLatestToast());
                assertEquals("选取时间", text(form, R.id.tvArrivedTime));
                assertTrue(picker.isShowing());
            }
        }
        // The accepted time is shown as year-month-day hour:minute, built from the same Calendar
        // set in the loop.
        assertEquals(String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", at), text(form, R.id.tvArrivedTime));
        assertFalse(picker.isShowing());
        // weight from the option picker: 10 kg is 5 kg past the free weight, 1 yuan each
        form.findViewById(R.id.tvWeight).performClick();
        // The option picker's content view wraps one layout whose child 0 is the list and child 1
        // the confirm button.
        ViewGroup weights = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) weights.getChildAt(0)).performItemClick(null, 9, 0);
        weights.getChildAt(1).performClick();
        assertEquals("10Kg", text(form, R.id.tvWeight));
        waitFee(form, "13.00");
        // the remark shows on its label
        form.findViewById(R.id.tvRemark).performClick();
        // Tapping the remark label reveals the remark input.
        assertEquals(View.VISIBLE, form.findViewById(R.id.etRemark).getVisibility());
    }

    @Test
    public void submitAddsTheOrderAndPaysThroughAlipay() throws Exception {
        PlaceOrderActivity form = fullForm();
        ((EditText) form.findViewById(R.id.etRemark)).setText("易碎");
        form.findViewById(R.id.btnPay).performClick();
        // The right icon, WeChat, only shows a toast and does not submit, so the Alipay submit
        // below is the single order added.
        popup(R.id.iv_popup_right);
        assertEquals("微信支付更新中，请先使用支付宝支付！", ShadowToast.getTextOfLatestToast());
        Intent next = payAlipay(form);
        // With no result status set beforehand, the app ends on the failure screen; the order is
        // still created on the server.
        assertEquals(PayFailureActivity.class.getName(), next.getComponent().getClassName());
        JsonArray orders = post("/android_getOrderListByType", "{\"param\":{\"tel\":\"" + PHONE + "\"}}").getAsJsonArray("domains");
        JsonObject order = orders.get(0).getAsJsonObject();
        // The fields are joined into one line so a single assertion checks them all; the fee
        // prints as the double 8.0.
        assertEquals("国贸大厦 三里屯太古里 13900000006 13700000007 易碎 8.0 2", order.get("bAddress").getAsString() + " " + order.get("eAddress").getAsString()
                + " " + order.get("bTel").getAsString() + " " + order.get("eTel").getAsString() + " " + order.get("remark").getAsString()
                + " " + order.get("deliveryCharge").getAsDouble() + " " + order.get("orderType").getAsInt());
        String id = "\"" + order.get("id").getAsString() + "\"";
        // The order id is quoted in the body, so the match includes the quotes.
        assertEquals(1, sent("/android_getAlipayInfo", "\"orderID\":" + id));
        // The status update may still be in flight when the screen changes, so it is polled for
        // until exactly one call appears.
        waitFor(() -> sent("/android_chageDeliveryChargePayStatus", "\"orderId\":" + id) == 1);

        // The status applies to the next Alipay payment, here on a second, fresh form.
        PayTask.setNextResultStatus("9000");
        assertEquals(PaySuccessActivity.class.getName(), payAlipay(fullForm()).getComponent().getClassName());
    }

    @Test
    public void payAgainAfterAFailure() {
        // The failure screen is built from the exact intent the form started, extras included.
        Intent failed = payAlipay(fullForm());
        PayFailureActivity failure = Robolectric.buildActivity(PayFailureActivity.class, failed).setup().get();
        assertEquals("支付结果", text(failure, R.id.tv_alltitle));
        PayTask.setNextResultStatus("9000");
        failure.findViewById(R.id.bt_again_pay).performClick();
        popup(R.id.iv_popup_left);
        waitFor(failure::isFinishing);
        // Two payment requests for the stored order id: the first failed attempt and the retry
        // from the failure screen.
        assertEquals(2, sent("/android_getAlipayInfo", "\"orderID\":\"" + UserSpBusiness.getInstance().getOrderid() + "\""));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(failure).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successScreenShowsOrdersOrOrdersAgain() {
        PayTask.setNextResultStatus("9000");
        Intent paid = payAlipay(fullForm());
        // The success screen is built from the intent the paid form started.
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        success.findViewById(R.id.bt_check_order).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        MyOrderActivity myOrders = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
        // Tab 2 is the courier-waiting list; MyOrderTest opens it with "waitinglist" 2.
        assertEquals(2, ((ViewPager) myOrders.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(success.isFinishing());

        // A second success screen from the same intent, this time for "order again".
        success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        success.findViewById(R.id.bt_again_order).performClick();
        PlaceOrderActivity again = Robolectric.buildActivity(PlaceOrderActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        // The new form is a send form with the paid order's sender, 国贸大厦 and PHONE, already in
        // place.
        assertEquals("代送", text(again, R.id.tv_alltitle));
        assertEquals("国贸大厦", text(again, R.id.tvReceiptAddress));
        assertEquals(PHONE, text(again, R.id.etReceiptPhone));
        waitFor(() -> ((GridView) again.findViewById(R.id.gridview)).getAdapter().getCount() == 4);
    }

    @Test
    public void weChatResultOpensSuccessOrFailureAndClosesTheForm() {
        // The stored order id is what the WeChat result screen reports payment for.
        UserSpBusiness.getInstance().saveOrderid("42");
        // errCode -2 leads to the failure screen and 0 to the success screen; in both cases the
        // result screen and the open form close.
        for (int errCode : new int[]{-2, 0}) {
            PlaceOrderActivity form = form("2", "国贸大厦", 39.9088, 116.4600);
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                    WXAPIFactory.payResultIntentForTest(form, errCode)).setup().get();
            assertTrue(entry.isFinishing());
            assertTrue(form.isFinishing());
            assertEquals((errCode == 0 ? PaySuccessActivity.class : PayFailureActivity.class).getName(),
                    shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
        // Over both results exactly one status update is sent, and it names order 42.
        waitFor(() -> sent("/android_chageDeliveryChargePayStatus", "\"orderId\":\"42\"") == 1);
        assertEquals(1, sent("/android_chageDeliveryChargePayStatus", ""));
    }

    @Test
    public void serviceAgreementOpensTheDistributionRules() {
        PlaceOrderActivity form = form("2", "国贸大厦", 39.9088, 116.4600);
        // The header's city slot reads "服务协议" on this form, and tapping it opens the rules screen.
        assertEquals("服务协议", text(form, R.id.iv_all_selectcity));
        form.findViewById(R.id.iv_all_selectcity).performClick();
        assertEquals(DistributionRuleActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFieldsAreNamedInTurn() {
        PlaceOrderActivity form = form("1", "三里屯太古里", 39.9338, 116.4547);
        Button submit = form.findViewById(R.id.btnPay);
        submit.performClick();
        assertEquals("请输入取货电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etReceiptPhone)).setText("13700000007");
        ((EditText) form.findViewById(R.id.etShippingPhone)).setText("");
        submit.performClick();
        assertEquals("请输入收货电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etShippingPhone)).setText(PHONE);
        submit.performClick();
        assertEquals("请选择取货地址", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.tvReceiptAddress, "国贸大厦", 39.9088, 116.4600, "北京市");
        submit.performClick();
        // Submitting right after the address is picked, before the fee has arrived, is refused;
        // waitFee then lets the fee arrive.
        assertEquals("配送费获取失败,请重试", ShadowToast.getTextOfLatestToast());
        waitFee(form, "8.00");
        // a receiver picked in a city without the service
        pick(form, R.id.tvShippingAddress, "西湖文化广场", 30.2800, 120.1700, "杭州市");
        submit.performClick();
        assertEquals("该城市暂未开通服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void organizationFallsBackToTheCityThenToNoService() {
        // neither 西湖区 nor 杭州市 has one (on a form whose grid was never filled)
        PlaceOrderActivity hangzhou = form("2", "西湖文化广场", 30.2800, 120.1700);
        // On opening, the unserved point shows a toast whose text, with "！", differs from the
        // submit-time message.
        waitFor(() -> "该城市暂未开通服务！".equals(ShadowToast.getTextOfLatestToast()));
        // then a sender in 浦东新区: no organization of its own, 上海市's serves it
        pick(hangzhou, R.id.tvReceiptAddress, "东方明珠", 31.2455, 121.5060, "上海市");
        // Picking a 上海市 sender fills the grid with four types, so the city-level organization was
        // found.
        waitFor(() -> ((GridView) hangzhou.findViewById(R.id.gridview)).getAdapter().getCount() == 4);
        // 东城区 has no organization of its own: 北京市's serves it
        PlaceOrderActivity form = form("2", "王府井百货", 39.9146, 116.4109);
        // A 东城区 point also fills the grid through 北京市's organization.
        waitFor(() -> ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount() == 4);
    }
}
