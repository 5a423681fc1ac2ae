/*
 * Exercises the saved-address screens against the test server. These are the address list with its
 * swipe menu, adding an address through the place picker, the details screen, and the picker's
 * map, nearby, search, history and saved tabs. Tests seed data by posting straight to the server
 * through save and read it back through saved, so each on-screen check can be matched with what
 * the server holds. The baidu.location property gives the picker its starting point, serverAnswers
 * replaces every OkHttp answer for offline or refused cases, and each test logs in with its own
 * phone.
 */
package com.pritaza.speedhelper.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.kyleduo.switchbutton.SwitchButton;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.AddAddressActivity;
import com.pritaza.speedhelper.activity.AddressDetaleActivity;
import com.pritaza.speedhelper.activity.MyAddressActivity;
import com.pritaza.speedhelper.activity.SearchPlaceActivity;
import com.pritaza.speedhelper.activity.SelectCityActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.fragment.NearByFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /**
     * Clears the location property after every test, so a test that does not set it starts without
     * one.
     */
    @After
    public void noLocation() {
        System.clearProperty("baidu.location");
    }

    /** The list (default first), the swipe menu's default and delete, a row's details, "add". */
    @Test
    public void myAddresses() throws IOException {
        login("13900000001");
        // Saves 国贸大厦 first and 朝阳公园 second, then makes the second the default directly on the
        // server. The list still shows 朝阳公园 first, so the default row leads regardless of save
        // order.
        String a = save("13900000001", "国贸大厦", 39.9088, 116.4600);
        String b = save("13900000001", "朝阳公园", 39.9447, 116.4791);
        post("/android_setDefaultAddress", "{\"param\":{\"id\":\"" + b + "\",\"cancelId\":\"\",\"type\":\"7\"}}");
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        SwipeMenuListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("朝阳公园", text(list.getChildAt(0), R.id.tv_address_addressdetaile));
        // Only the default row shows the default mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_default_address).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_item_default_address).getVisibility());

        // A row click starts the details screen with the row's bean and its id as extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressDetaleActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("朝阳公园", ((AddressEntity.DomainsBean) details.getSerializableExtra("domainsBean")).getName());
        assertEquals(b, details.getStringExtra("addressid"));

        // Row 1 is 国贸大厦, and 设置默认 (set as default) on it moves it to the top. On the server
        // isCollection reads 2 for the default and 1 otherwise, and saved keeps save order, so
        // index 0 is 国贸大厦.
        menu(list, 1, "设置默认");
        waitFor(() -> list.getChildCount() == 2 && "国贸大厦".equals(text(list.getChildAt(0), R.id.tv_address_addressdetaile)));
        assertEquals(2, saved("13900000001").get(0).getAsJsonObject().get("isCollection").getAsInt());
        assertEquals(1, saved("13900000001").get(1).getAsJsonObject().get("isCollection").getAsInt());

        // Row 1 is now 朝阳公园. Deleting it leaves only 国贸大厦, both on screen and on the server.
        menu(list, 1, "删除");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals(a, saved("13900000001").get(0).getAsJsonObject().get("id").getAsString());

        activity.findViewById(R.id.rl_address_addaddress).performClick();
        assertEquals(AddAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Required fields in order, the place from the picker (the typed detail kept), saved and listed. */
    @Test
    public void addAddress() throws IOException {
        login("13900000002");
        System.setProperty("baidu.location", "39.9088,116.4600");
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View save = activity.findViewById(R.id.bt_addaddress_save);
        // The save button checks fields in a fixed order, so each click below fails on the next
        // empty one: the phone first, then the place from the picker, then the detail field.
        save.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(activity, R.id.tv_addaddaddress_phone).setText("13700000000");
        this.<EditText>view(activity, R.id.ed_addaddress_detaile).setText("3层301");
        save.performClick();
        assertEquals("请选择收藏地址", ShadowToast.getTextOfLatestToast());

        // The place label opens the picker, built here from that intent, which carries the detail
        // already typed.
        activity.findViewById(R.id.tv_address_check).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class, request).setup().get();
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.tvName)));
        assertEquals("3层301", text(picker, R.id.etOrAddress));
        picker.findViewById(R.id.btnConfirm).performClick();
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's own result code and intent to the add screen, as the
        // platform would when the picker finishes.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("国贸大厦", text(activity, R.id.tv_address_check));
        assertEquals("3层301", text(activity, R.id.ed_addaddress_detaile));

        // With the place chosen, an empty detail is the one missing field left.
        this.<EditText>view(activity, R.id.ed_addaddress_detaile).setText("");
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(activity, R.id.ed_addaddress_detaile).setText("3层302");
        save.performClick();
        waitFor(activity::isFinishing);
        assertEquals("收藏地址成功", ShadowToast.getTextOfLatestToast());

        // A new list screen shows the saved address with the picker's place, the last typed detail
        // and the phone.
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("国贸大厦", text(lv.getChildAt(0), R.id.tv_address_addressdetaile));
        assertEquals("3层302", text(lv.getChildAt(0), R.id.tv_oraddress_addressdetaile));
        assertEquals("13700000000", text(lv.getChildAt(0), R.id.tv_address_phone));
    }

    /** The details screen as the list opens it: save, the default switch both ways, 删除. */
    @Test
    public void addressDetails() throws IOException {
        login("13900000003");
        String a = save("13900000003", "国贸大厦", 39.9088, 116.4600);
        String b = save("13900000003", "朝阳公园", 39.9447, 116.4791);
        // Here 国贸大厦 is the default, so it is row 0, and 朝阳公园 is row 1, the row opened here.
        post("/android_setDefaultAddress", "{\"param\":{\"id\":\"" + a + "\",\"cancelId\":\"\",\"type\":\"7\"}}");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        waitFor(() -> lv.getChildCount() == 2);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();

        AddressDetaleActivity details = Robolectric.buildActivity(AddressDetaleActivity.class, open).setup().get();
        assertEquals("朝阳公园", text(details, R.id.tv_address_check));
        assertEquals("删除", text(details, R.id.iv_all_selectcity));
        View delete = details.findViewById(R.id.iv_all_selectcity), back = details.findViewById(R.id.iv_all_back);
        // The delete label ends at its parent's right edge and starts right of where the back
        // arrow ends.
        assertEquals(((View) delete.getParent()).getWidth(), delete.getRight()); // at the right, clear of the back arrow
        assertTrue(delete.getLeft() > back.getRight());
        this.<EditText>view(details, R.id.ed_addaddress_detaile).setText("南门");
        details.findViewById(R.id.bt_addaddress_save).performClick();
        waitFor(details::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        // saved keeps save order, so index 1 is 朝阳公园, whose orAddress now holds the new detail.
        assertEquals("南门", saved("13900000003").get(1).getAsJsonObject().get("orAddress").getAsString());

        // The same intent builds a second details screen for 朝阳公园. Its switch is off because it is
        // not the default.
        AddressDetaleActivity again = Robolectric.buildActivity(AddressDetaleActivity.class, open).setup().get();
        SwitchButton sb = again.findViewById(R.id.sb_addaddress_detaile);
        assertFalse(sb.isChecked());
        // Turning the switch on makes 朝阳公园 the default and clears 国贸大厦's mark. Turning it off
        // again sets it back to 1, the non-default value.
        sb.performClick();
        waitFor(() -> "设置默认地址成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, saved("13900000003").get(0).getAsJsonObject().get("isCollection").getAsInt());
        assertEquals(2, saved("13900000003").get(1).getAsJsonObject().get("isCollection").getAsInt());
        sb.performClick();
        waitFor(() -> "取消默认地址成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, saved("13900000003").get(1).getAsJsonObject().get("isCollection").getAsInt());

        // The right-hand 删除 button deletes this address and closes the screen, leaving only 国贸大厦.
        again.findViewById(R.id.iv_all_selectcity).performClick();
        waitFor(again::isFinishing);
        assertEquals(1, saved("13900000003").size());
        assertEquals(a, saved("13900000003").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** Location, drag, nearby rows, save/unsave, search, history and saved tabs, city, confirm. */
    @Test
    public void placePicker() throws IOException {
        login("13900000004");
        // Creates an order to 北京大学 and updates its paid and status fields on the server. This
        // order is what the history tab lists later.
        String order = post("/backorder_addMsOrderByJson", "{\"param\":{\"tel\":\"13900000004\",\"productType\":\"1\",\"orderType\":\"2\","
                + "\"eAddress\":\"北京大学\",\"orAddress\":\"东门\",\"eLat\":\"39.9925\",\"eLng\":\"116.3102\",\"bLat\":\"39.9834\",\"bLng\":\"116.3160\"}}")
                .getAsJsonObject("domain").get("id").getAsString();
        post("/operator_updateOrder", "{\"orderId\":\"" + order + "\",\"paid\":\"1\",\"orderStatus\":\"6\"}");
        // Starts the picker at 39.9088, 116.4600, where the place shown is 国贸大厦 and the city is
        // 北京市.
        System.setProperty("baidu.location", "39.9088,116.4600");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.tv_address_check).performClick();
        Intent open = shadowOf(add).getNextStartedActivity();
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class, open).setup().get();
        MapView map = picker.findViewById(R.id.bmapView);
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.tvName)));
        assertEquals("北京市", text(picker, R.id.iv_all_selectcity));
        assertTrue(at(map, 39.9088, 116.4600));

        // drag the map about 4 km west: near 王府井 the nearby tab lists only 王府井百货 (国贸 is 4.2 km away)
        long t = 0;
        // All events share time 0. One down, eight moves of 1000 px each and an up at 8000 px make
        // a single rightward drag at the same height.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        for (int x = 1000; x <= 8000; x += 1000) map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 8000, 100, 0));
        ListView nearby = picker.findViewById(R.id.listView);
        waitFor(() -> nearby.getChildCount() == 1 && "王府井百货".equals(text(nearby.getChildAt(0), R.id.tvSearchResult)));
        assertEquals("北京市", text(picker, R.id.iv_all_selectcity));
        // Tapping the nearby row recentres the map on that place's exact coordinates, which at
        // compares with ==.
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        waitFor(() -> at(map, 39.9146, 116.4109));

        // Ticking the row's box saves the place, so the server's first saved address is 王府井百货.
        nearby.getChildAt(0).findViewById(R.id.cbCollectionAddress).performClick();
        waitFor(() -> "收藏地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王府井百货", saved("13900000004").get(0).getAsJsonObject().get("name").getAsString());

        // The search button shows the top bar, typing 国贸 lists one match, and cancel closes the
        // search.
        picker.findViewById(R.id.ibSearch).performClick();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lyTopLayout).getVisibility());
        this.<EditText>view(picker, R.id.etSearchPlace).setText("国贸");
        ListView search = picker.findViewById(R.id.lvSearchList);
        waitFor(() -> search.getChildCount() == 1 && "国贸大厦".equals(text(search.getChildAt(0), R.id.tvSearchResult)));
        picker.findViewById(R.id.tvCancel).performClick();

        // The history tab lists the place of the order made at the start.
        tab(picker, "历史");
        ListView history = picker.findViewById(R.id.lv_history);
        waitFor(() -> history.getChildCount() == 1 && "北京大学".equals(text(history.getChildAt(0), R.id.tvSearchResult)));
        tab(picker, "收藏");
        // The saved tab's list is not found until that tab's view exists, hence the null check
        // inside the wait. Unticking its one row removes the last saved address on the server.
        waitFor(() -> picker.findViewById(R.id.lv_collection) != null
                && ((ListView) picker.findViewById(R.id.lv_collection)).getChildCount() == 1);
        View row = ((ListView) picker.findViewById(R.id.lv_collection)).getChildAt(0);
        assertEquals("王府井百货", text(row, R.id.tvSearchResult));
        CheckBox box = row.findViewById(R.id.cbCollectionAddress);
        assertTrue(box.isChecked());
        box.performClick();
        waitFor(() -> "取消收藏地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, saved("13900000004").size());

        // The city label opens the city chooser. Feeding back 上海市 as its result moves the picker
        // there, where the place shown is 东方明珠.
        picker.findViewById(R.id.iv_all_selectcity).performClick();
        Intent city = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(picker).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityName", "上海市"));
        waitFor(() -> "东方明珠".equals(text(picker, R.id.tvName)));
        assertEquals("上海市", text(picker, R.id.iv_all_selectcity));

        // Confirm ends the picker with result code 3 and the chosen place's name in the address
        // extra.
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals("东方明珠", shadowOf(picker).getResultIntent().getStringExtra("address"));
    }

    /** Opening the default address's details sends nothing; a gone address shows the server's message and stays. */
    @Test
    public void detailsOfDefaultAndGoneAddress() throws IOException {
        login("13900000005");
        String a = save("13900000005", "国贸大厦", 39.9088, 116.4600);
        post("/android_setDefaultAddress", "{\"param\":{\"id\":\"" + a + "\",\"cancelId\":\"\",\"type\":\"7\"}}");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        waitFor(() -> lv.getChildCount() == 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Clears toasts before opening the screen. A null latest toast after a second of looper
        // time then means opening the default address's details showed none.
        ShadowToast.reset();
        AddressDetaleActivity details = Robolectric.buildActivity(AddressDetaleActivity.class, open).setup().get();
        // The switch starts on for the default address.
        assertTrue(this.<SwitchButton>view(details, R.id.sb_addaddress_detaile).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());

        // Deletes the address on the server behind the open screen. Saving then gets 地址不存在
        // (address does not exist), and the screen stays open.
        post("/android_deleteCollectionAddress", "{\"param\":{\"id\":\"" + a + "\"}}");
        details.findViewById(R.id.bt_addaddress_save).performClick();
        waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }

    /** The 收藏 tab: a tapped row frees the screen, an unticked row stays so when drawn again, offline ticks go back. */
    @Test
    public void savedTabRows() throws IOException {
        login("13923000001");
        // Row 0 of the saved tab is 朝阳公园, as the map target below shows.
        save("13923000001", "朝阳公园", 39.9447, 116.4791);
        save("13923000001", "王府井百货", 39.9146, 116.4109);
        System.setProperty("baidu.location", "39.9088,116.4600");
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.tvName)));
        tab(picker, "收藏");
        waitFor(() -> picker.findViewById(R.id.lv_collection) != null && ((ListView) picker.findViewById(R.id.lv_collection)).getChildCount() > 0);
        ListView list = picker.findViewById(R.id.lv_collection);
        // Tapping the row moves the map to its coordinates and leaves the latest dialog closed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> at(picker.findViewById(R.id.bmapView), 39.9447, 116.4791));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        box(list).performClick();
        waitFor(() -> "取消收藏地址成功".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling away and back draws row 0 again from its data. The unticked box must therefore
        // come from stored state, not from the old view.
        scroll(list, 1);
        scroll(list, 0);
        assertFalse(box(list).isChecked());

        // From here every request fails with an IOException. Ticking the unticked row fails, and
        // its box goes back to unticked.
        serverAnswers(0, null);
        box(list).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box(list).isChecked());
        // Clears toasts so the next wait needs a new 网络错误. Row 1 is still saved, so unticking it
        // offline fails and its box returns to ticked.
        ShadowToast.reset();
        scroll(list, 1);
        box(list).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box(list).isChecked());
    }

    /** The 附近 tab: a place unsaved elsewhere stays unticked on the next refresh, also after the tab's view is made again; offline ticks go back. */
    @Test
    public void nearbyTabRows() throws IOException {
        login("13923000002");
        save("13923000002", "国贸大厦", 39.9088, 116.4600);
        System.setProperty("baidu.location", "39.9088,116.4600");
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.tvName)));
        // The map tap refreshes the nearby list. Its first row is ticked because 国贸大厦 was saved
        // above.
        tapMap(picker, picker.findViewById(R.id.listView));
        waitFor(() -> box(picker.findViewById(R.id.listView)).isChecked());
        tab(picker, "收藏");
        waitFor(() -> picker.findViewById(R.id.lv_collection) != null && ((ListView) picker.findViewById(R.id.lv_collection)).getChildCount() == 1);
        // Unticks the place from the 收藏 tab. Back in 附近 the same place must show unticked, both
        // when drawn again and after a further map refresh.
        box(picker.findViewById(R.id.lv_collection)).performClick();
        waitFor(() -> "取消收藏地址成功".equals(ShadowToast.getTextOfLatestToast()));
        tab(picker, "附近");
        ListView nearby = picker.findViewById(R.id.listView);
        waitFor(() -> nearby.getChildCount() > 0 && !box(nearby).isChecked());
        tapMap(picker, nearby);
        assertFalse(box(nearby).isChecked());

        // Ticks the place again online, then goes offline: the untick fails and the box goes back
        // to ticked. On row 1, which was not saved, the failed tick goes back to unticked.
        box(nearby).performClick();
        waitFor(() -> "收藏地址成功".equals(ShadowToast.getTextOfLatestToast()));
        serverAnswers(0, null);
        box(nearby).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box(nearby).isChecked());
        ShadowToast.reset();
        scroll(nearby, 1);
        box(nearby).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box(nearby).isChecked());

        // the tab's view made again while the tab lives on: the list still follows the map, and the next removal is fine
        FragmentManager fm = picker.getSupportFragmentManager();
        // Detaching and attaching NearByFragment destroys and remakes its view while the fragment
        // stays. The list is looked up again because the old ListView is gone, and the final
        // detach must not throw.
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof NearByFragment).findFirst().get();
        fm.beginTransaction().detach(tab).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(tab).commit();
        fm.executePendingTransactions();
        tapMap(picker, picker.findViewById(R.id.listView));
        fm.beginTransaction().detach(tab).commit();
        fm.executePendingTransactions();
    }

    /** A refused save without an id unticks the row with the server's message, in the 附近 and 历史 tabs. */
    @Test
    public void refusedSaveUnticks() throws IOException {
        login("13923000003");
        // As in placePicker, the order gives the history tab one row, 北京大学.
        String order = post("/backorder_addMsOrderByJson", "{\"param\":{\"tel\":\"13923000003\",\"productType\":\"1\",\"orderType\":\"2\","
                + "\"eAddress\":\"北京大学\",\"orAddress\":\"东门\",\"eLat\":\"39.9925\",\"eLng\":\"116.3102\",\"bLat\":\"39.9834\",\"bLng\":\"116.3160\"}}")
                .getAsJsonObject("domain").get("id").getAsString();
        post("/operator_updateOrder", "{\"orderId\":\"" + order + "\",\"paid\":\"1\",\"orderStatus\":\"6\"}");
        System.setProperty("baidu.location", "39.9088,116.4600");
        SearchPlaceActivity picker = Robolectric.buildActivity(SearchPlaceActivity.class).setup().get();
        waitFor(() -> "国贸大厦".equals(text(picker, R.id.tvName)));
        ListView nearby = picker.findViewById(R.id.listView);
        tapMap(picker, nearby);
        tab(picker, "历史");
        waitFor(() -> picker.findViewById(R.id.lv_history) != null && ((ListView) picker.findViewById(R.id.lv_history)).getChildCount() == 1);
        // Every request now gets a 200 reply with code 1, the info text and no id. Ticking the
        // history row shows that text and unticks the row, and the nearby row below behaves the
        // same.
        serverAnswers(200, "{\"code\":\"1\",\"info\":\"收藏失败\"}");
        box(picker.findViewById(R.id.lv_history)).performClick();
        waitFor(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box(picker.findViewById(R.id.lv_history)).isChecked());
        ShadowToast.reset();
        box(nearby).performClick();
        waitFor(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box(nearby).isChecked());
    }

    /** A reply that is not JSON leaves the address list open and its loading dialog closed. */
    @Test
    public void myAddressesBadReply() {
        login("13923000004");
        // The HTML body cannot be parsed as JSON. The loading dialog must still close, 网络错误 is
        // shown, and the list screen stays open.
        serverAnswers(200, "<html>502 Bad Gateway</html>");
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    // ---- helpers ----

    private static String save(String tel, String name, double lat, double lng) throws IOException {
        // Posts an address for the phone with a fixed detail, contact name and phone. It returns
        // the id the server gives, which tests use to set defaults, delete and compare.
        return post("/android_newCollectionAddress", "{\"param\":{\"tel\":\"" + tel + "\",\"eAddress\":\"" + name + "\",\"orAddress\":\"1号\","
                + "\"userName\":\"张三\",\"phone\":\"13700000000\",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\",\"type\":\"7\"}}")
                .get("id").getAsString();
    }

    private static JsonArray saved(String tel) throws IOException {
        // Returns the server's domains array for the phone, in the order the tests compare by
        // index.
        return post("/android_getCollectionAddress", "{\"param\":{\"tel\":\"" + tel + "\",\"type\":\"7\"}}").getAsJsonArray("domains");
    }

    /**
     * Casts to whatever view type the caller names, as in this.<EditText>view(...). A wrong type
     * fails with a ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Swipes the row open and presses its menu button. */
    private static void menu(SwipeMenuListView list, int position, String button) {
        // openMenu takes an adapter position, but getChildAt takes a shown-row index, so the two
        // agree only while the list is scrolled to the top. found.get(0) throws if no button has
        // that text.
        list.openMenu(position);
        ArrayList<View> found = new ArrayList<>();
        list.getChildAt(position).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The box of the list's first shown row. */
    private static CheckBox box(View list) {
        // getChildAt(0) is the first shown row, so after scroll it is the row scrolled to, not
        // adapter item 0.
        return ((ListView) list).getChildAt(0).findViewById(R.id.cbCollectionAddress);
    }

    /** Scrolls the list (it shows one row) to this row. */
    private static void scroll(ListView list, int row) {
        list.setSelection(row);
        // Also waits for the layout to finish, so the row read next is the one at that position.
        waitFor(() -> list.getFirstVisiblePosition() == row && !list.isLayoutRequested());
    }

    /** Taps the map, which looks up the places around its centre, and waits until the list shows them. */
    private static void tapMap(Activity picker, ListView list) {
        // Keeps the current first item so the wait ends only once position 0 holds a different
        // object. The comparison is by reference, so an equal but new item also counts, and an
        // empty list keeps null.
        Object before = list.getAdapter().getCount() > 0 ? list.getAdapter().getItem(0) : null;
        MapView map = picker.findViewById(R.id.bmapView);
        // A down and an up at the same point and time make a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != before && !list.isLayoutRequested());
    }

    private static boolean at(MapView map, double lat, double lng) {
        // Uses exact double equality, so callers must pass coordinates exactly as the places and
        // the location carry them.
        return map.getMap().getMapStatus().target.latitude == lat && map.getMap().getMapStatus().target.longitude == lng;
    }

    private static void tab(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the tab by its title inside the tab strip. found.get(0) throws
        // IndexOutOfBoundsException if no tab has that title.
        activity.findViewById(R.id.stl_search).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
