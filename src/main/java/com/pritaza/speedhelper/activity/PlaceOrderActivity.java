/*
 * Builds and submits a courier order on one screen: a start (b) point and an end (e) point with
 * their phones, plus goods weight, goods type, pickup time and a remark, and then pays for it.
 * Coordinates come from the launching Intent, from a default address, or from SearchPlaceActivity
 * results. Reverse-geocoding the start point gives a district or city name, which leads to a city
 * id from a bundled JSON asset, then to an organization id, then to the server's goods types. Once
 * an organization, a goods type and both non-zero coordinate pairs are known,
 * requestDeliveryCharge fetches the fee, and placeOrder will not open payment until that fee is
 * set. Submitting goes through a payment popup to requestAddOrder, which creates the order and
 * asks the server for Alipay parameters; MyHandler runs the blocking PayTask on a worker thread
 * and routes its result to the success or failure screen.
 */
package com.pritaza.speedhelper.activity;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.GridViewAdapter;
import com.pritaza.speedhelper.alipay.PayResult;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.entity.CityEntity;
import com.pritaza.speedhelper.entity.DeliveryChargeBean;
import com.pritaza.speedhelper.entity.GoodsTypebean;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrganizationBean;
import com.pritaza.speedhelper.entity.WXPayEntity;
import com.pritaza.speedhelper.event.CloseEvent;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.DateUtil;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.utils.FileUtils;
import com.pritaza.speedhelper.utils.ScreenUtil;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.SelectPicPopupWindow;
import com.pritaza.speedhelper.view.TimePickerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form activity that also acts as its own click, reverse-geocode and global-layout listener.
 * initData writes to views that initFindViewById looks up, and initEvent attaches listeners to
 * them, so both depend on initFindViewById having run first. Most state lives in fields shared by
 * several asynchronous network callbacks. Which response arrives last decides what the next
 * request sends.
 */
