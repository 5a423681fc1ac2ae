/*
 * Lists the addresses saved for the user in SharedData.phone and lets one be picked.
 * sendGetHistoryAddress starts an HttpGetcollectionAddress thread, which posts an
 * "android_getCollectionAddress" request with the phone under tel, parses the domains array into
 * FWQAddressList and sends a code to mHandler. On code 0 the handler turns each entry into a
 * PoiInfo, rebinds the list and closes the loading dialog and refresh indicator; codes 2 and 3
 * show a toast. Pulling down repeats the request, and tapping a row broadcasts "com.collect.point"
 * with that row's name, lat and lng.
 */
package com.pritaza.speedhelper.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.PoiInfoAdapter;
import com.pritaza.speedhelper.entity.AddressEntity;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.view.LoadingDialog;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CollectFragment02 extends Fragment {
	ListView mListView;
	PoiInfoAdapter mAdressListAdapter;
	PullToRefreshLayout refreshableView;
	/**
	 * Filled by the worker thread and read by the handler on code 0. The list view shows mPoiInfo,
	 * which is built from this list.
	 */
	List<AddressEntity.DomainsBean> FWQAddressList = new ArrayList<AddressEntity.DomainsBean>();
	List<PoiInfo> mPoiInfo = new ArrayList<PoiInfo>();
	Gson gson;
	LoadingDialog mDialog;

	/**
	 * Codes: 0 for success or no phone, 2 for network failure, 3 for HTTP, server or JSON failure.
	 * Each case ends the pull-to-refresh state; the failure cases pass 1 where success passes
	 * SUCCEED.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshableView.refreshFinish(PullToRefreshLayout.SUCCEED);
				mPoiInfo.clear();
				// Each DomainsBean becomes a bare PoiInfo with only a name and a location. For
				// example, latitude 30.5 and longitude 114.3 become LatLng(30.5, 114.3).
				for (int i = 0; i < FWQAddressList.size(); i++) {
					PoiInfo poi = new PoiInfo();
					poi.name = FWQAddressList.get(i).getName();
					double lat = FWQAddressList.get(i).getLatitude();
					double lng = FWQAddressList.get(i).getLongitude();
					poi.location = new LatLng(lat, lng);
					mPoiInfo.add(poi);
				}
				mAdressListAdapter = new PoiInfoAdapter(getActivity(), mPoiInfo);
				mListView.setAdapter(mAdressListAdapter);
				// A pull-to-refresh reload never shows the dialog, so it is dismissed only if it
				// is visible.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(getActivity(), "网络异常，请您检查网路链接是否正常",
						Toast.LENGTH_SHORT).show();
				refreshableView.refreshFinish(1);
				mDialog.dismiss();
				break;
			case 3:
				Toast.makeText(getActivity(), "服务器异常，请您稍后再试",
						Toast.LENGTH_SHORT).show();
				refreshableView.refreshFinish(1);
				mDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gson = new Gson();
		// Created here so it exists when onViewCreated shows it.
		mDialog = LoadingDialog.createDialog(getActivity()).setMessage("正在加载中");
		return inflater.inflate(R.layout.activity_collectsub02, container,
				false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mListView = (ListView) view.findViewById(R.id.content_view);
		refreshableView = (PullToRefreshLayout) view
				.findViewById(R.id.refreshable_view_02);

		// The request starts before the dialog shows. Handler messages run on the main thread only
		// after onViewCreated returns, so show always comes before any dismiss.
		sendGetHistoryAddress();
		mDialog.show();
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent selectPoiPoint = new Intent();
				selectPoiPoint.setAction("com.collect.point");
				// position indexes mPoiInfo, the same list the adapter was built from.
				selectPoiPoint.putExtra("name", mPoiInfo.get(position).name);
				selectPoiPoint.putExtra("lat",
						mPoiInfo.get(position).location.latitude);
				selectPoiPoint.putExtra("lng",
						mPoiInfo.get(position).location.longitude);
				getActivity().sendBroadcast(selectPoiPoint);
			}

		});
		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				sendGetHistoryAddress();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// There is no paging: load-more finishes at once and reports success.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	public void sendGetHistoryAddress() {
		JsonParam p = new JsonParam();
		Map<String, String> params = new HashMap<String, String>();
		// Without a phone no request is made. Code 0 is posted directly, so the list is rebuilt
		// from whatever FWQAddressList already holds, which is empty on first load.
		if (SharedData.phone != null) {
			params.put("tel", SharedData.phone);
			p.setAction("android_getCollectionAddress");
			p.setParam(params);
			HttpGetcollectionAddress getcollectionAddress = new HttpGetcollectionAddress(
					CollectFragment02.this, Constant.URL + "/ms/json", gson.toJson(p));
			getcollectionAddress.start();
		} else {
			mHandler.sendEmptyMessage(0);
		}
	}

	class HttpGetcollectionAddress extends Thread {
		String url;
		String json;
		final CollectFragment02 fragment;

		public HttpGetcollectionAddress(CollectFragment02 owner, String url,
				String json) {
			super();
			this.fragment = owner;
			this.url = url;
			this.json = json;
		}

		@Override
		public void run() {
			super.run();
			HttpPost post = new HttpPost(this.url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("jsonStr", this.json));
			try {
				// 获取网络连接状态
				ConnectivityManager connection = (ConnectivityManager) fragment
						.getActivity().getSystemService(
								Application.CONNECTIVITY_SERVICE);
				NetworkInfo info = connection.getActiveNetworkInfo();

				// 如果网络未链接或者网络异常时
				if (info == null || !info.isConnected()) {
					// Returning after code 2 means no request is attempted when no network is
					// connected.
					fragment.mHandler.sendEmptyMessage(2);
					return;
				}
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				DefaultHttpClient postClient = new DefaultHttpClient();
				HttpResponse response = postClient.execute(post);
				// A non-200 status and a server code other than "0" both end as code 3.
				if (response.getStatusLine().getStatusCode() != 200) {
					fragment.mHandler.sendEmptyMessage(3);
				} else {
					HttpEntity httpEntity = response.getEntity();
					String strResult = EntityUtils.toString(httpEntity);
					JSONObject jsonObject = new JSONObject(strResult);
					// 如果返回为正常
					String code_jsonObject = jsonObject.getString("code");
					if (code_jsonObject.equals("0")) {
						// domains is read as a string and parsed again as an array; each element
						// string goes through Gson into a DomainsBean.
						String arr = jsonObject.getString("domains");
						JSONArray cityJsonArray = new JSONArray(arr);
						// Cleared only after a good reply, so a failed request keeps the previous
						// entries.
						fragment.FWQAddressList.clear();
						// 将收藏地址信息解析为FWQAddress类并且加入到FWQAddressList中
						for (int i = 0; i < cityJsonArray.length(); i++) {
							String jsonFWQAddressObject = cityJsonArray
									.getString(i);
							AddressEntity.DomainsBean jsonFWQAddress = fragment.gson.fromJson(
									jsonFWQAddressObject, AddressEntity.DomainsBean.class);
							fragment.FWQAddressList.add(jsonFWQAddress);
						}
						fragment.mHandler.sendEmptyMessage(0);
					} else {
						fragment.mHandler.sendEmptyMessage(3);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				// Protocol and JSON errors report code 3 and IO errors report code 2, matching the
				// server and network toasts.
				e.printStackTrace();
				fragment.mHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				fragment.mHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.mHandler.sendEmptyMessage(3);
			}

		}
	}
}
