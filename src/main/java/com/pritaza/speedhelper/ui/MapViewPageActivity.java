/*
 * Home map screen that shows couriers near the point the user is looking at and lets the user
 * start an order from that point. onCreate calls setContentView, which triggers onContentChanged;
 * that method binds the views and either centres the map on a place passed in the launch intent or
 * starts one device location fix. A location fix, a city POI search result or a touch release each
 * call sendHttpGetLocation. That method starts a GetLocation thread, which refills MensPointList
 * under its lock and posts a message to mHandler, and mHandler draws the markers through
 * showAllLocation. Reverse geocoding of the map centre fills mLocationAddress, which the send and
 * take buttons pass on to the login or order screen.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.pritaza.speedhelper.activity.LoginActivity;
import com.pritaza.speedhelper.activity.MyOrderActivity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.LocationAddress;
import com.pritaza.speedhelper.entity.MensPoint;
import com.pritaza.speedhelper.entity.UserBase;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.LoadingDialog;
import com.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class MapViewPageActivity extends Activity implements OnMapTouchListener, OnGetGeoCoderResultListener {

	/**
	 * View references, all looked up in onContentChanged; mTextViewMensCount is bound to the
	 * xiangxiaddress view and shows the courier count text.
	 */
	ImageView mImageViewSong, mImageViewAddress, mImageViewQu, mImageViewDingWei, mImageViewBuy;
	RelativeLayout mRelativeLayoutCenter, mRelativeLayout;
	TextView mTextWeiZhi, mTextViewAdress, mTextViewCity, mTextViewMensCount;
	SlidingMenu mSlidingMenu;
	/**
	 * Place the order buttons hand on. It is filled from the launch intent or by
	 * onGetReverseGeoCodeResult, and its LatLng stays null until one of them runs.
	 */
	LocationAddress mLocationAddress;
	/**
	 * Shown in onCreate and again on every sendHttpGetLocation call; mHandler, the POI and
	 * reverse-geocode callbacks and the intent path in onContentChanged dismiss it.
	 */
	LoadingDialog mDialog;
	// 地图
	MapView mMapView = null;
	/**
	 * Taken from mMapView in onContentChanged, before any listener that uses it is registered.
	 */
	BaiduMap mBaiduMap = null;
	// 是否需要定位
	boolean flag = true;
	// 附近秒哥位置
	List<MensPoint> MensPointList = new ArrayList<MensPoint>();
	/**
	 * Latest POI list, from either a city search or a reverse geocode; only its first entry is
	 * ever used as the displayed place.
	 */
	List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();

	// 定位
	public LocationClient mLocationClient = null;
	/**
	 * Created with the activity and registered in onContentChanged; as an inner class it reaches
	 * mLocationClient and the map through the activity.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	// POI检索
	PoiSearch mPoiSearch;

	/**
	 * Used on the UI thread to serialise requests and on GetLocation threads to parse each
	 * MensPoint.
	 */
	Gson gson;
	UiSettings mUiSettings;
	/**
	 * Launch-intent values; when all four are non-empty, onContentChanged skips device location.
	 */
	String eAddress, lat, lng, xiangxiaddres;
	static final int REQUESTCODE = 1;
	// 反Geo搜索
	GeoCoder mSearch;

	/**
	 * Created on the main thread, so results posted by the GetLocation worker thread are handled
	 * on the UI thread. Message 0 means the courier list was refreshed (an empty one clears the old
	 * markers, as message 1 does, which means the server returned a non-zero code); message 2 means
	 * no network and message 3 a server failure.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (MensPointList.size() > 0) {
					showAllLocation();
				} else {
					mBaiduMap.clear();
					mTextViewMensCount.setText("附近暂无秒哥信息");
				}
				// Each branch dismisses the loading dialog that sendHttpGetLocation showed before
				// starting the request.
				mDialog.dismiss();
				break;
			case 1:
				mBaiduMap.clear();
				mTextViewMensCount.setText("附近暂无秒哥信息");
				mDialog.dismiss();
				break;
			case 2:
				Toast.makeText(MapViewPageActivity.this, "网络异常，请您检查网路链接是否正常", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(MapViewPageActivity.this, "服务器异常，请您稍后再试", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is shown before the layout is set and stays up until the first result,
		// failure message or intent path dismisses it.
		mDialog = LoadingDialog.createDialog(this).setMessage("正在加载中");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The screen metrics here are only written to the log.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.heightPixels;
		int winHeight = dm.widthPixels;
		Log.e("屏幕大小", winWidth + "====" + winHeight);
		// sendHttpGetLocation writes coordinates into SharedData.locationUser, so it has to exist before the first
		// request.
		SharedData.locationUser = new UserBase();
		// Must be created before setContentView, because the onContentChanged call it triggers
		// writes the intent's place into this object.
		mLocationAddress = new LocationAddress();
		// 查看用户是否登录
		String phoNum = UserSpBusiness.getInstance().getPhone();
		// An empty stored phone value means not logged in; the logout handler clears it for this
		// reason.
		if (!phoNum.equals("")) {
			SharedData.phone = phoNum;
		}
		// Must exist before any location, touch or POI callback reaches sendHttpGetLocation, which
		// serialises with it.
		gson = new Gson();
		// Triggers onContentChanged, so mMapView is bound before SlidingMenuConfig adds listeners
		// that toggle its visibility.
		setContentView(R.layout.activity_mapviewpage);
		SlidingMenuConfig();

	}

	/**
	 * Called only when flag is true and before mLocationClient.start(); it asks for bd09ll
	 * coordinates with address and POI data. MyLocationListener stops the client after the first
	 * fix.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(false);// gps有效时不按固定频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(false);// stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);// 收集CRASH信息
		option.setEnableSimulateGps(false);// 过滤GPS仿真结果
		mLocationClient.setLocOption(option);

	}

	// SlidingMenu配置
	public void SlidingMenuConfig() {
		// The menu is attached to this activity and its layout is inflated by the library. Views
		// below are therefore found through getMenu() rather than findViewById on the activity.
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(0);
		mSlidingMenu.setBehindOffsetRes(R.dimen.activity_horizontal_margin);
		mSlidingMenu.setTouchModeAbove(2);
		mSlidingMenu.attachToActivity(this, 0);
		mSlidingMenu.setMenu(R.layout.activity_personage);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setFadeEnabled(true);
		View mView = mSlidingMenu.getMenu();
		LinearLayout ll_wdqd = (LinearLayout) mView.findViewById(R.id.ll_dzf);// 待支付
		LinearLayout ll_mswqd = (LinearLayout) mView.findViewById(R.id.ll_dqd);// 未抢单
		LinearLayout ll_dsz = (LinearLayout) mView.findViewById(R.id.ll_msz);// 待送达
																				// 送小哥中
		LinearLayout ll_ywc = (LinearLayout) mView.findViewById(R.id.ll_ywc);// 已完成
		LinearLayout ll_wddz = (LinearLayout) mView.findViewById(R.id.ll_wddz);// 我的地址
		LinearLayout ll_gywm = (LinearLayout) mView.findViewById(R.id.ll_gywm);// 关于我们
		LinearLayout ll_tuichu = (LinearLayout) mView.findViewById(R.id.ll_tcdd);// 退出登录
		RelativeLayout ry_0000 = (RelativeLayout) mView.findViewById(R.id.ry_000);// 登录
		final TextView tv_diaoZ = (TextView) mView.findViewById(R.id.tv_enter);// 登录状态

		// 退出登录
		ll_tuichu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the stored user makes every login check treat the user as logged out.
				UserSpBusiness.getInstance().clearUserInfo();
				// Menu entries test SharedData.phone, while the map's send and take buttons read
				// UserSpBusiness, so both are cleared here.
				SharedData.phone = null;
				tv_diaoZ.setText("请登录");
				Toast.makeText(MapViewPageActivity.this, "您已经退出登录", Toast.LENGTH_SHORT).show();
			}
		});
		// 去登录
		ry_0000.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// LoginActivity gets code 1 and no place extras, unlike the code 0 launches from
				// the send and take buttons; this page finishes so the login screen replaces it.
				if (SharedData.phone == null || SharedData.phone.equals("")) {
					Intent intent1 = new Intent(MapViewPageActivity.this,
							LoginActivity.class);
					intent1.putExtra("code", 1);
					startActivity(intent1);
					finish();
				} else {
					Toast.makeText(MapViewPageActivity.this, "您已经登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 登录配置
		if (SharedData.phone == null || SharedData.phone.equals("")) {
			tv_diaoZ.setText("请登录");
		} else {
			tv_diaoZ.setText("当前账号：" + SharedData.phone);
		}

		// 登录
		tv_diaoZ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedData.phone == null || SharedData.phone.equals("")) {
					Intent intent1 = new Intent(MapViewPageActivity.this,
							LoginActivity.class);
					intent1.putExtra("code", 1);
					startActivity(intent1);
					finish();
				} else {
					Toast.makeText(MapViewPageActivity.this, "您已经登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 关于我们
		ll_gywm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						AboutUsActivity.class);
				startActivity(intent);
			}
		});
		// 我的地址
		ll_wddz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Address management needs a login, judged by SharedData.phone.
				if (SharedData.phone == null || SharedData.phone.equals("")) {
					Toast.makeText(MapViewPageActivity.this, "请您登录后，再来管理地址",
							Toast.LENGTH_SHORT).show();
				} else {
					// 页面跳转
					Intent intents = new Intent(MapViewPageActivity.this,
							AddressManageActivity.class);
					startActivity(intents);
				}
			}
		});
		// 待支付
		ll_wdqd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MyOrderActivity.class);
				// Each order entry opens MyOrderActivity with its own code, 0 to 3 in menu
				// order, and closes this page.
				intent.putExtra("code", 0);
				startActivity(intent);
				MapViewPageActivity.this.finish();
			}
		});

		// 未抢单
		ll_mswqd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MyOrderActivity.class);
				intent.putExtra("code", 1);
				startActivity(intent);
				MapViewPageActivity.this.finish();
			}
		});

		// 待送达
		ll_dsz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MyOrderActivity.class);
				intent.putExtra("code", 2);
				startActivity(intent);
				MapViewPageActivity.this.finish();
			}
		});

		// 已完成
		ll_ywc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MyOrderActivity.class);
				intent.putExtra("code", 3);
				startActivity(intent);
				MapViewPageActivity.this.finish();
			}
		});

		/**
		 * SlidingMenu打开监听
		 */
		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				// The map is hidden while the menu is open and shown again by the close listener
				// below.
				mMapView.setVisibility(View.GONE);
			}
		});

		SlidingMenu.OnClosedListener closeListener = new SlidingMenu.OnClosedListener() {

			/** 关闭侧滑菜单 **/
			@Override
			public void onClosed() {
				mMapView.setVisibility(View.VISIBLE);
			}
		};
		mSlidingMenu.setOnClosedListener(closeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SharedData.homeCityRequest is the request code used when opening CityCheckActivity. The selected city name is
		// used both as the search city and as the keyword.
		if (requestCode == SharedData.homeCityRequest && resultCode == SharedData.homeCityResult) {
			mTextViewCity.setText(SharedData.city);
			// The result arrives in poiListener, which moves the map to the first hit and requests
			// couriers there.
			mPoiSearch.searchInCity((new PoiCitySearchOption())
					.city(SharedData.city)// 搜索城市
					.keyword(SharedData.city)); // 检索内容
			// poiListener dismisses this dialog on both of its branches.
			mDialog.show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onContentChanged() {
		// Runs when setContentView in onCreate installs the layout. It binds every view, wires the
		// map, geocoder and POI search, and decides whether to start device location.
		mImageViewBuy = (ImageView) findViewById(R.id.mai);
		mImageViewQu = (ImageView) findViewById(R.id.qu);
		mRelativeLayoutCenter = (RelativeLayout) findViewById(R.id.center);
		mTextViewMensCount = (TextView) findViewById(R.id.xiangxiaddress);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.ry);
		mImageViewSong = (ImageView) findViewById(R.id.song);
		mImageViewAddress = (ImageView) findViewById(R.id.tv_adress);
		mMapView = (MapView) findViewById(R.id.mMapView);
		mTextWeiZhi = (TextView) findViewById(R.id.adress);
		mTextViewAdress = (TextView) findViewById(R.id.adress_01);
		mTextViewCity = (TextView) findViewById(R.id.city);
		mMapView.showScaleControl(false);// 隐藏比例尺
		mMapView.showZoomControls(false);// 隐藏缩放按钮
		// Every map listener and UI setting below depends on this reference.
		mBaiduMap = mMapView.getMap();

		mImageViewBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(MapViewPageActivity.this, "此功能即将上线，敬请期待！",
						Toast.LENGTH_SHORT).show();

			}
		});
		// Registered with an empty body, so map loading triggers nothing.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {

			}
		});
		mImageViewQu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 位置尚未确定时不跳转
				if (mLocationAddress == null
						|| mLocationAddress.getLatlng() == null) {
					return;
				}
				// Login is read from the stored user here rather than from SharedData.phone.
				String phoNum = UserSpBusiness.getInstance().getPhone();
				if (phoNum.equals("")) {
					Intent intent1 = new Intent(MapViewPageActivity.this,
							LoginActivity.class);
					// Code 0 plus the place extras. Type 1 marks the take entry, and the send
					// button passes type 0. The logged-in branch sends the same place extras to
					// GiveGetOrderActivity without a code.
					intent1.putExtra("code", 0);
					intent1.putExtra("name", mLocationAddress.getName());
					intent1.putExtra("lat", mLocationAddress.getLatlng().latitude);
					intent1.putExtra("lng",
							mLocationAddress.getLatlng().longitude);
					intent1.putExtra("type", 1);
					intent1.putExtra("xiangxiaddress", mLocationAddress.getAddress());
					startActivity(intent1);
					finish();
				} else {
					Intent intent = new Intent(MapViewPageActivity.this,
							GiveGetOrderActivity.class);
					intent.putExtra("name", mLocationAddress.getName());
					intent.putExtra("lat", mLocationAddress.getLatlng().latitude);
					intent.putExtra("lng",
							mLocationAddress.getLatlng().longitude);
					intent.putExtra("type", 1);
					intent.putExtra("xiangxiaddress", mLocationAddress.getAddress());
					startActivity(intent);
					finish();
				}
			}
		});

		mUiSettings = mBaiduMap.getUiSettings();
		// 不允许翻转
		mUiSettings.setRotateGesturesEnabled(false);
		// 不允许俯视
		mUiSettings.setOverlookingGesturesEnabled(false);
		// onTouch then reacts to each finger release by requesting couriers and an address for the
		// new map centre.
		mBaiduMap.setOnMapTouchListener(this);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 获取intent
		Intent intent = getIntent();
		// POi检索
		mPoiSearch = PoiSearch.newInstance();
		// poiListener is a field initialised with the activity, so it is already set when
		// registered here.
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		mRelativeLayoutCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSlidingMenu.toggle();
			}
		});

		// 页面数据初始化
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("com.mapview")) {
			eAddress = intent.getStringExtra("eAddress");
			lat = intent.getStringExtra("lat");
			lng = intent.getStringExtra("lng");
			xiangxiaddres = intent.getStringExtra("xiangxiaddress");
			// The coordinates arrive as strings and are parsed with Double.valueOf;
			// mLocationAddress was created in onCreate for this.
			LatLng latLng = new LatLng(Double.valueOf(lat),
					Double.valueOf(lng));
			mLocationAddress.setName(eAddress);
			mLocationAddress.setLatlng(latLng);
			mLocationAddress.setAddress(xiangxiaddres);
		}

		// All four values must be non-empty to skip locating. For example, an intent with eAddress
		// and coordinates but an empty xiangxiaddress keeps flag true, so the device is located
		// and the reverse geocode later overwrites the intent's place. This path itself sends no
		// courier request; markers appear after the next touch release.
		if (eAddress != null && !eAddress.equals("") && lat != null
				&& !lat.equals("") && lng != null && !lng.equals("")
				&& xiangxiaddres != null && !xiangxiaddres.equals("")) {
			mTextWeiZhi.setText(eAddress);
			mTextViewAdress.setText(xiangxiaddres);
			mTextViewCity.setText(SharedData.city);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(Double.valueOf(lat), Double
							.valueOf(lng)), 17.0f);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			// With flag false the location client below is created but never started.
			flag = false;
			mDialog.dismiss();
		}

		// 定位
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		if (flag) {
			initLocation();
			mLocationClient.start();
		}

		mTextViewCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MapViewPageActivity.this,
						CityCheckActivity.class);
				intent.setAction("com.mapviewpage");
				// The picked city comes back through onActivityResult with
				// SharedData.homeCityResult.
				startActivityForResult(intent, SharedData.homeCityRequest);
			}
		});

		mImageViewAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MapViewActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
				finish();
			}
		});
		super.onContentChanged();
		// 按钮点击
		mImageViewSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看用户是否登录
				String phoNum = UserSpBusiness.getInstance().getPhone();
				if (phoNum.equals("")) {// 没有登录
					// Nothing happens while no place name is known. The take button instead checks
					// for a missing LatLng.
					if (mLocationAddress == null
							|| mLocationAddress.getName() == null) {
					} else {
						Intent intent1 = new Intent(MapViewPageActivity.this,
								LoginActivity.class);
						intent1.putExtra("code", 0);
						intent1.putExtra("name", mLocationAddress.getName());
						intent1.putExtra("lat",
								mLocationAddress.getLatlng().latitude);
						intent1.putExtra("lng",
								mLocationAddress.getLatlng().longitude);
						// Type 0 marks the send entry; the take button uses type 1 with otherwise
						// the same extras.
						intent1.putExtra("type", 0);
						intent1.putExtra("xiangxiaddress", mLocationAddress.getAddress());
						startActivity(intent1);
						finish();
					}
				} else {// 已经登录
					if (mLocationAddress == null
							|| mLocationAddress.getName() == null) {
					} else {
						Intent intent = new Intent(MapViewPageActivity.this,
								GiveGetOrderActivity.class);
						intent.putExtra("name", mLocationAddress.getName());
						intent.putExtra("lat",
								mLocationAddress.getLatlng().latitude);
						intent.putExtra("lng",
								mLocationAddress.getLatlng().longitude);
						intent.putExtra("type", 0);
						intent.putExtra("xiangxiaddress", mLocationAddress.getAddress());
						startActivity(intent);
						finish();
					}
				}
			}
		});

		mRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewPageActivity.this,
						MapViewActivity.class);
				// flag 1: MapViewActivity hands the picked place back to this page.
				intent.putExtra("flag", 1);
				startActivity(intent);
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stopping the client prevents a late fix from reaching the listener. The map view is then
		// released through its own onDestroy.
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.onDestroy();
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null list only dismisses the dialog. On success the first POI drives the labels
			// and the courier request, but mLocationAddress is not changed here; only the reverse
			// geocode updates it.
			if (result.getAllPoi() != null) {
				poiInfo.clear();
				poiInfo.addAll(result.getAllPoi());
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLngZoom(poiInfo.get(0).location, 17.0f);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
				mTextWeiZhi.setText(poiInfo.get(0).name);
				mTextViewAdress.setText(poiInfo.get(0).address);
				mDialog.dismiss();
				// Old markers are removed before the request, and new ones are drawn when message
				// 0 arrives.
				mBaiduMap.clear();
				sendHttpGetLocation(poiInfo.get(0).location.latitude,
						poiInfo.get(0).location.longitude);
			} else {
				mDialog.dismiss();
			}

		}

	};

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mLocationClient.stop();
			mBaiduMap.clear();
			// 去请求秒哥位置
			sendHttpGetLocation(location.getLatitude(), location.getLongitude());
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The city label and SharedData.city change only when the fix carries a non-empty city name.
			if (location.getCity() != null && !location.getCity().equals("")) {
				mTextViewCity.setText(location.getCity());
				SharedData.city = location.getCity();
			}
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(latLng, 17.0f);
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}

	}

	@Override
	public void onTouch(MotionEvent motionevent) {
		// Only ACTION_UP is handled, so a drag sends one request and one reverse geocode when the
		// finger lifts.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_UP:
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Half the display size gives the screen centre. For example, 1080 by 1920 pixels
			// gives the point (540, 960), which the map projection turns into the map coordinate
			// at the centre.
			int widthPixels = dm.widthPixels / 2;
			int heightPixels = dm.heightPixels / 2;
			Log.e("this", "dm.widthPixels======" + dm.widthPixels
					+ "dm.heightPixels======" + dm.heightPixels);
			Point point = new Point(widthPixels, heightPixels);
			LatLng latlng = mBaiduMap.getProjection().fromScreenLocation(point);
			// 请求附近秒哥位置
			sendHttpGetLocation(latlng.latitude, latlng.longitude);
			// 反Geo搜索
			if (mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(latlng))) {
				Log.e("", "true");
			} else {
				Log.e("", "false");
			}
			break;
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null POI list leaves poiInfo as it was, so the first entry of the previous list, from
		// a city search or an earlier geocode, is applied again.
		if (result.getPoiList() != null) {
			poiInfo.clear();
			poiInfo.addAll(result.getPoiList());
		}
		if (poiInfo.size() > 0) {
			// The first POI becomes the place the send and take buttons pass on, including its own
			// coordinates rather than the touched point.
			mLocationAddress.setName(poiInfo.get(0).name);
			mLocationAddress.setLatlng(poiInfo.get(0).location);
			mLocationAddress.setAddress(poiInfo.get(0).address);
			mTextWeiZhi.setText(poiInfo.get(0).name);
			mTextViewAdress.setText(poiInfo.get(0).address);
			mDialog.dismiss();
		}

	}

	@Override
	protected void onPause() {

		// The map view follows the activity lifecycle through these forwarded calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stores the coordinates in SharedData.locationUser and sends it with action
	 * android_getAllCourierPoint. Each call starts its own thread, so overlapping calls each post
	 * a message, and the thread that finishes last decides MensPointList.
	 */
	public void sendHttpGetLocation(double lat, double lng) {
		JsonParam jsonParam = new JsonParam();
		SharedData.locationUser.setLat(lat);
		SharedData.locationUser.setLng(lng);
		jsonParam.setAction("android_getAllCourierPoint");
		jsonParam.setUser(SharedData.locationUser);
		mDialog.show();
		Log.e("", gson.toJson(jsonParam));
		// The JSON is posted to Constant.URL plus /ms/json, wrapped as the form field jsonStr by
		// the thread.
		new GetLocation(Constant.URL + "/ms/json", gson.toJson(jsonParam))
				.start();

	}

	/**
	 * Worker thread that posts the request and reports back to mHandler. Status 200 with code 0
	 * replaces MensPointList and sends message 0. Any other code sends message 1; no network sends
	 * message 2, and another status or a failed request message 3 or 2.
	 */
	class GetLocation extends Thread {
		String url, json;

		public GetLocation(String url, String json) {
			super();
			this.url = url;
			this.json = json;
		}

		@Override
		public void run() {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("jsonStr", json));
			try {
				// 连接网络是否异常
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();

				// Without an active connected network, no request is made and message 2 shows the
				// network toast.
				if (info == null || !info.isConnected()) {
					mHandler.sendEmptyMessage(2);
					return;
				}
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(post);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					String response = EntityUtils.toString(httpEntity);
					Log.e("", response);
					JSONObject jsonObject1 = new JSONObject(response);
					// The code arrives as a string and is parsed before comparison; only 0 counts
					// as success.
					int code = Integer.parseInt(jsonObject1.getString("code"));
					if (code == 0) {
						// userList is read as text, parsed into a JSONArray, and each element's
						// text is handed to Gson as one MensPoint.
						String jsonArray = jsonObject1.getString("userList");
						JSONArray jsonArray1 = new JSONArray(jsonArray);
						// The list is cleared and refilled under its own lock, which
						// showAllLocation also takes. The message is sent only after the lock is
						// released.
						synchronized (MensPointList) {
							MensPointList.clear();
							for (int i = 0; i < jsonArray1.length(); i++) {
								String jsonString1 = jsonArray1.getString(i);
								MensPoint mensPoint = gson.fromJson(jsonString1,
										MensPoint.class);
								MensPointList.add(mensPoint);
							}
						}
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				} else {
					mHandler.sendEmptyMessage(3);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			}

		}
	}

	/**
	 * 标出所有位置
	 */
	public void showAllLocation() {
		// The map is cleared first so only the newest courier set is drawn. Each lat/lng is stored
		// as a string and parsed with Double.valueOf. The count label is rewritten on every pass
		// and ends with the list size. The list is read under its lock, as the request thread fills it.
		synchronized (MensPointList) {
			// Called only from message 0 when the list was non-empty, but the list is checked
			// again under the lock because another request thread may have refilled it.
			if (MensPointList.size() > 0) {
				mBaiduMap.clear();
				for (int i = 0; i < MensPointList.size(); i++) {
					double x = Double.parseDouble(MensPointList.get(i).getLat());
					double y = Double.parseDouble(MensPointList.get(i).getLng());
					LatLng latLng = new LatLng(x, y);
					BitmapDescriptor descriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.xiaoren);
					OverlayOptions option = new MarkerOptions().position(latLng)
							.icon(descriptor);
					mBaiduMap.addOverlay(option);
					mTextViewMensCount.setText("当前有" + MensPointList.size()
							+ "位秒哥为您服务");
				}
			}
		}

	}
}