public class PlaceOrderActivity extends BaseActivity implements View
        .OnClickListener, OnGetGeoCoderResultListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 选择联系人，获取发货电话
     */
    private static final int REQUESTCODE_RECEIPT_CONTACT = 3;
    /**
     * 选择联系人，获取收货电话
     */
    private static final int REQUESTCODE_SHIPPING_CONTACT = 4;
    /**
     * Submit button; requestDeliveryCharge rewrites its text to include the fetched fee.
     */
    private Button btnPay;
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    /**
     * 选择备注
     */
    private TextView tvRemark, tvReceiptAddress, tvShippingAddress, tvWeight;
    /**
     * etReceiptPhone holds the start-side phone (sent as bTel) and etShippingPhone the end-side
     * phone (sent as eTel).
     */
    private EditText etRemark, etReceiptPhone, etShippingPhone;
    /**
     * Pickup-time label; only the time picker rewrites it, and requestDeliveryCharge and
     * requestAddOrder compare its text with the initial literal to tell whether a time was picked.
     */
    private TextView tvArrivedTime;
    /**
     * 是否需要显示备注
     */
    private boolean isShowRemark = false;

    /**
     * 发货描述
     */
    private TextView phone1;
    /**
     * 收货描述
     */
    private TextView tvSP1;
    /**
     * Payment tags compared in requestAddOrder to choose toAliPay or toWXPay; any other value
     * creates the order without starting a payment.
     */
    private static final String PAY_ALIPAY = "alipay";
    private static final String PAY_WEIXIN = "weixin";

    /**
     * 描述时间的class,可以选择格式
     */
    private TimePickerView timePickerView;
    private OptionsPickerView pvOptions;
    /**
     * Picker labels "1Kg" to "25Kg", built in initData; the selected label minus its suffix
     * becomes goodsWeight.
     */
    private ArrayList<String> mWeightGoods;
    /**
     * Start (b) and end (e) coordinates. calculateFee, placeOrder, the weight-picker listener and
     * the end-address click handler treat a value of 0.0 in a side's latitude or longitude as "not
     * chosen".
     */
    private double bLatitude = 0.0, bLongitude = 0.0, eLatitude = 0.0, eLongitude = 0.0;
    /**
     * 发货地址
     */
    private String bAddress = "";
    /**
     * 发货地址的门牌号
     */
    private String bDetailAddress = "";
    /**
     * 收货地址
     */
    private String eAddress = "";
    /**
     * 默认地址
     */
    private String defultAddress = "";
    /**
     * 具体门牌号
     */
    private String orDetailAddress = "";
    /**
     * 配送费用
     */
    private String deliveryCharge = "";
    /**
     * 重量
     */
    private String goodsWeight = "1";
    /**
     * 2：发货，1：取货
     */
    private String mOrderType = "";
    /**
     * 当前手机所在城市
     */
    private String mCity = "";
    /**
     * City of the end point, from the Intent, the location fix or the end-point picker result;
     * placeOrder requires it to be in mCitylist, while calculateFee only requires it to be
     * non-empty.
     */
    private String mBottomCity = "";

    /**
     * 服务器返回的订单号
     */
    private String mOrderid;
    /**
     * 地址解析
     */
    private GeoCoder mSearch = null;
    /**
     * Request codes for the start-point and end-point pickers; onActivityResult tells the four
     * kinds of result apart by these and the two contact codes, so all four values must stay
     * distinct.
     */
    private static final int REQUESTCODE_TOP = 1;
    private static final int REQUESTCODE_BOTTOM = 2;

    /**
     * 用户自己手机号
     */
    private String mPhone;

    /**
     * 调整界面
     */
    private ScrollView myScrollview;
    /**
     * 底部填充的view
     */
    private View view;
    /**
     * 用户输入的收货电话
     */
    private String mEphone;
    /**
     * 输入的发货电话
     */
    private String mBphone;
    /**
     * 默认地址
     */
    private AddressEntity.DomainsBean mDefaultaddress;
    /**
     * 备注
     */
    private String mRemarksText;

    /**
     * Goods-type grid, laid out as a single horizontal row by setGridViewData.
     */
    private GridView gridView;
    private GridViewAdapter gridViewAdapter;
    private SelectPicPopupWindow mMenuWindow;
    /**
     * Names of in-service cities, from the "citylist" extra or from getSelectCitys. While it is
     * null or empty, placeOrder returns without any message and calculateFee does nothing.
     */
    private ArrayList<String> mCitylist;
    private TextView mIv_all_selectcity;
    /**
     * Organization id as text, set from the first organization returned in getOrgIdByCityId; while
     * it is empty, the grid tap, weight and end-point paths skip the fee request.
     */
    private String orgId = "";
    /**
     * District name from the latest reverse-geocode result; it is the first name tried in the
     * organization lookup.
     */
    private String district = "";
    /**
     * 从asset读取的城市id
     */
    private List<CityEntity.CityListBean> cityList = new ArrayList<>();

    private CityEntity mCityEntity;

    /**
     * Attempt counter for the organization lookup. A value of 1 means the district name is being
     * tried, and 2 means the fallback to the city name has been sent. It is reset to 1 on success
     * and on each new reverse-geocode result.
     */
    private int max = 1;
    /**
     * Shared Gson used for every request body and for most responses.
     */
    private Gson mGson;
    /**
     * List handed to the GridViewAdapter and then changed in place with clear/addAll; each change
     * is followed by notifyDataSetChanged or by setGridViewData.
     */
    private ArrayList<GoodsTypebean.GoodsType> goodsTypeList = new ArrayList<>();
    /**
     * Selected goods type as text. It is set to the first type when the list loads, and grid taps
     * change it.
     */
    private String productType = "";
    /**
     * Labels that show the contact name found for the start-side and end-side phone, wrapped in
     * parentheses.
     */
    private TextView tvName1;
    private TextView tvName2;

    /**
     * ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so onGlobalLayout can
     * measure the covered height from the visible display frame.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_place_order);
    }

    @Override
    protected void initFindViewById() {
        // Registered here and unregistered in onDestroy, so a CloseEvent posted at any point in
        // between reaches onEventAsync.
        EventBus.getDefault().register(this);
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mIv_all_selectcity = (TextView) findViewById(R.id.iv_all_selectcity);

        tvReceiptAddress = (TextView) findViewById(R.id.tvReceiptAddress);
        tvShippingAddress = (TextView) findViewById(R.id.tvShippingAddress);

        etReceiptPhone = (EditText) findViewById(R.id.etReceiptPhone);
        etShippingPhone = (EditText) findViewById(R.id.etShippingPhone);

        tvArrivedTime = (TextView) findViewById(R.id.tvArrivedTime);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        etRemark = (EditText) findViewById(R.id.etRemark);
        btnPay = (Button) findViewById(R.id.btnPay);

        /**
         * 发货描述
         */
        phone1 = (TextView) findViewById(R.id.phone1);
        /**
         * 发货地址描述
         */
        tvSP1 = (TextView) findViewById(R.id.tvSP1);
        /**
         * 打开通讯录的控件
         */
        ibReceipt = (ImageButton) findViewById(R.id.ibReceipt);
        ibShipping = (ImageButton) findViewById(R.id.ibShipping);
        /**
         * 显示联系人的姓名
         */
        tvName1 = (TextView) findViewById(R.id.tvName1);
        tvName2 = (TextView) findViewById(R.id.tvName2);

        view = findViewById(R.id.fill_view);
        myScrollview = (ScrollView) findViewById(R.id.scrollowview);

        // The decor view supplies the visible frame and root height to onGlobalLayout, and is
        // where initEvent, onResume and onPause attach or detach the layout listener.
        mRoot = getWindow().getDecorView();
        mGson = new Gson();

        etRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down in the remark box, every ancestor is asked not to
                // intercept touches, so the ScrollView does not take the drag and the box can
                // scroll its own text. ACTION_UP hands interception back. Returning false leaves
                // the event to the EditText itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // 对内容的字数进行限制
        etRemark.addTextChangedListener(new EditChangedListener(etRemark, 140,
                mRemarksText));

        /**
         * 商品类型
         */
        gridView = (GridView)findViewById(R.id.gridview);
        // goodsTypeList is still empty here; getProductType fills it later and calls
        // setGridViewData.
        gridViewAdapter = new GridViewAdapter(this, goodsTypeList);
        gridView.setAdapter(gridViewAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridViewAdapter.setSelectedIndex(position);
                // The item's productType is turned into text by appending an empty string. The fee
                // is recalculated on a tap only if an organization has already been resolved.
                productType = goodsTypeList.get(position).productType + "";
                if (EmptyUtils.isNotEmpty(productType) && EmptyUtils.isNotEmpty(orgId)) {
                    calculateFee();
                }
            }
        });

    }

    /**
     * Lays the goods types out in one row: the column count equals the number of types, the grid
     * width is size × 80 dp, each column is 60 dp wide and the spacing is 25 px. For example, 4
     * types at density 3.0 give a grid 960 px wide with 180 px columns. NO_STRETCH keeps these
     * widths fixed instead of filling leftover space.
     */
    private void setGridViewData() {
        // 获取列项得总数
        int size = goodsTypeList.size();
        // 设置每列得宽度
        int length = 60;
        // 获取应用的窗口
        DisplayMetrics dm = new DisplayMetrics();
        // 获取窗口管理器
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取窗口密度
        float density = dm.density;
        // 获取总宽度
        int gridviewWidth = (int) (size * 80 * density);
        // 每列项的宽度
        int itemWidth = (int) (length * density);

        // 定义LinearLayout 线性布局的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // gridView控件设置布局参数
        gridView.setLayoutParams(params);
        // GridView中每列的宽度
        gridView.setColumnWidth(itemWidth);
        // 每项之间的宽度
        gridView.setHorizontalSpacing(25);
        // 设置GridView的对齐方式
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 设置列的个数
        gridView.setNumColumns(size);
        // Highlights index 0 to match getProductType, which sets productType from
        // goodsTypeList.get(0) right after this call.
        gridViewAdapter.setSelectedIndex(0);
    }

    /**
     * Every clickable control routes to onClick, which dispatches on the view id.
     */
    @Override
    protected void initEvent() {
        tvRemark.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        tvArrivedTime.setOnClickListener(this);
        mIv_all_selectcity.setOnClickListener(this);
        mIv_all_back.setOnClickListener(this);
        tvWeight.setOnClickListener(this);
        tvReceiptAddress.setOnClickListener(this);
        tvShippingAddress.setOnClickListener(this);
        ibReceipt.setOnClickListener(this);
        ibShipping.setOnClickListener(this);

        // Starts keyboard tracking; onResume adds the same listener again and onPause removes it.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Configures the location client that initData starts when a city extra is missing: high
     * accuracy with GPS, bd09ll coordinates, and address details requested, which
     * MyLocationListener needs to read getCity.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true);

        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false

        option.setIsNeedLocationPoiList(true);
        //可选，是否需要周边POI信息，默认为不需要，即参数为false
        //如果开发者需要获得周边POI信息，此处必须为true

        option.setIgnoreKillProcess(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
    }

    /**
     * Gate in front of requestDeliveryCharge. Callers check orgId and productType before calling
     * it, so it only checks the cities and the two points.
     */
    private void calculateFee() {
        // If either city name or the service list is empty, the method returns without a message,
        // so the not-served message below appears only once the list is known.
        if (EmptyUtils.isNotEmpty(mCity) && EmptyUtils.isNotEmpty(mBottomCity) && EmptyUtils.isNotEmpty(mCitylist) && mCitylist.size() > 0) {
            // Only the start city mCity is checked here; placeOrder later checks both cities.
            if (mCitylist.contains(mCity)) {
                // The fee is requested only when both addresses are set with non-zero coordinates;
                // otherwise nothing happens until a later change calls this again.
                if (EmptyUtils.isNotEmpty(bAddress) && bLongitude != 0.0 && bLatitude != 0.0 && EmptyUtils.isNotEmpty(eAddress) && eLatitude != 0.0 && eLongitude != 0.0) {
                    requestDeliveryCharge();
                }
            } else {
                // For an unserved start city, the goods types are cleared so the grid shows none.
                ToastUtils.showLongToast(this, "该城市暂未开通服务！");
                goodsTypeList.clear();
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up location and geocoding, then reads the launching Intent: order type, both city
     * names, the service city list and an optional default address. Type "1" prefills the end side
     * and type "2" the start side. Afterwards it labels the form for the order type, creates the
     * payment Handler and builds the weight picker.
     */
    @Override
    protected void initData() {
        //定位初始化 百度
        mLocationClient = new LocationClient(this);
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        //初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // This activity receives both geocode callbacks. onGetReverseGeoCodeResult drives the
        // organization lookup.
        mSearch.setOnGetGeoCodeResultListener(this);
        mPhone = UserSpBusiness.getInstance().getPhone();
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            mOrderType = intent.getStringExtra("orderType");
            mCity = intent.getStringExtra("city");
            mBottomCity = intent.getStringExtra("bottomcity");
            if (EmptyUtils.isEmpty(mCity) || EmptyUtils.isEmpty(mBottomCity)) {
                // A location fix is needed only to fill the city names, so the client is not
                // started here when both extras are present.
                mLocationClient.start();
            }
            //  配送范围
            mCitylist = intent.getStringArrayListExtra("citylist");
            if (EmptyUtils.isEmpty(mCitylist)) {
                // The service list is fetched only when the caller passed none. getSelectCitys
                // replaces mCitylist asynchronously, so placeOrder can see it empty until the
                // response arrives.
                getSelectCitys();
            }

            mDefaultaddress = (AddressEntity.DomainsBean) intent.getSerializableExtra
                    ("defaultaddress");
            // With a default address, its name and phone prefill whichever side the order type
            // selects; the user's own phone mPhone is used only when there is no default address.
            if (EmptyUtils.isNotEmpty(mDefaultaddress)) {
                defultAddress = mDefaultaddress.getName();
                mEphone = mDefaultaddress.getPhone();
            }
            // Callers must supply the "orderType" extra, because equals is called on it directly.
            if (mOrderType.equals("1")) {
                /**
                 * 显示 收货地址
                 */
                if (EmptyUtils.isNotEmpty(mDefaultaddress)) {
                    eAddress = defultAddress;
                    orDetailAddress = mDefaultaddress.getOrAddress();
                    eLatitude = mDefaultaddress.getLatitude();
                    eLongitude = mDefaultaddress.getLongitude();
                    tvShippingAddress.setText(OtherUtils.
                            getReplaceDate(defultAddress) + OtherUtils
                            .getReplaceDate(orDetailAddress));
                    tvShippingAddress.setTextColor(getResources().getColor(R.color.black));
                    etShippingPhone.setText(mEphone);
                } else {
                    // Without a default address, the point comes from the "name", "mLatitude" and
                    // "mLongitude" extras; a missing coordinate defaults to 0, which later counts
                    // as "not chosen".
                    eAddress = intent.getStringExtra("name");
                    eLatitude = intent.getDoubleExtra("mLatitude", 0);
                    eLongitude = intent.getDoubleExtra("mLongitude", 0);
                    tvShippingAddress.setText(OtherUtils.getReplaceDate(eAddress));
                    tvShippingAddress.setTextColor(getResources().getColor(R.color.black));
                    etShippingPhone.setText(mPhone);
                }
            } else if (mOrderType.equals("2")) {
                /**
                 * 显示发货地址
                 */
                if (EmptyUtils.isNotEmpty(mDefaultaddress)) {
                    bAddress = defultAddress;
                    bDetailAddress = mDefaultaddress.getOrAddress();
                    bLatitude = mDefaultaddress.getLatitude();
                    bLongitude = mDefaultaddress.getLongitude();
                    tvReceiptAddress.setText(OtherUtils.getReplaceDate(defultAddress) +
                            OtherUtils.getReplaceDate(bDetailAddress));
                    tvReceiptAddress.setTextColor(getResources().getColor(R.color
                            .black));
                    etReceiptPhone.setText(mEphone);
                } else {
                    bAddress = intent.getStringExtra("name");
                    bLatitude = intent.getDoubleExtra("mLatitude", 0);
                    bLongitude = intent.getDoubleExtra("mLongitude", 0);
                    tvReceiptAddress.setText(OtherUtils.getReplaceDate(bAddress));
                    tvReceiptAddress.setTextColor(getResources().getColor(R.color.black));
                    etReceiptPhone.setText(mPhone);
                }

                // Only the start point is reverse-geocoded. For type "1" this happens later, when
                // the user picks a start point and onActivityResult calls reverseGeoCode.
                LatLng target = new LatLng(bLatitude, bLongitude);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            }

        }

        // Titles and the start-side labels depend on the order type; any other value leaves the
        // layout's own texts.
        if (EmptyUtils.isNotEmpty(mOrderType) && mOrderType.equals("2")) {
            mTv_alltitle.setText("代送");
            phone1.setText("发货电话");
            tvSP1.setText("发货地址");
        } else if (EmptyUtils.isNotEmpty(mOrderType) && mOrderType.equals("1")) {
            mTv_alltitle.setText("代取");
            phone1.setText("取货电话");
            tvSP1.setText("取货地址");
        }
        //保存订单id，偏好设置 状态为mOrderType
        UserSpBusiness.getInstance().saveOrderidstate(mOrderType);
        // Created on the thread running initData, so messages posted from the payment worker
        // thread are handled on this thread.
        mHandler = new MyHandler();
        pvOptions = new OptionsPickerView<>(this);

        mWeightGoods = new ArrayList<>();
        // Options "1Kg" to "25Kg"; index 0 is preselected, matching the default goodsWeight of
        // "1".
        for (int i = 1; i <= 25; i++) {
            mWeightGoods.add(i + "Kg");
        }
        pvOptions.setPicker(mWeightGoods);
        pvOptions.setTitle("重量选择");
        pvOptions.setSubmitText("确定");

        pvOptions.setCyclic(false);
        pvOptions.setCancelable(true);
        pvOptions.setSelectOptions(0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String weight = mWeightGoods.get(options1);
                // Strips the two-character "Kg" suffix, so "12Kg" becomes "12", the value sent as
                // weight.
                goodsWeight = weight.substring(0, weight.length() - 2);
                tvWeight.setText(weight);
                tvWeight.setTextColor(getResources().getColor(R.color.black));
                // Unlike calculateFee, this path requires orgId and productType itself and does
                // not check the city against mCitylist before requesting the fee.
                if (EmptyUtils.isNotEmpty(bAddress) && bLongitude != 0.0 && bLatitude != 0.0 && EmptyUtils.isNotEmpty(eAddress) && eLatitude != 0.0 && eLongitude != 0.0 && EmptyUtils.isNotEmpty(orgId) && EmptyUtils.isNotEmpty(productType)) {
                    requestDeliveryCharge();
                }
            }
        });
        mIv_all_selectcity.setVisibility(View.VISIBLE);
        mIv_all_selectcity.setText("服务协议");
        mIv_all_selectcity.setTextColor(getResources().getColor(R.color.black));
        btnPay.setText("提交订单");

    }

    /**
     * Maps a district or city name to a numeric id using the cityjson.json asset. Every array
     * element is parsed into a CityListBean and appended to cityList, and the first entry whose
     * name equals the argument supplies the id. An id of 0 means no match, and the chain stops
     * here with no request and no message.
     */
    private void getDistrictId(String district) {

        int id = 0;
        String area = FileUtils.readAssets(this, "cityjson.json");
        try {
            JSONArray json = new JSONArray(area);
            for (int i = 0; i < json.length(); i++) {
                CityEntity.CityListBean cityListBean = mGson.fromJson(json.getString(i),
                        CityEntity.CityListBean.class);
                cityList.add(cityListBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Linear search in list order, so the first entry with the name wins when names repeat.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getName().equals(district)) {
                id = cityList.get(i).getId();
                break;
            }
        }
        if (id != 0) {
            getOrgIdByCityId(id);
        }
    }

    /**
     * Asks the server which organization serves a city id. Code 0 takes the first organization,
     * loads its goods types and resets the counter. Code 1 means none was found: the first time it
     * retries with the city name, the second time it reports the city as not served. Any other
     * code shows the server's info text.
     */
    private void getOrgIdByCityId(int id) {
        JsonParam jsonParam = new JsonParam();
        jsonParam.setCity_code(String.valueOf(id));

        String toJson = mGson.toJson(jsonParam);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.GET_ORGANIZATION_BY_JSON)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(toJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            OrganizationBean organizationBean = mGson.fromJson(response, OrganizationBean.class);
                            if (organizationBean.getCode() == 0) {
                                orgId = organizationBean.organizations.get(0).id + "";
                                if (EmptyUtils.isNotEmpty(orgId)) {
                                    getProductType();
                                }
                                // A success ends the lookup, so the next reverse-geocode or retry
                                // starts counting from 1 again.
                                max = 1;
                            } else if (organizationBean.getCode() == 1) {
                                // A second "none found" answer, after the city-name fallback,
                                // clears the grid and stops.
                                if (max == 2) {
                                    ToastUtils.showShortToast(PlaceOrderActivity.this, "该城市暂未开通服务！");
                                    goodsTypeList.clear();
                                    gridViewAdapter.notifyDataSetChanged();
                                } else {
                                    if (EmptyUtils.isNotEmpty(mCity)) {
                                        getDistrictId(mCity);
                                    }
                                    // Incremented after the retry is sent. The retry's response
                                    // arrives later through this callback, when max is already 2,
                                    // so a second code 1 ends the chain. Trace: district tried →
                                    // code 1 with max 1 → city tried, max becomes 2 → code 1 →
                                    // message. If the city name has no id, no second response
                                    // comes.
                                    max++;
                                }
                            } else {
                                ToastUtils.showShortToast(PlaceOrderActivity.this, organizationBean.getInfo());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the goods types for orgId. On success with a non-empty list, it rebuilds the grid,
     * makes the first type the selection and runs calculateFee. An empty list or non-zero code
     * shows the server's info text and leaves the old list in place. Network errors are dropped
     * without a message.
     */
    private void getProductType() {
        JsonParam jsonParam = new JsonParam();
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        jsonParam.basisFee = map;

        String toJson = mGson.toJson(jsonParam);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.BASIS_GET_PRODUCT_TYPE)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(toJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GoodsTypebean goodsTypeBean = mGson.fromJson(response, GoodsTypebean.class);
                        if (goodsTypeBean.getCode() == 0) {
                            if (goodsTypeBean.basisFeeList != null && goodsTypeBean.basisFeeList.size() > 0) {
                                Log.i("getProductType--->", response);
                                goodsTypeList.clear();
                                goodsTypeList.addAll(goodsTypeBean.basisFeeList);
                                // The layout must be rebuilt before productType is read from index
                                // 0, so the highlighted item and the value sent agree.
                                setGridViewData();
                                productType = goodsTypeList.get(0).productType + "";
                                if (EmptyUtils.isNotEmpty(productType)) {
                                    calculateFee();
                                }
                            } else {
                                ToastUtils.showShortToast(PlaceOrderActivity.this, goodsTypeBean.getInfo());
                            }
                        } else {
                            ToastUtils.showShortToast(PlaceOrderActivity.this, goodsTypeBean.getInfo());
                        }

                    }
                });
    }

    /**
     * Only reverseGeoCode is called in this class, so this forward result is just logged.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtils.e(geoCodeResult.getAddress());
    }

    /**
     * Result of reverse-geocoding the start point. mCity is overwritten with the geocoded city
     * even if a picker just set it. If a district is present, the organization lookup restarts
     * from the district with the counter reset, so getOrgIdByCityId can still fall back to the
     * city.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (EmptyUtils.isNotEmpty(reverseGeoCodeResult)) {
            mCity = reverseGeoCodeResult.getAddressDetail().city;

            district = reverseGeoCodeResult.getAddressDetail().district;

            if (EmptyUtils.isNotEmpty(district)) {
                max = 1;
                getDistrictId(district);
            }


        }
    }


    /**
     * Contact-picker buttons: ibReceipt fills the start-side phone and ibShipping the end-side
     * phone.
     */
    private ImageButton ibReceipt, ibShipping;

    /**
     * Dispatches by view id. The "Receipt" controls hold the start (b) side and the "Shipping"
     * controls the end (e) side, as the fields and request codes they use show.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            /**
             * 调用手机通讯录界面，选取联系人
             */
            case R.id.ibReceipt:
                // Opens the system phone-number picker; the chosen row's URI returns to
                // onActivityResult under REQUESTCODE_RECEIPT_CONTACT.
                Uri uri1 = Uri.parse("content://contacts");
                Intent contact1 = new Intent(Intent.ACTION_PICK, uri1);
                contact1.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(contact1, REQUESTCODE_RECEIPT_CONTACT);
                break;
            case R.id.tvReceiptAddress:
                // 表示选择发货地址
                Intent top_address = new Intent(PlaceOrderActivity.this, SearchPlaceActivity
                        .class);
                // The current start point is passed to the picker only when the label has text;
                // "topcity" = 1 tells SearchPlaceActivity it serves the start side, and the result
                // returns under REQUESTCODE_TOP.
                String tv_top_address = tvReceiptAddress.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(tv_top_address)) {
                    top_address.putExtra("address", bAddress);
                    top_address.putExtra("bLongitude", bLongitude);
                    top_address.putExtra("bLatitude", bLatitude);
                    top_address.putExtra("oraddress", bDetailAddress);
                }
                top_address.putExtra("topcity", 1);
                top_address.putExtra("isclicktopcity", true);
                startActivityForResult(top_address, REQUESTCODE_TOP);
                break;

            case R.id.ibShipping:
                Uri uri2 = Uri.parse("content://contacts");
                Intent contact2 = new Intent(Intent.ACTION_PICK, uri2);
                contact2.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(contact2, REQUESTCODE_SHIPPING_CONTACT);
                break;
            case R.id.tvShippingAddress:
                // 选择收货地址
                Intent bottom_address = new Intent(PlaceOrderActivity.this,
                        SearchPlaceActivity.class);
                /**
                 * 下面为修改地址后重新传过去
                 */
                if (EmptyUtils.isNotEmpty(eAddress) && eLongitude != 0.0 && eLatitude !=
                        0.0) {
                    bottom_address.putExtra("address", eAddress);
                    bottom_address.putExtra("bLongitude", eLongitude);
                    bottom_address.putExtra("bLatitude", eLatitude);
                    bottom_address.putExtra("oraddress", orDetailAddress);
                }
                // The end-point picker gets "bottomcity" = 2, and receives the current point only
                // when eAddress and both its coordinates are set; its result returns under
                // REQUESTCODE_BOTTOM.
                bottom_address.putExtra("bottomcity", 2);
                bottom_address.putExtra("isclickbottomcity", true);
                startActivityForResult(bottom_address, REQUESTCODE_BOTTOM);
                break;
            case R.id.tvArrivedTime:
                // Reference date from DateUtil.getNewDate(30), computed once when the picker opens
                // and used both as the initial value and in the past-time check.
                Date newDate = DateUtil.getNewDate(30);
                // 选择时间
                timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
                timePickerView.setTime(newDate);
                timePickerView.setCyclic(true);
                timePickerView.setOnTimeSelectListener(new TimePickerView
                        .OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        long choose = DateUtil.formateDate(date);
                        long current = newDate.getTime();
                        // A chosen value is refused only when it is more than 60000 below the
                        // reference. In milliseconds, a reference of 10:30:00 accepts 10:29:30,
                        // because 10:30:30 is not below 10:30:00, and refuses 10:28:00. After a
                        // refusal the dialog stays open.
                        if (choose + 60000 < current) {
                            ToastUtils.showShortToast(PlaceOrderActivity.this,
                                    "请选择未来时间");
                        } else {
                            // requestDeliveryCharge and requestAddOrder read this label back and
                            // append ":00" to it.
                            String time = DateUtil.format(date, "yyyy-MM-dd HH:mm");
                            tvArrivedTime.setText(time);
                            tvArrivedTime.setTextColor(getResources().getColor(R.color.black));
                            timePickerView.dismiss();
                        }

                    }
                });
                timePickerView.show();
                break;
            case R.id.tvWeight:
                // Any weight change triggers a fee request from the picker's listener once both
                // points, the organization and the goods type are known.
                pvOptions.show();
                break;
            // Toggles the remark box between VISIBLE and INVISIBLE; INVISIBLE keeps its space in
            // the layout.
            case R.id.tvRemark:
                // 控制备注
                if (isShowRemark) {
                    etRemark.setVisibility(View.INVISIBLE);
                    isShowRemark = false;
                } else {
                    etRemark.setVisibility(View.VISIBLE);
                    isShowRemark = true;
                }
                break;
            // Validation happens in placeOrder; the order is created only after a payment option
            // is chosen in the popup.
            case R.id.btnPay:
                // 下单 并进行支付
                placeOrder();
                break;

            case R.id.iv_all_selectcity:
                // 打开配送规则
                Intent intent = new Intent(this, DistributionRuleActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void placeOrder() {
        // Validates in a fixed order and stops at the first problem with one message. The checks
        // are: both cities known and served, start phone, end phone, start address and
        // coordinates, end address and coordinates, then a fetched fee. When all pass, the payment
        // popup opens. The start-side messages say pickup or sending according to mOrderType.
        if (mCitylist != null && mCitylist.size() > 0) {
            if (EmptyUtils.isNotEmpty(mCity) && EmptyUtils.isNotEmpty(mBottomCity)) {
                if (mCitylist.contains(mCity) && mCitylist.contains(mBottomCity)) {
                    if (etReceiptPhone.getText().toString().trim().equals("")) {
                        if (mOrderType.equals("1")) {
                            ToastUtils.showShortToast(this, "请输入取货电话");
                        } else {
                            ToastUtils.showShortToast(this, "请输入发货电话");
                        }
                    } else if (etShippingPhone.getText().toString().trim().equals("")) {
                        ToastUtils.showShortToast(this, "请输入收货电话");
                    } else if (bAddress.equals("") || bLatitude == 0.0 || bLongitude == 0.0) {
                        if (mOrderType.equals("1")) {
                            // 取货地址
                            ToastUtils.showShortToast(this, "请选择取货地址");
                        } else {
                            ToastUtils.showShortToast(this, "请选择发货地址");
                        }
                    } else if (eAddress.equals("") || eLatitude == 0.0 || eLongitude == 0.0) {
                        ToastUtils.showShortToast(this, "请选择收货地址");
                    } else if (deliveryCharge.equals("")) {
                        ToastUtils.showShortToast(this, "配送费获取失败,请重试");
                    } else {
                        if (EmptyUtils.isNotEmpty(mOrderType)) {
                            openPopupwind();
                        }
                    }
                } else {
                    ToastUtils.showLongToast(this, "该城市暂未开通服务");

                }
            } else {
                ToastUtils.showLongToast(this, "城市获取失败，请重试");
            }

        }
    }


    /**
     * 计算配送费用
     */
    private void requestDeliveryCharge() {
        // Posts both points, weight, goods type and organization to the fee service; every
        // coordinate, longitudes included, goes through OtherUtils.interceptLatitude. On code 0
        // the fee is kept in deliveryCharge, which placeOrder requires and requestAddOrder sends,
        // and is shown on the submit button. Otherwise the server's info text is shown. A failed
        // request leaves the previous fee in place.
        JsonParam jsonParam = new JsonParam();
        Map<String, String> domain = new HashMap<>();
        domain.put("bLat", OtherUtils.interceptLatitude(bLatitude));
        domain.put("bLng", OtherUtils.interceptLatitude(bLongitude));
        domain.put("eLat", OtherUtils.interceptLatitude(eLatitude));
        domain.put("eLng", OtherUtils.interceptLatitude(eLongitude));
        domain.put("weight", goodsWeight);
        domain.put("productType", productType);
        domain.put("orgId", orgId);

        String time = tvArrivedTime.getText().toString().trim();
        // Only the time picker rewrites this label, so matching the literal means no time was
        // picked and the current time from DateUtil is sent. A picked "yyyy-MM-dd HH:mm" value
        // gets ":00" appended, so "… 14:30" is sent as "… 14:30:00".
        if (time.equals("选取时间")) {
            jsonParam.deliveryTime = DateUtil.getCurDateStr();
        } else {
            jsonParam.deliveryTime = time + ":00";
        }
        jsonParam.domain = domain;

        String toJson = mGson.toJson(jsonParam);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.BASIS_GET_DELIVERY_CHARGE)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(toJson)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("getDeliveryCharge--->", response);
                        if (EmptyUtils.isNotEmpty(response)) {
                            DeliveryChargeBean deliveryChargeBean = mGson.fromJson(response,
                                    DeliveryChargeBean.class);
                            if (deliveryChargeBean.getCode() == 0) {
                                deliveryCharge = OtherUtils.doubleToString
                                        (deliveryChargeBean.getDomain()
                                                .getDeliveryCharge());
                                // The displayed amount is the same string placeOrder checks and
                                // requestAddOrder sends.
                                btnPay.setText("提交订单\t\t(信息服务费 " + deliveryCharge + "元)");
                            } else {
                                ToastUtils.showShortToast(PlaceOrderActivity.this,
                                        deliveryChargeBean.getInfo());
                            }
                        }

                    }
                });
    }


    /**
     * 请求提交订单接口
     *
     * @param orderType
     * @param paytag    PAY_ALIPAY为支付宝 PAY_WEIXIN为微信
     */
    private void requestAddOrder(final String orderType, final String paytag) {
        // Creates the order on the server from the form's current state. tel and userAccount both
        // carry the logged-in user's phone, and soureCode joins "android", that phone and the
        // current time in milliseconds. On code 0 it saves the returned id and the user's own side
        // as the last address, then starts the payment matching paytag. The dialog opened here
        // closes after the response.
        startProgressDialog(this);
        JsonParam jsonParam = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("tel", mPhone);

        param.put("userAccount", mPhone);

        param.put("type", Constant.TYPECODE);

        param.put("bTel", etReceiptPhone.getText().toString().trim());
        param.put("bLat", OtherUtils.interceptLatitude(bLatitude));
        param.put("bLng", OtherUtils.interceptLatitude(bLongitude));
        param.put("eTel", etShippingPhone.getText().toString().trim());
        param.put("eAddress", eAddress);
        param.put("eLat", OtherUtils.interceptLatitude(eLatitude));
        param.put("eLng", OtherUtils.interceptLatitude(eLongitude));

        param.put("soureCode", "android" + mPhone + System.currentTimeMillis());
        param.put("payStatus", "0");
        param.put("orderFrom", "极速跑腿(Android)");
        param.put("orderType", orderType);
        param.put("deliveryCharge", deliveryCharge);
        param.put("weight", goodsWeight);

        String time = tvArrivedTime.getText().toString().trim();
        if (time.equals("选取时间")) {
            param.put("pickTimeStr", DateUtil.getCurDateStr());
        } else {
            param.put("pickTimeStr", time + ":00");
        }
        // The remark is read at submit time even when the box is hidden, so text typed before
        // hiding it is still sent.
        mRemarksText = etRemark.getText().toString().trim();
        param.put("remark", mRemarksText);
        // 发货地址，收货地址
        param.put("bAddress", bAddress);
        param.put("bDetialAddress", bDetailAddress);
        param.put("orAddress", orDetailAddress);
        param.put("productType", productType);
        param.put("orgId", orgId);

        jsonParam.setParam(param);
        String toJson = mGson.toJson(jsonParam);
        LogUtils.e("下单请求的参数:" + toJson);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.BACKORDER_ADDMSORDERBYJSON)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(toJson)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            LogUtils.e(response + "---提交订单返回参数");
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                // A missing or non-numeric code throws here; the catch below
                                // swallows it, and the dialog is still closed after the try block.
                                if (Integer.valueOf(code) == 0) {
                                    JSONObject domain = jsonObject.getJSONObject(
                                            "domain");
                                    mOrderid = domain.getString("id");
                                    UserSpBusiness.getInstance().saveOrderid(mOrderid);
                                    // The side saved matches the side initData prefills from the
                                    // default address for each order type: end for "1", start for
                                    // "2".
                                    if (mOrderType.equals("1")) {
                                        UserSpBusiness.getInstance().saveAddress(eAddress);
                                        UserSpBusiness.getInstance().saveLatitude
                                                (OtherUtils
                                                        .interceptLatitude(eLatitude));
                                        UserSpBusiness.getInstance().saveLongitude
                                                (OtherUtils
                                                        .interceptLatitude(eLongitude));
                                    } else if (mOrderType.equals("2")) {
                                        UserSpBusiness.getInstance().saveAddress(bAddress);
                                        UserSpBusiness.getInstance().saveLatitude
                                                (OtherUtils
                                                        .interceptLatitude(bLatitude));
                                        UserSpBusiness.getInstance().saveLongitude
                                                (OtherUtils
                                                        .interceptLatitude(bLongitude));
                                    }

                                    // toAliPay and toWXPay each open their own progress dialog
                                    // after this one is closed below.
                                    if (paytag.equals(PAY_ALIPAY)) {
                                        toAliPay(mOrderid);
                                    } else if (paytag.equals(PAY_WEIXIN)) {
                                        toWXPay(mOrderid);
                                    }


                                } else {
                                    ToastUtils.showShortToast(PlaceOrderActivity.this, info);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        stopProgressDialog();
                    }
                });

    }

    /**
     * 打开支付方式选择弹窗
     */
    private void openPopupwind() {
        // 实例化SelectPicPopupWindow
        mMenuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon submits the order for Alipay and closes the popup. The right icon
                // only shows a message and keeps the popup open, and close just dismisses. Any
                // other view id that reaches this listener finishes the activity.
                switch (v.getId()) {
                    case R.id.iv_popup_left:
                        // 调用支付宝方法
                        requestAddOrder(mOrderType, PAY_ALIPAY);
                        // Dismissing runs the listener set below, which restores the window's
                        // alpha.
                        mMenuWindow.dismiss();
                        break;
                    case R.id.iv_popup_right:
                        ToastUtils.showShortToast(PlaceOrderActivity.this, "微信支付更新中，请先使用支付宝支付！");
                        break;
                    case R.id.iv_popup_close:
                        mMenuWindow.dismiss();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        }, true);
        // 设置layout在PopupWindow中显示的位置
        mMenuWindow.showAtLocation(btnPay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity to half opacity while the popup is showing; the dismiss listener sets
        // alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Results without an Intent are ignored, and resultCode is not read. A start-point result
     * replaces the start fields and reverse-geocodes the new point, which re-runs the
     * organization, goods-type and fee chain. An end-point result recalculates the fee directly if
     * the organization and goods type are known. Contact results load the picked row's number in
     * the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == REQUESTCODE_TOP) {
                bLatitude = data.getDoubleExtra("latitude", 0.0);
                bLongitude = data.getDoubleExtra("longitude", 0.0);
                bAddress = data.getStringExtra("address");
                bDetailAddress = data.getStringExtra("orAddress");
                // mCity is taken from the picker here, but onGetReverseGeoCodeResult overwrites it
                // with the geocoded city when the request below returns.
                mCity = data.getStringExtra("topcity");
                String phone = data.getStringExtra("phone");
                // A phone returned by the picker replaces whatever was typed in the field; without
                // one, the field keeps its text.
                if (EmptyUtils.isNotEmpty(phone)) {
                    mBphone = phone;
                    etReceiptPhone.setText(mBphone);
                }
                LatLng target = new LatLng(bLatitude, bLongitude);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));

                tvReceiptAddress.setText(bAddress + bDetailAddress);
                tvReceiptAddress.setTextColor(getResources().getColor(R.color.black));
            } else if (requestCode == REQUESTCODE_BOTTOM) {
                eLatitude = data.getDoubleExtra("latitude", 0.0);
                eLongitude = data.getDoubleExtra("longitude", 0.0);
                eAddress = data.getStringExtra("address");
                orDetailAddress = data.getStringExtra("orAddress");
                // mBottomCity is read from the "bottomcty" extra; placeOrder needs it to be in
                // mCitylist.
                mBottomCity = data.getStringExtra("bottomcty");
                String phone = data.getStringExtra("phone");
                tvShippingAddress.setText(eAddress + orDetailAddress);
                tvShippingAddress.setTextColor(getResources().getColor(R.color.black));
                if (EmptyUtils.isNotEmpty(phone)) {
                    mEphone = phone;
                    etShippingPhone.setText(mEphone);
                }
                // Unlike a start-point change, the end point needs no new organization, so the fee
                // is recalculated with the current orgId and productType.
                if (EmptyUtils.isNotEmpty(orgId) && EmptyUtils.isNotEmpty(productType)) {
                    calculateFee();
                }
            } else if (requestCode == REQUESTCODE_RECEIPT_CONTACT) {
                Uri uri = data.getData();

                CursorLoader cursorLoader = new CursorLoader(this, uri,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.NUMBER}, null,
                        null, null);
                // Registered with listener id 1. When loading completes, ReceiptCursorLoader fills
                // the start-side phone and name.
                cursorLoader.registerListener(1, new ReceiptCursorLoader());
                cursorLoader.startLoading();
            } else if (requestCode == REQUESTCODE_SHIPPING_CONTACT) {
                Uri uri = data.getData();

                CursorLoader cursorLoader = new CursorLoader(this, uri,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.NUMBER}, null,
                        null, null);
                // Same as the start-side contact result, but ShippingCursorLoader fills the
                // end-side phone and name.
                cursorLoader.registerListener(1, new ShippingCursorLoader());
                cursorLoader.startLoading();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Receives the picked phone row. The NUMBER of the first row fills the start-side phone field
     * and, through getPeople1, the name label. The cursor is closed here after use.
     */
    public class ReceiptCursorLoader implements Loader.OnLoadCompleteListener<Cursor> {

        @Override
        public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
            //moveToFirst移动第一个place对象。 获得第一条数据
            if (cursor != null) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (cursor.moveToFirst()) {
                    String ph = cursor.getString(column);
                    getPeople1(ph);
                    etReceiptPhone.setText(ph);
                }
                cursor.close();
            }
        }
    }

    /**
     * 根据号码，查询联系人，并显示
     *
     * @param ph
     */
    public void getPeople1(String ph) {

        // Looks up display names for rows whose NUMBER equals ph exactly, so the string must match
        // the stored number character for character.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        Cursor cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // 查询的内容
                projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", //检索条件
                new String[]{ph}, //检索条件的参数
                null
        );
        if (cursor != null) {
            // Each matching row overwrites tvName1, so with several matches the last row's name
            // stays; with no match the label keeps its previous text.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int nameFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                tvName1.setText("(" + name + ")");
            }
        }
    }

    /**
     * End-side counterpart of ReceiptCursorLoader: fills etShippingPhone and, through getPeople2,
     * tvName2.
     */
    public class ShippingCursorLoader implements Loader.OnLoadCompleteListener<Cursor> {

        @Override
        public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
            //moveToFirst移动第一个place对象。 获得第一条数据
            if (cursor != null) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (cursor.moveToFirst()) {
                    String ph = cursor.getString(column);
                    getPeople2(ph);
                    etShippingPhone.setText(ph);
                }
                cursor.close();
            }
        }
    }

    /**
     * Same exact-number lookup as getPeople1, writing to tvName2; the last matching row wins, and
     * nothing changes when no row matches.
     */
    public void getPeople2(String ph) {

        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        Cursor cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // 查询的内容
                projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", //检索条件
                new String[]{ph}, //检索条件的参数
                null
        );
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int nameFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                tvName2.setText("(" + name + ")");
            }
        }
    }


    /***************************支付宝调用start *****************************************/
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Created in initData. Messages use what 0 for payInfo, 1 for the server's info text and
     * SDK_PAY_FLAG (2) for the PayTask result, so these values must stay distinct.
     */
    private MyHandler mHandler;

    /**
     * 调用支付宝支付，此时已经获得了orderid
     *
     * @param orderid
     */
    private void toAliPay(String orderid) {
        // Fetches the payment string for an order. Code "0" sends payInfo to mHandler as message
        // 0, which launches PayTask; any other code sends the info text as message 1. A parse
        // error sends nothing. The dialog is closed in both the response and error paths.
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("orderID", orderid);
        json.setParam(param);
        LogUtils.i(mGson.toJson(json) + "请求的json");

        LogUtils.i(Constant.URL + Constant.ANDROID_GETALIPAYINFO + "请求的url");
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETALIPAYINFO)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(mGson.toJson(json))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(response + "支付宝");
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            if (job.getString("code").equals("0")) {
                                String payInfo = job.getString("payInfo");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("payInfo", payInfo);
                                msg.setData(bundle);
                                msg.what = 0;
                                mHandler.sendMessage(msg);
                            } else {
                                String codeIndo = job.getString("info");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("info", codeIndo);
                                msg.setData(bundle);
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        stopProgressDialog();
                    }
                });

    }

    /**
     * Handles payment messages on the thread that created it. Case 0 starts a worker thread for
     * the blocking PayTask call and posts its raw result back as SDK_PAY_FLAG. The SDK_PAY_FLAG
     * case then picks the success or failure screen from that result.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final String payInfo = msg.getData().getString("payInfo");
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PlaceOrderActivity.this);
                            // 调用支付接口，获取支付结果
                            LogUtils.i(payInfo);
                            // pay blocks until the payment UI returns, which is why it runs on the
                            // worker thread. The second argument asks PayTask to show its loading
                            // indicator.
                            String result = alipay.pay(payInfo, true);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            msg.what = SDK_PAY_FLAG;
                            msg.setData(bundle);
                            // The result goes into both the bundle and obj; the SDK_PAY_FLAG case
                            // reads obj.
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();


                    break;
                case 1:
                    String info = msg.getData().getString("info");
                    break;
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String result = payResult.getResult();

                    // Only status "9000" counts as success. Any other status, "8000" included,
                    // marks the order on the server and opens the failure screen.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent_success = new Intent(PlaceOrderActivity.this, PaySuccessActivity.class);
                        startActivity(intent_success);
                        finish();
                    } else {
                        /**
                         * 支付失败
                         * 1，获取订单号
                         * 2，去服务器改变订单支付状态
                         *
                         */
                        String orderId = UserSpBusiness.getInstance().getOrderid();
                        // The order id comes from preferences, where requestAddOrder saved it. The
                        // request is only started before the activity finishes, and no later step
                        // reads its response.
                        setOrderState(orderId);
                        Intent intent_failure = new Intent(PlaceOrderActivity.this, PayFailureActivity.class);
                        startActivity(intent_failure);
                        finish();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /***************************支付宝调用end *****************************************/

    /**
     * 微信支付调用
     *
     * @param orderid
     */
    private void toWXPay(String orderid) {
        //获取发起支付的用户ip
        startProgressDialog(this);
        // Requests payment parameters for an order, sending the device's local IP as AppIP. On
        // code "0" with no "retcode" key and a supported client installed, a PayReq is filled from
        // payCode and sent. A "retcode" key is treated as an error, and its retmsg is logged. The
        // dialog closes after any response or error.
        String ipAddress = OtherUtils.getLocalIPAddress();
        // This local Gson shadows the mGson field inside this method.
        Gson mGson = new Gson();
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("orderID", orderid);
        param.put("AppIP", ipAddress);
        json.setParam(param);
        LogUtils.d(mGson.toJson(json) + "请求的json");
        LogUtils.d(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID + "请求的url");
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.TRADE_GETWXPAYFORANDROID)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(mGson.toJson(json))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            String code = json.getString("code");
                            IWXAPI api = WXAPIFactory.createWXAPI(PlaceOrderActivity.this, null);
                            api.registerApp("YOUR_WX_APP_ID");
                            // 获取支付参数成功
                            if (code.equals("0")) {

                                // The check requires the key to be absent; when it is present, the
                                // else branch logs retmsg instead of paying.
                                if (json != null && !json.has("retcode")) {
                                    if (isWXAppInstalledAndSupported()) {
                                        PayReq request = new PayReq();
                                        WXPayEntity mWXPayEntity = mGson.fromJson(response, WXPayEntity.class);
                                        request.appId = mWXPayEntity.getPayCode().getAppid();
                                        request.partnerId = mWXPayEntity.getPayCode().getPartnerid();
                                        request.prepayId = mWXPayEntity.getPayCode().getPrepayid();
                                        request.packageValue = mWXPayEntity.getPayCode().getPackageX();
                                        request.nonceStr = mWXPayEntity.getPayCode().getNoncestr();
                                        request.timeStamp = mWXPayEntity.getPayCode().getTimestamp();
                                        request.sign = mWXPayEntity.getPayCode().getSign();
                                        api.sendReq(request);
                                    } else {
                                        ToastUtils.showShortToast(PlaceOrderActivity.this, "未安装微信客户端");
                                    }
                                } else {
                                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        stopProgressDialog();
                    }
                });

    }

    /**
     * 判断是否安装了微信客户端，并获得支持的版本
     *
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // Returns true only when the client is installed and also reports API support; both checks
        // run on a freshly created IWXAPI.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null); // 参数依次是：上下文，appId
        msgApi.registerApp("YOUR_WX_APP_ID"); // 将应用的id注册到微信

        boolean isWXAppInstalled = msgApi.isWXAppInstalled(); // 判断微信是否已安装
        boolean isWXAppSupportAPI = msgApi.isWXAppSupportAPI(); // 获取微信的版本是否支持

        boolean res = false;
        if (isWXAppInstalled && isWXAppSupportAPI) {
            res = true;
        }
        return res;
    }


    private View mRoot;

    /**
     * 键盘弹出时调整备注输入框的位置
     */
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass. The height hidden below the visible frame is compared with
        // one third of the remark box's bottom, and reaching that threshold is taken as the
        // keyboard covering the box. Example: root 1920, visible bottom 1100 gives hidden 820; a
        // remark bottom of 1500 gives a threshold of 500. Since 820 ≥ 500, with a 60 px status bar
        // the form scrolls to 60 + 820 − 1920 + 1500 = 460.
        int buttonBottom = etRemark.getBottom();
        Rect rect = new Rect();
        //获取root在窗体的可视区域
        mRoot.getWindowVisibleDisplayFrame(rect);
        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
        int rootInvisibleHeight = mRoot.getRootView().getHeight() - rect.bottom;
        //若不可视区域高度大于阈值左右，则判定EditText被遮挡
        if (rootInvisibleHeight >= buttonBottom / 3) {
            // The target offset can be negative when the box sits high; in the else branch the
            // form returns to offset 0. The filler view is made INVISIBLE in both branches.
            changeScrollView(ScreenUtil.getStatusHeight(this) + rootInvisibleHeight -
                    mRoot.getRootView().getHeight() + buttonBottom);
            view.setVisibility(View.INVISIBLE);
        } else {
            //移动布局到原始位置
            changeScrollView(0);
            view.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * ScrollView跟随键盘滚动
     *
     * @param rootInvisibleHeight
     */
    private void changeScrollView(final int rootInvisibleHeight) {
        // The scroll is posted 100 ms later on a new Handler, so it runs after the current layout
        // pass. Earlier pending posts are not cancelled, so quick successive layouts can queue
        // several scrolls.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myScrollview.smoothScrollTo(0, rootInvisibleHeight);
            }
        }, 100);

    }

    /**
     * 支付宝失败，更改后台订单的支付状态
     *
     * @param orderid
     */
    private void setOrderState(String orderid) {
        // Posts the order id to the pay-status endpoint. The response body is not inspected;
        // success and error both just close the progress dialog.
        startProgressDialog(this);
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderid);
        json.setParam(param);
        mGson.toJson(json);

        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_CHAGEDELIVERYCHARGEPAYSTATUS)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(mGson.toJson(json))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();
                    }
                });
    }

    /**
     * 接收到订单取消事件
     *
     * @param event
     */
    @Subscribe
    public void onEventAsync(CloseEvent event) {
        // Any CloseEvent posted while this activity is registered closes it.
        finish();
    }


    /**
     * 定位获得城市
     */
    public LocationClient mLocationClient = null;
    /**
     * Listener registered on mLocationClient in initData.
     */
    private BDLocationListener myListener = new MyLocationListener();

    /**
     * Uses the first non-null fix: both city names are set to the device's city and the client is
     * stopped, so later fixes are not delivered. The names start equal here, but later picker
     * results can change them separately.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取城市信息市
            if (location != null) {
                mCity = location.getCity();
                mBottomCity = location.getCity();
                mLocationClient.stop();
            }
        }

    }

    /**
     * Detaches keyboard tracking while the screen is paused; onResume attaches it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Unregisters from EventBus to match initFindViewById, and stops the location client if
     * initData created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Fetches all in-service city names with an empty request body. On code 0, mCitylist is
     * replaced by a new list of those names; other codes leave it unchanged.
     */
    public void getSelectCitys() {
        startProgressDialog(this);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_GETALLWORKCITY)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            Type type = new TypeToken<CityEntity>() {
                            }.getType();
                            mCityEntity = mGson.fromJson(response, type);
                            if (EmptyUtils.isNotEmpty(mCityEntity)) {
                                if (mCityEntity.getCode() == 0) {
                                    List<CityEntity.CityListBean> mCityList = mCityEntity.getCityList();
                                    mCitylist = new ArrayList<>();
                                    for (CityEntity.CityListBean cityListBean : mCityList) {
                                        String name = cityListBean.getName();
                                        mCitylist.add(name);
                                    }
                                }
                                stopProgressDialog();
                            }
                        } else {
                            stopProgressDialog();
                        }
                    }
                });
    }

    /**
     * 对输入框中的内容进行编辑的时候
     */
    class EditChangedListener implements TextWatcher {
        /**
         * temp holds the text passed to the most recent beforeTextChanged, and afterTextChanged
         * compares its length with num.
         */
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private EditText mEditText;
        private int num;
        private String text;

        /**
         * num is the maximum length. text is stored and later overwritten with the trimmed
         * content.
         */
        public EditChangedListener(EditText editText, int num, String text) {
            this.mEditText = editText;
            this.num = num;
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read after the edit, so for plain typing both ends sit just after
            // the new character.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // 判断改变后是不是最大的字符数字
            if (temp.length() > num) {
                // Over the limit, the range from the character before the cursor to the selection
                // end is deleted. With num 140, typing a 141st character at the end gives start =
                // end = 141, so [140, 141) is removed and 140 remain. A cursor at 0 skips the
                // deletion. The text is then set back, and the cursor moves to the end.
                if (editStart != 0) {
                    s.delete(editStart - 1, editEnd);
                }
                text = s.toString();
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                ToastUtils.showLongToast(PlaceOrderActivity.this, "请输入1-" + num + "位以内的有效字符");
            }
        }
    }
}
