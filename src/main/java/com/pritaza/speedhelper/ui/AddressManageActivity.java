/*
 * Shows the signed-in user's saved addresses from a server and lets them save a new one picked on
 * MapViewActivity. Each request runs on its own worker thread. The thread POSTs a form field
 * "jsonStr" holding a Gson-serialized JsonParam (an action name plus a string map) and reports the
 * outcome to mHandler by message code. The handler runs on the UI thread, where it rebuilds the
 * list adapter, shows toasts and dismisses mDialog. A successful save and each
 * "com.refresh.address" broadcast both start a fresh fetch.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.baidu.mapapi.model.LatLng;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.MyAddressAdapter;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.LocationAddress;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.view.LoadingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class AddressManageActivity extends Activity {
	ImageView mImageViewBack;
	RelativeLayout mRelativeLayoutAdd;
	MyAddressAdapter mAdressListAdapter;
	LoadingDialog mDialog;
	Gson gson = new Gson();
	ListView mListView;
	RefreshData mRefreshData;
	/**
	 * Replaced as a whole by the fetch thread just before it sends message 0, which is when the
	 * handler reads it.
	 */
	List<AddressEntity.DomainsBean> FWQAddressList = new ArrayList<AddressEntity.DomainsBean>();
	/**
	 * Message codes: 0 list fetched, 1 server answered with a non-zero code, 2 no network or an
	 * I/O failure, 3 bad HTTP status or unreadable reply, 5 save succeeded, 6 save refused with
	 * the server's text.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new adapter is built on each successful fetch rather than refreshing the
				// existing one.
				mAdressListAdapter = new MyAddressAdapter(AddressManageActivity.this);
				mAdressListAdapter.refreshData(FWQAddressList);
				mListView.setAdapter(mAdressListAdapter);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(AddressManageActivity.this, "网络异常，请您检查网路链接是否正常", Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 3:
				Toast.makeText(AddressManageActivity.this, "服务器异常，请您稍后再试", Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 5:
				Toast.makeText(AddressManageActivity.this, "地址收藏成功", Toast.LENGTH_SHORT).show();
				// mDialog is not dismissed here; it is left for the refetch's own result message
				// to close.
				sendGetHistoryAddress();
				break;
			case 6:
				// The server's refusal text, packed into the Bundle by HttpcollectionAddress.
				String info = msg.getData().getString("info");
				Toast.makeText(AddressManageActivity.this, info, Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes are 7: the request code matches startActivityForResult in the add click, and
		// the map screen replies with result 7 and extras name, lat and lng.
		if (requestCode == 7 && resultCode == 7) {
			LocationAddress address = new LocationAddress();
			address.setName(data.getStringExtra("name"));
			String lat = data.getStringExtra("lat");
			String lng = data.getStringExtra("lng");
			// Coordinates arrive as text, e.g. "39.9" parses to 39.9; a non-numeric string makes
			// Double.valueOf throw NumberFormatException.
			double latitude = Double.valueOf(lat);
			double longite = Double.valueOf(lng);
			address.setLatlng(new LatLng(latitude, longite));
			// An empty name skips the save and leaves the dialog hidden.
			if (!address.getName().equals("")) {
				mDialog.show();
				sendShouCang(address);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called when setContentView installs the layout, so views are looked up here; mDialog must
	 * already exist, which onCreate ensures.
	 */
	@Override
	public void onContentChanged() {
		mImageViewBack = (ImageView) findViewById(R.id.iv_site);
		mRelativeLayoutAdd = (RelativeLayout) findViewById(R.id.site_ry_add);
		mListView = (ListView) findViewById(R.id.lv_sitelist);
		// Only a non-empty SharedData.phone starts a fetch; otherwise no adapter is set on the
		// list.
		if (SharedData.phone != null && !SharedData.phone.equals("")) {
			mDialog.show();
			sendGetHistoryAddress();
		}
		mImageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRelativeLayoutAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mp = new Intent(AddressManageActivity.this, MapViewActivity.class);
				// Flag 7 and request code 7 tie the map screen's reply back to onActivityResult.
				mp.putExtra("flag", 7);
				startActivityForResult(mp, 7);
			}
		});
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The receiver stays registered for the life of the activity and is unregistered in
		// onDestroy.
		mRefreshData = new RefreshData(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refresh.address");
		registerReceiver(mRefreshData, filter);
		// Created before setContentView, because setContentView fires onContentChanged, which may
		// call mDialog.show().
		mDialog = LoadingDialog.createDialog(this).setMessage("正在加载中");
		setContentView(R.layout.activity_site);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing when SharedData.phone is null; each caller shows mDialog first, and the
	 * thread's result message dismisses it.
	 */
	public void sendGetHistoryAddress() {
		JsonParam jsonParam = new JsonParam();
		Map<String, String> params = new HashMap<String, String>();
		if (SharedData.phone != null) {
			params.put("tel", SharedData.phone);
			jsonParam.setAction("android_getCollectionAddress");
			jsonParam.setParam(params);
			HttpGetcollectionAddress httpGetcollectionAddress = new HttpGetcollectionAddress(
					this, Constant.URL + "/ms/json", gson.toJson(jsonParam));
			httpGetcollectionAddress.start();
		}
	}

	public void sendShouCang(LocationAddress address) {
		JsonParam jsonParam = new JsonParam();
		Map<String, String> params = new HashMap<String, String>();
		params.put("eAddress", address.getName());
		// Coordinates are sent as decimal strings, e.g. a longitude of 116.404 becomes "116.404".
		params.put("longitude", address.getLatlng().longitude + "");
		params.put("latitude", address.getLatlng().latitude + "");
		params.put("tel", SharedData.phone);
		jsonParam.setAction("android_collectionAddress");
		jsonParam.setParam(params);
		HttpcollectionAddress httpHarvest = new HttpcollectionAddress(this,
				Constant.URL + "/ms/json", gson.toJson(jsonParam));
		httpHarvest.start();
	}

	@Override
	protected void onDestroy() {
		if (mRefreshData != null) {
			unregisterReceiver(mRefreshData);
		}
		super.onDestroy();
	}

	/**
	 * Fetches the saved-address list for the tel in the request and hands it to the UI thread
	 * through FWQAddressList and message 0.
	 */
	static class HttpGetcollectionAddress extends Thread {
		final AddressManageActivity activity;

		public HttpGetcollectionAddress(final AddressManageActivity activity, final String url, final String json) {
			this.activity = activity;
			this.url = url;
			this.json = json;
		}

		@Override
		public void run() {
			super.run();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("jsonStr", json));
			try {
				// Connectivity is checked first, so an offline device gets message 2 without any
				// request being attempted.
				ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo == null || !activeNetInfo.isConnected()) {
					// 隐藏进度条

					activity.mHandler.sendEmptyMessage(2);
					return;
				}
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				// A new DefaultHttpClient per request; execute blocks this worker thread until the
				// reply arrives.
				HttpResponse response = new DefaultHttpClient().execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					activity.mHandler.sendEmptyMessage(3);

				} else {
					String result = EntityUtils.toString(response.getEntity());
					JSONObject jsonObject = new JSONObject(result);
					// A reply such as {"code":"0","domains":[{...},{...}]} yields two DomainsBean
					// entries and message 0; any other code gives message 1, which only closes the
					// dialog.
					if (jsonObject.getString("code").equals("0")) {
						// getString returns the array's JSON text, which is then parsed again into
						// a JSONArray.
						String listString = jsonObject.getString("domains");
						JSONArray listArray = new JSONArray(listString);
						// a new list: the one the shown adapter holds is left to the UI thread
						List<AddressEntity.DomainsBean> list = new ArrayList<AddressEntity.DomainsBean>();
						for (int i = 0; i < listArray.length(); i++) {
							list.add(activity.gson.fromJson(listArray.getString(i), AddressEntity.DomainsBean.class));
						}
						activity.FWQAddressList = list;
						activity.mHandler.sendEmptyMessage(0);
					} else {
						activity.mHandler.sendEmptyMessage(1);
					}

				}
			} catch (UnsupportedEncodingException e) {
				// UnsupportedEncodingException and ClientProtocolException are both IOException
				// subclasses, so they must be caught before IOException; this one is only logged
				// and sends no message.
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				activity.mHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				activity.mHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
				// Covers a reply that is not JSON or lacks the code or domains fields.
				activity.mHandler.sendEmptyMessage(3);
			}
		}
		String url;
		String json;
	}

	/**
	 * Saves one address; code "0" in the reply sends message 5, which leads the handler to refetch
	 * the list.
	 */
	static class HttpcollectionAddress extends Thread {
		final AddressManageActivity activity;

		public HttpcollectionAddress(final AddressManageActivity activity, final String url, final String json) {
			this.activity = activity;
			this.url = url;
			this.json = json;
		}

		@Override
		public void run() {
			super.run();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("jsonStr", json));
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo == null || !activeNetInfo.isConnected()) {
					// 隐藏进度条

					activity.mHandler.sendEmptyMessage(2);
					return;
				}
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					activity.mHandler.sendEmptyMessage(3);

				} else {
					String result = EntityUtils.toString(response.getEntity());
					// The raw reply is logged at error level.
					Log.e("收藏", result);
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						activity.mHandler.sendEmptyMessage(5);
					} else {
						// A reply without an info field throws JSONException here, which ends up
						// as message 3 instead.
						String info = jsonObject.getString("info");
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("info", info);
						msg.what = 6;
						msg.setData(bundle);
						// Sent with a Bundle because the handler reads the text from
						// msg.getData().
						activity.mHandler.sendMessage(msg);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				activity.mHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				activity.mHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.mHandler.sendEmptyMessage(3);
			}
		}
		String url;
		String json;
	}

	/**
	 * Lets other screens make this one reload by broadcasting "com.refresh.address".
	 */
	static class RefreshData extends BroadcastReceiver {
		final AddressManageActivity activity;

		RefreshData(final AddressManageActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread for a receiver registered this way, so showing the
			// dialog here is allowed.
			activity.mDialog.show();
			activity.sendGetHistoryAddress();
		}

	}
}
