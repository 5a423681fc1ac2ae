/*
 * Lets the user pick a place on a Baidu map and hands it back to the screen that opened it. A
 * single location fix centres the map and starts a reverse geocode, and later taps, search text,
 * city changes and list broadcasts from the pager fragments keep replacing the shared poiInfo list
 * and the chosen place in mLocationAddress. Releasing a touch on the map reverse-geocodes the
 * screen centre, and the result fills the same state. The confirm button works only once
 * isLocationEnd is true, and mIntentFlag decides whether it opens MapViewPageActivity or returns a
 * result.
 */
package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.CollectAdapter;
import com.pritaza.speedhelper.adapter.PoiInfoAdapter;
import com.pritaza.speedhelper.entity.LocationAddress;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map-touch listener and geocoder listener, so the reverse-geocode results from
 * the startup fix and from map drags both arrive in onGetReverseGeoCodeResult.
 */
public class MapViewActivity extends FragmentActivity implements
		OnMapLoadedCallback, OnMapTouchListener, OnGetGeoCoderResultListener {

	MapView mMapView;
	RadioGroup mRadioGroup;
	RadioButton mRadioButton00;
	RadioButton mRadioButton01;
	RadioButton mRadioButton02;
	Button mButton;
	ViewPager mViewPager;
	Button mButtonQueDing;
	RelativeLayout mRelativeLayoutDiZhi;
	RelativeLayout mRelativeLayoutSouSuo;
	PoiInfoAdapter mAdressListAdapter;
	UiSettings mUiSettings;
	TextView mTextWeiZhi;
	ImageView mImageViewBack;
	TextView mTextViewCity;
	EditText mLineEditTextXiangXiWeiZhi;
	OnSelectReceiver onSelectReceiver;
	OnCollectReceiver mOnCollectReceiver;
	/**
	 * Holds the POI rows currently on offer; a reverse geocode or POI search replaces the
	 * contents, and OnSelectReceiver indexes into it by row position, so its order must match the
	 * list the fragment shows.
	 */
	List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();
	EditText mLineEditTextSouSuo;
	ImageView mImageViewSearch;
	BaiduMap mBaiduMap = null;
	/**
	 * Lets the location client start only once in onCreate; it is cleared straight after the start
	 * call.
	 */
	boolean isFlag = true;
	/**
	 * The place the confirm button sends: written by the first reverse-geocode POI, by
	 * OnSelectReceiver and by OnCollectReceiver.
	 */
	LocationAddress mLocationAddress;
	public LocationClient mLocationClient = null;
	/**
	 * Created during field initialisation with a reference to this activity and registered with
	 * the client in onCreate.
	 */
	public BDLocationListener myListener = new MyLocationListener(this);
	GeoCoder mSearch;
	PoiSearch mPoiSearch;
	LoadingDialog mDialog;
	/**
	 * Becomes true only in onGetReverseGeoCodeResult once at least one POI exists; until then the
	 * confirm button ignores clicks, so mLocationAddress is never read before it has coordinates.
	 */
	boolean isLocationEnd = false;

	
	/**
	 * Must run after mLocationClient is constructed, since it ends by applying the option to it;
	 * bd09ll gives Baidu latitude and longitude that the map accepts directly.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，设置定位模式
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设备；

		option.setCoorType("bd09ll");
		// 可选，设置返回经纬度坐标类型
		// gcj02：国测局坐标；
		// bd09ll：百度经纬度坐标；
		// bd09：百度墨卡托坐标；

		option.setScanSpan(0);
		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次

		option.setIsNeedAddress(true);
		// 可选，设置是否使用地址信息

		option.setOpenGps(true);
		// 可选，设置是否使用gps

		option.setLocationNotify(false);
		// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);
		// 可选，设置是否需要位置语义化结果
		// 可以在BDLocation.getLocationDescribe里得到

		option.setIsNeedLocationPoiList(true);
		// 可选，设置是否需要POI结果
		// 可以在BDLocation.getPoiList里得到

		option.setIgnoreKillProcess(false);
		// 可选，设置是否在stop的时候杀死定位SDK的SERVICE进程

		option.SetIgnoreCacheException(false);
		// 可选，设置是否收集CRASH信息

		option.setEnableSimulateGps(false);
		// 可选，设置是否需要过滤GPS仿真结果
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// One receiver serves both the collect and history actions; the receiver copes with their
		// different coordinate extra names.
		mOnCollectReceiver = new OnCollectReceiver(this);
		IntentFilter intentFilterOnCollectReceiver = new IntentFilter();
		intentFilterOnCollectReceiver.addAction("com.collect.point");
		intentFilterOnCollectReceiver.addAction("com.activity.location");
		registerReceiver(mOnCollectReceiver, intentFilterOnCollectReceiver);

		onSelectReceiver = new OnSelectReceiver(this);
		IntentFilter intentFilterOnSelectReceiver = new IntentFilter();
		intentFilterOnSelectReceiver.addAction("com.onselect.point");
		registerReceiver(onSelectReceiver, intentFilterOnSelectReceiver);

		// Stays up until a reverse-geocode or POI search result with data dismisses it.
		mDialog = LoadingDialog.createDialog(this).setMessage("正在加载中");
		mDialog.show();
		// A missing "flag" extra reads as 5; a value other than 1, 5 or 7 leaves mIntentFlag at 0,
		// and then confirm does nothing while back opens MapViewPageActivity.
		if (getIntent().getIntExtra("flag", 5) == 1) {
			mIntentFlag = 1;
		} else if (getIntent().getIntExtra("flag", 5) == 5) {
			mIntentFlag = 5;
		} else if (getIntent().getIntExtra("flag", 5) == 7) {
			mIntentFlag = 7;
		}
		mLocationAddress = new LocationAddress();
		// Created before the location client starts because the location callback calls
		// mSearch.reverseGeoCode.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocationClient = new LocationClient(this); // 创建LocationClient
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		if (isFlag) {
			mLocationClient.start();
			isFlag = false;
		}

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		// setContentView triggers onContentChanged, where every view and mBaiduMap are bound, so
		// view fields are null before this call.
		setContentView(R.layout.activity_mapview);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from setContentView; binds views, disables rotate and overlook gestures, and wires
	 * every listener.
	 */
	@Override
	public void onContentChanged() {
		mRadioButton00 = (RadioButton) findViewById(R.id.btn_nearby_point);
		mRadioButton01 = (RadioButton) findViewById(R.id.btn_histoty_point);
		mRadioButton02 = (RadioButton) findViewById(R.id.btn_collect_point);
		mRadioGroup = (RadioGroup) findViewById(R.id.radopgroup);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mTextViewCity = (TextView) findViewById(R.id.city);
		mLineEditTextXiangXiWeiZhi = (EditText) findViewById(R.id.et_address_xiangxiweizhi);
		mButtonQueDing = (Button) findViewById(R.id.queding);
		mLineEditTextSouSuo = (EditText) findViewById(R.id.et_address_sousuo);
		mRelativeLayoutDiZhi = (RelativeLayout) findViewById(R.id.ry_dizhi);
		mRelativeLayoutSouSuo = (RelativeLayout) findViewById(R.id.ry_sousuo);
		mImageViewSearch = (ImageView) findViewById(R.id.iv_serch);
		mTextWeiZhi = (TextView) findViewById(R.id.et_address_weizhi);
		mImageViewBack = (ImageView) findViewById(R.id.back);
		mTextViewCity.setText(SharedData.city);
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// 设置地图是否允许通过旋转手势旋转
		mUiSettings.setRotateGesturesEnabled(false);
		// 设置是否允许俯视手势
		mUiSettings.setOverlookingGesturesEnabled(false);

		// Maps the three radio buttons to pager pages 0, 1 and 2.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.btn_nearby_point:

							mViewPager.setCurrentItem(0);

							break;
						case R.id.btn_histoty_point:

							mViewPager.setCurrentItem(1);

							break;
						case R.id.btn_collect_point:

							mViewPager.setCurrentItem(2);

						default:
							break;
						}
					}
				});

		mViewPager.setAdapter(new CollectAdapter(getSupportFragmentManager()));
		// Highlight for page 0 is set by hand because the page listener is only attached below.
		mRadioButton00.setChecked(true);
		mRadioButton00.setBackgroundColor(Color.parseColor("#77BEDF"));
		mRadioButton01.setBackgroundColor(Color.parseColor("#ffffff"));
		mRadioButton02.setBackgroundColor(Color.parseColor("#ffffff"));

		// Page changes only recolour the buttons, giving the selected page's button the highlight
		// colour and the others white; they do not change which radio button is checked.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					mRadioButton00.setBackgroundColor(Color.parseColor("#77BEDF"));
					mRadioButton01.setBackgroundColor(Color.parseColor("#ffffff"));
					mRadioButton02.setBackgroundColor(Color.parseColor("#ffffff"));
					break;
				case 1:
					mRadioButton00.setBackgroundColor(Color.parseColor("#ffffff"));
					mRadioButton01.setBackgroundColor(Color.parseColor("#77BEDF"));
					mRadioButton02.setBackgroundColor(Color.parseColor("#ffffff"));
					break;
				case 2:
					mRadioButton00.setBackgroundColor(Color.parseColor("#ffffff"));
					mRadioButton01.setBackgroundColor(Color.parseColor("#ffffff"));
					mRadioButton02.setBackgroundColor(Color.parseColor("#77BEDF"));
					break;
				}
			}
		});

		// Opens the city picker; the chosen city comes back through onActivityResult under
		// SharedData.addressCityRequest.
		mTextViewCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MapViewActivity.this,
						CityCheckActivity.class);
				intent.setAction("com.mapview");
				startActivityForResult(intent, SharedData.addressCityRequest);
			}
		});

		mBaiduMap.setOnMapTouchListener(this);

		// Same routing as onBackPressed: flags 5 and 7 just close, any other flag reopens
		// MapViewPageActivity first.
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mIntentFlag == 7 || mIntentFlag == 5) {
					finish();
				} else {
					Intent intent = new Intent(MapViewActivity.this,
							MapViewPageActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// Both the address bar and the search icon swap in the search bar; picking a row or a
		// saved place swaps the address bar back.
		mRelativeLayoutDiZhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRelativeLayoutSouSuo.setVisibility(View.VISIBLE);
				mRelativeLayoutDiZhi.setVisibility(View.GONE);
			}
		});

		mImageViewSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mRelativeLayoutSouSuo.setVisibility(View.VISIBLE);
				mRelativeLayoutDiZhi.setVisibility(View.GONE);
			}
		});

		mLineEditTextSouSuo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mLineEditTextSouSuo.getText().equals("")
						&& mLineEditTextSouSuo.getText() != null) {
					String cha = mLineEditTextSouSuo.getText().toString()
							.trim();
					mPoiSearch.searchInCity((new PoiCitySearchOption())
							.city(SharedData.city).keyword(cha));

					Intent intent = new Intent();
					intent.setAction("com.poi.reach");
					intent.putExtra("tempContent", cha);
					sendBroadcast(intent);
				}
			}
		});

		// Ignored until isLocationEnd is true. Coordinates go out as strings through + "", so 39.9
		// becomes "39.9", and a null address becomes "null". The typed detail text is added as
		// orAddress only when non-blank.
		mButtonQueDing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent;
				switch (mIntentFlag) {
				// Flag 1 starts MapViewPageActivity directly with eAddress and the coordinates
				// instead of returning a result.
				case 1:
					if (isLocationEnd) {
						intent = new Intent(MapViewActivity.this,
								MapViewPageActivity.class);
						intent.putExtra("eAddress", mLocationAddress.getName());
						intent.putExtra("lat", mLocationAddress.getLatlng().latitude
								+ "");
						intent.putExtra("lng", mLocationAddress.getLatlng().longitude
								+ "");
						intent.putExtra("xiangxiaddress",
								mLocationAddress.getAddress() + "");
						intent.setAction("com.mapview");
						if (mLineEditTextXiangXiWeiZhi != null
								&& !mLineEditTextXiangXiWeiZhi.getText()
										.toString().trim().equals("")) {
							intent.putExtra("orAddress",
									mLineEditTextXiangXiWeiZhi.getText()
											.toString().trim());
						}
						startActivity(intent);
						finish();
					}
					break;
				// Flag 5 returns result code 5 with name, coordinates, the detailed address and
				// the optional orAddress.
				case 5:
					if (isLocationEnd) {
						intent = new Intent();
						intent.putExtra("name", mLocationAddress.getName());
						intent.putExtra("lat", mLocationAddress.getLatlng().latitude
								+ "");
						intent.putExtra("lng", mLocationAddress.getLatlng().longitude
								+ "");
						intent.putExtra("xiangxiaddress",
								mLocationAddress.getAddress() + "");
						if (mLineEditTextXiangXiWeiZhi != null
								&& !mLineEditTextXiangXiWeiZhi.getText()
										.toString().trim().equals("")) {
							intent.putExtra("orAddress",
									mLineEditTextXiangXiWeiZhi.getText()
											.toString().trim());
						}
						setResult(5, intent);
						finish();
					}
					break;
				// Flag 7 returns result code 7 with only the name and coordinates.
				case 7:
					if (isLocationEnd) {
						intent = new Intent();
						intent.putExtra("name", mLocationAddress.getName());
						intent.putExtra("lat", mLocationAddress.getLatlng().latitude
								+ "");
						intent.putExtra("lng", mLocationAddress.getLatlng().longitude
								+ "");
						setResult(7, intent);
						finish();
					}
					break;
				}
			}
		});
		super.onContentChanged();
	}

	/**
	 * Set once in onCreate from the "flag" extra and read by confirm, the back image and
	 * onBackPressed.
	 */
	int mIntentFlag;
	/**
	 * Handles keyword and city searches: replaces poiInfo, wraps it in a new adapter, and moves
	 * the map to the first hit at zoom 17. A null result list leaves poiInfo and the dialog
	 * unchanged, and the chosen place changes only when a row is later selected.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result.getAllPoi() != null) {
				poiInfo.clear();
				poiInfo.addAll(result.getAllPoi());
				mAdressListAdapter = new PoiInfoAdapter(MapViewActivity.this, poiInfo);
				LatLng ptCenter = poiInfo.get(0).location;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						ptCenter, 17);
				mBaiduMap.animateMapStatus(u);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * Flags 5 and 7 return to the caller without result data; otherwise MapViewPageActivity is
	 * started before finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mIntentFlag != 7 && mIntentFlag != 5) {
			Intent intent = new Intent(MapViewActivity.this,
					MapViewPageActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * A null POI list keeps the previous rows. When rows exist, the first POI becomes the chosen
	 * place, so after a drag the selection is that POI's coordinates and not the exact centre
	 * point. Sets isLocationEnd, which unlocks the confirm button.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		if (result.getPoiList() != null) {
			poiInfo.clear();
			poiInfo.addAll(result.getPoiList());
		}
		if (poiInfo.size() > 0) {
			mTextWeiZhi.setText(poiInfo.get(0).name);
			mLocationAddress.setLatlng(poiInfo.get(0).location);
			mLocationAddress.setName(poiInfo.get(0).name);
			mLocationAddress.setAddress(poiInfo.get(0).address);
			mDialog.dismiss();
			isLocationEnd = true;
		}
		if (mAdressListAdapter == null) {
			mAdressListAdapter = new PoiInfoAdapter(this, poiInfo);
		} else {
			mAdressListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * Only finger release is handled, so a drag triggers one lookup when it ends.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mDialog.show();
			// 取屏幕中心点对应的地图坐标
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Uses the display's full size, not the map view's: a 1080x1920 screen gives point
			// (540, 960).
			int w = metrics.widthPixels / 2;
			int h = metrics.heightPixels / 2;
			Point mPoint = new Point(w, h);
			Log.e("", w + "=====" + h);
			LatLng point = mBaiduMap.getProjection().fromScreenLocation(mPoint);
			// Constant.LOCTION and the "com.nearby.point" broadcast let the nearby list follow the
			// new centre.
			Constant.LOCTION = point;
			Intent intent = new Intent();
			intent.setAction("com.nearby.point");
			intent.putExtra("lat", point.latitude);
			intent.putExtra("lng", point.longitude);
			sendBroadcast(intent);
			// reverseGeoCode reports whether the request was sent; the answer itself arrives in
			// onGetReverseGeoCodeResult, which dismisses the dialog shown above.
			if (mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(point))) {
				Log.e("", "true");
			} else {
				Log.e("", "false");
			}
			break;
		}
	}

	/**
	 * 不要忘记生命周期管理
	 */
	@Override
	protected void onDestroy() {
		// Stops location, releases the map and geocoder, and unregisters both receivers registered
		// in onCreate.
		super.onDestroy();
		// 退出时停止定位

		if (mLocationClient != null)
			mLocationClient.stop();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// 销毁地理编码检索实例
		mSearch.destroy();
		if (mOnCollectReceiver != null) {
			unregisterReceiver(mOnCollectReceiver);
		}
		if (onSelectReceiver != null)
			unregisterReceiver(onSelectReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a city is picked, searches POIs using the city name as keyword and broadcasts the
		// same keyword, keeping the fragment's rows aligned with poiInfo; poiListener dismisses
		// the dialog when results arrive.
		if (requestCode == SharedData.addressCityRequest && resultCode == SharedData.addressCityResult) {
			mTextViewCity.setText(SharedData.city);
			PoiCitySearchOption option = new PoiCitySearchOption();
			mPoiSearch.searchInCity(option.city(SharedData.city).keyword(SharedData.city));
			// 附近列表也查这个城市，点中的行与 poiInfo 一致
			Intent intent = new Intent();
			intent.setAction("com.poi.reach");
			intent.putExtra("tempContent", SharedData.city);
			sendBroadcast(intent);
			mDialog.show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Forwards pause and resume to the MapView, which the map SDK needs alongside the activity
	 * lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

	/* locationListener 接收异步返回的定位 */
	public static class MyLocationListener implements BDLocationListener {

		final MapViewActivity activity;
		/**
		 * Holds the activity to reach its map, client and geocoder from the SDK callback.
		 */
		public MyLocationListener(MapViewActivity activity) {
			this.activity = activity;
		}

		/**
		 * Handles the single startup fix: stops the client, shares the point through
		 * Constant.LOCTION and a package-restricted "com.nearby.point" broadcast, starts the
		 * reverse geocode that fills the chosen place, then zooms to 17.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			activity.mBaiduMap.clear();
			// 定位完毕停止定位
			activity.mLocationClient.stop();
			LatLng ptCenter = new LatLng(location.getLatitude(),
					location.getLongitude());
			Constant.LOCTION = ptCenter;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ptCenter,
					17);
			Intent intent = new Intent();
			intent.setAction("com.nearby.point");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("lat", ptCenter.latitude);
			intent.putExtra("lng", ptCenter.longitude);
			activity.sendBroadcast(intent);
			activity.mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
			activity.mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Applies a collected or history place sent by the pager fragments.
	 */
	static class OnCollectReceiver extends
			BroadcastReceiver {

		final MapViewActivity activity;
		OnCollectReceiver(MapViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("name");
			// 历史地址（com.activity.location）的坐标是 latitude/longitude
			double lat = intent.getDoubleExtra("lat", intent.getDoubleExtra("latitude", 0));
			double lng = intent.getDoubleExtra("lng", intent.getDoubleExtra("longitude", 0));
			LatLng mLatLng = new LatLng(lat, lng);
			// Ignores broadcasts with no name or a zero coordinate, so a point exactly on latitude
			// 0 is dropped.
			if (name != null && !name.equals("") && lat != 0 && lng != 0) {
				activity.mLocationAddress.setName(name);
				activity.mLocationAddress.setLatlng(mLatLng);
				// 收藏和历史地址不带详细地址：按坐标查出
				GeoCoder coder = GeoCoder.newInstance();
				coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						activity.mLocationAddress.setAddress(result.getAddress());
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}
				});
				coder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
				activity.mTextWeiZhi.setText(name);
				activity.mRelativeLayoutSouSuo.setVisibility(View.GONE);
				activity.mRelativeLayoutDiZhi.setVisibility(View.VISIBLE);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						mLatLng, 17);
				activity.mBaiduMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * Applies a row picked in the list fragment by its index into poiInfo.
	 */
	static class OnSelectReceiver extends
			BroadcastReceiver {

		final MapViewActivity activity;
		OnSelectReceiver(MapViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 99 stands in for a missing extra; with five rows, position 2 selects the third POI,
			// and positions outside 0 to 4 are ignored.
			int position = intent.getIntExtra("position", 99);

			if (position != 99 && position >= 0
					&& position < activity.poiInfo.size()) {
				activity.mLocationAddress.setName(activity.poiInfo.get(position).name);
				activity.mLocationAddress.setLatlng(activity.poiInfo.get(position).location);
				activity.mLocationAddress.setAddress(activity.poiInfo.get(position).address);
				activity.mTextWeiZhi.setText(activity.poiInfo.get(position).name);
				activity.mRelativeLayoutSouSuo.setVisibility(View.GONE);
				activity.mRelativeLayoutDiZhi.setVisibility(View.VISIBLE);
			}
		}
	}
}
