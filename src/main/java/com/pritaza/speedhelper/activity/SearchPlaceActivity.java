/*
 * Lets the user pick a place on a Baidu map and hands it back to the launching screen through
 * setResult. A place can be picked by the first location fix, by dragging the map, by choosing a
 * row from a keyword search near the current point, by choosing a city, or by a
 * "com.activity.location" broadcast. The fix, map drags, city geocoding and list picks all end in
 * a reverse geocode. That reverse geocode sets the shared latitude, longitude, name and address
 * fields, rebuilds infoList and broadcasts it with the city on "com.fragment.data". The confirm
 * button reads those fields and picks the result code from the integer flags in the launching
 * intent.
 */
package com.pritaza.speedhelper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.SearchListAdapter;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.PoiInfoBean;
import com.pritaza.speedhelper.fragment.CollectionFragment;
import com.pritaza.speedhelper.fragment.HistoryFragment;
import com.pritaza.speedhelper.fragment.NearByFragment;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.AndroidUtil;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.utils.ViewFindUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the views wired in initFindViewById. It also acts as the
 * pager and tab listener registered in initData.
 */
public class SearchPlaceActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnTabSelectListener {

    private SlidingTabLayout mTabLayout;
    private EditText etSearchPlace, etOrAddress;
    private TextView tvCancel, tvTitle;
    private Button btnConfirm;
    private ViewPager vp;
    private FragmentAdapter mAdapter;
    private ArrayList<Fragment> mFragments;
    private String[] mTitles;
    private ImageView ivBack, iv_all_arrow;
    private ImageButton ibSearch;
    private ListView lvSearchList;
    private LinearLayout lyTopLayout;
    private SearchListAdapter searchListAdapter;
    //定位相关
    public LocationClient mLocationClient = null;
    /**
     * Created with the field, so it exists before initFindViewById registers it with the location
     * client.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private BaiduMap mBaiduMap;
    private boolean isFirstLoc = true; // 是否首次定位
    private TextureMapView mMapView;
    private PoiSearch mPoiSearch;
    private GeoCoder mSearch;
    /**
     * Rows shown in the search overlay list. The nearby POI search refills it, or the search
     * button copies infoList into it. List positions from the item and checkbox callbacks index
     * straight into it.
     */
    private ArrayList<PoiInfoBean> searchList = new ArrayList<>();
    /**
     * POIs around the last reverse-geocoded point. It is cleared and rebuilt on each successful
     * reverse geocode.
     */
    private ArrayList<PoiInfoBean> infoList = new ArrayList<>();
    private TextView tvName, tvAddress, tvCity;
    //选择城市请求码
    private static final int SELECTCODE = 1;
    private String mTopcity;
    private String mBottomcity;
    private String mCity;
    /**
     * The chosen coordinates. They are overwritten by the location fix, geocode, reverse geocode,
     * list pick and broadcast, and the confirm button returns them. They also centre the nearby
     * keyword search, so before any fix they come from the launching intent.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * The confirm button refuses to return a result while this is empty, so the user must first
     * get a reverse geocode hit or a broadcast.
     */
    private String name = "";
    private String address = "";
    private String id = "";
    /**
     * Set right after the client starts, so the first location callback is handled even if
     * isFirstLoc were already false.
     */
    private boolean isRequest = false;
    private String mOraddress = "";
    private int isCollection = 0;
    private String mCollectionCity;
    private String mUserName;
    private String mPhone;
    private LocationReceiver locationReceiver;
    /**
     * Flags from the launching intent. The confirm button tests them in the order topcity == 1,
     * bottomcity == 2, addaddress == 3, detaleaddress == 4, and the first match wins. For example,
     * topcity 1 with addaddress 3 returns result code 1.
     */
    private int mTopcitytag,mAddaddress,mDetaleaddress;
    private int mBottomcitytag;
    private boolean isclickbottomcity;
    private boolean isclicktopcity;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must contain every id looked up in initFindViewById, or the casts below get
        // null views.
        setContentView(R.layout.activity_search_place);
    }

    @Override
    protected void initFindViewById() {
        etSearchPlace = (EditText) findViewById(R.id.etSearchPlace);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        ivBack = (ImageView) findViewById(R.id.iv_all_back);
        iv_all_arrow = (ImageView) findViewById(R.id.iv_all_arrow);
        tvTitle = (TextView) findViewById(R.id.tv_alltitle);
        tvCity = (TextView) findViewById(R.id.iv_all_selectcity);
        lvSearchList = (ListView) findViewById(R.id.lvSearchList);
        etOrAddress = (EditText) findViewById(R.id.etOrAddress);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        View decorView = getWindow().getDecorView();
        // The pager and tab strip are found through the decor view rather than findViewById.
        vp = ViewFindUtils.find(decorView, R.id.viewpage);
        mTabLayout = ViewFindUtils.find(decorView, R.id.stl_search);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        ibSearch = (ImageButton) findViewById(R.id.ibSearch);
        lyTopLayout = (LinearLayout) findViewById(R.id.lyTopLayout);
        //定位
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Removes the map view's child at index 1. This needs at least two children, or
        // removeViewAt throws.
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        //不显示比例尺
        mMapView.showScaleControl(false);
        //定位初始化
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //配置定位SDK参数
        initLocation();
        // Starts locating now. The fix arrives later in MyLocationListener, which then stops the
        // client.
        mLocationClient.start();
        isRequest = true;
        // Only ACTION_UP acts. Lifting a finger reverse-geocodes the map centre, so a pan changes
        // the selection once the result arrives. mSearch is assigned further down in this method,
        // before any touch can happen.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                int mapAction = motionEvent.getAction();
                switch (mapAction) {
                    case MotionEvent.ACTION_DOWN://Touch down
                        break;
                    case MotionEvent.ACTION_UP://Touch up
                        //抬起时对地图中心点做反地理编码
                        MapStatus mapStatus = mBaiduMap.getMapStatus();
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(mapStatus.target));
                        break;
                    default:
                        break;
                }
            }
        });
        //创建周边查询实例
        mPoiSearch = PoiSearch.newInstance();
        //创建地理编码查询实例
        mSearch = GeoCoder.newInstance();
        //周边查询监听器
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // A null or not-found result returns early and leaves the previous rows in the
                // overlay list.
                if (result == null
                        || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    return;
                }
                if (result != null && result
                        .error == SearchResult.ERRORNO.NO_ERROR) {
                    // Rebuilds searchList from every returned POI. Only this path copies the city
                    // into the row, which the list click later uses for the top or bottom city.
                    List<PoiInfo> poiInfo = result.getAllPoi();
                    searchList.clear();
                    for (int i = 0; i < poiInfo.size(); i++) {
                        PoiInfoBean info = new PoiInfoBean();
                        info.name = poiInfo.get(i).name;
                        info.address = poiInfo.get(i).address;
                        info.latlng = poiInfo.get(i).location;
                        info.city = poiInfo.get(i).city;
                        searchList.add(info);
                    }
                    // The adapter is handed the same list instance, so later clears of searchList
                    // affect what it shows after the next refresh.
                    searchListAdapter.setListData(searchList);
                    searchListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

        //地理编码查询监听器
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Reached after a city is chosen in SelectCityActivity. It centres the map on the
                // city at zoom 18, then reverse-geocodes that point to refresh the POIs, name and
                // address.
                if (result != null && result
                        .error == SearchResult.ERRORNO.NO_ERROR) {
                    latitude = result.getLocation().latitude;
                    longitude = result.getLocation().longitude;
                    LatLng cenpt = new LatLng(latitude, longitude);
                    //定义地图状态
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(cenpt)
                            .zoom(18)
                            .build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    //改变地图状态
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    //反地理编码查询
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Acts only when the lookup succeeded and returned at least one POI. With an empty
                // POI list nothing changes, so name and address keep their last values.
                if (result != null && result
                        .error == SearchResult.ERRORNO.NO_ERROR
                        && result != null
                        && result.getPoiList() != null && result.getPoiList().size() > 0) {
                    mCity = result.getAddressDetail().city;
                    // An empty city from the lookup leaves the label showing the previous city,
                    // though mCity itself is still overwritten.
                    if (EmptyUtils.isNotEmpty(mCity)) {
                        tvCity.setText(mCity);
                    }
                    List<PoiInfo> poiInfo = result.getPoiList();
                    infoList.clear();
                    // The coordinates snap to the first POI, not the touched or searched point. If
                    // the user drags to point P and the first POI sits at Q, confirm returns Q's
                    // latitude and longitude.
                    if (poiInfo != null && poiInfo.size() > 0) {
                        LatLng latLng = poiInfo.get(0).location;
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;
                    }

                    // Rows built here carry no city, unlike those from the keyword search.
                    for (int i = 0; i < poiInfo.size(); i++) {

                        PoiInfoBean info = new PoiInfoBean();
                        info.name = poiInfo.get(i).name;
                        info.latlng = poiInfo.get(i).location;
                        info.address = poiInfo.get(i).address;
                        infoList.add(info);
                    }
                    // An ArrayList extra goes through the Serializable overload of putExtra, so
                    // PoiInfoBean must be Serializable for the broadcast to carry it.
                    if (infoList != null && infoList.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("com.fragment.data");
                        intent.putExtra("infoList", infoList);
                        intent.putExtra("city", mCity);
                        sendBroadcast(intent);
                    }
                    // The looked-up city replaces the top or bottom city according to which flag
                    // the caller set. With neither flag set, neither field changes.
                    if (mTopcitytag == 1) {
                        mTopcity = mCity;
                    } else if (mBottomcitytag == 2) {
                        mBottomcity = mCity;
                    }
                    // The first POI becomes the selection shown on screen and returned by confirm.
                    name = poiInfo.get(0).name;
                    address = poiInfo.get(0).address;
                    tvName.setText(name);
                    tvAddress.setText(address);
                }
            }
        });

        tvTitle.setText("选取地址");
        iv_all_arrow.setVisibility(View.VISIBLE);
        tvCity.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ibSearch.setOnClickListener(this);
        etSearchPlace.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Limits the secondary address field to 40 characters. The third argument only seeds the
        // watcher's text field with the current value.
        etOrAddress.addTextChangedListener(
                new EditChangedListener(etOrAddress, 40,
                        mOraddress));

        //广播接收器
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
        }
        //实例化过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加过滤的Action值
        intentFilter.addAction("com.activity.location");
        //注册广播接收器
        registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Missing number extras default to 0 and the booleans to true. A missing "address" or
        // "oraddress" gives null, and setText(null) shows an empty field.
        if (EmptyUtils.isNotEmpty(intent)) {
            longitude = intent.getDoubleExtra("bLongitude", 0.0);
            latitude = intent.getDoubleExtra("bLatitude", 0.0);
            mTopcitytag = intent.getIntExtra("topcity", 0);
            mBottomcitytag = intent.getIntExtra("bottomcity", 0);
            mAddaddress=intent.getIntExtra("addaddress",0);
            mDetaleaddress=intent.getIntExtra("detaleaddress",0);
            address = intent.getStringExtra("address");
            mOraddress = intent.getStringExtra("oraddress");
            etOrAddress.setText(mOraddress);
            isclickbottomcity = intent.getBooleanExtra("isclickbottomcity", true);
            isclicktopcity = intent.getBooleanExtra("isclicktopcity", true);
        }

        // getPageTitle indexes this array by page, so it needs at least as many entries as the
        // three fragments added below.
        mTitles = getResources().getStringArray(R.array.address_array);
        mFragments = new ArrayList<>();
        // Page order fixes which tab index maps to which fragment in the pager.
        mFragments.add(new NearByFragment());
        mFragments.add(new HistoryFragment());
        mFragments.add(new CollectionFragment());
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        mTabLayout.setViewPager(vp);
        mTabLayout.setOnTabSelectListener(this);

        searchListAdapter = new SearchListAdapter(this);
        lvSearchList.setAdapter(searchListAdapter);

        // The view is the row's checkbox after the click has toggled it. Checked asks the server
        // to add a favourite. Unchecked asks it to delete one, but only when collectionId is
        // non-empty, which needs an earlier add response for that row.
        searchListAdapter.setmItemOnClickListener(new SearchListAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View v, int position) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    newCollectionAddress(position, checkBox);
                } else {
                    if (!searchList.get(position).collectionId.equals("")) {
                        deleteCollectionAddress(searchList.get(position).collectionId,
                                checkBox);
                    }
                }
            }
        });

        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The three branches differ only in which city field takes the row's city. Each
                // stores the POI name in address, hides the overlay, animates to zoom 17 and
                // reverse-geocodes, and name is set once that result arrives.
                if (mTopcitytag == 1) {
                    mTopcity = searchList.get(position).city;
                    address = searchList.get(position).name;
                    LatLng latlng = searchList.get(position).latlng;
                    latitude = latlng.latitude;
                    longitude = latlng.longitude;
                    lyTopLayout.setVisibility(View.GONE);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latlng).zoom(17.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latlng));
                } else if (mBottomcitytag == 2) {
                    mBottomcity = searchList.get(position).city;
                    address = searchList.get(position).name;
                    LatLng latlng = searchList.get(position).latlng;
                    latitude = latlng.latitude;
                    longitude = latlng.longitude;
                    lyTopLayout.setVisibility(View.GONE);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latlng).zoom(17.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latlng));
                } else {
                    address = searchList.get(position).name;
                    LatLng latlng = searchList.get(position).latlng;
                    latitude = latlng.latitude;
                    longitude = latlng.longitude;
                    lyTopLayout.setVisibility(View.GONE);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latlng).zoom(17.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latlng));
                }
            }
        });

        etSearchPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change starts a nearby search for the trimmed keyword, first page,
                // within 10000 metres of the current point. Clearing the field also triggers a
                // search with an empty keyword.
                PoiNearbySearchOption option = new PoiNearbySearchOption();
                option.location(new LatLng(latitude, longitude));
                option.keyword(etSearchPlace.getText().toString().trim());
                option.pageNum(0);
                option.radius(10000);
                mPoiSearch.searchNearby(option);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posts the row's coordinates, name and address as JSON wrapped by JsonParam. The response's
     * "code" must be a numeric string, and 0 means success. The checkbox is then set to match the
     * server's answer.
     */
    private void newCollectionAddress(final int position, final CheckBox checkBox) {
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("latitude", String.valueOf(searchList.get(position).latlng.latitude));
        param.put("longitude", String.valueOf(searchList.get(position).latlng.longitude));
        param.put("userName", "");
        param.put("phone", "");
        // Falls back to an empty string when no phone is stored for the user.
        param.put("tel", UserSpBusiness.getInstance().getPhone() != null ? UserSpBusiness.getInstance().getPhone() : "");
        param.put("type", Constant.TYPECODE);
        param.put("eAddress", searchList.get(position).name);
        param.put("orAddress", searchList.get(position).address);
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_NEWCOLLECTIONADDRESS)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A network failure reverts nothing, so the checkbox keeps the state the click
                    // gave it.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        if (EmptyUtils.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                // The returned id is stored before the code is checked, so a
                                // failed add still overwrites collectionId when the reply carries
                                // an id.
                                searchList.get(position).collectionId = jsonObject.getString("id");
                                // A missing "code", "info" or "id" key makes getString throw
                                // JSONException, which is caught below before the checkbox is
                                // touched.
                                if (Integer.valueOf(code) == 0) {
                                    //收藏地址成功
                                    ToastUtils.showShortToast(SearchPlaceActivity.this, info);
                                    checkBox.setChecked(true);
                                } else {
                                    //收藏地址失败
                                    ToastUtils.showShortToast(SearchPlaceActivity.this, info);
                                    checkBox.setChecked(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the favourite with the given server id. A code of 0 unchecks the box, and any other
     * code rechecks it and shows the server's message.
     */
    private void deleteCollectionAddress(String id, final CheckBox checkBox) {
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        json.setParam(param);
        OkHttpUtils
                .postString()
                .url(Constant.URL + Constant.ANDROID_DELETECOLLECTIONADDRESS)
                .content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if (Integer.valueOf(code) == 0) {
                                    //取消收藏地址成功
                                    ToastUtils.showShortToast(SearchPlaceActivity.this,
                                            "取消收藏地址成功");
                                    checkBox.setChecked(false);
                                } else {
                                    //取消收藏地址失败
                                    ToastUtils.showShortToast(SearchPlaceActivity.this,
                                            info);
                                    checkBox.setChecked(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            // Opens the overlay seeded with the POIs around the current point. addAll copies
            // references into searchList, so the later clears of searchList do not empty infoList.
            case R.id.ibSearch:
                lyTopLayout.setVisibility(View.VISIBLE);
                //弹出软键盘
                AndroidUtil.showSoftInputFromWindow(this, etSearchPlace);
                searchList.clear();
                searchList.addAll(infoList);
                searchListAdapter.setListData(searchList);
                searchListAdapter.notifyDataSetChanged();
                break;
            case R.id.btnConfirm:
                // The secondary address is read from the field at confirm time, replacing any
                // value taken from the intent or a broadcast.
                mOraddress = etOrAddress.getText().toString().trim();
                if (EmptyUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(this, "请选择地址");
                    return;
                }
                // A city from a favourite, received by broadcast, overrides the geocoded top city.
                if (mTopcitytag == 1) {
                    if (EmptyUtils.isNotEmpty(mCollectionCity)) {
                        mTopcity = mCollectionCity;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", name);
                    intent.putExtra("orAddress", mOraddress);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("id", id);
                    intent.putExtra("isCollection", isCollection);
                    intent.putExtra("topcity", mTopcity);
                    intent.putExtra("username", mUserName);
                    intent.putExtra("phone", mPhone);
                    // Result code 1 tells the caller the top address was chosen. The extras mirror
                    // the shared selection fields.
                    setResult(1, intent);
                    finish();
                } else if (mBottomcitytag == 2) {
                    if (EmptyUtils.isNotEmpty(mCollectionCity)) {
                        mBottomcity = mCollectionCity;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", name);
                    intent.putExtra("orAddress", mOraddress);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("id", id);
                    intent.putExtra("isCollection", isCollection);
                    intent.putExtra("bottomcty", mBottomcity);
                    intent.putExtra("username", mUserName);
                    intent.putExtra("phone", mPhone);
                    setResult(2, intent);
                    finish();
                }else if(mAddaddress==3){
                    Intent intent = new Intent();
                    intent.putExtra("address", name);
                    intent.putExtra("orAddress", mOraddress);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("id", id);
                    intent.putExtra("isCollection", isCollection);
                    intent.putExtra("bottomcty", mBottomcity);
                    setResult(3, intent);
                    finish();
                }else if(mDetaleaddress==4){
                    Intent intent = new Intent();
                    intent.putExtra("address", name);
                    intent.putExtra("orAddress", mOraddress);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("id", id);
                    intent.putExtra("isCollection", isCollection);
                    intent.putExtra("bottomcty", mBottomcity);
                    setResult(4, intent);
                    finish();
                }
                break;
            case R.id.tvCancel:
                // Clearing the text fires the search watcher once more with an empty keyword
                // before the overlay is hidden.
                etSearchPlace.setText("");
                lyTopLayout.setVisibility(View.GONE);
                //隐藏软键盘
                AndroidUtil.hideSoftInputFromWindow(this, etOrAddress);
                break;
            case R.id.iv_all_selectcity:
                // Passes the current city so the picker can show it. The answer comes back in
                // onActivityResult under SELECTCODE.
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, SELECTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, and any non-empty data with this request code counts as a
        // pick.
        if (requestCode == SELECTCODE && EmptyUtils.isNotEmpty(data)) {
            mCity = data.getStringExtra("cityName");
            if (EmptyUtils.isNotEmpty(mCity)) {
                tvCity.setText(mCity);
            }
            LogUtils.i(mCity);
            // Geocodes the city name, used as both city and address. The geocode listener then
            // moves the map and triggers a reverse geocode.
            mSearch.geocode(new GeoCodeOption().city(mCity).address(mCity));
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the fixed fragments and titles by index. Pages are created once in initData and
     * returned as the same instances.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * 配置定位参数
     */
    private void initLocation() {
        // Asks for high-accuracy fixes with GPS, plus address, location description and POI
        // details.
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        //GPS有效时输出GPS结果
        option.setLocationNotify(true);
        //需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //需要POI结果
        option.setIsNeedLocationPoiList(true);
        //stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        //不过滤gps仿真结果
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * 实现定位监听
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Clears the map overlays on each callback. The first callback, or any while isRequest is
         * true, centres the map at zoom 18, stores the coordinates and city, and reverse-geocodes
         * the point.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            mBaiduMap.clear();
            if (location == null || mMapView == null) {
                return;
            }
            if (isFirstLoc || isRequest) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng mLl = new LatLng(
                        location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mLl).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                isRequest = false;
                mCity = location.getCity();
                tvCity.setText(mCity);
                //反地理编码查询
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLl));
            }
            isFirstLoc = false;
            // Stops the client after the first callback, so at most one fix is used unless the
            // client is started again.
            mLocationClient.stop();
        }
    }

    @Override
    public void onResume() {
        // Forwards lifecycle calls to the map view, as the map SDK expects.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    //销毁定位、地图和广播
    @Override
    public void onDestroy() {
        //退出时销毁定位
        mLocationClient.stop();
        // After this, mMapView is null, and the location listener checks for null before using it.
        mMapView.onDestroy();
        mMapView = null;
        mPoiSearch.destroy();
        mSearch.destroy();
        // Matches the registration in initFindViewById.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        super.onDestroy();
    }

    /**
     * Caps the text at num characters. When the length reaches num + 1, it deletes the character
     * just before the cursor. For example, with num 40, typing a 41st character at the end gives
     * cursor 41, so range 40 to 41 is removed. The following setText fires the watcher again with
     * 40 characters, which passes the check and stops the loop.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart; //光标开始位置
        private int editEnd;//光标结束位置
        private int num;//限制输入最大的数量
        private String text;//编辑框的字符串
        private EditText mEditText;

        public EditChangedListener(EditText editText, int num, String text) {
            mEditText = editText;
            this.num = num;
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text handed over before the change, and its length is what
            // afterTextChanged compares with num.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            if (temp.length() > num) {
                // With the cursor at 0 nothing is deleted, but the text is still reset and the
                // toast still shows.
                if (editStart != 0) {
                    s.delete(editStart - 1, editEnd);
                }
                text = s.toString();
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                ToastUtils.showLongToast(SearchPlaceActivity.this,
                        "请输入1-" + num + "位以内的有效字符");
            }
        }
    }


    /**
     * Takes a selection sent from elsewhere, such as a saved or nearby address, and overwrites
     * every selection field with it. The map only moves to the point at zoom 18 with no reverse
     * geocode, so the broadcast's name and address stay as sent.
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing coordinates default to 0.0, which centres the map on 0,0 and is what confirm
            // would return.
            latitude = intent.getDoubleExtra("latitude", 0.0);
            longitude = intent.getDoubleExtra("longitude", 0.0);
            name = intent.getStringExtra("name");
            address = intent.getStringExtra("address");
            id = intent.getStringExtra("id");
            mOraddress = intent.getStringExtra("orAddress");
            isCollection = intent.getIntExtra("isCollection", 0);
            mUserName = intent.getStringExtra("userName");
            mPhone = intent.getStringExtra("phone");
            mCollectionCity = intent.getStringExtra("collectionCity");
            int nearbyaddress = intent.getIntExtra("nearbyaddress", 0);

            tvName.setText(name);
            tvAddress.setText(address);
            etOrAddress.setText(mOraddress);
            LatLng cenpt = new LatLng(latitude, longitude);
            //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .zoom(18)
                    .build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

}
