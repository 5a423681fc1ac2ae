/*
 * Lets the user build a delivery order of one of two kinds (mType 0 or 1), get a price for it,
 * submit it and pay for it. Two addresses come back from a map activity and two phone numbers come
 * back from the contacts picker, all through onActivityResult. Once both addresses exist, and
 * again on each weight change, the shared Order is posted to the server to get a delivery charge.
 * Each request runs on its own Thread subclass, which posts a JSON action and reports back to
 * mHandler with a message code, and the handler updates views and toasts on the main thread. The
 * submit button checks the input and posts the order; a successful reply (code 7) opens a payment
 * popup whose Alipay choice fetches pay info (code 9), runs PayTask off the main thread and
 * reports the result as code 11.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.alipay.PayResult;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.LocationAddress;
import com.pritaza.speedhelper.entity.Order;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.DeviceMgrUtils;
import com.pritaza.speedhelper.view.LoadingDialog;
import com.pritaza.speedhelper.view.PickerView;
import com.pritaza.speedhelper.view.TimePickerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveGetOrderActivity extends Activity {


    private final static String DEFAULT_COUNTRY_ID = "42";
    Button mButtonZhiFu;
    /**
     * Weight as picker text. The default "5" matches minute_pv.setSelected(4), since the picker
     * list holds "1" to "20" and index 4 is "5". It is parsed with Double.valueOf wherever the
     * order is priced or submitted.
     */
    String mWeight = "5";
    /**
     * Sent as the order remark; nothing in this class changes it from empty.
     */
    String mRemark = "";
    /**
     * Start point of the order (sender for type 0, pickup for type 1). It is set from the
     * launching intent in onCreate or from map request code 5, and while it is null submission is
     * refused.
     */
    LocationAddress mLocationAddressMy;
    /**
     * End point of the order, set only from map request code 6; while it is null submission is
     * refused.
     */
    LocationAddress mLocationAddressYou;
    ImageView mImageViewPhoneBook00;
    ImageView mImageViewPhoneBook01;
    TextView mTextView01;
    /**
     * Both numbers are re-read from the two EditTexts on submit, so values stored here by the
     * contacts picker are replaced by whatever the fields hold at that moment.
     */
    String mTelMy;
    String mTelYou;
    TextView mTextView88;
    TextView mTextView89;
    TextView mTextView10;
    TextView mTextView11;
    EditText mTextTelYou;
    EditText mTextTelMy;
    TextView mTextViewLocationMy;
    TextView mTextViewTitle;
    RelativeLayout mRelativeLayout00;
    RelativeLayout mRelativeLayout01;
    RelativeLayout mRelativeLayout04;
    RelativeLayout mRelativeLayoutBack;
    RelativeLayout mRelativeLayoutDianHuaBen00;
    RelativeLayout mRelativeLayoutDianHuaBen01;
    TextView mTextViewTime;
    ImageView mImageViewShouCang00;
    ImageView mImageViewShouCang01;
    RelativeLayout mRelativeLayoutShouCang00;
    RelativeLayout mRelativeLayoutShouCang01;
    TextView mTextViewCharge;
    /**
     * Last delivery charge from a successful price reply (message 0), kept as a string. It stays
     * null until such a reply arrives, and submission is refused while it is null.
     */
    String mCharge;
    /**
     * Expected time sent with the order. It starts as the time the layout was bound and is
     * replaced when the user picks a time.
     */
    String mOrderTime;

    private String[] getCurrentCountry() {
        return SMSSDK.getCountry(DEFAULT_COUNTRY_ID);
    }

    PickerView minute_pv;
    ImageView mImageViewZhuYiShiXiang;
    /**
     * Read from the "type" extra, default 0. It chooses the labels in onContentChanged and the
     * branch and order type used on submit; any value other than 0 or 1 leaves the default labels
     * and makes the submit button do nothing.
     */
    int mType;
    /**
     * Shown before each price or order request and dismissed by the handler when the reply message
     * arrives.
     */
    LoadingDialog mDialog;
    Gson gson;
    /**
     * City names from reverse geocoding of the two addresses, written later by the geocoder
     * callbacks.
     */
    String mMycity;
    String mYoucity;
    /**
     * One Order is reused for every price request and for the final submission, so fields set for
     * pricing are still on it when it is sent.
     */
    Order order = new Order();
    boolean getYanZhenMaflag = true;
    /**
     * Created during field initialization, so it is bound to the thread that builds the activity,
     * the main thread. The worker threads post coded messages here, and all view and toast work
     * happens in handleMessage.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // getData returns an empty Bundle when none was set, so b can be read for messages
            // sent with sendEmptyMessage too.
            Bundle b = msg.getData();
            switch (msg.what) {
                // The server rejected a price request: its info text is shown together with a note
                // that cross-city orders are not supported.
                case 1:
                    String massage = msg.getData().getString("info");
                    Toast.makeText(GiveGetOrderActivity.this, massage + ",我们暂时不支持跨城订单", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                    break;
                // Successful price reply: the charge is kept for submission and shown as the price
                // label.
                case 0:
                    mCharge = b.getString("deliveryCharge");
                    mTextViewCharge.setText("价格：" + mCharge + "元");
                    mDialog.dismiss();
                    break;
                // Any exception other than MalformedURLException in a worker thread, for example a
                // connect or read timeout after 10 seconds.
                case 2:
                    Toast.makeText(GiveGetOrderActivity.this, "请您检查网络链接", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                    break;
                // The reply was not valid JSON or had no "info" key, or a price request got a
                // non-200 status.
                case 3:
                    Toast.makeText(GiveGetOrderActivity.this, "服务器异常，请您稍后再试", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                    break;
                case 5:
                    Toast.makeText(GiveGetOrderActivity.this, "地址收藏成功", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                    break;
                // Server error text, or a non-200 status, from order creation or address
                // collection. The isShowing check is needed because address collection sends this
                // code without showing the dialog.
                case 6:
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    String info6 = b.getString("info");
                    Toast.makeText(GiveGetOrderActivity.this, info6, Toast.LENGTH_SHORT).show();
                    break;
                // Order accepted: a payment popup opens at the bottom of the screen. The new order
                // id is kept in a final local so the Alipay click can request pay info for it; the
                // WeChat option only shows a not-supported toast, and the close icon dismisses the
                // popup.
                case 7: {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    final String msgId = b.getString("orderID");
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.activity_popzhifu,
                            null, false);
                    final PopupWindow window = new PopupWindow(layout,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    window.setAnimationStyle(R.style.AppBaseTheme);
                    // mRelativeLayout04 only supplies the window for showAtLocation;
                    // Gravity.BOTTOM with zero offsets puts the popup at the bottom edge.
                    window.showAtLocation(mRelativeLayout04, Gravity.BOTTOM, 0, 0);

                    // 微信支付
                    RelativeLayout mWeiXin = (RelativeLayout) layout.findViewById(R.id.weixin_zhifu);
                    // 支付宝支付
                    RelativeLayout mAliPay = (RelativeLayout) layout.findViewById(R.id.alipay_zhifu);

                    ImageView mQuxiao = (ImageView) layout.findViewById(R.id.popozhifu_hongcha);

                    mQuxiao.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });

                    mAliPay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendAlipay(msgId);

                        }
                    });
                    mWeiXin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(GiveGetOrderActivity.this, "很抱歉，我们暂时还没有支持微信支付", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
                // The server rejected the pay-info request; its info text is shown.
                case 8:
                    String info8 = b.getString("info");
                    Toast.makeText(GiveGetOrderActivity.this, info8, Toast.LENGTH_SHORT).show();
                    break;
                // Pay info received. PayTask.pay blocks until the Alipay flow ends, so it runs on
                // a new thread that posts the raw result back as message 11. payInfo is stored in
                // a field so the runnable can read it.
                case 9:
                    payInfo = b.getString("payInfo");
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(GiveGetOrderActivity.this);
                            Log.e("payinfo", payInfo);
                            mDialog.dismiss();
                            //调用支付接口
                            String rawString = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("result", rawString);
                            msg.what = 11;
                            msg.setData(b);
                            // The raw result travels in msg.obj, and case 11 reads it from there,
                            // not from the bundle.
                            msg.obj = rawString;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case 11:
                    // PayResult parses the raw string, and only its status string decides the
                    // outcome. On success the user is sent to MapViewPageActivity and this screen
                    // finishes.
                    PayResult result = new PayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(GiveGetOrderActivity.this, "支付成功,请在个人中心查询订单状态", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(GiveGetOrderActivity.this, MapViewPageActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果确认中
                        Toast.makeText(GiveGetOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值视为支付失败
                        Toast.makeText(GiveGetOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10:
                        // Shows the bundle's info text as a toast.
                        String info10 = b.getString("info");
                        Toast.makeText(GiveGetOrderActivity.this, info10, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    String payInfo;
    TimePickerView pwTime;

    /**
     * Builds a new SimpleDateFormat on each call, with year-month-day and 24-hour time to the
     * second. It is used for mOrderTime from the time picker and as the fallback expect time on
     * submit.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the first map pick (request 5); the map activity answers with result code 5
        // and string extras. lat and lng must parse as doubles or Double.valueOf throws. The
        // geocoder fills mMycity later, and a price request is sent only once both addresses
        // exist.
        if (requestCode == 5 && resultCode == 5) {
            mLocationAddressMy = new LocationAddress();
            mLocationAddressMy.setName(data.getStringExtra("name"));
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");
            mLocationAddressMy.setLatlng(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            mLocationAddressMy.setAddress(data.getStringExtra("xiangxiaddress"));
            // The "xiangxiaddress" extra becomes the address and "orAddress" becomes the detailed
            // address, which sendShouCang later sends back as orAddress.
            mLocationAddressMy.setXiangXiAddress(data.getStringExtra("orAddress"));
            verifyMyLocation(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            mTextViewLocationMy.setText(mLocationAddressMy.getName());
            if (mLocationAddressMy != null && mLocationAddressYou != null && mWeight != null) {
                order.seteLat(mLocationAddressYou.getLatlng().latitude);
                order.seteLng(mLocationAddressYou.getLatlng().longitude);
                order.setbLat(mLocationAddressMy.getLatlng().latitude);
                order.setbLng(mLocationAddressMy.getLatlng().longitude);
                // For example, with the default weight "5" the request carries weight 5.0 and one
                // dish, and the dialog stays up until the handler gets a price reply.
                order.setWeight(Double.valueOf(mWeight));
                order.setDishCount(1);
                sendHttpCalculatePrice(order);
                mDialog.show();
            }
        } else if (requestCode == 6 && resultCode == 5) {
            mLocationAddressYou = new LocationAddress();
            mLocationAddressYou.setName(data.getStringExtra("name"));
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");
            mLocationAddressYou.setLatlng(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            mLocationAddressYou.setAddress(data.getStringExtra("xiangxiaddress"));
            mLocationAddressYou.setXiangXiAddress(data.getStringExtra("orAddress"));
            verifyYouLocation(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            mTextView10.setText(mLocationAddressYou.getName());
            if (mLocationAddressMy != null && mLocationAddressYou != null && mWeight != null) {
                order.seteLat(mLocationAddressYou.getLatlng().latitude);
                order.seteLng(mLocationAddressYou.getLatlng().longitude);
                order.setbLat(mLocationAddressMy.getLatlng().latitude);
                order.setbLng(mLocationAddressMy.getLatlng().longitude);
                order.setWeight(Double.valueOf(mWeight));
                order.setDishCount(1);
                sendHttpCalculatePrice(order);
                mDialog.show();
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {// 接收返回数据
            if (data == null) {
                return;
            }
            // A null intent or URI means no contact was picked, and the phone field stays
            // unchanged.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            // managedQuery ties the cursor to the activity lifecycle. The cursor is moved to its
            // first row here, and getContactPhone moves to the first row again before reading.
            Cursor mCursor = managedQuery(uri, null, null, null, null);
            mCursor.moveToFirst();

            // 获取对应的电话号码
            String phone = getContactPhone(mCursor);
            mTextTelMy.setText(phone);
            mTelMy = phone;
        } else if (requestCode == 11 && resultCode == RESULT_OK) {// 接收返回数据
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            Cursor mCursor = managedQuery(uri, null, null, null, null);
            mCursor.moveToFirst();

            // 获取对应的电话号码
            String phone = getContactPhone(mCursor);
            mTextTelYou.setText(phone);
            mTelYou = phone;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads HAS_PHONE_NUMBER from the picked contact row. If it is positive, the method queries
     * the phone data rows for that contact id and walks all of them; it returns "" when the
     * contact has no number or no phone rows.
     */
    private String getContactPhone(Cursor cursor) {
        String phoneResult = "";
        // 取得电话号码(可能存在多组电话号码，取最后一个)
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

        int phoneNum = cursor.moveToFirst() ? cursor.getInt(phoneColumn) : 0;

        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor
                    .getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人phone的cursor
            Cursor phone = getContentResolver().query(
                    Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);

            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(Phone.TYPE);
                    phone.getInt(typeindex);
                    // Each row overwrites the previous value, so for numbers A then B the result
                    // is B.
                    phoneResult = phone.getString(index);
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(GiveGetOrderActivity.this, MapViewPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onContentChanged() {
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextView88 = (TextView) findViewById(R.id.text88);
        mTextView11 = (TextView) findViewById(R.id.text11);
        mTextView01 = (TextView) findViewById(R.id.text01);
        mTextView89 = (TextView) findViewById(R.id.text89);
        mRelativeLayoutShouCang00 = (RelativeLayout) findViewById(R.id.ry_shoucang00);
        mRelativeLayoutShouCang01 = (RelativeLayout) findViewById(R.id.ry_shoucang01);
        mRelativeLayoutDianHuaBen00 = (RelativeLayout) findViewById(R.id.ry_dianhua00);
        mRelativeLayoutDianHuaBen01 = (RelativeLayout) findViewById(R.id.ry_dianhua01);
        mRelativeLayoutBack = (RelativeLayout) findViewById(R.id.ry_back);
        // The header back button does the same as onBackPressed: it opens the map page and
        // finishes.
        mRelativeLayoutBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiveGetOrderActivity.this, MapViewPageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mImageViewShouCang00 = (ImageView) findViewById(R.id.shoucang00);
        mImageViewShouCang01 = (ImageView) findViewById(R.id.shoucang01);
        mTextViewCharge = (TextView) findViewById(R.id.charge);
        mTextTelYou = (EditText) findViewById(R.id.et_tel_you);
        mTextTelMy = (EditText) findViewById(R.id.et_tel_my);
        minute_pv = (PickerView) findViewById(R.id.minute_pv);
        mImageViewZhuYiShiXiang = (ImageView) findViewById(R.id.zhuyishixiang);
        mTextViewTime = (TextView) findViewById(R.id.text90);
        mRelativeLayout04 = (RelativeLayout) findViewById(R.id.ry_04);
        mTextView10 = (TextView) findViewById(R.id.text10);
        mTextViewLocationMy = (TextView) findViewById(R.id.text13);
        mRelativeLayout01 = (RelativeLayout) findViewById(R.id.ry_01);
        mRelativeLayout00 = (RelativeLayout) findViewById(R.id.ry_00);
        // Contacts pickers: request 10 fills the first phone field and request 11 fills the
        // second.
        mRelativeLayoutDianHuaBen00.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 10);
            }
        });
        mRelativeLayoutDianHuaBen01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 11);
            }
        });
        // The collection (star) rows send the current address to the server; sendShouCang ignores
        // a null address.
        mRelativeLayoutShouCang00.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendShouCang(mLocationAddressMy);
            }
        });
        mRelativeLayoutShouCang01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendShouCang(mLocationAddressYou);
            }
        });

        // The default order time is the moment the layout is bound.
        mOrderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        mTextViewTime.setText(mOrderTime);
        mButtonZhiFu = (Button) findViewById(R.id.zhifu);
        // Shows a start address that onCreate already built from the launching intent.
        if (mLocationAddressMy != null) {
            mTextViewLocationMy.setText(mLocationAddressMy.getName());
        }
        List<String> list = new ArrayList<String>();
        // Type 0 and type 1 differ here only in the title and field labels.
        if (mType == 0) {
            mTextViewTitle.setText("替你送");
            mTextView11.setText("发货地：");
            mTextView01.setText("收货地：");
            mTextView88.setText("发货电话:");
            mTextView89.setText("发货时间:");
        } else if (mType == 1) {
            mTextViewTitle.setText("代你取");
            mTextView11.setText("取货地：");
            mTextView01.setText("收货地：");
            mTextView88.setText("取货电话:");
            mTextView89.setText("取货时间:");
        }
        // Weights 1 to 20 as strings. Index 4 selects "5", which matches the mWeight default.
        for (int i = 1; i <= 20; i++) {
            list.add(i + "");
        }

        minute_pv.setData(list);
        minute_pv.setSelected(4);

        // Every weight change reprices the shared order with whatever coordinates it holds at that
        // moment, even before any address is chosen.
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                mWeight = text + "";
                order.setWeight(Double.valueOf(mWeight));
                sendHttpCalculatePrice(order);
                mDialog.show();
            }
        });

        // 发送订单
        mButtonZhiFu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 0 branch: it needs both addresses, both phone numbers and a known charge
                // before sending. Each failed check shows a toast and returns without touching the
                // order.
                if (mType == 0) {
                    if (mLocationAddressMy == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "请填写发货地", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mLocationAddressYou == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "请填写收货地", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The address type is 1 when the star image's drawable equals a newly loaded
                    // shoucang drawable, otherwise 0.
                    if (mImageViewShouCang00.getDrawable().equals(getResources().getDrawable(R.drawable.shoucang))) {
                        mLocationAddressMy.setType(1);
                    } else {
                        mLocationAddressMy.setType(0);
                    }

                    if (mImageViewShouCang01.getDrawable().equals(getResources().getDrawable(R.drawable.shoucang))) {
                        mLocationAddressYou.setType(1);
                    } else {
                        mLocationAddressYou.setType(0);
                    }


                    mTelMy = mTextTelMy.getText().toString();
                    mTelYou = mTextTelYou.getText().toString();

                    // After trimming, a valid number has at least 11 characters and starts with
                    // '1'. For example, "12345678901" passes, "1234567" fails on length and
                    // "22345678901" fails on the first digit; empty input fails the length test.
                    if (null == mTelMy || mTelMy.trim().length() <= 0 || mTelMy.trim().length() < 11 || mTelMy.trim().charAt(0) != '1') {
                        Toast.makeText(GiveGetOrderActivity.this, "发货人电话不正确", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    if (null == mTelYou || mTelYou.trim().length() <= 0 || mTelYou.trim().length() < 11 || mTelYou.trim().charAt(0) != '1') {
                        Toast.makeText(GiveGetOrderActivity.this, "收货人电话不正确", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // Null until a price reply with code 0 has arrived.
                    if (mCharge == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "配送费获取失败,请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    order.setType(0);
                    order.seteAlias(SharedData.phone);
                    order.seteTel(mTelYou);
                    order.seteLng(mLocationAddressYou.getLatlng().longitude);
                    order.seteLat(mLocationAddressYou.getLatlng().latitude);
                    order.setBalua(mCharge);
                    // The charge string goes into balua unchanged and is also parsed to a double
                    // for the delivery charge; a non-numeric charge makes Double.valueOf throw.
                    order.setDeliveryCharge(Double.valueOf(mCharge));
                    order.setWeight(Double.valueOf(mWeight));
                    order.setDistance(1000.0);
                    order.setRemark(mRemark);

                    // Each address string is the address followed by the name, joined with no
                    // separator.
                    order.setbAddress(mLocationAddressMy.getAddress() + mLocationAddressMy.getName());
                    order.seteAddress(mLocationAddressYou.getAddress() + mLocationAddressYou.getName());
                    order.setDishCount(1);
                    order.setbLat(mLocationAddressMy.getLatlng().latitude);
                    order.setbLng(mLocationAddressMy.getLatlng().longitude);
                    order.setbTel(mTelMy);


                    // onContentChanged always sets mOrderTime, so the fallback to the current time
                    // runs only if it has been emptied.
                    if (mOrderTime != null && !mOrderTime.equals("")) {
                        order.setExpectTime(mOrderTime);
                    } else {
                        order.setExpectTime(GiveGetOrderActivity.getTime(new Date(System.currentTimeMillis())));
                    }
                    sendNewOrder(order);
                    mDialog.show();

                } else if (mType == 1) {

                    if (mLocationAddressMy == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "请填写取货地", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mLocationAddressYou == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "请填写收货地", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mImageViewShouCang00.getDrawable().equals(getResources().getDrawable(R.drawable.shoucang))) {
                        mLocationAddressMy.setType(1);
                    } else {
                        mLocationAddressMy.setType(0);
                    }

                    if (mImageViewShouCang01.getDrawable().equals(getResources().getDrawable(R.drawable.shoucang))) {
                        mLocationAddressYou.setType(1);
                    } else {
                        mLocationAddressYou.setType(0);
                    }

                    mTelMy = mTextTelMy.getText().toString();
                    mTelYou = mTextTelYou.getText().toString();

                    if (null == mTelMy || mTelMy.trim().length() <= 0 || mTelMy.trim().length() < 11 || mTelMy.trim().charAt(0) != '1') {
                        Toast.makeText(GiveGetOrderActivity.this, "取货人电话不正确", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    if (null == mTelYou || mTelYou.trim().length() <= 0 || mTelYou.trim().length() < 11 || mTelYou.trim().charAt(0) != '1') {
                        Toast.makeText(GiveGetOrderActivity.this, "收货人电话不正确", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    if (mCharge == null) {
                        Toast.makeText(GiveGetOrderActivity.this, "配送费获取失败,请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    order.setType(1);
                    order.seteAlias(SharedData.phone);
                    order.seteTel(mTelYou);
                    order.setBalua(mCharge);
                    order.setDeliveryCharge(Double.valueOf(mCharge));
                    order.setWeight(Double.valueOf(mWeight));
                    order.setDistance(1000.0);
                    order.setRemark(mRemark);
                    order.setbAddress(mLocationAddressMy.getAddress() + mLocationAddressMy.getName());
                    order.seteAddress(mLocationAddressYou.getAddress() + mLocationAddressYou.getName());
                    order.setDishCount(1);
                    order.setbLat(mLocationAddressMy.getLatlng().latitude);
                    order.setbLng(mLocationAddressMy.getLatlng().longitude);
                    order.seteLng(mLocationAddressYou.getLatlng().longitude);
                    order.seteLat(mLocationAddressYou.getLatlng().latitude);

                    order.setbTel(mTelMy);


                    if (mOrderTime != null && !mOrderTime.equals("")) {
                        order.setExpectTime(mOrderTime);
                    } else {
                        order.setExpectTime(GiveGetOrderActivity.getTime(new Date(System.currentTimeMillis())));
                    }
                    sendNewOrder(order);
                    mDialog.show();
                }
            }
        });

        // Shows a notes popup below the icon; tapping any of its five text items closes it.
        mImageViewZhuYiShiXiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.popzhuyishixiang, (ViewGroup) findViewById(R.id.ry_yhtk01));
                // The size is scaled from a 480x800 design. On a 1080x1920 screen the width is
                // 200*1080/480 = 450 and the height is 250*1920/800 = 600; multiplying before
                // dividing keeps integer precision.
                final PopupWindow window = new PopupWindow(layout, 200 * DeviceMgrUtils.getScreenWidth(GiveGetOrderActivity.this) / 480, 250 * DeviceMgrUtils.getScreenHeight(GiveGetOrderActivity.this) / 800, true);
                window.setFocusable(true);
                window.setAnimationStyle(R.style.AppBaseTheme);
                ColorDrawable cd = new ColorDrawable(
                        android.graphics.Color.TRANSPARENT);
                // 设置window的背景色为透明色
                window.setBackgroundDrawable(cd);
                window.showAsDropDown(v);
                TextView mTextView01 = (TextView) layout.findViewById(R.id.text01);
                TextView mTextView02 = (TextView) layout.findViewById(R.id.text02);
                TextView mTextView03 = (TextView) layout.findViewById(R.id.text03);
                TextView mTextView04 = (TextView) layout.findViewById(R.id.text04);
                TextView mTextView05 = (TextView) layout.findViewById(R.id.text05);
                mTextView01.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                mTextView02.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                mTextView03.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                mTextView04.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                mTextView05.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });


            }
        });


        // Both address rows open MapViewActivity with flag 5. Only the request code (5 for the
        // start, 6 for the end) tells onActivityResult which address to fill.
        mRelativeLayout00.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiveGetOrderActivity.this, MapViewActivity.class);
                intent.putExtra("flag", 5);
                startActivityForResult(intent, 5);
            }
        });
        /*
         *  跳转到地图页面
         */
        mRelativeLayout01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiveGetOrderActivity.this, MapViewActivity.class);
                intent.putExtra("flag", 5);
                startActivityForResult(intent, 6);

            }
        });

        super.onContentChanged();
        // Tapping this row opens a date-and-time picker, and the chosen time replaces mOrderTime
        // and the time label.
        mRelativeLayout04.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                pwTime = new TimePickerView(GiveGetOrderActivity.this, TimePickerView.Type.ALL);
                pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        mOrderTime = GiveGetOrderActivity.getTime(date);
                        mTextViewTime.setText(mOrderTime);
                        pwTime.dismiss();
                    }

                });
                pwTime.show();

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before setContentView so they exist for the listeners and requests that
        // onContentChanged wires up.
        gson = new Gson();
        mDialog = LoadingDialog.createDialog(this).setMessage("正在加载中");
        mDialog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);
        // Read before setContentView because onContentChanged uses mType to choose the labels.
        mType = intent.getIntExtra("type", 0);
        // A start address is preset only when the intent has a non-empty name and non-zero lat and
        // lng; a coordinate of exactly 0 counts as missing.
        if (name != null && !name.equals("") && lat != 0 && lng != 0) {
            LatLng mLatLng = new LatLng(lat, lng);
            mLocationAddressMy = new LocationAddress();
            mLocationAddressMy.setName(name);
            mLocationAddressMy.setLatlng(mLatLng);
            mLocationAddressMy.setAddress(intent.getStringExtra("xiangxiaddress"));
            verifyMyLocation(mLatLng);

        }
        // Triggers onContentChanged, which binds the views.
        setContentView(R.layout.activity_giveorder);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts a pay-info request. It reports message 9 with payInfo on success, 8 with the server
     * info on a server error, 6 on a non-200 status, 3 on unparsable JSON and 2 on other
     * exceptions.
     */
    class HttpGetPayInfo extends Thread {

        String msg;
        String url;

        public HttpGetPayInfo(String url, String msg) {
            this.url = url;
            this.msg = msg;
        }

        public void run() {

            Log.e("orderinfo", msg);
            try {

                URL mURL = new URL(url);
                HttpURLConnection mURLConnection = (HttpURLConnection) mURL.openConnection();

                // setDoOutput lets the connection send a body. The JSON is written as UTF-8, and
                // the connect and read steps each time out after 10 seconds with an exception.
                mURLConnection.setDoOutput(true);
                mURLConnection.setRequestMethod("POST");
                mURLConnection.setRequestProperty("Content-Type",
                        "application/json");

                mURLConnection.setRequestProperty("Charset", "UTF-8");
                mURLConnection.setConnectTimeout(10000);
                mURLConnection.setReadTimeout(10000);
                mURLConnection.connect();
                OutputStream mOutputStream = mURLConnection.getOutputStream();
                mOutputStream.write(msg.getBytes("UTF-8"));
                mOutputStream.flush();
                // getResponseCode completes the request and reads the status line.
                int code = mURLConnection.getResponseCode();
                if (code == 200) {
                    InputStream inptstream = mURLConnection.getInputStream();
                    String response = new String(readStream(inptstream), "UTF8");

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "info" is missing, which ends in
                        // message 3.
                        String info = jsonObject.getString("info");
                        String payInfo = jsonObject.optString("payInfo");
                        Log.i("msg接收", response);
                        // optString gives "" for a missing key, so only an explicit "0" counts as
                        // success.
                        if (!jsonObject.optString("isError").equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("info", info);
                            msg.setData(data);
                            msg.what = 8;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("payInfo", payInfo);
                            msg.setData(data);
                            msg.what = 9;
                            mHandler.sendMessage(msg);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("info", "服务器异常，请您稍后再试");
                    msg.setData(data);
                    msg.what = 6;
                    mHandler.sendMessage(msg);
                }
                mURLConnection.disconnect();
            } catch (MalformedURLException e) {
                // Only logged; no message is posted in this case.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }

        /**
         * Copies the whole stream in 1 KB chunks until read returns -1, then closes it.
         */
        private byte[] readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return outputStream.toByteArray();
        }
    }


    /**
     * 阿里支付
     */
    public void sendAlipay(String orderId) {
        // Asks the server for Alipay parameters for the order id; the reply arrives as message 9
        // or 8.
        JsonParam jsonParam = new JsonParam();
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("orderID", orderId);
        jsonParam.setAction("android_getAlipayInfo");
        jsonParam.setParam(mParams);
        new HttpGetPayInfo(Constant.URL + "/ms/json", gson.toJson(jsonParam)).start();
    }

    /**
     * Same request flow as HttpGetPayInfo. Success posts message 7 with the new orderID, and a
     * server error or a non-200 status posts 6.
     */
    class AddNewOrder extends Thread {

        String msg;
        String url;

        public AddNewOrder(String url, String msg) {
            this.url = url;
            this.msg = msg;
        }

        public void run() {

            Log.e("500错误请求参数", msg);
            try {

                URL mURL = new URL(url);
                HttpURLConnection mURLConnection = (HttpURLConnection) mURL.openConnection();

                mURLConnection.setDoOutput(true);
                mURLConnection.setRequestMethod("POST");
                mURLConnection.setRequestProperty("Content-Type",
                        "application/json");

                mURLConnection.setRequestProperty("Charset", "UTF-8");
                mURLConnection.setConnectTimeout(10000);
                mURLConnection.setReadTimeout(10000);
                mURLConnection.connect();
                OutputStream mOutputStream = mURLConnection.getOutputStream();
                mOutputStream.write(msg.getBytes("UTF-8"));
                mOutputStream.flush();
                int code = mURLConnection.getResponseCode();
                if (code == 200) {
                    InputStream inptstream = mURLConnection.getInputStream();
                    String response = new String(readStream(inptstream), "UTF8");

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String info = jsonObject.getString("info");
                        String orderID = jsonObject.optString("orderID");
                        Log.i("msg接收", response);
                        if (!jsonObject.optString("isError").equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("info", info);
                            msg.setData(data);
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("orderID", orderID);
                            msg.setData(data);
                            msg.what = 7;
                            mHandler.sendMessage(msg);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("info", "服务器异常，请您稍后再试");
                    msg.setData(data);
                    msg.what = 6;
                    mHandler.sendMessage(msg);
                }
                mURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }

        private byte[] readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return outputStream.toByteArray();
        }
    }

    /**
     * 创建新订单
     */
    public void sendNewOrder(Order order) {
        // Gson serializes the whole Order as the param of the add-order action, and the thread's
        // reply drives the payment popup.
        JsonParam jsonParam = new JsonParam();
        jsonParam.setAction("backorder_addMsOrderByJson");
        jsonParam.setParam(order);
        new AddNewOrder(Constant.URL + "/ms/json", gson.toJson(jsonParam)).start();
    }


    /**
     * Same request flow. Success posts 0 with deliveryCharge, a server error posts 1 and a non-200
     * status posts 3.
     */
    class HttpCalculatePrice extends Thread {

        String msg;
        String url;

        public HttpCalculatePrice(String url, String msg) {
            this.url = url;
            this.msg = msg;
        }

        public void run() {

            Log.e("msg测试", msg);
            try {

                URL mURL = new URL(url);
                HttpURLConnection mURLConnection = (HttpURLConnection) mURL.openConnection();

                mURLConnection.setDoOutput(true);
                mURLConnection.setRequestMethod("POST");
                mURLConnection.setRequestProperty("Content-Type",
                        "application/json");

                mURLConnection.setRequestProperty("Charset", "UTF-8");
                mURLConnection.setConnectTimeout(10000);
                mURLConnection.setReadTimeout(10000);
                mURLConnection.connect();
                OutputStream mOutputStream = mURLConnection.getOutputStream();
                mOutputStream.write(msg.getBytes("UTF-8"));
                mOutputStream.flush();
                int code = mURLConnection.getResponseCode();
                if (code == 200) {
                    InputStream inptstream = mURLConnection.getInputStream();
                    String response = new String(readStream(inptstream), "UTF8");
                    Log.e("结果返回", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String info = jsonObject.getString("info");
                        String deliveryCharge = jsonObject.optString("deliveryCharge");

                        if (!jsonObject.optString("isError").equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("info", info);
                            msg.setData(data);
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("deliveryCharge", deliveryCharge);
                            msg.setData(data);
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("info", "服务器异常，请您稍后再试");
                    msg.setData(data);
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                }
                mURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }

        private byte[] readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return outputStream.toByteArray();
        }
    }

    /**
     * 计算价格
     */
    public void sendHttpCalculatePrice(Order order) {
        // Serializes the shared order (coordinates, weight, dish count) for the price action. The
        // JSON is built twice, once for the log and once for the request.
        JsonParam jsonParam = new JsonParam();
        jsonParam.setAction("android_calcDeliveryCharge");
        jsonParam.setParam(order);
        Log.e("", gson.toJson(jsonParam) + "");
        new HttpCalculatePrice(Constant.URL + "/ms/json", gson.toJson(jsonParam)).start();

    }


    /**
     * Same request flow. Success posts 5 with an empty bundle, and a server error or a non-200
     * status posts 6.
     */
    class HttpcollectionAddress extends Thread {

        String msg;
        String url;

        public HttpcollectionAddress(String url, String msg) {
            this.url = url;
            this.msg = msg;
        }

        public void run() {

            Log.e("500错误请求参数", msg);
            try {

                URL mURL = new URL(url);
                HttpURLConnection mURLConnection = (HttpURLConnection) mURL.openConnection();

                mURLConnection.setDoOutput(true);
                mURLConnection.setRequestMethod("POST");
                mURLConnection.setRequestProperty("Content-Type",
                        "application/json");

                mURLConnection.setRequestProperty("Charset", "UTF-8");
                mURLConnection.setConnectTimeout(10000);
                mURLConnection.setReadTimeout(10000);
                mURLConnection.connect();
                OutputStream mOutputStream = mURLConnection.getOutputStream();
                mOutputStream.write(msg.getBytes("UTF-8"));
                mOutputStream.flush();
                int code = mURLConnection.getResponseCode();
                if (code == 200) {
                    InputStream inptstream = mURLConnection.getInputStream();
                    String response = new String(readStream(inptstream), "UTF8");

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String info = jsonObject.getString("info");
                        Log.i("msg接收", response);
                        if (!jsonObject.optString("isError").equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("info", info);
                            msg.setData(data);
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            msg.setData(data);
                            msg.what = 5;
                            mHandler.sendMessage(msg);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("info", "服务器异常，请您稍后再试");
                    msg.setData(data);
                    msg.what = 6;
                    mHandler.sendMessage(msg);
                }
                mURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }

        private byte[] readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return outputStream.toByteArray();
        }
    }

    /**
     * 发送收藏地址
     *
     * @param locationAddress 要收藏的地址
     */
    public void sendShouCang(LocationAddress locationAddress) {
        // Does nothing for a null address or one without a name; beyond that check, getLatlng must
        // not return null.
        if (locationAddress != null && locationAddress.getName() != null) {

            JsonParam jsonParam = new JsonParam();
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("eAddress", locationAddress.getName());
            mParams.put("orAddress", locationAddress.getXiangXiAddress());
            // Coordinates are sent as decimal strings by joining them with "".
            mParams.put("longitude", locationAddress.getLatlng().longitude + "");
            mParams.put("latitude", locationAddress.getLatlng().latitude + "");
            mParams.put("tel", SharedData.phone);
            jsonParam.setAction("android_collectionAddress");
            jsonParam.setParam(mParams);
            Log.e("收藏", gson.toJson(jsonParam));
            new HttpcollectionAddress(Constant.URL + "/ms/json", gson.toJson(jsonParam)).start();
        }

    }

    /**
     * 点我的位置，发出逆地理编码请求
     */
    public void verifyMyLocation(LatLng location) {
        // Each call makes a new GeoCoder. The lookup is asynchronous, so mMycity is set by the
        // callback some time after this method returns.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(
                    ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null) {
                    // Joining with "" turns a null city into the text "null".
                    mMycity = reverseGeoCodeResult.getAddressDetail().city + "";
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(location);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 点对方的位置，发出逆地理编码请求
     */
    public void verifyYouLocation(LatLng location) {
        // Same lookup as verifyMyLocation, but the city goes into mYoucity.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(
                    ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null) {

                    mYoucity = reverseGeoCodeResult.getAddressDetail().city + "";
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(location);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

    }

}
