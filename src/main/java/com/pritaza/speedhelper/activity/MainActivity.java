/*
 * Runs the home screen: a Baidu map centred on the device position, a side drawer of account
 * pages, and three order tiles. The location client takes one fix and stops. That fix moves the
 * map and starts a reverse geocode, whose result sets the city label and the nearest place name
 * and posts the coordinates to the courier endpoint. The parsed courier points reach
 * showAllLocation through mHandler. Map touches, the locate button and a city picked in
 * SelectCityActivity re-enter the same geocode chain, and each onResume reloads the drawer user
 * info, the city list and the default address that the send and fetch tiles pass on.
 */
package com.pritaza.speedhelper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.LeftListAdapter;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.entity.CityEntity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.MensPoint;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.CircleTransform;
import com.pritaza.speedhelper.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request code for SelectCityActivity; onActivityResult only reads results that come back with
     * this code.
     */
    private static final int SELECTCODE = 1;
    /**
     * Nothing in this class sets it to true, so showLeftView always takes its open branch.
     */
    private boolean isDirection_left = false; // 左边方向
    private DrawerLayout mDrawerLayout;
    private ListView mMenuListView;
    /**
     * Set to mMenuContent in initEvent; showLeftView only acts while both fields hold the same
     * view reference.
     */
    private View showView;
    private LinearLayout mMenuContent;
    private String[] mMenuTitles;
    private TextView mTv_alltitle;
    private ImageView mBack;
    private TextView mTv_username;
    private TextView mTv_userphone;
    private TextView mIv_all_selectcity;
    private ImageView mIvuserico;
    private LinearLayout mUseritem;
    private ImageView ivArrow;  //打开侧滑按钮
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0; // 退出时间

    /**
     * Created in initBaiduMap and stopped by MyLocationListener after each fix, so a later fix
     * needs getLocation to start it again.
     */
    public LocationClient mLocationClient = null; //定位sdk
    /**
     * Assigned from the MapView in initBaiduMap; the touch listener, mHandler and both geocode
     * callbacks draw through this one map.
     */
    private static BaiduMap mBaiduMap; //baidumap地图
    private MapView mapView = null; //MapView 是地图主控件
    /**
     * One GeoCoder serves both forward and reverse lookups; both kinds of result come back to this
     * activity's two OnGetGeoCoderResultListener methods.
     */
    private GeoCoder mSearch = null; // 详细地址信息反编码
    /**
     * Created on the first update prompt and reused after that; the hulue button and the download
     * callback dismiss it.
     */
    private MyDialog builder;//自定义弹窗对象
    /**
     * Points at the progress bar of the most recently inflated update view; UpdateDownloadCallback
     * writes the percentages into it.
     */
    private ProgressBar mProgressBarDialog;//更新 进度条
    private ImageView mIv_location;
    private RelativeLayout mRl_close_searchlist;//点击空白关闭搜索结果页面
    /**
     * Derived in onGlobalLayout whenever the keyboard looks open; this class only logs it.
     */
    private int mRealKeyboardHeight;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop around the App Indexing
     * start and end calls.
     */
    private GoogleApiClient mClient;
    private LinearLayout llSong;
    private LinearLayout llQu;
    private LinearLayout llMai;
    private TextView tvAddress;//地址
    private TextView tvCourierCount;//骑士总数量

    /**
     * Filled by showUserInfo and sent as tel by getAddressList; onResume calls them in that order,
     * so the address request uses the phone just read.
     */
    private String mPhone;
    /**
     * Current city, overwritten by the location fix, each reverse geocode result and the city
     * picker; sent to PlaceOrderActivity as the city extra.
     */
    private String mCity;
    /**
     * City names from getSelectCitys; stays null until a request succeeds, and the order tiles
     * skip the extra while it is null or empty.
     */
    private ArrayList<String> mCitylist;
    /**
     * Set only from the location fix, so SelectCityActivity always receives the located city even
     * after the user has picked another.
     */
    private String mIsFistCity;
    private CityEntity mCityEntity;
    private Gson mGson;
    /**
     * Latitude of the last resolved map centre, updated by the fix, the geocode result and the
     * reverse geocode result, and passed to the order page.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * The address whose isCollection is 2 in the latest address list; onResume clears it before
     * each reload.
     */
    private AddressEntity.DomainsBean mDefaultaddress;
    /**
     * Registered in initContentView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    // 侧滑 条目图标
    private int[] imags = new int[]{
            R.mipmap.left_order,
            R.mipmap.left_redpackets,
            R.mipmap.left_address,
            R.mipmap.left_phone,
            R.mipmap.left_suggestion,
            R.mipmap.left_setting
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The receiver is registered before the layout is set, and onDestroy unregisters this same
        // instance.
        registerSDKCheckReceiver();//注册广播
        setContentView(R.layout.mian);
    }

    @Override
    protected void initFindViewById() {
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBack = (ImageView) findViewById(R.id.iv_all_back);
        ivArrow = (ImageView) findViewById(R.id.iv_all_arrow);
        mIv_all_selectcity = (TextView) findViewById(R.id.iv_all_selectcity);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuListView = (ListView) findViewById(R.id.left_drawer);
        mMenuContent = (LinearLayout) findViewById(R.id.left_content);
        mTv_username = (TextView) findViewById(R.id.tv_username);
        mTv_userphone = (TextView) findViewById(R.id.tv_userphone);
        mIvuserico = (ImageView) findViewById(R.id.iv_userico);
        mUseritem = (LinearLayout) findViewById(R.id.user_item);

        mapView = (MapView) findViewById(R.id.bmapView);//获取MapView对象 必要
        mIv_location = (ImageView) findViewById(R.id.iv_location);
        mRl_close_searchlist = (RelativeLayout) findViewById(R.id.rl_close_searchlist);
        llSong = (LinearLayout) findViewById(R.id.llSong);
        llQu = (LinearLayout) findViewById(R.id.llQu);
        llMai = (LinearLayout) findViewById(R.id.llMai);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCourierCount = (TextView) findViewById(R.id.tvCourierCount);

        // The arrow that opens the drawer is hidden by default and shown on this screen.
        ivArrow.setVisibility(View.VISIBLE);

        // All three tiles go to onClick, which branches on the view id.
        llSong.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llMai.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBack.setImageResource(R.mipmap.main_back);
        showView = mMenuContent;
        mMenuTitles = getResources().getStringArray(R.array.menu_array);

        // The adapter pairs imags with the menu titles by index. DrawerItemClickListener maps
        // positions 0 to 5 in that same order, so the three must change together.
        mMenuListView.setAdapter(new LeftListAdapter(getApplicationContext(), imags, mMenuTitles));// 绑定左边的 list
        mMenuListView.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Has to run before the touch listener below, because mBaiduMap is only assigned inside
        // initBaiduMap.
        initBaiduMap();//初始化地图和定位
        // 创建一个Geo coder实例
        mSearch = GeoCoder.newInstance();
        //注册事件监听
        mSearch.setOnGetGeoCodeResultListener(this);

        // 设置触摸监听
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                int MapAction = motionEvent.getAction();  //获取地图触摸事件
                // Only the finger lift counts. The map centre (status target) is then reverse
                // geocoded, so dragging the map refreshes the address label and the couriers for
                // the new centre.
                if (MapAction == MotionEvent.ACTION_UP) {  //调用反Geo搜索
                    MapStatus mapStatus = mBaiduMap.getMapStatus();
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                }
            }
        });

        mBack.setOnClickListener(this);
        mUseritem.setOnClickListener(this);
        mIv_all_selectcity.setOnClickListener(this);
        mIv_location.setOnClickListener(this);
        mIv_all_selectcity.setVisibility(View.VISIBLE);
        // Watches layout changes to estimate the keyboard height; onPause removes this listener.
        mRl_close_searchlist.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 初始化baidumap
     */
    private void initBaiduMap() {
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//添加正常地图
        mapView.removeViewAt(1);//去除百度logo
        mapView.showZoomControls(false);//是否显示缩放控件；可以使用该方法控制是否显示控件，setBuiltInZoomControls仅控制内置缩放控件是否显示
        mapView.showScaleControl(false);//是显示比例尺控件，默认为显示
        // 定位初始化
        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        //开启定位
        mLocationClient.start();
    }

    /**
     * 设置第一次默认定位时的相关参数
     */
    private void initLocation() { //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//可选，设置返回地址信息，才可以反Geo搜索
        option.setOpenGps(true);// 可选，设置是否使用gps，默认false，使用高精度和仅用设别定位模式的时候，你可以设置这个为true
        option.setLocationNotify(false);//可选，设置是否当可以定位时进行一次定位。
        //可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要设置周围可能的POI 到require poilist结果中
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);// 可选
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRash信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果
        // Nothing applies these options until this call, so later changes to option would have no
        // effect.
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onGlobalLayout() {
        // Worked example: root height 1920, visible frame top 72 and bottom 1100 give a visible
        // height of 1028 and a diff of 892. That is above 100, so the keyboard is taken as open,
        // and subtracting a status bar of 72 leaves 820.
        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        mRl_close_searchlist.getWindowVisibleDisplayFrame(r);
        final int screenHeight = mRl_close_searchlist.getRootView().getHeight();
        final int heightDiff = screenHeight - (r.bottom - r.top); //r.bottom 表示键盘到顶部距离，r.top表示状态栏算
        //if more than 100 pixels, its probably a keyboard...
        if (heightDiff > 100) {
            // Stays 0 if the reflection below fails, and the keyboard height then still includes
            // the status bar.
            int statusBarHeight = 0;
            try {
                // The status bar dimension id is read from the platform's internal R$dimen class
                // by reflection and then turned into pixels with the app's resources.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                Field field = localClass.getField("status_bar_height");
                int statusBarResId = Integer.parseInt(field.get(localObject).toString()); // 值是int类型的
                statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(statusBarResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRealKeyboardHeight = heightDiff - statusBarHeight;
            LogUtils.i("keyboard height = " + mRealKeyboardHeight);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onStart and onStop use it around each visible period.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a new view action on each call; onStart and onStop each build their own, with the
     * same name and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the index start call is made with it.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The index end call is made before the client is disconnected, mirroring onStart.
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    /**
     * 空白地区 查找附近骑士
     *
     * @param latitude
     * @param longitude
     */
    private void sendSeeNearbyCourier(double latitude, double longitude) {
        // The coordinates and the app type go into JsonParam's user map, and the whole object is
        // serialised with mGson as the JSON request body.
        JsonParam json = new JsonParam();
        Map<String, String> user = new HashMap<>();
        user.put("lat", OtherUtils.interceptLatitude(latitude));
        user.put("lng", OtherUtils.interceptLatitude(longitude));
        user.put("type", Constant.TYPECODE);
        json.setUser(user);
        OkHttpUtils.postString()
                .url(Constant.URL + Constant.ANDROID_GETALLCOURIERPOINT)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the loading dialog is hidden and the exception message is
                // toasted; the markers already drawn stay on the map.
                stopProgressDialog();
                ToastUtils.showShortToast(MainActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Code "0" parses userList into MensPoint objects and posts message 0, and any
                // other code posts message 1. An empty response or a JSONException changes
                // nothing.
                if (EmptyUtils.isNotEmpty(response)) {
                    try {
                        JSONObject job = new JSONObject(response);
                        if (job.getString("code").equals("0")) {
                            String list = job.getString("userList");
                            JSONArray ja = new JSONArray(list);
                            // The list is emptied before refilling, so it holds only the latest
                            // response. An empty userList still posts message 0; the handler then
                            // draws nothing and leaves the count text as it was.
                            MensPointList.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                MensPointList.add(mGson.fromJson(ja.getString(i), MensPoint.class));
                            }
                            // Parsing happens in the HTTP callback, and the drawing is handed to
                            // mHandler.
                            mHandler.sendEmptyMessage(0);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shared between the courier response callback, which refills it, and mHandler and
     * showAllLocation, which read it.
     */
    private List<MensPoint> MensPointList = new ArrayList<MensPoint>();

    /**
     * Message 0 draws the courier markers and message 1 clears the map and shows zero couriers;
     * other message codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MensPointList.size() > 0 && MensPointList != null) {
                        showAllLocation();
                    }
                    break;
                case 1:
                    // clear removes every overlay, not just the courier markers.
                    mBaiduMap.clear();
                    tvCourierCount.setText("0位骑士");
                    break;
            }
        }
    };

    private BDLocationListener myListener = new MyLocationListener();

    /**
     * 自定义定位监听类, 具体定位 Listener 的用法参照 官方 API 使用
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The map is cleared even when the fix is null or the map view is gone.
            mBaiduMap.clear();
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            mCity = location.getCity();
            // A fix leads to two courier requests: this one with the raw fix, and another from
            // onGetReverseGeoCodeResult once the reverse geocode below returns.
            sendSeeNearbyCourier(location.getLatitude(), location.getLongitude()); //发送获取附近跑腿人员
            // The only place mIsFistCity is written, so it keeps the located city for the city
            // picker.
            mIsFistCity = location.getCity();
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            LatLng mLl = new LatLng(mLatitude, mLongitude);// 传入反编码的经度和纬度
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(mLl).zoom(17.0f);// 初始化缩放级别
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));//更新地图状态.设置缩放点
            // The reverse geocode result fills the city label, the address text and name, and
            // re-centres the map.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLl));// 逆地理编码,根据经纬度进行位置检索实现Geo搜索
            // Stopping after one fix means later fixes come only from getLocation.
            mLocationClient.stop();//停止定位SDK
        }
    }

    /**
     * 地图上显示自己所附近的跑腿人员
     */
    public void showAllLocation() {
        // Each point's lat and lng strings go through Double.valueOf, so a value that is not
        // numeric throws NumberFormatException here.
        if (MensPointList.size() > 0) {
            mBaiduMap.clear();
            for (int i = 0; i < MensPointList.size(); i++) {
                double lat = Double.valueOf(MensPointList.get(i).getLat());
                double lng = Double.valueOf(MensPointList.get(i).getLng());
                LatLng point00 = new LatLng(lat, lng);
                // Every point gets the same rider icon. With 3 points the count text becomes
                // "3位骑士".
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.qishi);
                OverlayOptions option = new MarkerOptions().position(point00).icon(bitmap);
                mBaiduMap.addOverlay(option);
            }
            tvCourierCount.setText(MensPointList.size()+"位骑士");
        }
    }

    /**
     * 设置监听器跳转
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The one intent is filled only by the send and fetch branches; the others ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_all_back://打开侧滑
                showLeftView();
                break;
            case R.id.iv_all_selectcity://城市选择
                openSelectCity();
                break;
            case R.id.user_item:
                openLogin();
                break;
            case R.id.iv_location://点击定位到当前位置
                getLocation();
                break;
            // Send and fetch pass the same extras to PlaceOrderActivity and differ only in
            // orderType: "2" for send and "1" for fetch.
            case R.id.llSong://我要送
                if (UserSpBusiness.getInstance().isUserLogin()) {
                    if (EmptyUtils.isNotEmpty(mCitylist) && mCitylist.size() > 0) {
                        intent.putStringArrayListExtra("citylist", mCitylist);
                    }
                    if (EmptyUtils.isNotEmpty(mDefaultaddress)) {
                        intent.putExtra("defaultaddress", mDefaultaddress);
                    }
                    // name is the first POI name from the last reverse geocode, or "" if none has
                    // arrived yet.
                    intent.putExtra("name", name);
                    intent.putExtra("mLatitude",mLatitude);
                    intent.putExtra("mLongitude",mLongitude);
                    intent.putExtra("city", mCity);
                    intent.putExtra("orderType", "2");
                    intent.setClass(this, PlaceOrderActivity.class);
                    startActivity(intent);
                } else {
                    inentLogin();
                }
                break;
            case R.id.llQu://我要取
                if (UserSpBusiness.getInstance().isUserLogin()) {
                    if (EmptyUtils.isNotEmpty(mCitylist) && mCitylist.size() > 0) {
                        intent.putStringArrayListExtra("citylist", mCitylist);
                    }
                    if (EmptyUtils.isNotEmpty(mDefaultaddress)) {
                        intent.putExtra("defaultaddress", mDefaultaddress);
                    }
                    intent.putExtra("name", name);

                    intent.putExtra("mLatitude",mLatitude);
                    intent.putExtra("mLongitude",mLongitude);

                    intent.putExtra("city", mCity);
                    intent.putExtra("orderType", "1");
                    intent.setClass(this, PlaceOrderActivity.class);
                    startActivity(intent);
                } else {
                    inentLogin();
                }
                break;
            case R.id.llMai://我要买
                // Logged-in users only get a toast here; logged-out users go to the login page.
                if (UserSpBusiness.getInstance().isUserLogin()) {//买 还未判断
                    ToastUtils.showShortToast(this, "暂未上线，敬请期待!");
                } else {
                    inentLogin();
                }

                break;
        }

    }

    /**
     * 实现实位SDK定位按钮监听
     */
    private void getLocation() {
        // MyLocationListener stops the client after each fix, so a tap usually takes the start
        // branch. That start delivers a fresh fix to MyLocationListener, which re-centres the map.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            Log.d("log", "locClient is null or not started");
            mLocationClient.start();
        } else
            mLocationClient.requestLocation();
    }

    // 城市选择
    private void openSelectCity() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        // Sends the located city; the picked city returns through onActivityResult under
        // SELECTCODE.
        intent.putExtra("city", mIsFistCity);
        startActivityForResult(intent, SELECTCODE);
    }

    private void showLeftView() {
        if (showView == mMenuContent) { // 当锁定堆栈为侧滑时
            if (!isDirection_left) { // 方向 标志
                // Because isDirection_left is never set, this opens the drawer even when it is
                // already open.
                mDrawerLayout.openDrawer(mMenuContent); // 打开侧滑
            } else {
                mDrawerLayout.closeDrawer(mMenuContent);//关闭侧滑
            }
        }
    }

    /**
     * 地理编码查询结果回调函数
     *
     * @param result
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Results come from the geocode that onActivityResult starts for a picked city. On success
        // the map jumps to zoom 18 and the new centre is reverse geocoded, so the address and
        // couriers follow the picked city.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtils.d("抱歉，未能找到结果");
        } else {
            mLatitude = result.getLocation().latitude;
            mLongitude = result.getLocation().longitude;
            LatLng cenpt = new LatLng(mLatitude, mLongitude);
            //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        }
    }

    /**
     * First POI name from the latest successful reverse geocode. It is kept unchanged when a
     * result has no POIs and is sent as the name extra to PlaceOrderActivity.
     */
    private String name = "";//收件人地址

    /**
     * 反地理编码查询结果回调函数
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {// 详细地址查询失败
            LogUtils.d("抱歉，未能找到结果");
        } else { // 详细地址查询成功
            // Old courier markers are removed before sendSeeNearbyCourier below redraws markers
            // for this location.
            mBaiduMap.clear();//首先清除所有覆盖物
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));//改变地图状态 赋值之后现实
            mCity = reverseGeoCodeResult.getAddressDetail().city;
            // The label keeps its previous text when the result has no city.
            if (EmptyUtils.isNotEmpty(mCity)) {
                mIv_all_selectcity.setText(mCity);
            }
            LatLng location = reverseGeoCodeResult.getLocation();
            if (EmptyUtils.isNotEmpty(location)) {
                mLatitude = location.latitude;
                mLongitude = location.longitude;
                // Each successful reverse geocode, from a fix, a touch or a picked city, refreshes
                // the couriers for the resolved point.
                sendSeeNearbyCourier(location.latitude, location.longitude);
                // Only the first POI is used; with none, tvAddress and name keep their previous
                // values.
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    name = reverseGeoCodeResult.getPoiList().get(0).name;
                    tvAddress.setText(name);
                }
            }
        }
    }

    /**
     * 城市选择返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result for SELECTCODE that carries a non-empty intent is
        // used.
        if (requestCode == SELECTCODE) {
            if (EmptyUtils.isNotEmpty(data)) {
                mCity = data.getStringExtra("cityName");
                if (EmptyUtils.isNotEmpty(mCity)) {
                    mIv_all_selectcity.setText(mCity);
                }
                LogUtils.i(mCity);
                // The city name serves as both the city and the address of the geocode, so the
                // result is that city's location, handled in onGetGeoCodeResult.
                mSearch.geocode(new GeoCodeOption()
                        .city(mCity)
                        .address(mCity));
            }
        }
    }

    @Override
    protected void initData() {
        //以下代码为关键代码,获取百度升级相关信息：CheckUpdate
        BDAutoUpdateSDK.cpUpdateCheck(this, new appCheckUpdateCallback(MainActivity.this));
        mTv_alltitle.setText(R.string.mian_tvtitle);
        mTv_username.getPaint().setFakeBoldText(true);// 加粗字体
        // Created here; every request body and response in this class is serialised or parsed
        // through it.
        mGson = new Gson();
    }

    /**
     * 侧边栏显示用户信息
     */
    private void showUserInfo() {
        String nickname = UserSpBusiness.getInstance().getNickname();
        String userimage = UserSpBusiness.getInstance().getImage();
        mPhone = UserSpBusiness.getInstance().getPhone();
        String cacheimage = UserSpBusiness.getInstance().getCacheimage();
        String cacheNickName = UserSpBusiness.getInstance().getCacheNickName();
        // Avatar order: the cached image URL comes first, then the server image path. Without
        // either, only the phone number is set.
        if (UserSpBusiness.getInstance().isUserLogin()) {
            if (EmptyUtils.isNotEmpty(cacheimage)) {
                Glide.with(MainActivity.this).load(cacheimage)
                        .centerCrop()//原高清图片 宽度和高度和imageview 看做一样的ScaleType.CENTER_CROP;
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleTransform(MainActivity.this))
                        .error(R.mipmap.user_default_ico)
                        .crossFade()
                        .into(mIvuserico);
                mTv_userphone.setText(mPhone);
                mTv_username.setText(cacheNickName);
            } else if (EmptyUtils.isNotEmpty(userimage)) {
                // Only the file part from the last "/" onward is kept and appended to
                // Constant.IMAGEURL. Example: "a/b/c.png" has its last slash at index 3, so
                // "/c.png" is loaded.
                int lastIndexOf = userimage.lastIndexOf("/");
                String userico = userimage.substring(lastIndexOf, userimage.length());
                Glide.with(MainActivity.this).load(Constant.IMAGEURL + userico)
                        .centerCrop()//原高清图片 宽度和高度和imageview 看做一样的ScaleType.CENTER_CROP;
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleTransform(MainActivity.this))
                        .error(R.mipmap.user_default_ico)
                        .crossFade()
                        .into(mIvuserico);
                mTv_userphone.setText(mPhone);//设置用户电话
                mTv_username.setText(nickname);//设置用户名
            } else {

                mTv_userphone.setText(mPhone);
            }
            // Runs after the avatar branches and decides the name: the cached nickname comes
            // first, then nickname. The last branch still sets nickname, which may be empty.
            if (EmptyUtils.isNotEmpty(cacheNickName)) {
                mTv_username.setText(cacheNickName);
            } else if (EmptyUtils.isNotEmpty(nickname)) {
                mTv_username.setText(nickname);
            } else {
                mTv_username.setText(nickname);
            }
        } else {
            // Logged-out users see the login prompt and an empty phone field; the user item then
            // opens LoginActivity through openLogin.
            mTv_username.setText("点击登录");
            mTv_userphone.setText("");
        }
    }

    /**
     * 获取百度升级相关信息：CheckUpdate    实现对象
     */
    private class appCheckUpdateCallback implements CPCheckUpdateCallback {
        /**
         * The activity used for the SDK calls, the inflater and MyDialog.
         */
        private Activity mActivity;

        public appCheckUpdateCallback(MainActivity mainActivity) {
            this.mActivity = mainActivity;
        }

        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            // 已下载好安装包时直接安装，否则弹出自定义更新提示框
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(mActivity, infoForInstall.getInstallPath());
            } else if (info != null) {
                // A fresh view is inflated on each call, but builder is created only when null,
                // with the view inflated on that first call.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
                if (builder == null) {
                    builder = new MyDialog(mActivity, 0, 0, view, R.style.Theme_Transparent);
                }
                TextView textView_name = (TextView) view.findViewById(R.id.tv_update_name);
                TextView textView_code = (TextView) view.findViewById(R.id.tv_update_code);
                TextView textView_info = (TextView) view.findViewById(R.id.tv_update_info);
                Button button_update = (Button) view.findViewById(R.id.btn_update_update);
                TextView tv_update_hulue = (TextView) view.findViewById(R.id.tv_update_hulue);
                // mProgressBarDialog is taken from this newly inflated view, and the download
                // callback later updates it.
                mProgressBarDialog = (ProgressBar) view.findViewById(R.id.sb_update_jindu);
                textView_name.setText(info.getAppSname());//appname
                PackageManager manager = mActivity.getPackageManager();
                PackageInfo curInfo;
                try {
                    curInfo = manager.getPackageInfo(mActivity.getPackageName(), 0);
                    textView_code.setText(curInfo.versionName + "----->" + info.getAppVersionName());//appversion
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Each "<br>" in the change log becomes "。" plus a newline before it is shown.
                String applog = info.getAppChangeLog().replaceAll("<br>", "。\n");
                textView_info.setText(applog);//appchangelog
                /**
                 *  更新
                 */
                button_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A loading dialog is shown and the bar range set to 0–100, matching the
                        // percentages onPercent reports. Then the download starts with
                        // UpdateDownloadCallback.
                        startProgressDialog(mActivity);
                        mProgressBarDialog.setMax(100);//設置最大值
                        mProgressBarDialog.setVisibility(View.VISIBLE);
                        BDAutoUpdateSDK.cpUpdateDownload(mActivity, info, new UpdateDownloadCallback());
                    }
                });
                tv_update_hulue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                // Any loading dialog is hidden before the update dialog is shown.
                stopProgressDialog();
                builder.show();
            } else {

                // No update info and no ready package: only the loading dialog is hidden.
                stopProgressDialog();
            }
        }
    }

    /**
     * 更新下载进度条
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        @Override
        public void onStart() {
        }

        /**
         * 百分比进度
         *
         * @param percent  进度
         * @param rcvLen   已经收到的数据长度
         * @param fileSize 总的数据长度
         */
        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // The SDK reports percent in the 0–100 range set on the bar.
            mProgressBarDialog.setProgress(percent);//设置当前下载进度
            // At 100 both the loading dialog and the update dialog close; installing waits for
            // onDownloadComplete.
            if (percent == 100) {// 当前进度等于最大值时，提示框消失
                stopProgressDialog();
                builder.dismiss();
            }
        }

        @Override
        public void onFail(Throwable error, String content) {
            // On failure the loading dialog is hidden and the SDK's content text is toasted, but
            // the update dialog stays open.
            stopProgressDialog();
            ToastUtils.showShortToast(MainActivity.this, content);
        }

        /**
         * 下载完成填写文件路径
         *
         * @param apk_path 安装包文件路径
         */
        @Override
        public void onDownloadComplete(String apk_path) {
            // The downloaded package is installed through the application context, since the
            // update dialog may already be closed.
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apk_path);// SDK的安装方法
        }

        @Override
        public void onStop() {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen. A press at 10000 toasts, and one at
        // 11500 (1500 apart) finishes. A press at 12500 instead (2500 apart) toasts again and
        // resets the time.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            // The back key is consumed on both paths, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 侧滑
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the imags and menu_array order: orders, red packets, addresses,
            // contact, feedback, settings. Other positions do nothing.
            if (position == 0) {
                openOder();
            } else if (position == 1) {
                openMyRedpackets();
            } else if (position == 2) {
                openMyAddress();
            } else if (position == 3) {
                openContactUs();
            } else if (position == 4) {
                openFeedBack();
            } else if (position == 5) {
                openSetting();
            }
        }
    }

    private void openLogin() {
        // A logged-in user opens PersonaInfoActivity; anyone else is sent to login.
        if (UserSpBusiness.getInstance().isUserLogin()) {
            LogUtils.e("本地已经登录");
            Intent intent = new Intent(this, PersonaInfoActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }
    }

    // 我的订单
    private void openOder() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MyOrderActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }
    }

    // 我的红包
    private void openMyRedpackets() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            // Logged-in users only get a toast; the feature has no page.
            ToastUtils.showShortToast(this, "尚未开通此服务");
        } else {//未登录
            inentLogin();
        }
    }

    // 我的地址
    private void openMyAddress() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, MyAddressActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }

    }

    // 投诉建议
    private void openFeedBack() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }
    }

    /**
     * 设置
     */
    private void openSetting() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }

    }

    /**
     * 联系我们
     */
    private void openContactUs() {
        if (UserSpBusiness.getInstance().isUserLogin()) {
            Intent intent = new Intent(this, ContactUsActivity.class);
            startActivity(intent);
        } else {//未登录
            inentLogin();
        }

    }

    /**
     * Shared by every login-guarded action here, including the order tiles and all drawer pages.
     * It starts LoginActivity without a result, and onResume refreshes the user info on return.
     */
    private void inentLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 获取所有城市列表
     */
    public void getSelectCitys() {//获取城市列表
        // Posts an empty body. On code 0 the city names replace mCitylist in a new list. The
        // loading dialog is hidden on error, on an empty response and after a non-null parse.
        startProgressDialog(this);// 显示自定义加载提示框
        OkHttpUtils.postString()
                .url(Constant.URL + Constant.ANDROID_GETALLWORKCITY)
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (EmptyUtils.isNotEmpty(response)) {
                    // A TypeToken gives Gson the full CityEntity type for parsing.
                    Type type = new TypeToken<CityEntity>() {
                    }.getType();
                    mCityEntity = mGson.fromJson(response, type);
                    if (EmptyUtils.isNotEmpty(mCityEntity)) {
                        if (mCityEntity.getCode() == 0) {
                            List<CityEntity.CityListBean> mCityList = mCityEntity.getCityList();
                            // A new list is built on each success, so the list held by mCitylist
                            // is never modified after it is assigned.
                            mCitylist = new ArrayList<String>();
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
     * 获取地址列表
     */
    public void getAddressList() {//获取地址列表
        startProgressDialog(this);// 显示自定义加载提示框
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // The phone from showUserInfo and the app type are sent under JsonParam's param map.
        param.put("tel", mPhone);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        mGson.toJson(json);
        OkHttpUtils.postString()
                .url(Constant.URL + Constant.ANDROID_GETCOLLECTIONADDRESS)
                .content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (EmptyUtils.isNotEmpty(response)) {
                    // Only code 0 is read. The loading dialog is hidden after every response,
                    // empty or not.
                    AddressEntity addressEntity = mGson.fromJson(response, AddressEntity.class);
                    if (addressEntity.getCode() == 0) {
                        List<AddressEntity.DomainsBean> mDomains = addressEntity.getDomains();
                        for (int i = 0; i < mDomains.size(); i++) {
                            // An entry with isCollection 2 is the default address; if several
                            // match, the last one in the list wins.
                            if (mDomains.get(i).getIsCollection() == 2) {
                                mDefaultaddress = mDomains.get(i);
                            }
                        }
                    }

                }
                stopProgressDialog();
            }
        });
    }

    /**
     * 当调用onResume()时，调用 mMapView.onResume()
     */
    @Override
    protected void onResume() {
        // The map view resumes before super.onResume, pairing with mapView.onPause in onPause.
        mapView.onResume();
        super.onResume();
        // showUserInfo must run before getAddressList, because it sets the mPhone that the address
        // request sends.
        showUserInfo();//用户个人信息展示
        getSelectCitys();//获取城市列表
        // Cleared first, so if the reload fails no stale default address goes to the order page.
        mDefaultaddress = null;//重置默认地址为空
        getAddressList(); // 获取地址列表
    }

    /**
     * 当调用onPause()时，调用 mMapView.onPause()
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        // The keyboard listener is removed here.
        mRl_close_searchlist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onPause();
    }

    /**
     * 当调用onDestroy()时，调用 mMapView.onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Unregisters the receiver from registerSDKCheckReceiver, then releases the map and turns
        // off its location layer.
        unregisterReceiver(receiver);
        mapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);//关闭定位图层
        // Stops the client in case a fix was still pending when the screen closed.
        if (mLocationClient != null) {
            mLocationClient.stop();//停止定位
        }
        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerSDKCheckReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Shows a long toast for the two actions in the filter below: "网络错误" for "network
                // error" and "key验证失败" for "permission check error".
                String s = intent.getAction();
                if ("network error".equals(s)) {
                    ToastUtils.showLongToast(MainActivity.this, "网络错误");
                } else if ("permission check error".equals(s)) {
                    ToastUtils.showLongToast(MainActivity.this, "key验证失败");
                }
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("network error");
        iFilter.addAction("permission check error");
        // Registered from initContentView and unregistered in onDestroy, so the receiver lives for
        // this activity's whole lifetime.
        registerReceiver(receiver, iFilter);
    }
}
